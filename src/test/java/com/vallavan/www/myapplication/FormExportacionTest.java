/*
 * Tests the export screen from the menu. Inventory 000001 gets a count for a code with no article,
 * and another inventory gets a row that must not appear. The helper then presses export and
 * confirms. One test expects the CSV in Downloads and a share chooser; the other expects only a
 * warning when storage is removed.
 */
package com.vallavan.www.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FormExportacionTest {

    /** Exports inventory 000001 from the menu, as a user does, and confirms. */
    private FormExportacion exportar() {
        MainActivity main = Pantallas.menu();
        // Rows of OTRO prove the export keeps to the chosen inventory.
        main.BD.getWritableDatabase().execSQL("insert into inventario values"
                + " ('000001','NUEVO',2.5,null), ('OTRO','9999999999991',7,null)");
        FormExportacion exportacion = Pantallas.conInventario(main, R.id.button3, FormExportacion.class);
        exportacion.findViewById(R.id.button6).performClick();
        Pantallas.confirmar();
        return exportacion;
    }

    @Test
    public void escribeElCsvDelInventarioYLoEnviaPorCorreo() throws Exception {
        // Storage must read as mounted before exporting, or the screen takes the warning path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FormExportacion exportacion = exportar();

        File csv = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "SDMinventario.csv");
        // Each line is code;quantity;description. NUEVO has no article, so its description falls
        // back to "(sin descripción)", and the starting count of 1 is written as 1.0.
        assertEquals(Arrays.asList("NUEVO;2.5;(sin descripción)", "9999999999990;1.0;Description test item1"),
                Files.readAllLines(csv.toPath(), StandardCharsets.UTF_8));

        // The chooser wraps an ACTION_SEND intent whose stream is the same CSV file.
        Intent selector = shadowOf(exportacion).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
        Intent correo = selector.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, correo.getAction());
        assertEquals(Uri.fromFile(csv), correo.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(exportacion.getString(R.string.mensaje_puntua_playstore), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sinAlmacenamientoAvisaYNoEnviaNada() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        FormExportacion exportacion = exportar();

        assertEquals(exportacion.getString(R.string.mensaje_problemas_exportacion), ShadowToast.getTextOfLatestToast());
        // No activity is started when the file cannot be written.
        assertNull(shadowOf(exportacion).getNextStartedActivity());
    }
}

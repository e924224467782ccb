/*
 * Tests article import. Setup writes a CSV and a non-CSV file into a "datos" folder on mounted
 * storage, opens the import screen from the menu and confirms. The file selector dialog that
 * follows is driven through its list rows. After a file is picked, the test waits for the screen's
 * AsyncTask and checks the articles table and the article list.
 */
package com.vallavan.www.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FormImportacionTest {

    private FormImportacion importacion;
    private File datos;

    /** Opens the import screen from the menu and confirms, as a user does. */
    @Before
    public void importacion() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        datos = new File(Environment.getExternalStorageDirectory(), "datos");
        datos.mkdirs();
        // The four lines cover a new article, a rename of an existing code, empty alternative
        // codes and a line with only two fields.
        Files.write(new File(datos, "articulos.csv").toPath(), Arrays.asList(
                "8400000000017;ALT2;ALT3;Tornillo",
                "9999999999990;item1_2;item1_3;Articulo uno renombrado",
                "8400000000024;;;Tuerca",
                "8400000000031;B2"), StandardCharsets.UTF_8);
        // This file must not be listed, because the selector shows only the chosen extension.
        Files.write(new File(datos, "notas.txt").toPath(), Arrays.asList("no es un csv"), StandardCharsets.UTF_8);

        MainActivity main = Pantallas.menu();
        main.findViewById(R.id.button4).performClick();
        importacion = Pantallas.abrir(main, FormImportacion.class);
        importacion.findViewById(R.id.button6).performClick();
        Pantallas.confirmar();
    }

    private static ListView selector() {
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    @Test
    public void importaElCsvElegidoYActualizaLosArticulosExistentes() throws Exception {
        List<String> raiz = Pantallas.filas(selector());
        // Root storage has a parent, so ".." is the first row.
        assertEquals("..", raiz.get(0));
        Pantallas.tocar(selector(), raiz.indexOf("datos"));
        // Inside "datos", only ".." and the CSV remain; notas.txt is filtered out.
        assertEquals(Arrays.asList("..", "articulos.csv"), Pantallas.filas(selector()));
        Pantallas.tocar(selector(), 1);

        AsyncTask<?, ?, ?> tarea = importacion.tarea;
        // Waits up to 500 × 10 ms = 5 s, idling the main looper on each pass so the task's
        // main-thread callbacks run.
        for (int i = 0; i < 500 && tarea.getStatus() != AsyncTask.Status.FINISHED; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(AsyncTask.Status.FINISHED, tarea.getStatus());

        // The two-field line is stored with its second field copied into both alternative codes
        // and the description. The existing code keeps its row with the new description, and the
        // empty alternative codes stay empty.
        assertEquals(Arrays.asList("8400000000017;ALT2;ALT3;Tornillo", "8400000000024;;;Tuerca", "8400000000031;B2;B2;B2",
                "9999999999990;item1_2;item1_3;Articulo uno renombrado"), Pantallas.consulta(importacion.BD,
                "select * from articulos where idproducto like '84%' or idproducto='9999999999990' order by 1"));
        FormListArticulos articulos = Robolectric.buildActivity(FormListArticulos.class).setup().get();
        assertTrue(Pantallas.filas((ListView) articulos.findViewById(R.id.listView)).contains(
                "Código artículo: 8400000000024\nCódigo alternativo 1: \nCódigo alternativo 2: \nDescripción: Tuerca"));
    }

    @Test
    public void subirVuelveALaCarpetaDeArribaYUnFicheroQueFaltaSeAvisa() {
        Pantallas.tocar(selector(), Pantallas.filas(selector()).indexOf("datos"));
        // Row 0 is "..", which reopens the root, where "datos" is listed again.
        Pantallas.tocar(selector(), 0);
        assertTrue(Pantallas.filas(selector()).contains("datos"));

        // A path that does not exist produces the import error toast instead of a task.
        importacion.importarArticulos(new File(datos, "falta.csv").getPath());
        assertEquals(importacion.getString(R.string.mensaje_error_importar_articulos), ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Robolectric tests that start the menu screen through Pantallas.menu and check it from outside:
 * its buttons and version label, data in the database after launch, that every manifest activity
 * survives a full lifecycle, and that a semicolon-separated file imports field by field. Each test
 * builds its own MainActivity and reads the database through its BD.
 */
package com.vallavan.www.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void arrancaConSusCincoBotonesYLaVersion() {
        MainActivity main = Pantallas.menu();

        int[] botones = {R.id.button, R.id.button2, R.id.button3, R.id.button4, R.id.button5};
        for (int id : botones) {
            Button boton = (Button) main.findViewById(id);
            assertEquals(View.VISIBLE, boton.getVisibility());
            assertFalse(boton.getText().toString().isEmpty());
        }
        assertEquals("version 1.0", ((TextView) main.findViewById(R.id.textView8)).getText().toString());
        assertEquals("Description test item3", main.BD.getDescripcionArticulo("item3_2"));
        // After one launch the count for this article in inventory 000001 reads "1"; the third
        // test shows a second launch makes it "2".
        assertEquals("1", main.BD.getInventariadoArticulo("000001", "9999999999990"));
    }

    @Test
    public void cadaPantallaDelManifiestoSeAbre() throws Exception {
        MainActivity main = Pantallas.menu();
        ActivityInfo[] pantallas = main.getPackageManager()
                .getPackageInfo(main.getPackageName(), PackageManager.GET_ACTIVITIES).activities;

        assertEquals(9, pantallas.length);
        for (ActivityInfo pantalla : pantallas) {
            // Every screen gets the same inventario extra; the loop fails only if a screen throws
            // while created, paused, stopped or destroyed.
            Intent intent = new Intent().putExtra("inventario", "000001");
            Robolectric.buildActivity(Class.forName(pantalla.name).asSubclass(android.app.Activity.class), intent)
                    .setup().pause().stop().destroy();
        }
    }

    @Test
    public void cadaArranqueSumaAlArticuloDeSuInventarioSolamente() {
        MainActivity main = Pantallas.menu();
        main.insertarInventario("A", "9999999999990", 5);

        // Read back through the first activity's BD, the launch adds one to inventory 000001 while
        // A keeps the 5 inserted by hand.
        Pantallas.menu();

        assertEquals("2", main.BD.getInventariadoArticulo("000001", "9999999999990"));
        assertEquals("5", main.BD.getInventariadoArticulo("A", "9999999999990"));
    }

    @Test
    public void importarArticulosGuardaCadaCampoEntero() throws Exception {
        MainActivity main = Pantallas.menu();
        File csv = new File(main.getFilesDir(), "articulos.csv");
        Files.write(csv.toPath(), Arrays.asList("A1;B;Tornillo"), StandardCharsets.UTF_8);

        main.importarArticulos(csv.getPath());

        // consulta joins columns with ';', so matching the written line shows all three fields
        // were stored whole.
        assertEquals(Arrays.asList("A1;B;Tornillo"), Pantallas.consulta(main.BD,
                "select idproducto,idproducto2,descripcion from articulos where descripcion='Tornillo'"));
    }
}

/*
 * Tests the inventory picker. Setup adds TIENDA1, with a header and two counted articles, and
 * ALMACEN, with a header only, beside the starting 000001. The tests open the picker from both
 * menu buttons, check the rows, filter and sorting, and check which screen the chosen inventory
 * reaches.
 */
package com.vallavan.www.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FormListInventariosTest {

    private MainActivity main;

    @Before
    public void inventarios() {
        main = Pantallas.menu();
        main.BD.getWritableDatabase().execSQL("insert into inventario values"
                + " ('TIENDA1','-',0,'2026-12-01'), ('TIENDA1','9999999999991',3,null),"
                + " ('TIENDA1','9999999999992',2,null), ('ALMACEN','-',0,'2026-12-10')");
    }

    private FormListInventarios abrir(int boton) {
        main.findViewById(boton).performClick();
        return Pantallas.abrir(main, FormListInventarios.class);
    }

    /**
     * Builds one row exactly as AdaptadorInventario2 formats it, with the Spanish labels the tests
     * run with.
     */
    private static String fila(String inventario, String fecha, String contados) {
        return "Inventario: " + inventario + "\nFecha: " + fecha + "\nArtículos contados: " + contados;
    }

    @Test
    public void elInventarioElegidoAbreLaEntradaOLaExportacion() {
        // Each pair holds a menu button and the screen it must reach after a pick.
        Object[][] rutas = {{R.id.button2, FormEntrada.class}, {R.id.button3, FormExportacion.class}};
        for (Object[] ruta : rutas) {
            FormListInventarios lista = abrir((Integer) ruta[0]);
            ListView filas = (ListView) lista.findViewById(R.id.listView);
            // Default order: ALMACEN with the later date, then TIENDA1, then the undated 000001.
            // TIENDA1 counts its two article rows, not its header.
            assertEquals(Arrays.asList(fila("ALMACEN", "2026-12-10", "0"), fila("TIENDA1", "2026-12-01", "2"),
                    fila("000001", "(sin descripción)", "0")), Pantallas.filas(filas));

            // Row 1 is TIENDA1. Returning to the menu with the choice starts the next screen.
            Pantallas.tocar(filas, 1);
            Pantallas.volver(main, lista);

            @SuppressWarnings("unchecked")
            Activity siguiente = Pantallas.abrir(main, (Class<Activity>) ruta[1]);
            // The chosen inventory travels to the next screen as the "inventario" extra.
            assertEquals("TIENDA1", siguiente.getIntent().getStringExtra("inventario"));
        }
    }

    @Test
    public void filtraOrdenaYVolverSinElegirNoAbreNada() {
        FormListInventarios lista = abrir(R.id.button2);
        ListView filas = (ListView) lista.findViewById(R.id.listView);

        ((EditText) lista.findViewById(R.id.editText)).setText("tien");
        // The lowercase "tien" matches TIENDA1 regardless of case.
        assertEquals(Arrays.asList(fila("TIENDA1", "2026-12-01", "2")), Pantallas.filas(filas));

        ((EditText) lista.findViewById(R.id.editText)).setText("");
        lista.findViewById(R.id.rb_por_codigo).performClick();
        // Sorting by code is plain text order: digits before letters, so 000001 comes first.
        assertEquals(Arrays.asList(fila("000001", "(sin descripción)", "0"), fila("ALMACEN", "2026-12-10", "0"),
                fila("TIENDA1", "2026-12-01", "2")), Pantallas.filas(filas));
        lista.findViewById(R.id.rb_por_descripcion).performClick();
        assertEquals(fila("ALMACEN", "2026-12-10", "0"), Pantallas.filas(filas).get(0));

        // Closing the picker with no choice must not start any screen from the menu.
        lista.finish();
        Pantallas.volver(main, lista);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}

/*
 * Tests the wipe screen. The helper adds a header row for TIENDA1 beside the starting inventory
 * 000001, opens the screen from the menu and presses the button. One test confirms; the other
 * cancels.
 */
package com.vallavan.www.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FormIniciarTest {

    private FormIniciar abrir() {
        MainActivity main = Pantallas.menu();
        // A second inventory shows the delete is not limited to one inventory.
        main.BD.getWritableDatabase().execSQL("insert into inventario values ('TIENDA1','-',0,'2026-12-01')");
        main.findViewById(R.id.button5).performClick();
        FormIniciar pantalla = Pantallas.abrir(main, FormIniciar.class);
        pantalla.findViewById(R.id.button6).performClick();
        return pantalla;
    }

    @Test
    public void eliminaTodosLosInventariosTrasConfirmar() {
        FormIniciar pantalla = abrir();

        Pantallas.confirmar();

        // Confirming empties the whole table, 000001 included, then shows the toast and closes.
        assertEquals(Collections.emptyList(), Pantallas.consulta(pantalla.BD, "select * from inventario"));
        assertEquals(pantalla.getString(R.string.mensaje_inventario_eliminado), ShadowToast.getTextOfLatestToast());
        assertTrue(pantalla.isFinishing());
    }

    @Test
    public void cancelarLosConserva() {
        FormIniciar pantalla = abrir();

        Pantallas.responder(DialogInterface.BUTTON_NEGATIVE);

        // Cancelling keeps both inventories.
        assertEquals(Arrays.asList("000001", "TIENDA1"),
                Pantallas.consulta(pantalla.BD, "select distinct inventario from inventario order by 1"));
    }
}

/*
 * Tests the new-inventory screen from the menu. The helper types TIENDA1 and presses the save
 * button. One test confirms and expects the header row, a toast and a closing screen; the other
 * cancels and expects no row, no toast and an open screen.
 */
package com.vallavan.www.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class FormInicializarTest {

    private FormInicializar abrir() {
        MainActivity main = Pantallas.menu();
        main.findViewById(R.id.button).performClick();
        FormInicializar pantalla = Pantallas.abrir(main, FormInicializar.class);
        ((EditText) pantalla.findViewById(R.id.editText)).setText("TIENDA1");
        pantalla.findViewById(R.id.button6).performClick();
        return pantalla;
    }

    @Test
    public void guardaElInventarioConSuFechaTrasConfirmar() {
        FormInicializar pantalla = abrir();
        // Pressing save fills the date field with today in the device's short date format, and the
        // header row stores that same text.
        String hoy = android.text.format.DateFormat.getDateFormat(pantalla).format(new Date());
        assertEquals(hoy, ((EditText) pantalla.findViewById(R.id.editText2)).getText().toString());

        Pantallas.confirmar();

        // The header row uses '-' as product and 0 as quantity; the cast shows the quantity stored
        // as the real 0.0.
        assertEquals(Arrays.asList("TIENDA1;-;0.0;" + hoy),
                Pantallas.consulta(pantalla.BD, "select inventario, idproducto, cast(cantidad as text), fecha from inventario where inventario='TIENDA1'"));
        assertEquals(pantalla.getString(R.string.mensaje_inventario_inicializado), ShadowToast.getTextOfLatestToast());
        assertTrue(pantalla.isFinishing());
    }

    @Test
    public void cancelarNoGuardaNada() {
        FormInicializar pantalla = abrir();

        Pantallas.responder(DialogInterface.BUTTON_NEGATIVE);

        assertEquals(Collections.emptyList(), Pantallas.consulta(pantalla.BD, "select * from inventario where inventario='TIENDA1'"));
        assertNull(ShadowToast.getTextOfLatestToast());
        // Cancelling leaves the screen open for another try.
        assertFalse(pantalla.isFinishing());
    }
}

package com.vallavan.www.myapplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * What a user does on the screens: open the screen that the last tap started, answer a dialog,
 * press Enter, read and tap a list.
 */
final class Pantallas {

    private Pantallas() {
    }

    static MainActivity menu() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens the screen that desde started last, with the intent it was given. */
    static <T extends Activity> T abrir(Activity desde, Class<T> pantalla) {
        Intent intent = shadowOf(desde).getNextStartedActivity();
        assertEquals(pantalla.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(pantalla, intent).setup().get();
    }

    /** Hands the result that pantalla set back to desde, as the system does when it finishes. */
    static void volver(Activity desde, Activity pantalla) {
        shadowOf(desde).receiveResult(pantalla.getIntent(), shadowOf(pantalla).getResultCode(),
                shadowOf(pantalla).getResultIntent());
    }

    /** Taps boton on the menu, picks the first inventory of the list, and opens the next screen. */
    static <T extends Activity> T conInventario(MainActivity main, int boton, Class<T> pantalla) {
        main.findViewById(boton).performClick();
        FormListInventarios lista = abrir(main, FormListInventarios.class);
        tocar((ListView) lista.findViewById(R.id.listView), 0);
        volver(main, lista);
        return abrir(main, pantalla);
    }

    static void responder(int boton) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(boton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void confirmar() {
        responder(DialogInterface.BUTTON_POSITIVE);
    }

    static void intro(EditText campo, String texto) {
        campo.setText(texto);
        campo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    static String texto(Activity pantalla, int id) {
        return ((TextView) pantalla.findViewById(id)).getText().toString();
    }

    static List<String> filas(ListView lista) {
        List<String> filas = new ArrayList<String>();
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            filas.add(((TextView) lista.getAdapter().getView(i, null, lista)).getText().toString());
        }
        return filas;
    }

    static void tocar(ListView lista, int posicion) {
        lista.performItemClick(lista.getAdapter().getView(posicion, null, lista), posicion, posicion);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows of a query, one "a;b;c" line each. */
    static List<String> consulta(BaseDatos bd, String sql, String... args) {
        List<String> filas = new ArrayList<String>();
        Cursor c = bd.getReadableDatabase().rawQuery(sql, args);
        while (c.moveToNext()) {
            StringBuilder fila = new StringBuilder(c.getString(0));
            for (int i = 1; i < c.getColumnCount(); i++) {
                fila.append(';').append(c.getString(i));
            }
            filas.add(fila.toString());
        }
        c.close();
        return filas;
    }
}

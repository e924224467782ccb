/*
 * Tests the entry screen through its real views. Each test starts from the menu with one extra
 * article added to the database (8400000000017, alternative codes ALT2 and ALT3, description
 * Tornillo) and opens inventory 000001. Codes are typed with Pantallas.intro and saved with
 * guardar. The tests then check the on-screen fields, the latest toast and the rows BaseDatos
 * returns. The cases are: lookup by any code, GS1 trimming, unknown codes, validation, a scanner
 * result, and the article and inventory lists opened from this screen.
 */
package com.vallavan.www.myapplication;

import static com.vallavan.www.myapplication.Pantallas.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;
import android.widget.ListView;

import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FormEntradaTest {

    private FormEntrada entrada;
    private EditText codigo;

    /** Opens the entry screen of inventory 000001 from the menu, as a user does. */
    @Before
    public void entrada() {
        MainActivity main = Pantallas.menu();
        // This article sits beside the starting test items, so the alternative-code lookups, the
        // list ordering and the totals have one known row to check.
        main.BD.insertarARTICULO("8400000000017", "ALT2", "ALT3", "Tornillo");
        entrada = Pantallas.conInventario(main, R.id.button2, FormEntrada.class);
        codigo = (EditText) entrada.findViewById(R.id.editText);
    }

    /**
     * Every save presses the real save button, so the screen's own validation and toasts run
     * exactly as they do for a user.
     */
    private void guardar(String cantidad) {
        ((EditText) entrada.findViewById(R.id.editText3)).setText(cantidad);
        entrada.findViewById(R.id.imageButton3).performClick();
    }

    @Test
    public void cuentaUnArticuloBuscadoPorCualquieraDeSusCodigos() {
        // The lowercase "alt2" still finds the stored ALT2. The main code then replaces what was
        // typed. The previous-count line stays empty because nothing has been counted yet.
        Pantallas.intro(codigo, "alt2");
        assertEquals("8400000000017", texto(entrada, R.id.editText));
        assertEquals("Tornillo", texto(entrada, R.id.editText2));
        assertEquals("ALT2", texto(entrada, R.id.textView8));
        assertEquals("", texto(entrada, R.id.textView10));
        guardar("2.5");
        assertEquals(entrada.getString(R.string.mensaje_validacion_confirmacion), ShadowToast.getTextOfLatestToast());
        assertEquals("", texto(entrada, R.id.editText));

        // A lookup by the other alternative code now shows the 2.5 saved just before.
        Pantallas.intro(codigo, "ALT3");
        assertEquals("2.5", texto(entrada, R.id.textView10));
        ((EditText) entrada.findViewById(R.id.editText2)).setText("Tornillo M4");
        guardar("1");

        // Counts for the same article add up: 2.5 + 1 = 3.5. The description edited on screen is
        // also written back to the article.
        assertEquals("3.5", entrada.BD.getInventariadoArticulo("000001", "8400000000017"));
        assertEquals("Tornillo M4", entrada.BD.getDescripcionArticulo("8400000000017"));
    }

    @Test
    public void unGs1Con01o02YMasDe20CaracteresSeCortaASuGtin() {
        // Each pair holds the scanned text and the code expected in the field. For example,
        // "010840000000001710LOTE1" has 23 characters and starts with 01, so it keeps the 14
        // digits that follow, 08400000000017, which the field shows as 8400000000017. A 99 prefix
        // or a 16-character code is left untouched.
        String[][] casos = {
                {"010840000000001710LOTE1", "8400000000017"},
                {"021840000000001410LOTE1", "18400000000014"},
                {"990840000000001710LOTE1", "990840000000001710LOTE1"},
                {"0108400000000017", "0108400000000017"},
        };
        for (String[] caso : casos) {
            Pantallas.intro(codigo, caso[0]);
            assertEquals(caso[0], caso[1], texto(entrada, R.id.editText));
        }
        // Only the last case is checked here: its code is unknown, so the description field is
        // left empty.
        assertEquals("", texto(entrada, R.id.editText2));
    }

    @Test
    public void unCodigoDesconocidoSeGuardaConLaDescripcionEscrita() {
        // The unknown code is shown in upper case with no alternative code. Focus moves to the
        // description so the user can type one.
        Pantallas.intro(codigo, "nuevo1");
        assertEquals("NUEVO1", texto(entrada, R.id.editText));
        assertEquals("", texto(entrada, R.id.textView8));
        assertTrue(entrada.findViewById(R.id.editText2).hasFocus());

        ((EditText) entrada.findViewById(R.id.editText2)).setText("Arandela");
        guardar("4");

        // One save creates both the count row and a new article with the typed description.
        assertEquals("4", entrada.BD.getInventariadoArticulo("000001", "NUEVO1"));
        assertEquals("Arandela", entrada.BD.getDescripcionArticulo("NUEVO1"));
    }

    @Test
    public void sinCodigoOSinCantidadValidaNoSeGuardaNada() {
        guardar("3");
        assertEquals(entrada.getString(R.string.mensaje_validacion_codigo), ShadowToast.getTextOfLatestToast());

        Pantallas.intro(codigo, "ALT2");
        guardar("");
        assertEquals(entrada.getString(R.string.mensaje_validacion_cantidad), ShadowToast.getTextOfLatestToast());
        // The previous toast has the same text, so without a reset the next check would pass even
        // if "." raised no toast.
        ShadowToast.reset();
        guardar(".");
        assertEquals(entrada.getString(R.string.mensaje_validacion_cantidad), ShadowToast.getTextOfLatestToast());

        // The inventory still holds only the row it started with, so none of the three rejected
        // saves stored anything.
        assertEquals(Arrays.asList("9999999999990"),
                Pantallas.consulta(entrada.BD, "select idproducto from inventario where inventario='000001'"));
    }

    @Test
    public void elCodigoEscaneadoSeBuscaIgual() throws Exception {
        // Registering a capture activity for the SCAN action gives the scan button an app to
        // start. The test then hands back the result that app would return.
        ComponentName escaner = new ComponentName("com.google.zxing.client.android", "com.google.zxing.client.android.CaptureActivity");
        IntentFilter filtro = new IntentFilter("com.google.zxing.client.android.SCAN");
        filtro.addCategory(Intent.CATEGORY_DEFAULT);
        ShadowPackageManager paquetes = shadowOf(entrada.getPackageManager());
        paquetes.addActivityIfNotPresent(escaner);
        paquetes.addIntentFilterForActivity(escaner, filtro);

        entrada.findViewById(R.id.imageButton).performClick();
        ShadowActivity.IntentForResult escaneo = shadowOf(entrada).getNextStartedActivityForResult();
        assertEquals(IntentIntegrator.REQUEST_CODE, escaneo.requestCode);
        assertEquals(escaner.getPackageName(), escaneo.intent.getPackage());
        shadowOf(entrada).receiveResult(escaneo.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "item4_3"));

        // The scanned "item4_3" is an alternative code of a starting article. It resolves to main
        // code 9999999999993, just as a typed code would.
        assertEquals("9999999999993", texto(entrada, R.id.editText));
        assertEquals("Description test item4", texto(entrada, R.id.editText2));
        assertEquals("item4_2", texto(entrada, R.id.textView8));
    }

    @Test
    public void elArticuloElegidoEnLaListaSeBusca() {
        entrada.findViewById(R.id.imageButton4).performClick();
        FormListArticulos articulos = Pantallas.abrir(entrada, FormListArticulos.class);
        ListView filas = (ListView) articulos.findViewById(R.id.listView);
        assertEquals("Código artículo: 9999999999990\nCódigo alternativo 1: item1_2\nCódigo alternativo 2: item1_3\n"
                + "Descripción: Description test item1", Pantallas.filas(filas).get(0));

        // In the default order the sixth row is Tornillo. Going back with that choice fills the
        // entry fields.
        Pantallas.tocar(filas, 5);
        Pantallas.volver(entrada, articulos);

        assertEquals("8400000000017", texto(entrada, R.id.editText));
        assertEquals("Tornillo", texto(entrada, R.id.editText2));
    }

    @Test
    public void laListaDeArticulosFiltraEnSusCuatroColumnasYOrdena() {
        entrada.findViewById(R.id.imageButton4).performClick();
        FormListArticulos articulos = Pantallas.abrir(entrada, FormListArticulos.class);
        ListView filas = (ListView) articulos.findViewById(R.id.listView);
        EditText buscar = (EditText) articulos.findViewById(R.id.editText);

        // Each pair holds a search text and the expected row count. "999999999999" is a prefix of
        // the five starting codes, and the other three texts match an alternative code 1, an
        // alternative code 2 and a description.
        String[][] casos = {{"999999999999", "5"}, {"item3_2", "1"}, {"ALT3", "1"}, {"test item5", "1"}};
        for (String[] caso : casos) {
            buscar.setText(caso[0]);
            assertEquals(caso[0], Integer.parseInt(caso[1]), filas.getAdapter().getCount());
        }
        buscar.setText("tornillo");
        assertTrue(Pantallas.filas(filas).get(0).startsWith("Código artículo: 8400000000017"));

        buscar.setText("");
        // Sorted by code, "84…" comes before "99…". Sorted by description, Tornillo comes after
        // the five "Description test" rows, at index 5.
        articulos.findViewById(R.id.rb_por_codigo).performClick();
        assertTrue(Pantallas.filas(filas).get(0).startsWith("Código artículo: 8400000000017"));
        articulos.findViewById(R.id.rb_por_descripcion).performClick();
        assertTrue(Pantallas.filas(filas).get(5).startsWith("Código artículo: 8400000000017"));
    }

    @Test
    public void laListaDelInventarioMuestraSoloSusCantidades() {
        // Adds the '-' header row of 000001, a count of 2 for Tornillo and a row of another
        // inventory. The list must show neither the header nor OTRO's row.
        entrada.BD.getWritableDatabase().execSQL("insert into inventario values"
                + " ('000001','-',0,'2026-12-01'), ('000001','8400000000017',2,null), ('OTRO','9999999999992',7,null)");
        entrada.findViewById(R.id.imageButton2).performClick();
        FormList lista = Pantallas.abrir(entrada, FormList.class);
        ListView filas = (ListView) lista.findViewById(R.id.listView);
        String item1 = "Código artículo: 9999999999990\nDescripción: Description test item1\nCantidad: 1";
        String tornillo = "Código artículo: 8400000000017\nDescripción: Tornillo\nCantidad: 2";
        assertEquals(Arrays.asList(item1, tornillo), Pantallas.filas(filas));

        ((EditText) lista.findViewById(R.id.editText)).setText("torn");
        assertEquals(Collections.singletonList(tornillo), Pantallas.filas(filas));
        ((EditText) lista.findViewById(R.id.editText)).setText("");
        // Sorting by code puts 8400000000017 ahead of 9999999999990.
        lista.findViewById(R.id.rb_por_codigo).performClick();
        assertEquals(Arrays.asList(tornillo, item1), Pantallas.filas(filas));
    }
}

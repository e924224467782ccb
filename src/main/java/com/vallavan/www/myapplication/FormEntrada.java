/*
 * Screen for counting articles into one inventory, whose name arrives as the "inventario" intent
 * extra. A code reaches editText in three ways: typed and confirmed with Enter, scanned as a
 * barcode, or picked from the article list. Each path then calls verificarEntradaCodigo, which
 * cuts long GS1 strings down to a GTIN, replaces an alternative code with the main code, and fills
 * in the description, the second code and the quantity already counted. Saving adds the entered
 * quantity to the stored count for this inventory and code, upserts the article with the entered
 * description and clears the form for the next article.
 */
package com.vallavan.www.myapplication;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

/**
 * Handles its own four image buttons and keeps one BaseDatos helper for every lookup and write.
 */
public class FormEntrada extends AppCompatActivity implements View.OnClickListener {

    EditText editText,editText2,editText3;
    TextView textView4,textView10,textView8;
    ImageButton imageButton,imageButton2,imageButton3,imageButton4;
    Bundle bundle;
    /**
     * inventario is set only from the launching intent and scopes every count and lookup on this
     * screen.
     */
    String inventario,tmp;
    String gtin;
    String json="";
    BaseDatos BD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrada);

        // Tablets are locked to landscape and other devices to portrait.
        if (MainActivity.esTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        editText = (EditText) findViewById(R.id.editText);
        textView4= (TextView)findViewById(R.id.textView4);
        editText2 = (EditText) findViewById(R.id.editText2);
        textView10= (TextView)findViewById(R.id.textView10);
        textView8= (TextView)findViewById(R.id.textView8);
        editText3 = (EditText) findViewById(R.id.editText3);
        imageButton= (ImageButton) findViewById(R.id.imageButton);
        imageButton2= (ImageButton) findViewById(R.id.imageButton2);
        imageButton3= (ImageButton) findViewById(R.id.imageButton3);
        imageButton4= (ImageButton) findViewById(R.id.imageButton4);
        imageButton.setOnClickListener(this);
        imageButton2.setOnClickListener(this);
        imageButton3.setOnClickListener(this);
        imageButton4.setOnClickListener(this);

        bundle =getIntent().getExtras();

        if(bundle != null) {
            inventario = bundle.getString("inventario");
            textView4.setText(getResources().getString(R.string.titulo_form_entrada)+" "+inventario);

        }

        // The helper keeps this context only to read string resources for its placeholders.
        BD = new BaseDatos(getApplicationContext());

        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.d("setOnKey", "caracter leido: " + Integer.toString(keyCode));
                // The code is uppercased before the lookup, and the database compares codes
                // exactly, so the uppercased text is what gets matched.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    editText.setText(editText.getText().toString().toUpperCase());
                    verificarEntradaCodigo();
                    Log.d("setOnKey", " editText3.requestFocus() ");

                    return true;
                }
                return false;
            }
        });

        editText2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.d("setOnKey2", "caracter leido: " + Integer.toString(keyCode));
                // Enter in the description field moves on to the quantity field.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    Log.d("setOnKey2", " editText3.requestFocus() ");
                    editText3.requestFocus();

                    return true;
                }
                return false;
            }
        });

        editText3.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.d("setOnKey3", "caracter leido: " + Integer.toString(keyCode));
                // Enter in the quantity field hides the soft keyboard; saving still needs the save
                // button.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    Log.d("setOnKey3", " editText3.requestFocus() ");
                    editText3.requestFocus();
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

                    return true;
                }
                return false;
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageButton://Escanear código
                // The scanner's reply comes back through onActivityResult.
                IntentIntegrator integrator = new IntentIntegrator(this);
                integrator.initiateScan();

                break;

            case R.id.imageButton2://Ver lista del inventario
                Intent tmpact = new Intent(this, FormList.class);

                // Passes the inventory name so the list screen shows the same inventory.
                tmpact.putExtra("inventario", inventario);

                startActivity(tmpact);
                break;

            case R.id.imageButton3://Guardar la cantidad del artículo
                //Se valida que no hayan campos vacíos
                tmp=editText.getText().toString();
                // matches("") is true only for an empty string, so a code made of spaces still
                // passes.
                if(tmp.matches("")){
                    Toast.makeText(this, getResources().getString(R.string.mensaje_validacion_codigo), Toast.LENGTH_SHORT).show();
                    break;
                }


                tmp=editText3.getText().toString();

                if(tmp.matches("")){
                    Toast.makeText(this, getResources().getString(R.string.mensaje_validacion_cantidad), Toast.LENGTH_SHORT).show();
                    break;
                }

                // Text that Double.parseDouble refuses, such as ".", gets the same message as an
                // empty quantity. The count is saved before the article. The article upsert writes
                // editText2 even when it is empty, replacing a stored descripcion with "".
                double cantidad;
                try {
                    cantidad=Double.parseDouble(tmp);
                } catch (NumberFormatException e) {
                    Toast.makeText(this, getResources().getString(R.string.mensaje_validacion_cantidad), Toast.LENGTH_SHORT).show();
                    break;
                }
                // The quantity is added to any amount already stored for this code, not written
                // over it.
                insertarInventario(editText.getText().toString(),cantidad);

                insertarARTICULOmanual(editText.getText().toString(),editText2.getText().toString());

                Toast.makeText(getApplicationContext(), getResources().getString(R.string.mensaje_validacion_confirmacion), Toast.LENGTH_SHORT).show();
                // Clears every field and returns the focus to the code field for the next article.
                editText.setText("");
                editText3.setText("");
                editText2.setText("");
                textView8.setText("");
                textView10.setText("");
                editText.requestFocus();
                break;

            case R.id.imageButton4://Elegir artículo de la lista
                Intent myIntent = new Intent(this, FormListArticulos.class);
                // Request code 100 tells the picker's reply apart from the scanner's in
                // onActivityResult.
                startActivityForResult(myIntent, 100);
                break;

        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("onActivityResult", " entrando... "+requestCode);
        Log.d("onActivityResult", " segundo if... ");
        // The picker returns the chosen code in the "RESULTADO" extra.
        if(requestCode==100 && resultCode == RESULT_OK){
            Log.d("onActivityResult", " tercero if... ");
            editText.setText(data.getStringExtra("RESULTADO"));
            verificarEntradaCodigo();
        }
        else {
            // Any other result goes to the ZXing integrator, which returns null for results that
            // are not its own, so those are ignored.
            IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

            if(scanResult != null) {
                editText.setText(scanResult.getContents());

                verificarEntradaCodigo();
            }
        }
    }

    /**
     * Adds cantidad to this inventory's row for the code. If the row exists, the insert fails on
     * the composite key and the stored value grows instead: for example, 5 stored plus 2.5 gives
     * 7.5. Rows created here have no fecha.
     */
    public void insertarInventario(String idproducto,double cantidad)
    {
        SQLiteDatabase db = BD.getWritableDatabase();

        if(db != null)
        {
            //ContentValues nos sirve para insertar los datos en la tabla
            ContentValues valores = new ContentValues();
            valores.put("inventario", inventario);
            valores.put("idproducto", idproducto);
            valores.put("cantidad", cantidad);

            //se inserta en el registro los datos
            //Si devuelve -1, ya existe y se suma la cantidad
            if (db.insert("inventario", null, valores)==-1)
            {
                // Binds the values as parameters, so the code and the inventory name are never
                // spliced into the SQL.
                db.execSQL("update inventario set cantidad=cantidad+? where inventario=? and idproducto=?", new Object[]{cantidad, inventario, idproducto});
            }
            //cerramos la base de datos
            db.close();
        }

    }

    /**
     * Insert-only variant: on a repeated code the insert fails and the existing article is left
     * unchanged.
     */
    public void insertarARTICULO(String idproducto,String descripcion)
    {
        SQLiteDatabase db = BD.getWritableDatabase();

        if(db != null)
        {
            //ContentValues nos sirve para insertar los datos en la tabla
            ContentValues valores = new ContentValues();
            valores.put("idproducto", idproducto);
            valores.put("descripcion", descripcion);

            //se inserta en el registro los datos
            //Si devuelve -1, no lo inserta por repetido
            db.insert("articulos", null, valores);
            //cerramos la base de datos
            db.close();
        }

    }

    /**
     * Upserts the main code and description; on a repeat, the update leaves the alternative codes
     * as they were.
     */
    public void insertarARTICULOmanual(String idproducto,String descripcion)
    {
        SQLiteDatabase db = BD.getWritableDatabase();

        if(db != null)
        {
            //ContentValues nos sirve para insertar los datos en la tabla
            Log.d("insertarARTICULO","insertando articulo test");
            ContentValues valores = new ContentValues();
            valores.put("idproducto", idproducto);
            valores.put("descripcion", descripcion);

            //se inserta en el registro los datos
            //Si devuelve -1, no lo inserta por repetido
            if (db.insert("articulos", null, valores)==-1)
            {
                db.update("articulos",valores,"idproducto=?", new String[]{String.valueOf(idproducto)});
            }
            //cerramos la base de datos
            db.close();
        }

    }

    /**
     * Normalizes the code in editText and fills the form from the database. A known code moves the
     * focus to the quantity; an unknown code clears the form and moves the focus to the
     * description, so the new article can be named. An empty field keeps the focus on the code.
     */
    public void verificarEntradaCodigo()
    {
        Log.d("setOnKey", "dentro del if"+editText.getText().toString());
        if (!editText.getText().toString().isEmpty() ) {

            //Código GS1 con identificador de aplicación 01 o 02: se extrae el GTIN
            if (editText.getText().toString().length()>20)
            {
                Log.d("GS1", "dentro del if >20"+editText.getText().toString().substring(0,2));
                String tmp="01";
                String tmp2="02";
                String cero="0";

                if (editText.getText().toString().substring(0,2).equals(tmp)
                        || editText.getText().toString().substring(0,2).equals(tmp2))
                {
                    Log.d("GS1", "dentro del if IA01 o IA02"+editText.getText().toString().substring(2,3));
                    if (editText.getText().toString().substring(2,3).equals(cero))
                    {
                        tmp=editText.getText().toString().substring(3,16);

                        editText.setText(tmp);
                    }
                    else {
                        tmp=editText.getText().toString().substring(2,16);
                        editText.setText(tmp);
                    }


                }
                else {
                    Log.d("GS1", "no igual if IA01 o IA02"+editText.getText().toString());

                }

            }


            // When an article matches, editText is rewritten to its main code first, so the
            // lookups that follow all use the main code.
            if (BD.getCodigoArticulo(editText.getText().toString())!="") {
                Log.d("setOnKey", "dentro del if"+editText.getText().toString());
                //Buscar en bd artículo correspondiente al código escaneado
                editText.setText(BD.getCodigoArticulo(editText.getText().toString()));
                editText2.setText(BD.getDescripcionArticulo(editText.getText().toString()));
                textView8.setText(BD.getCodAlternativo2Articulo(editText.getText().toString()));
                // Shows the quantity already counted in this inventory, or an empty text when none
                // is stored.
                textView10.setText(BD.getInventariadoArticulo(inventario,editText.getText().toString()));

                editText3.requestFocus();
            }
            else
            {
                editText3.setText("");
                editText2.setText("");
                textView8.setText("");
                // The code may already be counted even though it has no catalogue row, so its
                // stored quantity is still shown.
                textView10.setText(BD.getInventariadoArticulo(inventario,editText.getText().toString()));

                Log.d("setOnKey", "dentro del else"+editText.getText().toString());

                editText2.requestFocus();
            }
        }
        else
        {
            editText.requestFocus();
        }

    }

}

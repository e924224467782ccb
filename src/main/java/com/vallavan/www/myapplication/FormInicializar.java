/*
 * Starts a new inventory from a name typed in editText and a date in editText2, which is prefilled
 * with today's date in the device's date format. Enter in the name field moves focus to the date
 * field, and Enter in the date field hides the keyboard. The button opens a confirmation dialog
 * that cannot be cancelled. Confirming calls insertarInventario with the name, idproducto "-" and
 * quantity 0, shows a toast and finishes the activity.
 */
package com.vallavan.www.myapplication;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;

import java.util.Date;

public class FormInicializar extends AppCompatActivity implements View.OnClickListener{

    Button button;
    EditText editText;
    EditText editText2;
    Switch switchButton;
    BaseDatos BD;

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_form_inicializar);

        if (MainActivity.esTablet(this)) {

            // Tablet

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        } else {

            // Otro dispositivo

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }

        button=(Button) findViewById(R.id.button6);

        button.setOnClickListener(this);

        editText=(EditText) findViewById(R.id.editText);

        editText2=(EditText) findViewById(R.id.editText2);

        // getDateFormat returns the user's locale date format. The resulting text is what
        // insertarInventario later stores as fecha, so the stored format depends on the device
        // settings.
        java.text.DateFormat df = android.text.format.DateFormat.getDateFormat(getApplicationContext());

        editText2.setText(df.format(new Date()));

        BD=new BaseDatos(getApplicationContext());



        editText.setOnKeyListener(new View.OnKeyListener()
        {

            @Override

            public boolean onKey(View v, int keyCode, KeyEvent event) {

                Log.d("setOnKey","caracter leido: "+Integer.toString(keyCode));

                // Enter moves focus to the date field. Down and up events are not told apart, so
                // both are consumed.
                if (keyCode==KeyEvent.KEYCODE_ENTER)

                {

                    Log.d("setOnKey"," editText3.requestFocus() ");

                    editText2.requestFocus();

                    return true;

                }

                return false;



            }

        });

        editText2.setOnKeyListener(new View.OnKeyListener()
        {

            @Override

            public boolean onKey(View v, int keyCode, KeyEvent event) {

                Log.d("setOnKey2","caracter leido: "+Integer.toString(keyCode));

                if (keyCode==KeyEvent.KEYCODE_ENTER)

                {

                    Log.d("setOnKey2"," editText3.requestFocus() ");

                    InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

                    // editText's window token is the activity's window, the same one editText2 is
                    // in, so the keyboard is hidden for this field too.
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

                    // Consumes every Enter event, both down and up.
                    return true;

                }

                return false;



            }

        });


    }



    public void onClick(View v) {

        switch (v.getId()){

            case R.id.button6:

                try{

                    AlertDialog.Builder dialogo1 = new AlertDialog.Builder(this);

                    dialogo1.setTitle(getResources().getString(R.string.titulo_mensaje_Aviso_importante));

                    dialogo1.setMessage(getResources().getString(R.string.mensaje_reiniciar_inventario));

                    dialogo1.setCancelable(false);

                    dialogo1.setPositiveButton(getResources().getString(R.string.boton_dialogo_confirmar), new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialogo1, int id) {

                            // The inventory is recorded as one row with idproducto "-" and
                            // cantidad 0. The name is taken exactly as typed, so an empty name is
                            // stored as an empty string.
                            insertarInventario(editText.getText().toString(),"-",0);
                            Toast.makeText(getApplicationContext(),getResources().getString(R.string.mensaje_inventario_inicializado),Toast.LENGTH_SHORT).show();

                            // Closes the screen right after the toast, returning to the previous
                            // activity.
                            finish();

                        }

                    });

                    dialogo1.setNegativeButton(getResources().getString(R.string.boton_dialogo_cancelar), new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialogo1, int id) {

                        }

                    });

                    dialogo1.show();

                } catch (Exception e) {

                    // Exceptions while building or showing the dialog are only printed; nothing is
                    // shown to the user.
                    System.out.println("El error es: "+e.getMessage());

                    e.printStackTrace();

                }

                break;



        }

    }



    /**
     * Deletes every row of the inventario table, not only one inventory's rows. The toast is shown
     * even when no database was obtained.
     */
    public void eliminarInventario(){

        SQLiteDatabase db= BD.getWritableDatabase();



        if(db!=null){

            db.execSQL("DELETE FROM inventario ");

            db.close();

        }

        Toast t=Toast.makeText(this,getResources().getString(R.string.mensaje_inventario_eliminado),Toast.LENGTH_SHORT);t.show();

    }


    /**
     * The date is read from editText2 at call time. When insert returns -1, the quantity is added
     * to existing rows whose idproducto matches, with no condition on the inventory name. For
     * example, an existing cantidad of 5 stays 5 after a call with cantidad 0, and becomes 7.5
     * with 2.5.
     */
    public void insertarInventario(String inventario, String idproducto, double cantidad){

        SQLiteDatabase db= BD.getWritableDatabase();

        if(db!=null) {

            ContentValues valores = new ContentValues();

            valores.put("inventario", inventario);

            valores.put("idproducto", idproducto);

            valores.put("fecha", editText2.getText().toString());

            valores.put("cantidad", cantidad);

            if (db.insert("inventario", null, valores) == -1) {

                //Si no se ha insertado el artículo, es que ya existe!!! actualizamos...

                db.execSQL("update inventario set cantidad=cantidad+? where idproducto=?", new Object[]{cantidad, idproducto});

            }
            // The database is opened and closed within each call.
            db.close();

        }

    }


}

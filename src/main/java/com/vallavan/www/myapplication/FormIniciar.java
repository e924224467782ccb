/*
 * Wipes the inventory table on request. onCreate fixes the orientation, binds button6 and opens a
 * BaseDatos helper. A tap on that button shows a confirmation dialog: its positive button runs
 * eliminarInventario and then finish(), and its negative button only closes the dialog.
 */
package com.vallavan.www.myapplication;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

/**
 * Activity that starts over: after a confirmation it deletes every row of inventario, for all
 * inventories, and closes.
 */
public class FormIniciar extends AppCompatActivity implements View.OnClickListener{

    Button button;
    BaseDatos BD;

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_form_iniciar);

        // Tablets are held in landscape and every other device in portrait, whichever way the
        // screen is turned.
        if (MainActivity.esTablet(this)) {

            // Tablet

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        } else {

            // Otro dispositivo

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }

        button=(Button) findViewById(R.id.button6);

        button.setOnClickListener(this);

        // The helper is built on the application context, so it does not hold on to this activity.
        BD=new BaseDatos(getApplicationContext());

    }



    public void onClick(View v) {

        switch (v.getId()){

            case R.id.button6:

                AlertDialog.Builder dialogo1 = new AlertDialog.Builder(this);

                dialogo1.setTitle(getResources().getString(R.string.titulo_mensaje_Aviso_importante));

                dialogo1.setMessage(getResources().getString(R.string.mensaje_eliminar_inventarios));

                // Back and taps outside cannot dismiss the dialog, so the user must answer it with
                // one of its two buttons.
                dialogo1.setCancelable(false);

                dialogo1.setPositiveButton(getResources().getString(R.string.boton_dialogo_confirmar), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialogo1, int id) {

                        eliminarInventario();

                        // Finishing only after the delete means the screen closes with the table
                        // already empty.
                        finish();

                    }

                });

                // A null listener only dismisses the dialog, and the activity stays open.
                dialogo1.setNegativeButton(getResources().getString(R.string.boton_dialogo_cancelar), null);

                dialogo1.show();

                break;

        }

    }



    public void eliminarInventario(){

        SQLiteDatabase db= BD.getWritableDatabase();

        if(db!=null){

            // The statement has no WHERE clause, so it removes the article counts and the '-'
            // header row of every inventory at once.
            db.execSQL("DELETE FROM inventario ");

            db.close();

        }

        Toast t=Toast.makeText(this,getResources().getString(R.string.mensaje_inventario_eliminado),Toast.LENGTH_SHORT);t.show();

    }

}

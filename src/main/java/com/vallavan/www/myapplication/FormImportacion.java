/*
 * Imports articles from a CSV file the user picks into the "articulos" table. The button opens a
 * confirmation dialog that cannot be cancelled. Continuing opens a FileSelector limited to "csv".
 * Choosing a file creates the shared progress dialog and starts MiTareaAsincronaDialog with the
 * file's path. The task runs importarArticulos off the UI thread. That method splits each line
 * with CSVtoString and hands four fields to insertarARTICULO, which inserts the row or, when the
 * insert fails, updates the rows with the same idproducto.
 */
package com.vallavan.www.myapplication;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class FormImportacion extends AppCompatActivity implements View.OnClickListener{

    Button button;
    BaseDatos BD;
    /**
     * Created in fileSelected before the task starts; onPreExecute, onPostExecute and the cancel
     * listener all dereference it.
     */
    ProgressDialog pDialog;
    /**
     * Holds the most recent task; picking another file replaces the reference with a new task.
     */
    MiTareaAsincronaDialog tarea;


    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_form_importacion);

        if (MainActivity.esTablet(this)) {

            // Tablet

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        } else {

            // Otro dispositivo

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }


        button=(Button) findViewById(R.id.button6);

        button.setOnClickListener(this);

        BD=new BaseDatos(getApplicationContext());

    }



    public void onClick(View v) {

        switch (v.getId()){

            case R.id.button6:

                AlertDialog.Builder dialogo = new AlertDialog.Builder(this);

                dialogo.setTitle(getResources().getString(R.string.titulo_dialogo_importar));

                dialogo.setMessage(getResources().getString(R.string.mensaje_importar_articulos));

                dialogo.setCancelable(false);

                dialogo.setPositiveButton(getResources().getString(R.string.boton_dialogo_continuar), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialogo, int id) {
                        try {
                            // Any exception while creating or showing the selector is reported
                            // with the permissions message in the catch below.
                            FileSelector fileSelector = new FileSelector(FormImportacion.this);
                            fileSelector.setFileListener(new FileSelector.FileSelectedListener() {
                                @Override
                                public void fileSelected(File file) {
                                    String filename;
                                    filename = file.getAbsolutePath();
                                    Log.d("File",filename);
                                    // Must exist before execute, because onPreExecute attaches the
                                    // cancel listener to it and shows it.
                                    pDialog = new ProgressDialog(FormImportacion.this);
                                    pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                    pDialog.setMessage("Procesando...");
                                    pDialog.setCancelable(true);
                                    pDialog.setMax(100);

                                    tarea = new MiTareaAsincronaDialog();
                                    // Set before execute, because doInBackground reads it on the
                                    // worker thread.
                                    tarea.filename=filename;
                                    // AsyncTask runs onPreExecute on the UI thread, then
                                    // doInBackground on a background thread.
                                    tarea.execute();
                                }

                            });

                            // we select only files ending with "csv" extension
                            fileSelector.setExtension("csv");

                            // show the dialog
                            fileSelector.showDialog();

                        }catch(Exception e){

                            AlertDialog.Builder dialogo1 = new AlertDialog.Builder(FormImportacion.this);

                            dialogo1.setTitle(getResources().getString(R.string.titulo_mensaje_Aviso_importante));

                            dialogo1.setMessage(getResources().getString(R.string.mensaje_permisos_aplicacion));

                            dialogo1.setCancelable(false);

                            dialogo1.setPositiveButton(getResources().getString(R.string.boton_dialogo_continuar), new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialogo1, int id) {

                                }

                            });

                            dialogo1.show();

                        }

                    }

                });

                dialogo.show();

                break;

        }

    }



    /**
     * Runs on the task's background thread. Every line, including any header line, becomes one
     * insert-or-update. Fields 1 to 4 map to idproducto, idproducto2, idproducto3 and descripcion,
     * and any further fields are ignored. An exception stops the loop, but rows already written
     * stay in the table. The method still returns normally, so the task reports success.
     */
    public void importarArticulos(String filename){

        File file = new File(filename);
        String Linea;
        BufferedReader bReader=null;
        try {
            bReader = new BufferedReader(new FileReader(file));
            while((Linea=bReader.readLine())!=null){
                // The log shows only the first three fields, and CSVtoString is evaluated again
                // for the actual insert.
                Log.d("CSV3: ","insertandoArticulo: "+CSVtoString(Linea,1)+ " "+CSVtoString(Linea,2)+ " "+CSVtoString(Linea,3));
                // Each call opens and closes the database, so a file of N lines opens it N times.
                insertarARTICULO(CSVtoString(Linea,1),CSVtoString(Linea,2),CSVtoString(Linea,3),CSVtoString(Linea,4));
            }
        } catch (Exception e) {
            // Se ejecuta desde la tarea en segundo plano: el aviso se muestra en el hilo de la interfaz
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast t=Toast.makeText(FormImportacion.this,getResources().getString(R.string.mensaje_error_importar_articulos),Toast.LENGTH_SHORT);t.show();
                }
            });
        } finally {
            if (bReader!=null) {
                // A failure while closing is ignored; the reader is closed whether or not the read
                // succeeded.
                try { bReader.close(); } catch (IOException e) { }
            }
        }



    }



    /**
     * Tries a plain insert first. When insert returns -1, update writes all four values to every
     * row whose idproducto equals the given one. For example, importing "A1;X;Y;Tornillo" after
     * "A1;P;Q;Tuerca" leaves the row with X, Y and "Tornillo" when the second insert is refused.
     */
    public void insertarARTICULO(String idproducto, String idproducto2, String idproducto3, String descripcion){

        SQLiteDatabase db= BD.getWritableDatabase();

        if(db!=null) {

            ContentValues valores = new ContentValues();

            valores.put("idproducto", idproducto);

            valores.put("idproducto2", idproducto2);

            valores.put("idproducto3", idproducto3);

            valores.put("descripcion", descripcion);

            if (db.insert("articulos", null, valores) == -1) {

                //Si no se ha insertado el artículo, es que ya existe!!! actualizamos...

                db.update("articulos",valores,"idproducto=?",new String[]{idproducto});


            }

            // Closed after each article, since importarArticulos calls this method once per line.
            db.close();

        }

    }



    /**
     * Returns field number Token (1-based) of a ';'-separated line.
     * For "A;B;C": token 2 gives "B"; in "A;;C" token 2 gives ""; a token of 1 or less gives "A";
     * a token past the end gives "C".
     */
    public static String CSVtoString(String Linea, int Token){

        // Result starts as "", and that is what comes back for an empty field.
        int Posicion=0;

        String Result="";

        int i=1;



        // Each pass drops everything up to and including the first ';'. Once no ';' is left the
        // line is kept as is, which is why a token past the end yields the last field. For "A;B"
        // with token 3, the first pass leaves "B" and the second leaves it unchanged.
        while(i<Token){

            //Si quedan más separadores...

            if(Linea.indexOf(';')>-1){

                Linea=Linea.substring(Linea.indexOf(";")+1);

            }

            i++;

        }

        // After skipping, the wanted field runs from the start up to the next ';', or to the end
        // when there is none.
        Posicion=Linea.indexOf(';');

        if(Posicion==-1){

            Result=Linea;

        }else{

            // A position of 0 means the remaining text starts with ';', so the field is empty and
            // Result keeps "".
            if(Posicion>0){

                Result=Linea.substring(0,Posicion);

            }

        }

        return Result;



    }

    /**
     * Wraps importarArticulos in an AsyncTask that shows the spinner dialog while it runs.
     */
    private class MiTareaAsincronaDialog extends
            AsyncTask<Void, Integer, Boolean> {
        String filename;
        @Override
        protected Boolean doInBackground(Void... params) {
            importarArticulos(this.filename);
            // Always true, so an import that is not cancelled always ends with the dismiss and the
            // "Tarea finalizada!" toast.
            return true;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            int progreso = values[0].intValue();

            pDialog.setProgress(progreso);
        }

        @Override
        protected void onPreExecute() {
            // pDialog is cancelable, so Back fires this. cancel(true) makes AsyncTask call
            // onCancelled instead of onPostExecute once doInBackground returns.
            pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    MiTareaAsincronaDialog.this.cancel(true);
                }
            });

            pDialog.setProgress(0);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                pDialog.dismiss();
                Toast.makeText(FormImportacion.this, "Tarea finalizada!",
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onCancelled() {
            // Reached after the progress dialog was cancelled, which already closed it, so only a
            // toast is shown.
            Toast.makeText(FormImportacion.this, "Tarea cancelada!",
                    Toast.LENGTH_SHORT).show();
        }

    }

}

/*
 * Shows a confirmation dialog and, if the user continues, exports the inventory named in the
 * launching intent and opens a share chooser. onCreate stores the "inventario" extra in a field
 * and creates the BaseDatos helper. onClick builds a dialog whose positive button calls
 * BD.exportDatabase with that name. When that call returns true, enviar builds a send intent that
 * attaches Downloads/SDMinventario.csv. A false result shows a short toast, and an exception shows
 * a warning dialog that cannot be cancelled.
 */
package com.vallavan.www.myapplication;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

public class FormExportacion extends AppCompatActivity implements View.OnClickListener{

    Button button;
    TextView textView4;
    BaseDatos BD;
    /**
     * Stays null when the activity starts without extras, and is then passed to exportDatabase as
     * null.
     */
    String inventario;
    Bundle bundle;
    String json = "";

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_form_exportacion);

        // Orientation is fixed for the life of the screen: landscape when MainActivity.esTablet
        // reports a tablet, portrait on any other device.
        if (MainActivity.esTablet(this)) {

            // Tablet

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        } else {

            // Otro dispositivo

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }



        button=(Button) findViewById(R.id.button6);

        button.setOnClickListener(this);

        textView4=(TextView) findViewById(R.id.textView4);

        //Recuperamos la información pasada en el intent
        bundle = this.getIntent().getExtras();

        //Construimos el mensaje a mostrar
        if(bundle != null){
            inventario = bundle.getString("inventario");
            // The title is the resource string, one space, then the inventory name, so a name
            // "Almacen" is shown after the localized label.
            textView4.setText(getResources().getString(R.string.titulo_form_entrada)+" "+inventario);
        }

        // The helper is only used later, when the dialog's positive button runs the export.
        BD=new BaseDatos(getApplicationContext());

    }



    public void onClick(View v) {

        switch (v.getId()){

            case R.id.button6:

                AlertDialog.Builder dialogo2 = new AlertDialog.Builder(this);

                dialogo2.setTitle(getResources().getString(R.string.titulo_dialogo_exportar));

                dialogo2.setMessage(getResources().getString(R.string.mensaje_exportar_inventario));

                // Back or a tap outside closes the dialog without exporting, the same as the
                // cancel button.
                dialogo2.setCancelable(true);

                dialogo2.setPositiveButton(getResources().getString(R.string.boton_dialogo_continuar), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialogo2, int id) {

                        try {

                            // Any exception from the export or from building the send intent lands
                            // in the catch below, not in the false branch.
                            if (BD.exportDatabase(getApplicationContext(), inventario)) {

                                // To and CC each hold a single empty address.
                                String[] cc= {""};

                                String[] para= {""};

                                // The attached path is fixed: the public Downloads directory plus
                                // "/SDMinventario.csv", whatever inventory was exported.
                                enviar(para, cc,"Inventario SDM",getResources().getString(R.string.mensaje_email_inventario),Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+"/SDMinventario.csv");

                                // Shown as soon as the chooser has been started, not after any
                                // mail is actually sent.
                                Toast.makeText(getApplicationContext(),getResources().getString(R.string.mensaje_puntua_playstore),Toast.LENGTH_LONG).show();

                            } else {

                                Toast.makeText(getApplicationContext(),getResources().getString(R.string.mensaje_problemas_exportacion),Toast.LENGTH_SHORT).show();

                            }

                        } catch (Exception e) {

                            // FormExportacion.this is needed because inside the anonymous listener
                            // plain this is the listener, not a Context.
                            AlertDialog.Builder dialogo1 = new AlertDialog.Builder(FormExportacion.this);

                            dialogo1.setTitle(getResources().getString(R.string.titulo_mensaje_Aviso_importante));

                            dialogo1.setMessage(getResources().getString(R.string.mensaje_problemas_exportacion));

                            dialogo1.setCancelable(false);

                            dialogo1.setPositiveButton(getResources().getString(R.string.boton_dialogo_continuar), new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialogo1, int id) {

                                }

                            });

                            dialogo1.show();

                        }

                    }

                });

                dialogo2.setNegativeButton(getResources().getString(R.string.boton_dialogo_cancelar), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialogo1, int id) {

                    }

                });

                dialogo2.show();

                break;

        }

    }



    /**
     * Builds one ACTION_SEND intent with recipients, subject, body and the file as EXTRA_STREAM,
     * then wraps it in a chooser titled "Email ". Any exception while doing so becomes a short
     * toast with the exception's message.
     */
    private void enviar(String[] para, String[] cc, String asunto, String texto, String RutaFichero) {

        try {

            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

            // The file is not checked for existence; the path is only turned into a file Uri for
            // the attachment.
            File fileIn = new File(RutaFichero);

            System.out.println("La ruta es: "+RutaFichero);

            emailIntent.setType("text/html");

            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, para);

            emailIntent.putExtra(android.content.Intent.EXTRA_CC, cc);

            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, asunto);

            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, texto);

            // This replaces the earlier "text/html" type, so the intent goes out as
            // text/csv, the attached file's type.
            emailIntent.setType("text/csv");

            emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(fileIn));

            startActivity(Intent.createChooser(emailIntent, "Email "));

        } catch (Exception exc) {

            Toast.makeText(getApplicationContext(), exc.getMessage(), Toast.LENGTH_SHORT).show();

        }

    }



}

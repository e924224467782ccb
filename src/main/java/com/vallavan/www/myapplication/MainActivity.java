/*
 * Serves as the home screen. It locks the orientation by screen size, calls the article and
 * inventory inserts for test data on every create, shows the app version, and routes five buttons
 * to other screens. Two buttons open the same inventory picker under different request codes, and
 * onActivityResult uses the code to send the picked inventory either to the entry screen or to the
 * export screen. The other methods are database helpers (whole-table delete, article insert,
 * inventory insert-or-add), a CSV importer built on CSVtoString, an email intent builder, and an
 * app-indexing client connected in onStart and disconnected in onStop.
 */
package com.vallavan.www.myapplication;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    //elementos de la interfaz grafica
    Button button,button2,button3,button4,button5;
    //base de datos
    BaseDatos BD;
    TextView textView8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (esTablet(this)) {
            //Modo landscape
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else {
            //Modo portrait
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        button = (Button)findViewById(R.id.button);//inicializar
        button2 = (Button)findViewById(R.id.button2);//entrada
        button3 = (Button)findViewById(R.id.button3);//exportar
        button4 = (Button)findViewById(R.id.button4);//importar
        button5 = (Button)findViewById(R.id.button5);//iniciar

        textView8 = (TextView)findViewById(R.id.textView8);


        button.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);

        //BD
        BD = new BaseDatos(getApplicationContext());
//INSERTAR DATOS DE PRUEBA ITEMS

        Log.d("insertarARTICULO","insertando articulo test");
        // These calls run on every onCreate with fixed codes, so later launches repeat the same
        // inserts through BaseDatos' own four-argument insertarARTICULO.
        BD.insertarARTICULO("9999999999990", "item1_2", "item1_3", "Description test item1");
        BD.insertarARTICULO("9999999999991", "item2_2", "item2_3", "Description test item2");
        BD.insertarARTICULO("9999999999992", "item3_2", "item3_3", "Description test item3");
        BD.insertarARTICULO("9999999999993", "item4_2", "item4_3", "Description test item4");
        BD.insertarARTICULO("9999999999994", "item5_2", "item5_3", "Description test item5");


        // On a repeat run, if the insert fails, the update below adds 1 to the existing quantity
        // of this product in inventory 000001.
        insertarInventario("000001", "9999999999990", 1);

        //VERSAO APLICACIÓN
        try {
            // Reads the versionName of this app's own package; a lookup failure only prints the
            // stack trace and leaves textView8 unchanged.
            PackageInfo pInfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            String version = pInfo.versionName;
            textView8.setText("version "+version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // client is declared further down the class. It must be built here because onStart, which
        // runs after onCreate, connects it.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

    }

    @Override
    public void onClick(View view) {
        // button2 and button3 both open FormListInventarios. Only the request code, 100 or 200,
        // tells onActivityResult where to send the picked inventory.
        switch(view.getId()){
            case R.id.button: //inicializar
                Intent forminicializar = new Intent(this, FormInicializar.class);
                startActivity(forminicializar);
                break;
            case R.id.button2: //entrada
                int requestCode = 100;
                Intent formlistinventarios = new Intent(this, FormListInventarios.class);
                startActivityForResult(formlistinventarios, requestCode);
                break;
            case R.id.button3: //exportar
                int requestCode2 = 200;
                Intent formlistinventarios2 = new Intent(this, FormListInventarios.class);
                startActivityForResult(formlistinventarios2, requestCode2);
                break;
            case R.id.button4: //importar
                Intent formimportacion = new Intent(this, FormImportacion.class);
                startActivity(formimportacion);
                break;
            case R.id.button5: //iniciar
                Intent forminiciar = new Intent(this, FormIniciar.class);
                startActivity(forminiciar);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d("onActivityResult"," entrando... "+requestCode);
        Log.d("onActivityResult"," segundo if... ");

        // resultCode is checked before intent is used, so a picker closed with back, which gives
        // RESULT_CANCELED and possibly a null intent, starts nothing. Example: button3 gives
        // request 200, a tapped row gives RESULT_OK, and FormExportacion receives that row's code
        // as inventario.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Log.d("onActivityResult"," tercero if... ");
            Intent i = new Intent(this, FormEntrada.class);
            i.putExtra("inventario",intent.getStringExtra("RESULTADO"));
            startActivity(i);
        }

        if (requestCode == 200 && resultCode == RESULT_OK) {
            Log.d("onActivityResult"," tercero if... ");
            Intent i = new Intent(this, FormExportacion.class);
            i.putExtra("inventario",intent.getStringExtra("RESULTADO"));
            startActivity(i);
        }

    }

    /**
     * Deletes every row of inventario in one statement. The toast is shown even when db is null
     * and nothing was deleted.
     */
    public void aceptar() {
        SQLiteDatabase db = BD.getWritableDatabase();
        //si hemos abierto correctamente la base de datos
        if(db != null) {
            //eliminamos los datos de la tabla inventario

            db.execSQL("DELETE FROM inventario ");
            //cerramos la base de datos
            db.close();
        }
        Toast t = Toast.makeText(this,getResources().getString(R.string.mensaje_inventario_eliminado), Toast.LENGTH_SHORT);
        t.show();
    }

    public void cancelar() {
    }

    /**
     * Builds a send intent with recipients, CC, subject, body and one attached file, then lets the
     * user pick the app through a chooser.
     */
    private void enviar(String[] para, String[] cc,String asunto, String texto,String adjunto) {
        try {
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            File fileIn = new File(adjunto);
            System.out.println("La ruta es: "+ adjunto);
            emailIntent.setType("text/html");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, para);
            emailIntent.putExtra(android.content.Intent.EXTRA_CC, cc);
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, asunto);
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, texto);
            // setType replaces the earlier text/html, so the intent goes out as application/pdf.
            emailIntent.setType("application/pdf");
            // The attachment is a file URI built straight from the adjunto path.
            emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(fileIn));

            startActivity(Intent.createChooser(emailIntent, "Email "));
        } catch (Exception p) {
            System.out.println("El error es: "+ p.getMessage());
        }
    }

    /**
     * Reads the file line by line and inserts one article per semicolon-separated line, using
     * fields 1, 2 and 3. Each insert opens and closes the database on its own, so when an
     * exception stops the loop, the lines already handled stay inserted. The reader is closed in
     * finally either way.
     */
    public void importarArticulos(String fichero) {
        File ruta = new File(fichero);
        BufferedReader bReader = null;
        try {
            bReader = new BufferedReader(new FileReader(ruta));
            String linea = "";
            while ((linea=bReader.readLine()) != null) {
                Log.d("CSV3: ", "insertandoArticulo: "+ CSVtoString(linea,1)+" "+CSVtoString(linea,3));
                insertarARTICULO(CSVtoString(linea,1), CSVtoString(linea,2), CSVtoString(linea,3));
            }
        } catch (Exception a) {
            Toast.makeText(this,  getResources().getString(R.string.mensaje_error_importar_articulos), Toast.LENGTH_SHORT).show();
        } finally {
            if (bReader != null) {
                try { bReader.close(); } catch (IOException e) { }
            }
        }
    }

    /**
     * This three-column insert into articulos is used by importarArticulos, while the test data in
     * onCreate goes through BaseDatos instead. Its insert result is not checked.
     */
    public void insertarARTICULO(String idproducto, String idproducto2, String descripcion) {
        //obtenemos la base de datos en modo escritura, si ocurre algún problema la base de datos será null
        SQLiteDatabase db = BD.getWritableDatabase();
        //si hemos abierto correctamente la base de datos
        if(db != null)
        {
            ContentValues valores = new ContentValues();
            valores.put("idproducto", idproducto);
            valores.put("idproducto2", idproducto2);
            valores.put("descripcion", descripcion);

            db.insert("articulos", null, valores);

            db.close();
        }
    }

    /**
     * Returns the Token-th semicolon-separated field of Linea, counting from 1. It drops
     * everything up to and including the first ';' Token minus 1 times, then cuts at the next ';'.
     * Examples: ("a;b;c", 2) gives "b"; ("a;;c", 2) gives "" because the remaining text starts
     * with ';'; ("a;b;c", 5) gives "c" because no ';' is left to drop; a Token of 1 or less gives
     * "a".
     */
    public static String CSVtoString( String Linea,  int Token) {
        int Posicion;
        String Result;
        while (Token > 1)  {
            // Once no ';' remains, Token is still decremented, so the loop always ends.
            if (Linea.indexOf(';')  > -1) {
                Linea =  Linea.substring( Linea.indexOf(";") + 1);
                Token -= 1;
            }
            else {
                Token -= 1;
            }

        }
        Posicion =  Linea.indexOf(';');
        if (Posicion == -1)
        {
            Result= Linea;
        }
        else
        {
            if (Posicion > 0)
            {
                Result= Linea.substring( 0, Posicion );
            }
            else
            {
                Result= "";
            }
        }
        return Result;
    }


    private GoogleApiClient client;

    /**
     * Builds a fresh view action on each call, so onStart and onStop each pass their own object
     * describing the same page name and URL.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("Main Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        // The indexing action is ended before disconnect, mirroring the start that follows connect
        // in onStart.
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    /**
     * Masks the size bits of screenLayout and compares them with LARGE. Example: a normal phone
     * screen (SIZE_NORMAL, 2) gives false, and a large or extra-large screen (3 or 4) gives true.
     * Both list screens also call this to choose landscape or portrait.
     */
    public static boolean esTablet(Context context){
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Opens the database on each call and closes it at the end. cantidad is stored as a double, so
     * fractional quantities are kept both on insert and when adding to an existing row.
     */
    public void insertarInventario(String inventario, String idproducto, double cantidad) {
        //obtenemos la base de datos en modo escritura, si ocurre algún problema la base de datos será null
        SQLiteDatabase db = BD.getWritableDatabase();
        //si hemos abierto correctamente la base de datos
        if(db != null)
        {
            ContentValues valores = new ContentValues();
            valores.put("inventario", inventario);
            valores.put("idproducto", idproducto);
            valores.put("cantidad", cantidad);

            // insert returns -1 on failure, and only then is the quantity added to the existing row.
            long ins = db.insert("inventario", null, valores);

            if (ins==-1){
                // Adds to this idproducto's row in the same inventory, as FormEntrada.insertarInventario
                // does. Example: 3 plus cantidad 2.5 gives 5.5.
                db.execSQL("update inventario set cantidad=cantidad+? where inventario=? and idproducto=?",
                        new Object[]{cantidad, inventario, idproducto});//ACTUALIZAR STOCK
            }
            db.close();
        }
    }

}

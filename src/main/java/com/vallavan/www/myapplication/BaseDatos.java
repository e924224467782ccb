/*
 * Keeps a local SQLite store of article counts per inventory and an article catalogue, and serves
 * the screens that list, search, look up and export them. The inventario table holds one quantity
 * per inventory and product code. The articulos table maps a main code and two alternative codes
 * to a description. Read methods left-join the two tables on the main code, so a counted product
 * with no catalogue row still appears, with a placeholder description. List methods either return
 * display strings or append item objects to a list the caller passes in, and the article writers
 * insert first and update when the key already exists.
 */
package com.vallavan.www.myapplication;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Opens sdminventario.db at version 5 and creates both tables the first time the file is opened.
 */
public class BaseDatos extends SQLiteOpenHelper {
    private static final String NOMBRE_BASEDATOS = "sdminventario.db"; //nombre de la base de datos
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on devices that already have the
     * file.
     */
    private static final int VERSION_BASEDATOS = 5; //versión de la base de datos

    /**
     * The composite key allows a product only once per inventory, so a second insert of the same
     * pair fails and the caller adds to cantidad instead.
     */
    private static final String TABLA_INVENTARIO = "CREATE TABLE inventario(" +
            "inventario TEXT, " +
            "idproducto TEXT, " +
            "cantidad REAL, " +
            "fecha TEXT, " +
            "PRIMARY KEY(inventario,idproducto))"; //tabla inventario
    /**
     * Only idproducto is unique; idproducto2 and idproducto3 are alternative codes that the
     * lookups also match, but nothing stops two articles from sharing one.
     */
    private static final String TABLA_ARTICULOS = "CREATE TABLE articulos(" +
            "idproducto TEXT, " +
            "idproducto2 TEXT, " +
            "idproducto3 TEXT, " +
            "descripcion TEXT, " +
            "PRIMARY KEY(idproducto))"; //tabla articulos
    /**
     * Used only to read localized labels and the no-description placeholder from the string
     * resources.
     */
    Context ctx;

    public BaseDatos(Context context) {
        super(context, NOMBRE_BASEDATOS, null, VERSION_BASEDATOS);

        this.ctx = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Any exception is printed and not rethrown, so the helper's caller never sees a failed
        // create.
        try {

            db.execSQL(TABLA_INVENTARIO);
            db.execSQL(TABLA_ARTICULOS);

        } catch (Exception ex) {
            System.out.println("El error es: " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


    //Leer inventario
    public Cursor getInventario() {
        // Covers every inventory at once; the caller owns the returned cursor and must close it.
        String[] columnas = new String[]{"idproducto","cantidad"};
        Cursor c = getReadableDatabase().query("inventario", columnas, null, null, null, null, null);
        return c;
    }

    public ArrayList getInventario2() {
        ArrayList<String> lista = new ArrayList<String>();
        SQLiteDatabase db = this.getReadableDatabase();

        // Orders by the third column, the description; SQLite sorts NULLs first, so products with
        // no catalogue row come at the top.
        Cursor c = db.rawQuery("select i.idproducto,i.cantidad,a.descripcion from inventario i left outer join articulos a on a.idproducto=i.idproducto order by 3 ",null);

        if (c.moveToFirst()) {
            do {
                String codigo = c.getString(0);
                String cantidad = c.getString(1);
                String descripcion=c.getString(2);

                // descripcion is null when the left join found no article for the code.
                if (descripcion==null)
                {
                    descripcion=ctx.getResources().getString(R.string.titulo_lista_sindescripcion);
                }
                // Each entry is six lines: code label, code, description label, description,
                // quantity label and quantity.
                lista.add(ctx.getResources().getString(R.string.titulo_lista_codart)+"\n"+codigo+"\n"+ctx.getResources().getString(R.string.titulo_lista_descripcion)+"\n"+descripcion+"\n"+ctx.getResources().getString(R.string.titulo_lista_cantidad)+"\n"+cantidad);
            } while (c.moveToNext());
        }
        c.close();

        return lista;

    }

    /**
     * Appends to lista without clearing it. With an empty clave it returns every row of the given
     * inventory except those coded "-"; otherwise it matches the key anywhere in the code or the
     * description, ignoring case. For example, the key "tor" becomes "TOR" and matches "MOTOR".
     */
    public void getInventario3(ArrayList<ItemInventario> lista, String inventario, String clave, String orden) {
        SQLiteDatabase db = this.getReadableDatabase();

        String filtro="";
        String[] args;
        if(!clave.isEmpty())
        {
            String clave2= clave.toUpperCase();
            // The three placeholders bind in the order inventory, code, description, which is why
            // args repeats clave2 twice after the inventory.
            filtro="where inventario=? and (upper(i.idproducto) like '%'||?||'%' or upper(a.descripcion) like '%'||?||'%')";
            args=new String[]{String.valueOf(inventario),clave2,clave2};
        }
        else
        {
            filtro="where inventario=? and i.idproducto<>'-'";
            args=new String[]{String.valueOf(inventario)};
        }

        // A non-empty orden replaces the default "order by 3" and is appended as it stands, so it
        // must be a complete clause such as "order by 2 desc".
        Cursor c = db.rawQuery("select i.idproducto,i.cantidad,a.descripcion from inventario i left outer join articulos a on a.idproducto=i.idproducto "
                + filtro+" "+(orden.isEmpty() ? "order by 3":orden)
                ,args);

        if (c.moveToFirst()) {
            do {
                String codigo = c.getString(0);
                String cantidad = c.getString(1);
                String descripcion=c.getString(2);

                if (descripcion==null)
                {
                    descripcion=ctx.getResources().getString(R.string.titulo_lista_sindescripcion);
                }
                lista.add(new ItemInventario(codigo,descripcion,cantidad));
            } while (c.moveToNext());
        }
        c.close();

    }




    /**
     * Builds one row per inventory: its name, its earliest fecha and its row count minus one. For
     * example, an inventory with 4 rows reports "3". A key filters inventory names by a substring,
     * ignoring case; with no key, args stays null and no parameters are bound.
     */
    public void getInventarios(ArrayList<ItemInventario2> lista, String clave, String orden) {
        SQLiteDatabase db = this.getReadableDatabase();

        String filtro="";
        String[] args=null;
        if(!clave.isEmpty())
        {
            String clave2= clave.toUpperCase();
            filtro="where upper(inventario) like '%'||?||'%'";
            args=new String[]{clave2};
        }
        Cursor c = db.rawQuery("select inventario, min(fecha) as fecha, count(inventario)-1 from inventario "
                + filtro+" "+ "group by inventario "+ (orden.isEmpty() ? "order by 2":orden)
                ,args);

        if (c.moveToFirst()) {
            do {
                String inventario = c.getString(0);
                String fecha = c.getString(1);
                String registros=c.getString(2);

                // min(fecha) is null when every row of the inventory has a null fecha, and the
                // placeholder label is shown instead.
                if (fecha==null)
                {
                    fecha=ctx.getResources().getString(R.string.titulo_lista_sindescripcion);
                }
                lista.add(new ItemInventario2(inventario,fecha,registros));


            } while (c.moveToNext());
        }
        c.close();



    }

    //Leer artículos
    public ArrayList getArticulos() {
        // Each entry lists the main code, both alternative codes and the description, separated by
        // blank lines; a missing alternative code is shown as "-".
        ArrayList<String> lista = new ArrayList<String>();
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery("select idproducto,descripcion,idproducto2,idproducto3 from articulos order by descripcion ",null);

        if (c.moveToFirst()) {
            do {
                String codigo = c.getString(0);
                String codigo2 = c.getString(2);
                String codigo3 = c.getString(3);
                String descripcion = c.getString(1);

                if (codigo2==null)
                {
                    codigo2="-";
                }
                if (codigo3==null)
                {
                    codigo3="-";
                }
                if (descripcion==null)
                {
                    descripcion=ctx.getResources().getString(R.string.titulo_lista_sindescripcion);
                }

                lista.add(ctx.getResources().getString(R.string.titulo_lista_codart)+"\n"+codigo+"\n"+"\n"+ctx.getResources().getString(R.string.titulo_lista_codalt1)+"\n"+codigo2+"\n"+"\n"+ctx.getResources().getString(R.string.titulo_lista_codalt2)+"\n"+codigo3+"\n"+"\n"+ctx.getResources().getString(R.string.titulo_lista_descripcion)+"\n"+descripcion);
            } while (c.moveToNext());
        }
        c.close();

        return lista;

    }


    /**
     * Works like getInventario3 but searches the article catalogue: the key is matched as a
     * substring of any of the three codes or the description, so it is bound four times.
     */
    public void getArticulos2(ArrayList<ItemArticulo> lista,String clave, String orden) {
        SQLiteDatabase db = this.getReadableDatabase();

        String filtro="";
        String[] args=null;
        if(!clave.isEmpty())
        {
            String clave2= clave.toUpperCase();
            filtro="where upper(idproducto) like '%'||?||'%' or upper(descripcion) like '%'||?||'%' or upper(idproducto2) like '%'||?||'%'" +
                    " or upper(idproducto3) like '%'||?||'%'";
            args=new String[]{clave2,clave2,clave2,clave2};
        }

        Cursor c = db.rawQuery("select idproducto,descripcion,idproducto2,idproducto3 from articulos "+filtro+" "+(orden.isEmpty() ? "order by descripcion":orden),args);

        Log.d("getArticulos2","iniciando query: ");
        if (c.moveToFirst()) {
            do {
                String codigo = c.getString(0);
                String codigo2 = c.getString(2);
                String codigo3 = c.getString(3);
                String descripcion = c.getString(1);

                if (codigo2==null)
                {
                    codigo2="-";
                }
                if (codigo3==null)
                {
                    codigo3="-";
                }
                if (descripcion==null)
                {
                    descripcion=ctx.getResources().getString(R.string.titulo_lista_sindescripcion);
                }
                lista.add(new ItemArticulo(codigo,codigo2,codigo3,descripcion));
                Log.d("getArticulos2","recorriendo query: "+codigo);
            } while (c.moveToNext());
        }
        c.close();

    }

    //Buscar el código principal a partir de cualquiera de los códigos del artículo
    public String getCodigoArticulo(String codigo) {
        SQLiteDatabase db = this.getReadableDatabase();

        String idproducto="";
        Log.d("getCodigoArticulo","antes del if"+codigo);
        if(!codigo.isEmpty())
        {
            Log.d("getCodigoArticulo","dentr del if "+codigo);
            String[] args = new String[] {codigo,codigo,codigo};
            Cursor c = db.rawQuery("select idproducto from articulos where idproducto=? or idproducto2=? or idproducto3=?",args);
            if (c.moveToFirst()) {
                idproducto=c.getString(0);
            }
            c.close();
        }

        return idproducto;

    }

    /**
     * Matches the same three codes as getCodigoArticulo. It returns "" when no row matches, and
     * null when the matching row has a NULL description, because getString returns null for SQL
     * NULL.
     */
    public String getDescripcionArticulo(String codigo) {
        SQLiteDatabase db = this.getReadableDatabase();

        String[] args = new String[] {codigo,codigo,codigo};
        Cursor c = db.rawQuery("select descripcion from articulos where idproducto=? or idproducto2=? or idproducto3=?",args);

        String descripcion="";

        if (c.moveToFirst()) {
            descripcion=c.getString(0);
        }
        c.close();

        return descripcion;

    }

    /**
     * Returns the stored quantity as text for one inventory and main code, or "" when that product
     * has not been counted there.
     */
    public String getInventariadoArticulo(String inventario,String codigo) {
        SQLiteDatabase db = this.getReadableDatabase();

        String[] args = new String[] {inventario,codigo};
        Cursor c = db.rawQuery("select cantidad from inventario where inventario=? and idproducto=?",args);

        String cantidad="";

        if (c.moveToFirst()) {
            cantidad=c.getString(0);
        }
        c.close();

        return cantidad;

    }

    /**
     * Returns idproducto2 of the first article whose main or alternative code equals codigo, or ""
     * when none does.
     */
    public String getCodAlternativo2Articulo(String codigo) {
        SQLiteDatabase db = this.getReadableDatabase();

        String[] args = new String[] {codigo,codigo,codigo};
        Cursor c = db.rawQuery("select idproducto2 from articulos where idproducto=? or idproducto2=? or idproducto3=?",args);

        String idproducto2="";

        if (c.moveToFirst()) {
            idproducto2=c.getString(0);
        }
        c.close();

        return idproducto2;

    }


    /**
     * Writes the chosen inventory to SDMinventario.csv in the public Downloads folder and returns
     * true only when every row was written. It returns false when external storage is not mounted
     * or when any exception occurs. FileWriter opens without append, so each export replaces the
     * previous file.
     */
    public boolean exportDatabase(Context mContext, String inventario) {
        DateFormat fmtDate = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());



        boolean result = false;
        PrintWriter csvWriter=null;
        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            System.out.println("El error es: no se encuentra el almacenamiento externo.");
            return result;
        }

        File exportDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        System.out.println("La ruta es: "+Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
        // Creates the Downloads folder when it does not exist yet, so that creating the file can
        // succeed.
        if (!exportDir.exists()) exportDir.mkdirs();

        File file;
        try {
            file = new File(exportDir,"SDMinventario.csv");
            file.createNewFile();
            csvWriter=new PrintWriter(new FileWriter(file));
            SQLiteDatabase db = getReadableDatabase();
            Cursor curCSV = db.rawQuery("select i.idproducto,i.cantidad,a.descripcion from inventario i left outer join articulos a on a.idproducto=i.idproducto where inventario=? order by 3",new String[]{String.valueOf(inventario)});

            // A fresh cursor sits before the first row, so moveToNext alone visits every row.
            while(curCSV.moveToNext())
            {
                String code = curCSV.getString(curCSV.getColumnIndex("idproducto"));

                // Read as a Float, so a stored quantity of 3 is written as "3.0".
                Float amount = curCSV.getFloat(curCSV.getColumnIndex("cantidad"));

                String description=curCSV.getString(curCSV.getColumnIndex("descripcion"));

                if (description==null)
                {
                    description="(sin descripción)";
                }

                // Each line has the form code;quantity;description, for example
                // "A12;2.5;Tornillo".
                String record = code + ";" + amount+";"+description;
                csvWriter.println(record);

                Log.d("Export", record);

            }
            curCSV.close();
            db.close();
            // Reached only after the loop finishes, so an exception part-way leaves result false.
            result=true;

        } catch(Exception sqlEx) {
            System.out.println("El error es: "+sqlEx.getMessage());
            result = false;
        } finally {
            // Runs on both success and failure, so the file handle is released even when the query
            // throws.
            if (csvWriter != null) {
                csvWriter.close();
            }
        }

        return result;
    }


    /**
     * Upserts a full article keyed by idproducto. A null argument is stored as NULL, and on a
     * repeat the update overwrites all four columns.
     */
    public void insertarARTICULO(String idproducto,String idproducto2,String idproducto3,String descripcion)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        if(db != null)
        {
            //ContentValues nos sirve para insertar los datos en la tabla
            Log.d("insertarARTICULO","insertando articulo test");
            ContentValues valores = new ContentValues();
            valores.put("idproducto", idproducto);

            valores.put("idproducto2", idproducto2);
            valores.put("idproducto3", idproducto3);
            valores.put("descripcion", descripcion);

            //se inserta en el registro los datos
            //Si devuelve -1, no lo inserta por repetido
            if (db.insert("articulos", null, valores)==-1)
            {
                // The insert returned -1, so a row with this main code exists; the update replaces
                // it in place.
                db.update("articulos",valores,"idproducto=?", new String[]{String.valueOf(idproducto)});
            }
            //cerramos la base de datos

            db.close();
        }

    }

    /**
     * Upserts only the main code and description. Because the other columns are not in valores, an
     * update keeps the article's existing alternative codes.
     */
    public void insertarARTICULOmanual(String idproducto,String descripcion)
    {
        SQLiteDatabase db = this.getWritableDatabase();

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
    


}

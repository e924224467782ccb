/*
 * Lists the items of one inventory, whose name comes from the "inventario" extra. The list uses an
 * AdaptadorInventario backed by array2, which BD.getInventario3 fills from that name, a filter
 * text and an ORDER BY clause. Every change to the filter text or to the sort radio buttons does
 * the same three steps. It clears the adapter, refills array2 with the current filter and
 * orden_lista, then calls notifyDataSetChanged.
 */
package com.vallavan.www.myapplication;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

public class FormList extends AppCompatActivity {

    ListView lista;
    EditText editText;
    ArrayAdapter adaptador2;
    AdaptadorInventario adaptador3;
    ArrayList<String> array;
    ArrayList<ItemInventario> array2;
    BaseDatos BD;
    Bundle bundle;
    String inventario;
    List<String> item = null;
    /**
     * Holds a raw clause passed to getInventario3; it is only ever "order by 1" or "order by 3".
     */
    String orden_lista;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_form_list);

        if (MainActivity.esTablet(this)) {

            // Tablet

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        } else {

            // Otro dispositivo

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }



        lista =(ListView)findViewById(R.id.listView);

        editText=(EditText) findViewById(R.id.editText);

        // The default matches the rb_por_descripcion choice, so the first load uses the same order
        // as that button.
        orden_lista="order by 3";

        bundle = this.getIntent().getExtras();

        if(bundle != null){

            inventario = bundle.getString("inventario").toString();

        }

        //Teclado siempre oculto. Tambien se puede indicar en AndroidManifest.xml
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        // These listeners use BD and adaptador3, which are only assigned at the end of onCreate.
        // They rely on no text or check change happening before then.
        editText.addTextChangedListener(new TextWatcher() {

            @Override

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }



            @Override

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }



            @Override

            public void afterTextChanged(Editable s) {

                // Runs on every edit, so typing three characters re-queries the database three
                // times. The filter is the whole current text each time.
                adaptador3.clear();

                BD.getInventario3(array2,inventario,s.toString(),orden_lista);

                Log.d("getInventario32","array2: "+array2);

                // Needed so the ListView redraws after array2 has been refilled.
                adaptador3.notifyDataSetChanged();

            }

        });



        editText.setOnKeyListener(new View.OnKeyListener()
        {

            @Override

            public boolean onKey(View v, int keyCode, KeyEvent event) {

                Log.d("setOnKey","caracter leido: "+Integer.toString(keyCode));

                // Enter only hides the keyboard, since filtering already happens on
                // every change.
                if (keyCode==KeyEvent.KEYCODE_ENTER)

                {

                    Log.d("setOnKey"," editText3.requestFocus() ");

                    InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

                    return true;

                }

                return false;



            }

        });



        RadioGroup opcionesOrden = (RadioGroup)findViewById(R.id.rg_opciones_orden);

        opcionesOrden.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {

                    @Override

                    public void onCheckedChanged(RadioGroup group, int checkedId) {

                        // Only the two known ids change the order; any other id leaves the list as
                        // it is.
                        switch (checkedId) {

                            case R.id.rb_por_codigo:

                                orden_lista="order by 1";

                                adaptador3.clear();

                                BD.getInventario3(array2,inventario,editText.getText().toString(),orden_lista);

                                adaptador3.notifyDataSetChanged();

                                break;

                            case R.id.rb_por_descripcion:

                                orden_lista="order by 3";

                                adaptador3.clear();

                                BD.getInventario3(array2,inventario,editText.getText().toString(),orden_lista);

                                adaptador3.notifyDataSetChanged();

                                break;

                        }

                    }

                }
        );

        BD=new BaseDatos(getApplicationContext());

        array2=new ArrayList<ItemInventario>();

        // The initial load uses an empty filter, so the list starts with the inventory's full
        // contents in the default order.
        BD.getInventario3(array2,inventario,"", orden_lista);

        // The adapter is built on the same array2 that the listeners later refill.
        adaptador3 = new AdaptadorInventario(this,  array2);

        lista.setAdapter(adaptador3);

    }

}

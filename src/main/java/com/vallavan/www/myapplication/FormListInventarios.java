/*
 * Lets the user pick one inventory from a list that can be filtered and sorted, and returns its
 * code to the caller. MainActivity opens it with request code 100 or 200 and routes the result
 * accordingly. onCreate loads array2 through BD.getInventarios with an empty filter, newest date
 * first, and shows it through AdaptadorInventario2. Edits to editText reload with the typed text,
 * and the radio group swaps orden_lista and reloads with the current text. A row tap sets
 * RESULT_OK with that inventory's code under RESULTADO and finishes.
 */
package com.vallavan.www.myapplication;

import android.content.Context;
import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

public class FormListInventarios extends AppCompatActivity {

    ArrayList<String> array;//contiene los códigos
    /**
     * This is the list behind adaptador3, and BD.getInventarios receives it on every reload, so a
     * tapped position indexes it directly.
     */
    ArrayList<ItemInventario2> array2;//contiene los códigos
    ListView lista ;

    ArrayAdapter adaptador2;
    List<String> item = null;
    AdaptadorInventario2 adaptador3;
    BaseDatos BD;
    EditText editText;
    ImageButton imageButton;
    /**
     * Holds the ORDER BY text for BD.getInventarios. It starts as date descending, and the watcher
     * and radio listener both read its current value.
     */
    String orden_lista;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_list_inventarios);

        // A large or extra-large screen is treated as a tablet and locked to landscape; smaller
        // screens are locked to portrait.
        if (MainActivity.esTablet(this)) {
            //Modo landscape
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else {
            //Modo portrait
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        array2 = new ArrayList<ItemInventario2>();
        lista = (ListView)findViewById(R.id.listView);
        editText = (EditText)findViewById(R.id.editText);
        imageButton = (ImageButton)findViewById(R.id.imageButton);
        orden_lista="order by fecha desc";
        // Keeps the keyboard hidden when the screen opens; the hide call at the end of onCreate
        // repeats this for editText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Each edit reruns BD.getInventarios with the full current text and the current order, and
        // clearing the field brings back the unfiltered list. BD and adaptador3 are assigned
        // further down in onCreate, so this relies on no edit arriving before then.
        editText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // The clear before the query and the notify after it make the ListView redraw from
                // the reloaded array2.
                adaptador3.clear(); // limpiar el ListView
                BD.getInventarios(array2,s.toString(),orden_lista); // cargar el ListView
                Log.d("getInventarios","array2: "+array2);
                adaptador3.notifyDataSetChanged();
            }
            public void beforeTextChanged(CharSequence s,int start, int count, int after){
            }
            public void onTextChanged(CharSequence s, int start,int before, int count){
            }
        });

        // Enter hides the keyboard and returns true, so the EditText never receives it. Other keys
        // return false and keep their normal behaviour.
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Boolean Result = false;
                Log.d("setOnKey","caracter leido: " +Integer.toString(keyCode));
                // Both key down and key up reach this branch because the action is not checked.
                if (keyCode == KeyEvent.KEYCODE_ENTER)
                {
                    Log.d("setOnKey"," editText3.requestFocus() ") ;
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);


                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);// ocultar el teclado

                    Result = true;
                }
                return Result;
            }
        });

        RadioGroup rgp = (RadioGroup) findViewById(R.id.rg_opciones_orden);

        rgp.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // In this screen rb_por_codigo orders by the inventario column and
                        // rb_por_descripcion by date, newest first. Both read the filter from
                        // editText, so changing the order keeps the filter; an unlisted checkedId
                        // changes nothing.
                        switch (checkedId) {
                            case R.id.rb_por_codigo:
                                orden_lista = "order by inventario";
                                adaptador3.clear(); // limpiar el ListView
                                BD.getInventarios(array2, editText.getText().toString(), orden_lista); // cargar el ListView
                                adaptador3.notifyDataSetChanged();
                                break;
                            case R.id.rb_por_descripcion:
                                orden_lista = "order by fecha desc";
                                adaptador3.clear(); // limpiar el ListView
                                BD.getInventarios(array2, editText.getText().toString(), orden_lista); // cargar el ListView
                                adaptador3.notifyDataSetChanged();
                                break;
                        }
                    }
                });


        //Base de datos
        BD = new BaseDatos(getApplicationContext());
        // The startup query uses an empty filter, matching the empty editText.
        BD.getInventarios(array2,"",orden_lista);
        Log.d("getInventarios","array1: "+array2);
        adaptador3 = new AdaptadorInventario2(this,array2);


        lista.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        lista.setAdapter(adaptador3);

        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Valid because adaptador3 was built on array2 and all reloads go through that
                // same list.
                ItemInventario2 cad = array2.get(position);//obtenemos el codigo de inventario

                // The starting intent is reused as the result; MainActivity.onActivityResult reads
                // RESULTADO from it.
                Intent i = getIntent();
                // put the message in Intent
                i.putExtra("RESULTADO", cad.getCodigo());
                // Set The Result in Intent
                setResult(RESULT_OK, i);
                // finish The activity
                finish();
            }
        });

        // Hides the keyboard if editText took focus when the layout loaded.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

}

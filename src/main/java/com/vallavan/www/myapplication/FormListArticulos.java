/*
 * Lets the user pick one article from a list that can be filtered and sorted, and hands that
 * article's code back to the activity that started this one. onCreate fills array2 through
 * BD.getArticulos2 with an empty filter and the description order, then wraps it in
 * AdaptadorArticulos. Typing in editText reloads array2 with the typed text. The radio group
 * switches orden_lista and reloads with the current text. Tapping a row returns that row's code
 * under RESULTADO with RESULT_OK. Every reload shares array2 and orden_lista, so a new filter
 * keeps the chosen order and a new order keeps the filter.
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

public class FormListArticulos  extends AppCompatActivity {

    ArrayList<String> array;//contiene los códigos
    /**
     * These are the rows shown in the list. The same list object is given to adaptador3 and passed
     * to BD.getArticulos2 on every reload, so positions in it line up with list positions in
     * onItemClick.
     */
    ArrayList<ItemArticulo> array2;//contiene los códigos
    ListView lista ;

    ArrayAdapter adaptador2;
    List<String> item = null;
    AdaptadorArticulos adaptador3;
    BaseDatos BD;
    EditText editText;
    ImageButton imageButton;
    /**
     * Holds the ORDER BY clause text passed to BD.getArticulos2. The radio group replaces it, and
     * the text watcher reads its current value on each edit.
     */
    String orden_lista;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_list_articulos);
        // esTablet counts a large or extra-large screen layout as a tablet, which gets landscape;
        // every other screen is locked to portrait.
        if (MainActivity.esTablet(this)) {
            //Modo landscape
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else {
            //Modo portrait
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        //variables
        array2 = new ArrayList<ItemArticulo>();
        lista = (ListView)findViewById(R.id.listView);
        editText = (EditText)findViewById(R.id.editText);
        imageButton = (ImageButton)findViewById(R.id.imageButton);
        orden_lista="order by descripcion";
        // Stops the keyboard from opening when the screen appears; the explicit hide at the end of
        // onCreate covers editText as well.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // This fires after every edit, so each keystroke reruns the query with the whole current
        // text, and an empty field reloads the unfiltered list, just as at startup. adaptador3 and
        // BD are only assigned further down, so no text change may happen before they exist.
        editText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // The adapter is cleared before the reload and notified after it, so the ListView
                // redraws from the refreshed array2.
                adaptador3.clear(); // limpiar el ListView
                BD.getArticulos2(array2,s.toString(),orden_lista); // cargar el ListView
                Log.d("getArticulos2","array2: "+array2);
                adaptador3.notifyDataSetChanged();
            }
            public void beforeTextChanged(CharSequence s,int start, int count, int after){
            }
            public void onTextChanged(CharSequence s, int start,int before, int count){
            }
        });


        // Enter only hides the keyboard and is consumed by returning true. Any other key returns
        // false and is handled normally; the filtering is done by the text watcher, not here.
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Boolean Result = false;
                Log.d("setOnKey","caracter leido: " +Integer.toString(keyCode));
                // The action is not checked, so this runs for both key down and key up.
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
                        // Both cases repeat the text watcher's reload but read the filter from
                        // editText, so switching the order keeps the current filter. Any other
                        // checkedId leaves orden_lista and the list unchanged.
                        switch (checkedId) {
                            case R.id.rb_por_codigo:
                                orden_lista = "order by idproducto";
                                adaptador3.clear(); // limpiar el ListView
                                BD.getArticulos2(array2, editText.getText().toString(), orden_lista); // cargar el ListView
                                adaptador3.notifyDataSetChanged();
                                break;
                            case R.id.rb_por_descripcion:
                                orden_lista = "order by descripcion";
                                adaptador3.clear(); // limpiar el ListView
                                BD.getArticulos2(array2, editText.getText().toString(), orden_lista); // cargar el ListView
                                adaptador3.notifyDataSetChanged();
                                break;
                        }
                    }
                });



        // The first load uses an empty filter, which matches the still-empty editText.
        BD = new BaseDatos(getApplicationContext());
        BD.getArticulos2(array2,"",orden_lista);
        Log.d("getArticulos2","array1: "+array2);
        adaptador3 = new AdaptadorArticulos(this,array2);

        lista.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        lista.setAdapter(adaptador3);

        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes array2 directly, which holds because the adapter was built on
                // array2.
                ItemArticulo cad = array2.get(position);//obtenemos el articulo seleccionado

                // Reuses the intent that started this activity to carry the result; the caller
                // reads the chosen code under the key RESULTADO.
                Intent i = getIntent();
                // put the message in Intent
                i.putExtra("RESULTADO", cad.getCodigo());
                // Set The Result in Intent
                setResult(RESULT_OK, i);
                // finish The activity
                finish();
            }
        });

        // Hides the keyboard in case editText took focus when the layout was set.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);


    }
}

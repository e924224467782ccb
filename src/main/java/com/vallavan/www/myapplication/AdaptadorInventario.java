package com.vallavan.www.myapplication;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * FormList's rows: code, description and quantity of each counted article. It adapts the
 * screen's own list, so clear() empties that list before BaseDatos refills it.
 */
public class AdaptadorInventario extends ArrayAdapter<ItemInventario> {

    public AdaptadorInventario(Context context, ArrayList<ItemInventario> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView fila = (TextView) super.getView(position, convertView, parent);
        ItemInventario item = getItem(position);
        Context ctx = getContext();
        fila.setText(ctx.getString(R.string.titulo_lista_codart) + " " + item.getCodigo() + "\n"
                + ctx.getString(R.string.titulo_lista_descripcion) + " " + item.getDescripcion() + "\n"
                + ctx.getString(R.string.titulo_lista_cantidad) + " " + item.getCantidad());
        return fila;
    }
}

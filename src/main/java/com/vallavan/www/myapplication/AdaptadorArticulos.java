package com.vallavan.www.myapplication;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * FormListArticulos' rows: each article with its three codes and description. It adapts the
 * screen's own list, so clear() empties that list before BaseDatos refills it.
 */
public class AdaptadorArticulos extends ArrayAdapter<ItemArticulo> {

    public AdaptadorArticulos(Context context, ArrayList<ItemArticulo> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView fila = (TextView) super.getView(position, convertView, parent);
        ItemArticulo item = getItem(position);
        Context ctx = getContext();
        fila.setText(ctx.getString(R.string.titulo_lista_codart) + " " + item.getCodigo() + "\n"
                + ctx.getString(R.string.titulo_lista_codalt1) + " " + item.getCodigo2() + "\n"
                + ctx.getString(R.string.titulo_lista_codalt2) + " " + item.getCodigo3() + "\n"
                + ctx.getString(R.string.titulo_lista_descripcion) + " " + item.getDescripcion());
        return fila;
    }
}

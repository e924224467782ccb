package com.vallavan.www.myapplication;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * FormListInventarios' rows: each inventory, its date and its number of counted articles. It
 * adapts the screen's own list, so clear() empties that list before BaseDatos refills it.
 */
public class AdaptadorInventario2 extends ArrayAdapter<ItemInventario2> {

    public AdaptadorInventario2(Context context, ArrayList<ItemInventario2> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView fila = (TextView) super.getView(position, convertView, parent);
        ItemInventario2 item = getItem(position);
        Context ctx = getContext();
        fila.setText(ctx.getString(R.string.titulo_lista_inventario) + " " + item.getCodigo() + "\n"
                + ctx.getString(R.string.titulo_lista_fecha) + " " + item.getFecha() + "\n"
                + ctx.getString(R.string.titulo_lista_registros) + " " + item.getRegistros());
        return fila;
    }
}

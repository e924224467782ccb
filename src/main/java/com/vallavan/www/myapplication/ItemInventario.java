/*
 * Holds one row of the counted-articles list: code, description and quantity, all kept as strings.
 * The fields are private and set only in the constructor, and AdaptadorInventario reads them
 * through the getters.
 */
package com.vallavan.www.myapplication;

/**
 * One counted article of an inventory, as BaseDatos.getInventario3 reads it.
 */
public class ItemInventario {

    private String codigo;
    private String descripcion;
    private String cantidad;

    public ItemInventario(String codigo, String descripcion, String cantidad) {
        this.codigo = codigo;
        this.descripcion = descripcion;
        this.cantidad = cantidad;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getCantidad() {
        return cantidad;
    }
}

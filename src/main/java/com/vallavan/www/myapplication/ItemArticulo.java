package com.vallavan.www.myapplication;

/**
 * One article with its main code, two alternative codes and description, as
 * BaseDatos.getArticulos2 reads it.
 */
public class ItemArticulo {

    private String codigo;
    private String codigo2;
    private String codigo3;
    private String descripcion;

    public ItemArticulo(String codigo, String codigo2, String codigo3, String descripcion) {
        this.codigo = codigo;
        this.codigo2 = codigo2;
        this.codigo3 = codigo3;
        this.descripcion = descripcion;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getCodigo2() {
        return codigo2;
    }

    public String getCodigo3() {
        return codigo3;
    }

    public String getDescripcion() {
        return descripcion;
    }
}

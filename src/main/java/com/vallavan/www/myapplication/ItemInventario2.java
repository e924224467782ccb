package com.vallavan.www.myapplication;

/**
 * One inventory with its date and number of counted articles, as BaseDatos.getInventarios reads
 * it.
 */
public class ItemInventario2 {

    private String codigo;
    private String fecha;
    private String registros;

    public ItemInventario2(String codigo, String fecha, String registros) {
        this.codigo = codigo;
        this.fecha = fecha;
        this.registros = registros;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getFecha() {
        return fecha;
    }

    public String getRegistros() {
        return registros;
    }
}

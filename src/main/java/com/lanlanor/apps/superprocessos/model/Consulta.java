/*
 * Holds one state and its list of consultation types, which Gson fills from the JSON keys estado
 * and lstTipos; it is Serializable so it can be passed as an Intent extra.
 */
package com.lanlanor.apps.superprocessos.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Consulta implements Serializable{

    @Expose
    @SerializedName("estado")
    private String state;

    @Expose
    @SerializedName("lstTipos")
    private List<TipoConsulta> tipos;

    public String getState() {
        return state;
    }

    public List<TipoConsulta> getTipos() {
        return tipos;
    }

    @Override
    public String   toString() {
        return "Consulta{" +
                "estado='" + state + '\'' +
                ", lstTipos=" + tipos +
                '}';
    }
}

/*
 * Receives ConsultaDownloader's result, a list that can be null.
 */
package com.lanlanor.apps.superprocessos.listener;

import com.lanlanor.apps.superprocessos.model.Consulta;

import java.util.List;

public interface ConsultaListener {
    void onConsultasLoaded(List<Consulta> list);
}

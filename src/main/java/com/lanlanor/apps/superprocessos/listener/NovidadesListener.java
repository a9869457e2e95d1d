/*
 * Receives NovidadesDownloader's result, which is null when the download fails.
 */
package com.lanlanor.apps.superprocessos.listener;

import com.lanlanor.apps.superprocessos.model.Novidade;

import java.util.List;

public interface NovidadesListener {
    void onNovidadesLoaded(List<Novidade> list);
}

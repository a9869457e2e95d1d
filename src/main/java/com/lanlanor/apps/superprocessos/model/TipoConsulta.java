/*
 * Holds one consultation option that Gson reads from the keys tipo, link and webView; TipoAdapter
 * shows the type and uses webView to choose between WebViewActivity and an outside viewer for the
 * link.
 */
package com.lanlanor.apps.superprocessos.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TipoConsulta implements Serializable{
    @Expose
    @SerializedName("tipo")
    private String type;
    @Expose
    @SerializedName("link")
    private String link;
    /**
     * If the key is absent from the JSON this stays false, so the link opens outside the app.
     */
    @Expose
    @SerializedName("webView")
    private boolean webView;

    public String getType() {
        return type;
    }

    public String getLink() {
        return link;
    }

    public boolean getWebView() {
        return webView;
    }

    @Override
    public String toString() {

        return "TiposConsulta{" +
                "tipo='" + type + '\'' +
                ", link='" + link + '\'' +
                ", webView=" + webView +
                '}';
    }
}

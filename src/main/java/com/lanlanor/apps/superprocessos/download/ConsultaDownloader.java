/*
 * Fetches the list of Consulta items as JSON on a background AsyncTask and hands the result to a
 * ConsultaListener on the main thread. The download starts as soon as the constructor runs, so
 * creating the object is enough to trigger one fetch. The URL is the first entry of the list
 * stored under "var" by StringListStorage, switched to https; a failed or unparsable download
 * reaches the listener as null.
 */
package com.lanlanor.apps.superprocessos.download;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lanlanor.apps.superprocessos.Extras.StringListStorage;
import com.lanlanor.apps.superprocessos.listener.ConsultaListener;
import com.lanlanor.apps.superprocessos.model.Consulta;

import java.io.IOException;
import java.util.List;

import org.jsoup.Jsoup;

public class ConsultaDownloader {

    Context context;
    private ConsultaListener listener;
    StringListStorage storage;


    public ConsultaDownloader(ConsultaListener listener, Context context) {
        this.context = context;
        this.listener = listener;
        storage = new StringListStorage(context);
        // Started last, after listener and storage are set, because the task reads both.
        new ConsultaTask().execute();
    }

    private org.jsoup.Connection.Response fetchUrl(String url) throws IOException {

        // Certificate validation is turned off and the body is accepted whatever its content type,
        // so Gson gets the raw text.
        return Jsoup.connect(url).validateTLSCertificates(false).userAgent("Mozilla").ignoreContentType(true).method(org.jsoup.Connection.Method.GET)
                .execute();
    }


    private class ConsultaTask extends AsyncTask<Void, Void, List<Consulta>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<Consulta> doInBackground(Void... params) {
            return downloadConsultas();
        }

        @Override
        protected void onPostExecute(List<Consulta> consultas) {
            super.onPostExecute(consultas);
            // Runs on the main thread and delivers the list even when it is null or empty; the
            // prints only log which case it was.
            deliverConsultas(consultas);
        }

        protected void deliverConsultas(List<Consulta> consultas) {
            if(consultas != null && !consultas.isEmpty()){
                for(Consulta consulta : consultas){
                    System.out.println("lista baixada links: " + consulta);
                }
            }else{
                System.out.println("lista baixada links nula ou vazia");
            }
            listener.onConsultasLoaded(consultas);
        }

        protected List<Consulta> downloadConsultas(Void... params) {
            List<String> listLinks = storage.getList("var");
            String linkHttps = listLinks.get(0).replace("http://", "https://");
            Gson gson = new Gson();
            List<Consulta> consultas = null;
            try {
                consultas = gson.fromJson(fetchUrl(linkHttps).body(),
                        new TypeToken<List<Consulta>>() {}.getType());

            } catch (IOException | JsonSyntaxException e) {
                // On a failed download or a body that is not the list, consultas stays null and is
                // passed to the listener as null.
                System.out.println("error download data: " + e.getMessage());
                e.printStackTrace();
            }
            return consultas;

        }
    }

}

/*
 * Downloads news as XML on a background AsyncTask and passes the parsed Novidade list to a
 * NovidadesListener on the main thread. Unlike ConsultaDownloader, nothing runs until
 * startDownload is called, and each call starts a new task. The address is entry 2 of the list
 * stored under "var"; any error, including a stored list that is too short, makes the task deliver
 * null.
 */
package com.lanlanor.apps.superprocessos.download;

import android.content.Context;
import android.os.AsyncTask;

import com.lanlanor.apps.superprocessos.Extras.StringListStorage;
import com.lanlanor.apps.superprocessos.listener.NovidadesListener;
import com.lanlanor.apps.superprocessos.model.Novidade;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.parser.Parser;

public class NovidadesDownloader {

    Context context;
    private NovidadesListener listener;
    StringListStorage storage;

    public NovidadesDownloader(NovidadesListener listener, Context context) {

        this.context = context;
        this.listener = listener;
        storage = new StringListStorage(context);
    }

    public void startDownload() {
        new NovidadesTask().execute();
    }

    private class NovidadesTask extends AsyncTask<Void, Void, List<Novidade>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<Novidade> doInBackground(Void... params) {
            return downloadNovidades();
        }

        @Override
        protected void onPostExecute(List<Novidade> novidades) {
            super.onPostExecute(novidades);
            deliverNovidades(novidades);

        }


        protected void deliverNovidades(List<Novidade> novidades) {
            listener.onNovidadesLoaded(novidades);
        }

        protected List<Novidade> downloadNovidades(Void... params) {

            final List<Novidade> news_list = new ArrayList<>();
            // Tags read in parallel: the i-th element of each tag builds the i-th item.
            String[] tags = new String[]{"titulo", "link", "descricao", "fonte"};

            try {
                List<String> listLinks = storage.getList("var");
                String linkHttps = listLinks.get(2).replace("http://", "https://");
                Connection connection = Jsoup.connect(linkHttps)
                        .validateTLSCertificates(false).userAgent("Mozilla").method(Connection.Method.GET);

                // The response bytes are decoded as ISO-8859-15 before being handed to Jsoup.parse.
                Document doc = Jsoup.parse(new String(connection.execute().bodyAsBytes(), "ISO-8859-15"), "", Parser.xmlParser());

                // The count comes from titulo alone; if another tag has fewer elements, get(i)
                // throws and the whole download yields null.
                for (int i = 0; i < doc.getElementsByTag(tags[0]).size(); i++) {
                    Novidade item = new Novidade();
                    item.setTitle(doc.getElementsByTag(tags[0]).get(i).text());
                    // Each tag goes to a differently named setter: link to source, descricao to
                    // link, fonte to description; NovidadeAdapter reads them back with the same
                    // mapping.
                    item.setSource(doc.getElementsByTag(tags[1]).get(i).text());
                    item.setLink(doc.getElementsByTag(tags[2]).get(i).text());
                    item.setDescription(doc.getElementsByTag(tags[3]).get(i).text());
                    news_list.add(item);
                }
                // Reversed so that the last items in the XML come first in the list.
                Collections.reverse(news_list);
            }catch (Exception e){
                System.out.println("fail download novidades");
                return null;
            }
            return news_list;
        }
    }

}

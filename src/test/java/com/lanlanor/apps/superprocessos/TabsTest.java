/*
 * Drives the duvidas and novidades tabs of MainActivity under Robolectric, using the activity,
 * server and network helpers inherited from AppTest. Rows are found by adapter position and
 * clicked. The intent each click starts is popped from the shadow activity, then either checked
 * directly or used to build a WebViewActivity whose ShadowWebView records what was loaded. The
 * novidades tests change the served page so the list switches between news rows and a single
 * notice row with a retry button.
 */
package com.lanlanor.apps.superprocessos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

public class TabsTest extends AppTest {

    /**
     * Works only for rows the RecyclerView has already bound: for any other position
     * findViewHolderForAdapterPosition gives null, and the chained itemView then throws a
     * NullPointerException.
     */
    private static View row(MainActivity main, int id, int position) {
        return list(main, id).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only the intent from
     * its own click. setup() takes the new WebViewActivity through creation and resume, so the
     * returned WebView can be checked for what it loaded.
     */
    private WebView openDuvida(MainActivity main, int position) {
        row(main, R.id.duvidasRecycle, position).findViewById(R.id.button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get().findViewById(R.id.webview);
    }

    @Test
    public void duvidasShowsItsRowsAndOpensTheTermsPageOrTheAnswer() {
        MainActivity main = startMain("Normal");
        main.findViewById(R.id.navigation_duvidas).performClick();
        idle();
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.duvidasRecycle)).getAdapter().getItemCount());
        assertEquals("Termos e expressões importantes", text(row(main, R.id.duvidasRecycle, 0), R.id.name));
        assertEquals("Qual a senha do meu processo?", text(row(main, R.id.duvidasRecycle, 2), R.id.name));

        // Row 0 opens a page by URL, while row 1 passes its answer as HTML data with a base URL,
        // so each is read from a different ShadowWebView record.
        assertEquals("https://appserver.example/processos/termos.html", shadowOf(openDuvida(main, 0)).getLastLoadedUrl());
        ShadowWebView.LoadDataWithBaseURL answer = shadowOf(openDuvida(main, 1)).getLastLoadDataWithBaseURL();
        assertEquals(app.getString(R.string.processonome), answer.data);
        assertEquals("text/html", answer.mimeType);
    }

    private static void assertNotice(View row, String text, int image, int buttonVisibility) {
        assertEquals(text, text(row, R.id.txtaviso));
        assertEquals(image, shadowOf(((ImageView) row.findViewById(R.id.img)).getDrawable()).getCreatedFromResId());
        assertEquals(buttonVisibility, row.findViewById(R.id.btntentarnovamente).getVisibility());
    }

    @Test
    public void novidadesShowsTheNewsLastFirstAndOpensTheirLinks() {
        MainActivity main = startMain("n");
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.novidadesRecycle)).getAdapter().getItemCount());
        View first = row(main, R.id.novidadesRecycle, 0);
        assertEquals("Segunda", text(first, R.id.txttitulo));
        assertEquals("Descrição dois", text(first, R.id.txtdescricao));
        assertEquals("Fonte dois", text(first, R.id.txtfonte));
        first.performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://portal.example/n/2", view.getDataString());
    }

    @Test
    public void unreadableNewsPageShowsNoConnectionAndRetryLoadsAgain() {
        // A page holding only a title is expected to be treated like a lost connection: the list
        // shows one notice row with the retry button visible.
        server.put("/processos/novidades.html", "<html><body><titulo>Sem fonte</titulo></body></html>");
        MainActivity main = startMain("n");
        assertNotice(row(main, R.id.novidadesRecycle, 0), "Sem conexão com a internet...", R.drawable.semconexaoicon, View.VISIBLE);

        // The readable page is restored before the retry click, so the reload it starts finds real
        // news. Right after the click, before idle(), the row must show the waiting notice with
        // the retry button hidden.
        server.put("/processos/novidades.html", NOVIDADES);
        row(main, R.id.novidadesRecycle, 0).findViewById(R.id.btntentarnovamente).performClick();
        assertNotice(row(main, R.id.novidadesRecycle, 0), "Aguarde...", R.drawable.loadingicon, View.INVISIBLE);
        idle();
        assertEquals("Segunda", text(row(main, R.id.novidadesRecycle, 0), R.id.txttitulo));
    }

    @Test
    public void novidadesOfflineShowsNoConnectionAtOnce() {
        offline();
        MainActivity main = startMain("n");
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.novidadesRecycle)).getAdapter().getItemCount());
        assertNotice(row(main, R.id.novidadesRecycle, 0), "Sem conexão com a internet...", R.drawable.semconexaoicon, View.VISIBLE);
    }
}

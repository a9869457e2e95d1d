/*
 * Exercises each screen through Robolectric: the entry screen, MainActivity's tabs, options menu
 * and rating prompt, the states grid, the kind list, and WebViewActivity's back handling. The
 * helpers read a webview's last loaded address, take the next intent an activity started, tell
 * whether the rating dialog is showing, and find a TextView in a bound row. Every test runs on the
 * host and data AppTest provides.
 */
package com.lanlanor.apps.superprocessos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.lanlanor.apps.superprocessos.model.Consulta;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ScreensTest extends AppTest {

    private static String loadedUrl(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private static Intent next(Activity activity) {
        // Robolectric removes the intent it returns, so repeated calls walk through the started
        // intents in order and give null when none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static boolean ratingShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog can be of another kind, such as the connection alert, so its type is
        // checked as well.
        return dialog instanceof RatingDialog && dialog.isShowing();
    }

    private static TextView row(RecyclerView recycler, int position, int id) {
        // The row must already be bound, which list() arranges; an unbound position gives null and
        // this line throws.
        return recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void entradaShowsTheAppsMenuAndEntrarOpensMainWithTheTipo() {
        EntradaActivity entrada = Robolectric.buildActivity(EntradaActivity.class, new Intent(app, EntradaActivity.class).putExtra("Tipo", "n")).setup().get();
        assertEquals("https://portal.example/processos/menuapps.html", loadedUrl(entrada));
        // Entrar must pass on the Tipo that the entry screen received.
        entrada.findViewById(R.id.btnentrar).performClick();
        Intent main = next(entrada);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("n", main.getStringExtra("Tipo"));
    }

    @Test
    public void mainOpensConsultaAndEachTabShowsItsFragmentAndTitle() {
        MainActivity main = startMain("Normal");
        assertEquals("Consulta de Processos", main.getSupportActionBar().getTitle());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ConsultaFragment);
        // Each tab is clicked and then idled, so its fragment transaction commits before the
        // container is checked.
        main.findViewById(R.id.navigation_duvidas).performClick();
        idle();
        assertEquals("Dúvidas", main.getSupportActionBar().getTitle());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof DuvidasFragment);
        main.findViewById(R.id.navigation_novidades).performClick();
        idle();
        assertEquals("Novidades", main.getSupportActionBar().getTitle());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof NovidadesFragment);
    }

    @Test
    public void tipoNOpensNovidades() {
        // Tipo "n" opens MainActivity straight on the Novidades tab.
        MainActivity main = startMain("n");
        assertEquals("Novidades", main.getSupportActionBar().getTitle());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof NovidadesFragment);
    }

    @Test
    public void mainSurvivesBeingRecreated() {
        SplashActivity.consultas = consultas();
        // Recreated right after setup; the title must survive the new instance.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("Tipo", "Normal")).setup().recreate().get();
        idle();
        assertEquals("Consulta de Processos", main.getSupportActionBar().getTitle());
    }

    @Test
    public void mainsRatingPromptShowsOnTheSecondSession() {
        startMain("Normal");
        assertFalse(ratingShown());
        // The second MainActivity start counts as a second session, and only then does the prompt
        // show.
        startMain("Normal");
        assertTrue(ratingShown());
    }

    @Test
    public void optionsMenuSharesUpdatesRatesShowsPolicyAndMoreApps() {
        MainActivity main = startMain("Normal");
        shadowOf(main).clickMenuItem(R.id.compartilhar);
        Intent chooser = next(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent sits inside the chooser as EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Consulta de Processos - Todos os estados", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.lanlanor.apps.superprocessos"));

        shadowOf(main).clickMenuItem(R.id.atualizar);
        // Each menu item starts one intent, read back in click order.
        assertEquals("market://details?id=com.lanlanor.apps.superprocessos", next(main).getDataString());
        shadowOf(main).clickMenuItem(R.id.politica);
        assertEquals("https://portal.example/processos/politicaprivacidade.html", next(main).getDataString());
        shadowOf(main).clickMenuItem(R.id.avaliar);
        assertTrue(ratingShown());

        shadowOf(main).clickMenuItem(R.id.maisapps);
        Intent maisApps = next(main);
        assertEquals(MaisAppsActivity.class.getName(), maisApps.getComponent().getClassName());
        // The screen is built from the intent that the menu item started.
        MaisAppsActivity screen = Robolectric.buildActivity(MaisAppsActivity.class, maisApps).setup().get();
        assertEquals("https://portal.example/processos/menuapps.html", loadedUrl(screen));
        assertTrue(screen.getSupportActionBar() != null);
    }

    @Test
    public void consultaGridShowsTheStatesAndOpensTheChosenOne() {
        MainActivity main = startMain("Normal");
        RecyclerView grid = list(main, R.id.consultaRecycle);
        // Two columns and two states, matching the two entries in CONSULTAS.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getAdapter().getItemCount());
        // Position 1 is Bahia, the second state in the JSON.
        assertEquals("Bahia", row(grid, 1, R.id.txtEstado).getText().toString());
        row(grid, 1, R.id.txtEstado).performClick();
        Intent escolha = next(main);
        assertEquals(EscolhaTipoActivity.class.getName(), escolha.getComponent().getClassName());
        // The chosen Consulta travels as a Serializable under the extra "item".
        assertEquals("Bahia", ((Consulta) escolha.getSerializableExtra("item")).getState());
    }

    private EscolhaTipoActivity startEscolha() {
        // Opens the first consulta, Acre, with its two kinds.
        return Robolectric.buildActivity(EscolhaTipoActivity.class, new Intent(app, EscolhaTipoActivity.class).putExtra("item", consultas().get(0))).setup().get();
    }

    @Test
    public void escolhaTipoListsTheKindsAndOpensThemInTheAppOrTheBrowser() {
        EscolhaTipoActivity escolha = startEscolha();
        assertEquals("Acre", escolha.getTitle().toString());
        RecyclerView kinds = list(escolha, R.id.tipoProcessoRecycler);
        assertEquals(2, kinds.getAdapter().getItemCount());
        assertEquals("Justiça Federal", row(kinds, 1, R.id.name).getText().toString());

        // Row 0 has webView true and opens WebViewActivity with the state, kind and link as
        // extras. Row 1 has webView false and is handed to a browser as a plain view intent.
        kinds.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent web = next(escolha);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("Acre", web.getStringExtra("title"));
        assertEquals("Tribunal de Justiça", web.getStringExtra("tipo"));
        assertEquals("https://portal.example/ac/tj", web.getStringExtra("link"));

        kinds.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent view = next(escolha);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://portal.example/ac/jf", view.getDataString());
    }

    @Test
    public void escolhaTipoOfflineShowsTheDialogAndOpensNothing() {
        EscolhaTipoActivity escolha = startEscolha();
        RecyclerView kinds = list(escolha, R.id.tipoProcessoRecycler);
        // The network is cut after the list is laid out, so the click itself meets the offline
        // check.
        offline();
        kinds.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Atenção", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
        assertNull(next(escolha));
    }

    private WebViewActivity startWebView() {
        return Robolectric.buildActivity(WebViewActivity.class, new Intent(app, WebViewActivity.class)
                .putExtra("title", "Acre").putExtra("tipo", "Tribunal de Justiça").putExtra("link", "https://portal.example/ac/tj")).setup().get();
    }

    @Test
    public void webViewBackGoesThroughHistoryThenPromptsOnceThenLeaves() {
        WebViewActivity web = startWebView();
        // The title joins the state and the kind with " - ".
        assertEquals("Acre - Tribunal de Justiça", web.getTitle().toString());
        WebView webView = web.findViewById(R.id.webview);
        assertEquals("https://portal.example/ac/tj", shadowOf(webView).getLastLoadedUrl());
        // the page, then a link followed inside it
        shadowOf(webView).pushEntryToHistory("https://portal.example/ac/tj");
        shadowOf(webView).pushEntryToHistory("https://portal.example/ac/tj/processo");

        // With two history entries, the first back goes back once and neither prompts nor
        // finishes.
        web.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(ratingShown() || web.isFinishing());
        // With no history left, the second back shows the rating prompt instead of leaving; only
        // the third back finishes.
        web.onBackPressed();
        assertTrue(ratingShown());
        assertFalse(web.isFinishing());
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void webViewToolbarArrowSkipsHistoryAndRespectsNever() {
        // Sets the rating dialog's stored never flag before the activity starts, so the arrow must
        // not prompt.
        app.getSharedPreferences("RatingDialog", 0).edit().putBoolean("show_never", true).commit();
        WebViewActivity web = startWebView();
        shadowOf((WebView) web.findViewById(R.id.webview)).pushEntryToHistory("https://portal.example/ac/tj");
        shadowOf((WebView) web.findViewById(R.id.webview)).pushEntryToHistory("https://portal.example/ac/tj/processo");
        Toolbar toolbar = web.findViewById(R.id.toolbar);
        // The navigation arrow is the toolbar's ImageButton child. Clicking it finishes at once
        // even though the history could still go back.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                child.performClick();
            }
        }
        assertFalse(ratingShown());
        assertTrue(web.isFinishing());
    }
}

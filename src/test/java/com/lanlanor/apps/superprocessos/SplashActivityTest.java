/*
 * Runs SplashActivity down each of its paths. Offline, it shows the connection alert, whose button
 * closes the splash. When the server's package page lists this app and the site page names a site,
 * it opens ResultActivity on that site. Otherwise it downloads the consultas and opens
 * EntradaActivity with a Tipo, and any failed or empty download ends in the connection alert. A
 * "valor" extra of "u" or a package name opens a store page instead.
 */
package com.lanlanor.apps.superprocessos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SplashActivityTest extends AppTest {

    private SplashActivity startSplash(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Idling after setup lets the inline download and its posted results finish before the
        // test looks at the splash.
        idle();
        return splash;
    }

    private void acceptPackage(String site) {
        // Replaces the pages set in @Before. This app's package comes second, so acceptance must
        // look past the first entry.
        server.put("/processos/package.html", "<html><body><package>other</package><package>" + app.getPackageName() + "</package></body></html>")
                .put("/processos/site.html", "<html><body><site>" + site + "</site></body></html>");
    }

    private static void assertConnectionDialog() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Atenção", shadowOf(dialog).getTitle().toString());
        assertEquals("Por favor, verifique sua conexão com a internet e tente novamente.", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void offlineShowsConnectionDialogAndEntendiClosesSplash() {
        offline();
        SplashActivity splash = startSplash(new Intent(app, SplashActivity.class));
        assertConnectionDialog();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(splash.isFinishing());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void acceptedPackageOpensResultOnTheServersSite() {
        acceptPackage("https://appserver.example/processos/site/index.html");
        Intent next = shadowOf(startSplash(new Intent(app, SplashActivity.class))).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());

        // ResultActivity loads the site address that the intent carried from the splash.
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, next).setup().get();
        WebView webView = result.findViewById(R.id.webview);
        assertEquals("https://appserver.example/processos/site/index.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void packageNotListedDownloadsConsultasThenOpensEntrada() {
        // The default package page lists only another package, so the splash downloads the
        // consultas and passes Tipo "Normal".
        Intent next = shadowOf(startSplash(new Intent(app, SplashActivity.class))).getNextStartedActivity();
        assertEquals(EntradaActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Normal", next.getStringExtra("Tipo"));
        assertEquals(2, SplashActivity.consultas.size());
        assertEquals("Acre", SplashActivity.consultas.get(0).getState());
        // Kind 1 of Acre is the second entry in its JSON list, proving the nested list was parsed
        // in order.
        assertEquals("https://portal.example/ac/jf", SplashActivity.consultas.get(0).getTipos().get(1).getLink());
    }

    @Test
    public void emptySiteFallsBackToTheDownload() {
        // An accepted package with an empty site is treated like a package that is not listed.
        acceptPackage("");
        Intent next = shadowOf(startSplash(new Intent(app, SplashActivity.class))).getNextStartedActivity();
        assertEquals(EntradaActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void unreachableServerEndsInTheConnectionDialog() {
        // Stopped before the splash starts, so every request fails.
        server.stop();
        SplashActivity splash = startSplash(new Intent(app, SplashActivity.class));
        assertConnectionDialog();
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void emptyConsultasListShowsTheConnectionDialog() {
        // A download that parses to an empty list counts as a failure.
        server.put("/processos/consultas.json", "[]");
        startSplash(new Intent(app, SplashActivity.class));
        assertConnectionDialog();
    }

    @Test
    public void errorPageInsteadOfConsultasShowsTheConnectionDialog() {
        // A body that is not JSON also ends in the dialog rather than a crash.
        server.put("/processos/consultas.json", "<html><body>Erro 500</body></html>");
        startSplash(new Intent(app, SplashActivity.class));
        assertConnectionDialog();
    }

    @Test
    public void valorNRunsTheCheckWithTipoN() {
        // "n" follows the normal check path but passes "n" on as the Tipo.
        Intent next = shadowOf(startSplash(new Intent(app, SplashActivity.class).putExtra("valor", "n"))).getNextStartedActivity();
        assertEquals(EntradaActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("n", next.getStringExtra("Tipo"));
    }

    @Test
    public void valorUOpensTheRatingPageAndFinishes() {
        SplashActivity splash = startSplash(new Intent(app, SplashActivity.class).putExtra("valor", "u"));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("market://details?id=com.lanlanor.apps.superprocessos", next.getDataString());
        assertTrue(splash.isFinishing());
        // The extra is removed from the splash's own intent after it has been used.
        assertFalse(splash.getIntent().hasExtra("valor"));
    }

    @Test
    public void otherValorOpensThatPackagesStorePage() {
        // Any other "valor" is taken as a package name for the store page.
        SplashActivity splash = startSplash(new Intent(app, SplashActivity.class).putExtra("valor", "com.example.outro"));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("market://details?id=com.example.outro", next.getDataString());
        assertTrue(splash.isFinishing());
        // Exactly one intent was started, since the queue is empty after the first read.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }
}

/*
 * Opens a fixed page in a WebView with JavaScript enabled, inside a screen that also has a support
 * toolbar as its action bar.
 */
package com.lanlanor.apps.superprocessos;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

/**
 * Shows the apps menu page, the same one EntradaActivity shows, under a toolbar (ResultActivity's layout).
 */
public class MaisAppsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Reuses the result layout, which supplies both the toolbar and the webview looked up
        // below.
        setContentView(R.layout.activity_result);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://portal.example/processos/menuapps.html");
    }
}

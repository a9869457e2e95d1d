package com.lanlanor.apps.superprocessos;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

public class ResultActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_result);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Loads whatever SplashActivity.siteUrl holds when this screen is created. JavaScript is
        // enabled first so the page's scripts run.
        webView.loadUrl(SplashActivity.siteUrl);
    }
}

/*
 * Shows web content in one of three modes chosen from intent extras. "html" renders a string
 * resource locally. "htmlExterno" loads an address stored earlier by the splash screen. Otherwise
 * the "link" address is loaded with zoom. Only this last mode turns on the rating prompt, which
 * the back button and the toolbar arrow can each show once per screen before leaving.
 */
package com.lanlanor.apps.superprocessos;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanlanor.apps.superprocessos.Extras.RatingPrefs;
import com.lanlanor.apps.superprocessos.Extras.StringListStorage;

public class WebViewActivity extends AppCompatActivity {

    private WebView webView;
    private RatingPrefs policy;
    /**
     * True only in link mode.
     */
    private boolean showRating;
    /**
     * Keeps the prompt to once per activity instance; the next back action leaves the screen.
     */
    private boolean ratingShown = false;
    StringListStorage store;

    @Override
    public void onBackPressed() {
        // Back first walks the page history. Only at the first page do the rating and exit steps
        // apply.
        if (webView.canGoBack()) {
            webView.goBack();
        } else if (showRating && policy.shouldShowRating() && !ratingShown) {
            MainActivity.showRatingDialog(this);
            ratingShown = true;
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        store = new StringListStorage(this);
        // Unlike the back button, the arrow skips the page history and either prompts or leaves at
        // once.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (showRating) {
                    if (policy.shouldShowRating() && !ratingShown) {
                        MainActivity.showRatingDialog(WebViewActivity.this);
                        ratingShown = true;
                    } else {
                        WebViewActivity.super.onBackPressed();
                    }
                }else{
                    WebViewActivity.super.onBackPressed();
                }
            }
        });
        setTitle(getIntent().getStringExtra("title"));
        // Reset before the mode is chosen. The listener reads it at click time, so the later
        // assignment in link mode still takes effect.
        showRating = false;
        policy = new RatingPrefs(this);
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        if (getIntent().hasExtra("html")) {
            webView.setVerticalScrollBarEnabled(false);
            webView.setBackgroundColor(Color.TRANSPARENT);
            // The extra holds a string resource id whose text is rendered as HTML with no base
            // address.
            webView.loadDataWithBaseURL(null, getString(getIntent().getExtras().getInt("html")), "text/html", "UTF-8", null);
        }else{
            if (getIntent().hasExtra("htmlExterno")) {
                webView.loadUrl(store.getList("var").get(1).replace("http://", "https://"));
            }else{
                showRating = true;
                setTitle(getIntent().getStringExtra("title") + " - " + getIntent().getStringExtra("tipo"));
                webView.getSettings().setBuiltInZoomControls(true);
                webView.getSettings().setSupportZoom(true);
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Keeps followed links inside this view instead of handing them to another
                        // app.
                        view.loadUrl(url);
                        return false;
                    }
                });
                webView.loadUrl(getIntent().getStringExtra("link"));
            }
        }
    }
}

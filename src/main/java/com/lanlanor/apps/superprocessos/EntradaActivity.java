/*
 * Entry screen shown fullscreen. It loads a web page with JavaScript in a WebView, and a tap on
 * the enter button starts MainActivity carrying this activity's own "Tipo" extra.
 */
package com.lanlanor.apps.superprocessos;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

public class EntradaActivity extends AppCompatActivity {

    private TextView enterButton;

    private WebView webView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_entrada);
        // Hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.webView = (WebView) findViewById(R.id.webview);
        // JavaScript is switched on before loadUrl so that the setting already applies to the
        // first page loaded.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.loadUrl("https://portal.example/processos/menuapps.html");
        // The enter button is a TextView with a click listener rather than a Button widget.
        this.enterButton = (TextView) findViewById(R.id.btnentrar);
        this.enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards the "Tipo" extra unchanged. Without it, MainActivity opens Consulta.
                EntradaActivity.this.startActivity(new Intent(EntradaActivity.this, MainActivity.class).putExtra("Tipo", EntradaActivity.this.getIntent().getStringExtra("Tipo")));
            }
        });
    }
}

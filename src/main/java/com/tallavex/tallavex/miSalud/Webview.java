/*
 * Opens a screen that loads the page named by the launching Intent's "url" extra into a WebView,
 * with JavaScript turned on and a toolbar back arrow that closes the screen.
 */
package com.tallavex.tallavex.miSalud;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tallavex.tallavex.R;

/**
 * Shows the page of String extra "url" (the client portal) in a WebView.
 */
public class Webview extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.mi_salud_portal_cliente);

        WebView webView = findViewById(R.id.webview);
        // A plain WebViewClient keeps the links the page follows inside this WebView instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // finish() ends the screen, and the call still goes on to the superclass afterwards.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Loads one URL into a WebView with JavaScript on. A plain WebViewClient keeps navigation inside
 * the view, and a WebChromeClient passes each page's title to the title bar. onBackPressed walks
 * back through the WebView history before finishing the screen.
 */
package com.gartedor.user.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gartedor.MyBaseActivity;
import com.gartedor.R;
import com.gartedor.util.ChangLiang;

/**
 * Shows one web page, the URL of extra WEB_URL (the user agreement and privacy pages). The title
 * bar takes the page's title; links open in the same view and the back key steps back through
 * them before closing the screen.
 */
public class WEBActivity extends MyBaseActivity {

    private WebView wv_web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setShandianVisibity(false);
        wv_web = findViewById(R.id.wv_web);
        wv_web.getSettings().setJavaScriptEnabled(true);
        // Without a client set, a tapped link would be handed to an outside browser instead of
        // loading here.
        wv_web.setWebViewClient(new WebViewClient());
        wv_web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Called for every page loaded, so the title follows the user forward and back.
                setBiaotiText(title);
            }
        });
        wv_web.loadUrl(getIntent().getStringExtra(ChangLiang.WEB_URL));
    }

    @Override
    public void onBackPressed() {
        if (wv_web.canGoBack()) {
            wv_web.goBack();
        } else {
            super.onBackPressed();
        }
    }
}

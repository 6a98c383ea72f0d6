/*
 * Reads a XitongXiaoxiInfo from the intent, shows its title in the title bar and loads its URL in
 * a WebView with JavaScript on. The back key steps back through the WebView history before
 * closing. The title is set once, so it stays fixed while pages change.
 */
package com.gartedor.user.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gartedor.MyBaseActivity;
import com.gartedor.R;
import com.gartedor.model.bean.XitongXiaoxiInfo;
import com.gartedor.util.ChangLiang;

/**
 * Opens the page a system message links to ("查看" in the system-message list): the message, a
 * XitongXiaoxiInfo, comes in extra ChangLiang.TO_XitongXiaoxiInfo; its title heads the screen and
 * its xiaoxi_url is shown below.
 */
public class XiaoxiCakanWEBActivity extends MyBaseActivity {

    private WebView wv_web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setShandianVisibity(false);
        // Callers must supply this extra, because getXiaoxi_biaoti is called on it right away.
        XitongXiaoxiInfo xitongXiaoxiInfo = (XitongXiaoxiInfo) getIntent().getSerializableExtra(ChangLiang.TO_XitongXiaoxiInfo);
        setBiaotiText(xitongXiaoxiInfo.getXiaoxi_biaoti());
        wv_web = findViewById(R.id.wv_web);
        wv_web.getSettings().setJavaScriptEnabled(true);
        // Keeps links inside this view instead of handing them to an outside browser.
        wv_web.setWebViewClient(new WebViewClient());
        wv_web.loadUrl(xitongXiaoxiInfo.getXiaoxi_url());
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

/*
 * Shows a news page in a WebView. The URL and title come from the intent extras "newsDetail" and
 * "newsTitle", the title goes into the action bar, and NewsPageWebViewClient handles page
 * navigation.
 */
package com.altevel.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.altevel.R;
import com.altevel.base.BaseActivity;

public class NewsPageActivity extends BaseActivity{

    private WebView webView;
    private WebSettings webSettings;
    /**
     * Created when the activity object is built, before onCreate runs.
     */
    private WebViewClient webClient = new NewsPageWebViewClient(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newpager);
        Intent intent = getIntent();
        String detail = intent.getStringExtra("newsDetail");
        String title = intent.getStringExtra("newsTitle");
        webView = (WebView) findViewById(R.id.webView);
        setupWindow();
        setupActionBar();
        setActionBarTitle(title);
        loadNews(detail);
    }

    /**
     * URL is the "newsDetail" extra; the back button is set up here and not in onCreate.
     */
    private void loadNews(String URL) {
        setupBackButton();
        webView.loadUrl(URL);
        webView.setWebViewClient(webClient);
        webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // JavaScript is turned on for pages shown in this view.
        webSettings.setJavaScriptEnabled(true);

    }

    private void setActionBarTitle(String title) {
        titleView.setText(title);
    }
}

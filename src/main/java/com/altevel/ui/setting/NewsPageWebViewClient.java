/*
 * Hides NewsPageActivity's loading indicator when the WebView reports that a page has finished
 * loading, after the default handling runs.
 */
package com.altevel.ui.setting;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class NewsPageWebViewClient extends WebViewClient {
    final NewsPageActivity activity;

    NewsPageWebViewClient(NewsPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.hideLoading();
    }
}

// Stand-in for the hybrid-app runtime (no registry serves it): its webview, an Activity's android.webkit.WebView.
package io.dcloud.common.DHInterface;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

public class ActivityWebview implements IWebview {
    private final WebView mWebView;

    /** The WebView must have been created with its Activity as context. */
    public ActivityWebview(WebView webView) {
        mWebView = webView;
    }

    @Override
    public Context getContext() {
        return mWebView.getContext();
    }

    @Override
    public Activity getActivity() {
        return (Activity) mWebView.getContext();
    }

    @Override
    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }
}

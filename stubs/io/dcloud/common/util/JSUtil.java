// Stand-in for the hybrid-app runtime (no registry serves it): sends a call's result to the page's bridge callback.
package io.dcloud.common.util;

import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONObject;

public class JSUtil {
    public static final int OK = 1;
    public static final int ERROR = 2;

    public static void execCallback(IWebview webview, String callbackId, String message, int status, boolean keepCallback) {
        callback(webview, callbackId, JSONObject.quote(message), status, keepCallback);
    }

    public static void execCallback(IWebview webview, String callbackId, double message, int status, boolean keepCallback) {
        callback(webview, callbackId, String.valueOf(message), status, keepCallback);
    }

    public static void execCallback(IWebview webview, String callbackId, JSONObject message, int status, boolean keepCallback) {
        callback(webview, callbackId, message.toString(), status, keepCallback);
    }

    private static void callback(IWebview webview, String callbackId, String json, int status, boolean keepCallback) {
        webview.loadUrl("javascript:plus.bridge.callback(" + JSONObject.quote(callbackId) + "," + status + "," + json + "," + keepCallback + ");");
    }
}

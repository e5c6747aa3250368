// Stand-in for the hybrid-app runtime (no registry serves it): the webview that the runtime hands to a feature.
package io.dcloud.common.DHInterface;

import android.app.Activity;
import android.content.Context;

public interface IWebview {
    Context getContext();

    Activity getActivity();

    void loadUrl(String url);
}

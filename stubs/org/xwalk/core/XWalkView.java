/*
 * Stand-in for Crosswalk (org.xwalk.core), which is not served and has no runtime for the JVM: a
 * plain View that renders nothing and runs no script; it keeps its settings and the URLs it was
 * asked to load.
 */
package org.xwalk.core;

import android.content.Context;
import android.view.View;
import android.webkit.ValueCallback;

public class XWalkView extends View {
    private final XWalkSettings settings;
    private final XWalkNavigationHistory history = new XWalkNavigationHistory();

    public XWalkView(Context context) {
        super(context);
        settings = new XWalkSettings(context);
    }

    public XWalkSettings getSettings() {
        return settings;
    }

    public XWalkNavigationHistory getNavigationHistory() {
        return history;
    }

    public void setResourceClient(XWalkResourceClient client) {
    }

    public void setUIClient(XWalkUIClient client) {
    }

    public void addJavascriptInterface(Object object, String name) {
    }

    public void removeJavascriptInterface(String name) {
    }

    public void loadUrl(String url) {
        history.add(url);
    }

    public void loadData(String data, String mimeType, String encoding) {
    }

    public void reload(int mode) {
    }

    public void evaluateJavascript(String script, ValueCallback<String> callback) {
    }

    public void pauseTimers() {
    }

    public void resumeTimers() {
    }

    public void onDestroy() {
    }
}

/*
 * Stand-in for Crosswalk (org.xwalk.core), which is not served: the view's settings; only the user
 * agent is kept.
 */
package org.xwalk.core;

import android.content.Context;
import android.webkit.WebSettings;

public class XWalkSettings {
    private String userAgent;

    XWalkSettings(Context context) {
        userAgent = WebSettings.getDefaultUserAgent(context);
    }

    public String getUserAgentString() {
        return userAgent;
    }

    public void setUserAgentString(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * These setters ignore their values, where Crosswalk's settings apply them to the view.
     */
    public void setBlockNetworkImage(boolean block) {
    }

    public void setSaveFormData(boolean save) {
    }

    public void setTextZoom(int percent) {
    }

    public void setAllowFileAccessFromFileURLs(boolean allow) {
    }

    public void setAllowContentAccess(boolean allow) {
    }

    public void setAllowFileAccess(boolean allow) {
    }

    public void setUseWideViewPort(boolean use) {
    }

    public void setAllowUniversalAccessFromFileURLs(boolean allow) {
    }

    public void setLoadWithOverviewMode(boolean overview) {
    }

    public void setJavaScriptEnabled(boolean enabled) {
    }

    public void setDatabaseEnabled(boolean enabled) {
    }

    public void setDomStorageEnabled(boolean enabled) {
    }

    public void setCacheMode(int mode) {
    }
}

package app.oss.download;

import android.app.Activity;

/** The web bridge bound to the activity that shows the page (VIP page). */
public class ActivityJsBridge extends WebJsBridge {
    public ActivityJsBridge(Activity activity) {
        super(activity);
    }
}

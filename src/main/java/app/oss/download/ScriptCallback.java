package app.oss.download;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import org.greenrobot.eventbus.EventBus;

/** Bridge of the purchase and points pages: the component's bizId and the rewarded video. */
public class ScriptCallback extends WebJsBridge {
    private final String bizId;

    public ScriptCallback(Activity activity) {
        this(activity, "");
    }

    public ScriptCallback(Activity activity, String bizId) {
        super(activity);
        this.bizId = bizId;
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public String getBizId() {
        return bizId;
    }

    /** The points page asks for a rewarded video; the screen showing it plays one. */
    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void openCSJRewardedVideo() {
        EventBus.getDefault().post(new RewardVideoOpenEvent());
    }
}

package app.oss.download;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.garvebex.huohua.App;

/** Short toasts from anywhere: posted to the main thread, empty texts dropped. */
public final class ToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtil() {
    }

    public static void show(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(App.getAppContext(), text, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(() -> show(text));
        }
    }

    public static void show(int resId) {
        show(App.getAppContext().getString(resId));
    }

    public static void showMessage(String text) {
        show(text);
    }

    public static void showMessage(int resId) {
        show(resId);
    }

    public static void showText(String text) {
        show(text);
    }

    public static void showToast(String text) {
        show(text);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showRes(int resId) {
        show(resId);
    }

    public static void showResId(int resId) {
        show(resId);
    }

    public static void showResource(int resId) {
        show(resId);
    }
}

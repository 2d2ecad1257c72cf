/*
 * Gives the e-book exercise page's script a set of calls and passes each one on to the exercise
 * screen, the component launcher or the shared exercise state store. Bridge methods run off the
 * main thread, so screen work is posted with runOnUiThread. State is saved and read directly on
 * the calling thread, because the store's methods are synchronized. Saved state is keyed by the
 * book id of the e-book given at construction.
 */
package app.oss.download;

import android.webkit.JavascriptInterface;

import com.garvebex.huohua.core.db.entity.Ebook;
import com.garvebex.huohua.entities.EBookComponent;
import com.garvebex.huohua.ui.ebook.EbookExerciseActivity;

/**
 * Bridge of the e-book exercise page: a camera photo for an answer (its path comes back through
 * JsScripts.setImagePathScript), the close button, a component, and the page's state.
 */
public final class ExerciseJsBridge extends WebJsBridge {
    /**
     * The same object as the activity passed to the superclass, kept with its concrete type so the
     * camera and close-button methods can be called on it.
     */
    private final EbookExerciseActivity exercise;
    private final Ebook ebook;
    private final ComponentPlayLauncher launcher;

    public ExerciseJsBridge(EbookExerciseActivity activity, Ebook ebook, ComponentPlayLauncher launcher) {
        super(activity);
        this.exercise = activity;
        this.ebook = ebook;
        this.launcher = launcher;
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void takePhoto() {
        exercise.runOnUiThread(exercise::requestCamera);
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void hideClose() {
        exercise.runOnUiThread(exercise::hideClose);
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void showClose() {
        exercise.runOnUiThread(exercise::showClose);
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void openBookComponent(String jsonStr, String type) {
        // Parsing the component and building its play URL with the current session token happen on
        // the bridge thread; only the launch is posted to the UI thread.
        EBookComponent c = GsonHolder.INSTANCE.getGson().fromJson(jsonStr, EBookComponent.class);
        String url = ComponentUrlBuilder.Companion.getInstance().buildUrl(c.getPath(), c.getBizId(), c.getType(),
                c.getMediaSubType(), UserSession.getToken(), c.getFrameworkVersion());
        exercise.runOnUiThread(() -> launcher.launch(url, c.getType()));
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void saveExerciseState(String json) {
        // Replaces any state saved earlier for this book. getExerciseState gives an empty string
        // when nothing has been saved.
        ExerciseStateManager.Companion.getInstance().save(ebook.getBookId(), json);
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public String getExerciseState() {
        return ExerciseStateManager.Companion.getInstance().get(ebook.getBookId());
    }
}

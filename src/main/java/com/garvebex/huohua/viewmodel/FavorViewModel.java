/*
 * Loads the data behind a favorite-setting screen and saves the user's choice: subjects for a
 * school level, textbook presses for a level and subject, the full subject list, and the user's
 * stored favorite. Each public load method starts an RxJava request on the io scheduler, switches
 * to the main thread, and hands the raw Retrofit Response to a static callback. That callback
 * either posts parsed data into one LiveData field or posts text into errorMessage. Subject and
 * press lookups first consult a per-key cache and cancel the previous request of their kind before
 * starting a new one. onCleared disposes those two request groups.
 */
package com.garvebex.huohua.viewmodel;
import retrofit2.Response;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.reflect.TypeToken;
import com.garvebex.huohua.App;
import com.garvebex.huohua.core.api.HuohuaAPi;
import com.garvebex.huohua.entities.HuohuaErrorBody;
import com.garvebex.huohua.entities.UserFavorite;
import com.garvebex.huohua.R;

import app.oss.download.Logger;
import app.oss.download.UserSession;
import app.oss.download.Subject;
import app.oss.download.GsonHolder;


import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class FavorViewModel extends BaseViewModel {
    @NotNull
    private final CompositeDisposable textbookDisposables = new CompositeDisposable();
    @NotNull
    private final CompositeDisposable userDisposables = new CompositeDisposable();
    @NotNull
    private final MutableLiveData<String> errorMessage = new MutableLiveData();
    @NotNull
    private final MutableLiveData<String> message = new MutableLiveData();
    @NotNull
    private final MutableLiveData<List<Subject>> subjectList = new MutableLiveData();
    @NotNull
    private final MutableLiveData<UserFavorite> favorite = new MutableLiveData();
    @NotNull
    private final MutableLiveData<List<String>> pressList = new MutableLiveData();
    @NotNull
    private final MutableLiveData<List<Subject>> subjectsBySchoolLevel = new MutableLiveData();
    @NotNull
    private final HashMap<String, List<Subject>> subjectCache = new HashMap();
    @NotNull
    private final HashMap<String, List<String>> pressCache = new HashMap();

    public final void loadSubjects(@NotNull String schoolLevel) {
        // An empty cached list counts as a cache miss
        if (this.subjectCache.containsKey(schoolLevel)) {
            List<Subject> cache = this.subjectCache.get(schoolLevel);
            // Trace: a cached empty list makes this condition false, so control falls through to a
            // request. A cached null makes it true, so null is posted and the method returns.
            if (!(cache != null && cache.size() == 0)) {
                this.subjectsBySchoolLevel.setValue(this.subjectCache.get(schoolLevel));
                return;
            }
        }

        // Disposes any subject request still running, so only the newest level's reply reaches
        // subjectsBySchoolLevel.
        this.userDisposables.clear();

        // observeOn moves the callbacks to the main thread, which setValue on the LiveData fields
        // requires.
        Disposable disposable = HuohuaAPi.INSTANCE.getUserService().schoolLevelSubject(schoolLevel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> onSubjectsLoaded(FavorViewModel.this, res), err -> onSubjectsError(FavorViewModel.this, err));
        this.userDisposables.add(disposable);
    }

    public final void saveFavor(@NotNull UserFavorite userFavorite) {
        Disposable disposable = HuohuaAPi.INSTANCE.getUserService().saveFavorSetting(userFavorite)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onFavorSaved(FavorViewModel.this, result), err -> onFavorSaveError(FavorViewModel.this, err));

        // Goes into the inherited disposables rather than userDisposables, so a later loadSubjects
        // call, which clears only userDisposables, does not cancel a save in progress.
        this.disposables.add(disposable);
    }

    public final void cacheFavorSetting(@NotNull String userId) {
        // Issues the same request as loadFavorSetting, but its reply is stored in UserSession by
        // onFavorSettingLoaded instead of being posted to favorite, so that callback needs no view
        // model.
        Disposable disposable = HuohuaAPi.INSTANCE.getUserService().useFavorSetting(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> onFavorSettingLoaded(res), err -> onFavorSettingError(FavorViewModel.this, err));

        this.disposables.add(disposable);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposing the two groups this class owns stops their callbacks from posting to LiveData
        // after the view model is gone.
        this.userDisposables.clear();
        this.textbookDisposables.clear();
    }

    @NotNull
    public final MutableLiveData<String> getErrorMessage() {
        return this.errorMessage;
    }

    @NotNull
    public final MutableLiveData<List<Subject>> getSubjectList() {
        return this.subjectList;
    }

    @NotNull
    public final MutableLiveData<List<String>> getPressList() {
        return this.pressList;
    }

    @NotNull
    public final MutableLiveData<List<Subject>> getSubjectsBySchoolLevel() {
        return this.subjectsBySchoolLevel;
    }

    @NotNull
    public final MutableLiveData<String> getMessage() {
        return this.message;
    }

    @NotNull
    public final MutableLiveData<UserFavorite> getFavorite() {
        return this.favorite;
    }

    public final void loadFavorSetting(@NotNull String userId) {
        // The reply goes to onFavorFetched, which posts the user's favorite, or a default when
        // none is saved.
        Disposable disposable = HuohuaAPi.INSTANCE.getUserService().useFavorSetting(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> onFavorFetched(FavorViewModel.this, res), err -> onFavorFetchError(FavorViewModel.this, err));
        this.disposables.add(disposable);
    }

    public final void loadAllSubjects() {
        Disposable d = HuohuaAPi.INSTANCE.getUserService().getSubject()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> onSubjectListLoaded(FavorViewModel.this, res), err -> onSubjectListError(FavorViewModel.this, err));
        this.disposables.add(d);
    }

    private static final void onSubjectsLoaded(FavorViewModel this$0, Response it) throws IOException {
        if (it.isSuccessful()) {
            // The raw Response body is untyped, so it is serialized back to JSON and re-read with
            // a TypeToken to get a List of Subject. For this request the body itself is the list.
            Object parsed = GsonHolder.INSTANCE.getGson().fromJson(GsonHolder.INSTANCE.getGson().toJson(it.body()), new TypeToken<List<? extends Subject>>() {
            }.getType());
            List<Subject> subjects = (List<Subject>) parsed;
            this$0.subjectsBySchoolLevel.setValue(subjects);
        } else {
            // The converted error body is discarded here; the user sees only the generic string.
            HuohuaAPi.INSTANCE.convertErrorBody(it.code(), it.errorBody());
            this$0.errorMessage.setValue(App.resources.getString(R.string.network_unavailable));
        }
    }

    private static final void onSubjectsError(FavorViewModel this$0, Throwable it) {
        this$0.errorMessage.setValue(App.resources.getString(R.string.network_unavailable));
    }

    private static final void onFavorSaved(FavorViewModel this$0, Response it) throws IOException {
        if (it.isSuccessful()) {
            // The body is read as a map; a body without a "msg" key gives the text "null" through
            // String.valueOf.
            this$0.message.setValue(String.valueOf(((Map<?, ?>) it.body()).get("msg")));
        } else {
            HuohuaAPi.INSTANCE.convertErrorBody(it.code(), it.errorBody());
            this$0.errorMessage.setValue(App.resources.getString(R.string.network_unavailable));
        }
    }

    private static final void onFavorSaveError(FavorViewModel this$0, Throwable it) {
        this$0.errorMessage.setValue(App.resources.getString(R.string.network_unavailable));
    }

    private static final void onFavorFetched(FavorViewModel this$0, Response it) throws IOException {

        Logger.log("com.garvebex.huohua.js", "接口结果：" + it);
        if (it.isSuccessful()) {
            // Only the "userFavoriteSetting" entry is re-parsed. A missing or JSON-null entry
            // serializes to "null", which Gson reads back as null, and that selects the default
            // below.
            final Object userFavoriteSetting = GsonHolder.INSTANCE.getGson().fromJson(
                    GsonHolder.INSTANCE.getGson().toJson(
                            ((Map<?, ?>) it.body()).get("userFavoriteSetting")
                    ),
                    new TypeToken<UserFavorite>() {
                    }.getType()
            );
            final UserFavorite userFavorite = (UserFavorite) userFavoriteSetting;
            Logger.log("com.garvebex.huohua.js", "userFavorite：" + userFavorite);
            // Fall back to a default setting when the user has none saved
            if (userFavorite == null) {
                UserFavorite favor = new UserFavorite();
                favor.setSchoolLevel("高中");
                favor.setSubject("高中数学");
                favor.setSearchType(0);
                this$0.favorite.setValue(favor);
            } else {
                this$0.favorite.setValue(userFavorite);
            }
        } else {
            // Unlike the other failure paths, this one shows the server's message taken from the
            // converted error body.
            HuohuaErrorBody error = HuohuaAPi.INSTANCE.convertErrorBody(it.code(), it.errorBody());
            this$0.errorMessage.setValue(error.getMsg());
        }
    }

    private static final void onFavorFetchError(FavorViewModel this$0, Throwable it) {
        this$0.errorMessage.setValue(App.resources.getString(R.string.network_unavailable));
    }

    /**
     * The subjects sit under the "list" key of the body map. A response with f() false converts
     * the error body and sets the generic string into errorMessage.
     */
    private static final void onSubjectListLoaded(FavorViewModel this$0, Response it) throws IOException {
        if (it.isSuccessful()) {
            final MutableLiveData<List<Subject>> subjectsList = this$0.subjectList;
            Object parsed = GsonHolder.INSTANCE.getGson().fromJson(
                    GsonHolder.INSTANCE.getGson().toJson(((Map<?, ?>) it.body()).get("list")),
                    new TypeToken<List<? extends Subject>>() {
                    }.getType()
            );
            subjectsList.setValue((List<Subject>) parsed);
        } else {
            HuohuaAPi.INSTANCE.convertErrorBody(it.code(), it.errorBody());
            this$0.errorMessage.setValue(App.resources.getString(R.string.network_unavailable));
        }
    }

    private static final void onSubjectListError(FavorViewModel this$0, Throwable it) {
        this$0.errorMessage.setValue(App.resources.getString(R.string.network_unavailable));
    }

    private static final void onFavorSettingLoaded(Response it) {

        Logger.log("com.garvebex.huohua.js", "接口结果：" + it);
        // Only a successful reply touches UserSession; any other reply leaves both the session and
        // errorMessage as they were.
        if (it.isSuccessful()) {
            final Object userFavoriteSetting = GsonHolder.INSTANCE.getGson().fromJson(
                    GsonHolder.INSTANCE.getGson().toJson(
                            ((Map<?, ?>) it.body()).get("userFavoriteSetting")
                    ),
                    new TypeToken<UserFavorite>() {
                    }.getType()
            );
            final UserFavorite userFavorite = (UserFavorite) userFavoriteSetting;
            Logger.log("com.garvebex.huohua.js", "userFavorite：" + userFavorite);
            // Fall back to a default setting when the user has none saved
            if (userFavorite == null) {
                // Persists the same default that onFavorFetched posts, so after a successful reply
                // the session always holds a favorite.
                UserFavorite favor = new UserFavorite();
                favor.setSchoolLevel("高中");
                favor.setSubject("高中数学");
                favor.setSearchType(0);
                UserSession.saveFavorite(favor);
            } else {
                UserSession.saveFavorite(userFavorite);
            }
        }

    }

    private static final void onFavorSettingError(FavorViewModel this$0, Throwable it) {
        this$0.errorMessage.setValue(App.resources.getString(R.string.network_unavailable));
    }

    private static final void onPressLoaded(FavorViewModel this$0, Response it) throws IOException {
        if (it.isSuccessful()) {
            final MutableLiveData<List<String>> pressesList = this$0.pressList;
            // For this request the whole body is the list of press names, re-read as strings.
            Object presses = GsonHolder.INSTANCE.getGson().fromJson(
                    GsonHolder.INSTANCE.getGson().toJson(it.body()),
                    new TypeToken<List<? extends String>>() {
                    }.getType()
            );
            pressesList.setValue((List<String>) presses);
        } else {
            HuohuaAPi.INSTANCE.convertErrorBody(it.code(), it.errorBody());
            this$0.errorMessage.setValue(App.resources.getString(R.string.network_unavailable));
        }
    }

    private static final void onPressError(FavorViewModel this$0, Throwable it) {
        this$0.errorMessage.setValue(App.resources.getString(R.string.network_unavailable));
    }

    public final void loadPresses(@NotNull String schoolLevel, @NotNull String subject) {
        final String id = schoolLevel + subject;

        // An empty cached list counts as a cache miss
        if (this.pressCache.containsKey(id)) {
            List<String> cache = this.pressCache.get(id);
            if (!(cache != null && cache.size() == 0)) {
                this.pressList.setValue(this.pressCache.get(id));
                return;
            }
        }

        // Cancels any press request still running, so an older reply cannot replace the list for
        // the newly chosen level and subject.
        this.textbookDisposables.clear();

        Disposable disposable = HuohuaAPi.INSTANCE.getTextbookService().getTextbookPress(schoolLevel, subject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> onPressLoaded(FavorViewModel.this, res), err -> onPressError(FavorViewModel.this, err));
        this.textbookDisposables.add(disposable);
    }
}

/*
 * Fetches the list of boot pages from the server, checks the device clock against the response's
 * Date header and syncs the local boot-page table with that list. loadBootPages sends the request
 * on the io scheduler and hands the response to handleBootPages on the main thread, which keeps,
 * deletes or caches each page. For a newly listed page, cachePage downloads the media and savePage
 * writes the row only once that download task returns. Observers of timeCheckFailed learn when the
 * clock check fails.
 */
package com.garvebex.huohua.viewmodel;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.garvebex.huohua.App;
import com.garvebex.huohua.core.api.HuohuaAPi;
import com.garvebex.huohua.core.api.config.SystemService;
import com.garvebex.huohua.core.db.AppDataBase;
import com.garvebex.huohua.core.db.entity.BootPage;

import retrofit2.Response;
import app.oss.download.DateFormatter;
import app.oss.download.LogUploader;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.oss.download.MediaCacheManager;
import app.oss.download.MediaCacheTask;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import app.oss.download.UserSession;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;

public final class SplashViewModel extends BaseViewModel {
    /**
     * Set only to true, on a failed clock check; nothing in this class resets it.
     */
    @NotNull
    private final MutableLiveData<Boolean> timeCheckFailed = new MutableLiveData<>();

    /**
     * Runs the download task on the io scheduler, then saves the row on an io thread when the task
     * emits; a failed download emits nothing, so no row is written. This subscription is not added
     * to disposables.
     */
    @SuppressLint("CheckResult")
    private void cachePage(BootPage bootPage) {
        Observable
                .fromCallable(new MediaCacheTask(bootPage.getUrl(), MediaCacheManager.INSTANCE.getInstance().getCachePath(bootPage.getUrl(), bootPage.getMediaType())))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(ret -> savePage(bootPage, ret));
    }

    /**
     * The task's result value is not used; reaching this method is what allows the row to be
     * written.
     */
    private static void savePage(@NotNull BootPage bootPage, Integer ignored) {
        AppDataBase db = AppDataBase.Companion.getInstance();
        assert db != null;
        db.bootPageDao().saveBootPage(bootPage);
    }

    // Device clock may differ from the server's "Date" header by less than three minutes.
    private boolean isServerTimeValid(Headers mResponse) {
        long deviceTime = System.currentTimeMillis();
        String serverTimeString = mResponse.get("Date");
        Date serverTime = new Date(serverTimeString);
        // The server's date, which names the current log, is stored even when the clock check
        // then fails.
        UserSession.saveAppTime(DateFormatter.format(serverTime, DateFormatter.DATE_PATTERN));
        // A strict window of 180000 ms in either direction, for example a device 120000 ms behind
        // passes, while one exactly 180000 ms off fails.
        return Math.abs(serverTime.getTime() - deviceTime) < 3 * 60 * 1000;
    }

    /**
     * Runs on the main thread, which setValue needs. The clock check comes first: on failure it
     * returns before logs are uploaded or any row changes. After a passing check, pending logs
     * upload even when the HTTP status is an error.
     */
    private static void handleBootPages(@NotNull SplashViewModel viewModel, boolean mainProcess, Response<List<BootPage>> response) {
        Headers headers = response.headers();
        if (!viewModel.isServerTimeValid(headers)) {
            viewModel.timeCheckFailed.setValue(true);
            return;
        }
        LogUploader.INSTANCE.uploadPendingLogs();
        if (!response.isSuccessful()) {
            return;
        }
        List<BootPage> bootPages = Objects.requireNonNull(response.body());
        // A successful but empty list clears every stored page.
        if (bootPages.isEmpty()) {
            AppDataBase db = AppDataBase.Companion.getInstance();
            assert db != null;
            db.bootPageDao().deleteAllBootPage();
            return;
        }

        AppDataBase db = AppDataBase.Companion.getInstance();
        assert db != null;
        // Ids stored before this sync; pages among them are kept and not downloaded again.
        List<String> oldIds = db.bootPageDao().getAllBootPageId();
        // Ids that survive this sync; any stored id missing here is deleted by the last loop.
        List<String> newIds = new ArrayList<>();

        for (BootPage page : bootPages) {
            // A page with no url is neither kept nor added, so if it was stored, the last loop
            // removes it.
            if (TextUtils.isEmpty(page.getUrl())) continue;
            // A null enable flag counts as enabled; only 0 disables the page.
            if (page.getEnable() == null || page.getEnable() != 0) {
                if (oldIds.contains(page.getId())) {
                    newIds.add(page.getId());
                } else {
                    // A new page is kept only when its device matches the process, "pad" in the
                    // main process and "phone" otherwise; for example, a "phone" page seen in the
                    // main process is deleted by id instead.
                    if (mainProcess) {
                        if ("pad".equals(page.getDevice())) {
                            newIds.add(page.getId());
                            viewModel.cachePage(page);
                        } else {
                            AppDataBase db1 = AppDataBase.Companion.getInstance();
                            assert db1 != null;
                            db1.bootPageDao().deleteBootPageById(page.getId());
                        }
                    } else {
                        if ("phone".equals(page.getDevice())) {
                            newIds.add(page.getId());
                            viewModel.cachePage(page);
                        } else {
                            AppDataBase db1 = AppDataBase.Companion.getInstance();
                            assert db1 != null;
                            db1.bootPageDao().deleteBootPageById(page.getId());
                        }
                    }
                }
            } else {
                // A disabled page's row is dropped here; if its id was in oldIds, the last loop
                // deletes the same id again.
                AppDataBase db1 = AppDataBase.Companion.getInstance();
                assert db1 != null;
                db1.bootPageDao().deleteBootPageById(page.getId());
            }
        }
        // Remove stored pages the server no longer returns.
        for (String id : oldIds) {
            if (!newIds.contains(id)) {
                AppDataBase db1 = AppDataBase.Companion.getInstance();
                assert db1 != null;
                db1.bootPageDao().deleteBootPageById(id);
            }
        }
    }

    public final @NotNull MutableLiveData<Boolean> getTimeCheckFailed() {
        return timeCheckFailed;
    }

    public final void loadBootPages() {
        // The process flag is read once, before the request, and goes to the handler along with
        // the response.
        boolean mainProcess = App.mainProcessFlag;

        SystemService systemService = HuohuaAPi.INSTANCE.getSystemService();
        assert systemService != null;

        disposables.add(systemService
                .bootPage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> handleBootPages(this, mainProcess, response)));
    }
}

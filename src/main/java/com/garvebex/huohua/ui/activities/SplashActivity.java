/*
 * Shows the splash layout full screen and starts a two-second timer that sets RESULT_OK and
 * finishes the activity. When the launch intent carries no non-empty "channel" extra, it first
 * asks the view model to load boot pages and then queries the database directly. If a boot page
 * matches the current time, its media is already cached and this is the first launch of the day,
 * it opens BootPageActivity for a result, and a RESULT_OK from there finishes the splash with
 * RESULT_OK too. A failed time check from the view model disposes the shared timer subscription
 * and shows a dialog whose only button exits the process.
 */
package com.garvebex.huohua.ui.activities;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.garvebex.huohua.R;
import com.garvebex.huohua.core.db.AppDataBase;
import com.garvebex.huohua.core.db.dao.BootPageDao;
import com.garvebex.huohua.core.db.entity.BootPage;
import com.garvebex.huohua.ui.dialog.HuohuaSimpleDialog;
import com.garvebex.huohua.viewmodel.SplashViewModel;

import app.oss.download.DateFormatter;
import app.oss.download.MediaCacheManager;
import app.oss.download.UserSession;


import java.io.File;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.Nullable;

public final class SplashActivity extends HuohuaBaseActivity {
    /**
     * Request code that lets onActivityResult recognise the result coming back from
     * BootPageActivity.
     */
    private static final int REQUEST_SHOW_BOOT_PAGE = 0x133;

    /**
     * Subscription of the auto-finish timer, disposed in onDestroy and when the time check fails
     * so finish() does not run after either event.
     */
    private Disposable disposable;

    private SplashViewModel mViewModel;

    /**
     * Intent extra name; a non-empty value under this key skips boot page loading and display
     * entirely.
     */
    private final String channelKey = "channel";

    // Stores today's date and reports whether this is the first launch of the day.
    private boolean isFirstOpenToday() {
        String format_ymd = DateFormatter.format(new Date(), DateFormatter.FORMAT_YMD);
        String lastOpenData = UserSession.getAdvertisingDate();
        // Any stored value other than today's formatted date counts as a new day, so a first-ever
        // launch or a launch after yesterday's returns true and overwrites the stored date; a
        // second call on the same day returns false. Calling this therefore uses up the day's
        // showing.
        if (lastOpenData.length() == 0 || "".equals(lastOpenData) || !lastOpenData.equals(format_ymd)) {
            UserSession.saveAdvertisingDate(format_ymd);
            return true;
        }
        return false;
    }

    private void observeViewModel() {
        SplashActivity activity = this;
        // Disposing the timer stops the splash from closing by itself while the dialog is up; the
        // dialog cannot be dismissed by touching outside, so its exit button is the way out.
        mViewModel.getTimeCheckFailed().observe(this, timeCheckFailed -> {
            if (disposable != null) {
                disposable.dispose();
            }
            HuohuaSimpleDialog dialog = new HuohuaSimpleDialog(activity, getResources().getString(R.string.hint_time_adjust), R.string.btn_exit_app, result -> exitApp());
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        });
    }

    private void exitApp() {
        System.exit(0);
    }

    /**
     * Looks up the boot page valid at the current minute, maps its URL and media type to a local
     * cache path, and shows it only when that file already exists. isFirstOpenToday is checked
     * last, so the day's date is recorded only when a page could actually be shown.
     */
    private void showBootPageIfAvailable() {
        AppDataBase db = AppDataBase.Companion.getInstance();
        BootPageDao dao = db.bootPageDao();
        String now = DateFormatter.format(new Date(), DateFormatter.FORMAT_YMDHM);
        // Null when no boot page matches the current time, in which case nothing is shown.
        BootPage bootPage = dao.getActualBootPage(now);
        if (bootPage != null) {
            String media_type = bootPage.getMediaType();
            String url = bootPage.getUrl();
            String destFilePath = MediaCacheManager.Companion.getInstance().getCachePath(url, media_type);
            File destFile = new File(destFilePath);
            if (destFile.exists()) {
                boolean showPage = isFirstOpenToday();
                if (showPage) {
                    openBootPage(destFilePath, bootPage);
                }
            }
        }
    }

    private void openBootPage(String path, BootPage page) {
        Intent intent = new Intent(this, BootPageActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("id", page.getId());
        intent.putExtra("linkUrl", page.getLinkUrl());
        intent.putExtra("linkTitle", page.getLinkTitle());
        intent.putExtra("mediaType", page.getMediaType());
        // The result comes back to onActivityResult under REQUEST_SHOW_BOOT_PAGE.
        startActivityForResult(intent, REQUEST_SHOW_BOOT_PAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or a non-OK result leaves this activity running.
        if (requestCode == REQUEST_SHOW_BOOT_PAGE && resultCode == RESULT_OK) {
            this.setResult(RESULT_OK);
            this.finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        setFullScreen(true);
        mViewModel = new ViewModelProvider(this).get(SplashViewModel.class);
        observeViewModel();
        SplashActivity activity = this;
        String channel = getIntent().getStringExtra(channelKey);
        // Both a missing extra and an empty string count as no channel.
        if (channel == null || "".equals(channel)) {
            mViewModel.loadBootPages();
            showBootPageIfAvailable();
        }
        // The timer emits once after 2000 ms, and take(1) caps it at that one emission; observeOn
        // moves setResult and finish onto the main thread.
        disposable = Observable.timer(2000L, TimeUnit.MILLISECONDS).take(1L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    activity.setResult(RESULT_OK);
                    this.finish();
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
    }
}

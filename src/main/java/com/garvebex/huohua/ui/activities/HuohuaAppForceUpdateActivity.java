/*
 * Drives a mandatory app update that the user cannot back out of. onCreate reads an AppVersion
 * from the EXTRA_DATA extra, derives the local APK path and shows an update dialog that swallows
 * keys and ignores outside touches. Accepting it checks the network: on Wi-Fi the download starts
 * at once, otherwise a warning dialog either starts the download or exits the process. The
 * download runs as an Observable on the IO scheduler and delivers results on the main thread,
 * driving a progress dialog. Success hands the file to the installer and finishes; failure shows a
 * dialog whose answer ends the process.
 */
package com.garvebex.huohua.ui.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.garvebex.huohua.entities.AppVersion;
import com.garvebex.huohua.ui.dialog.HuohuaAppUpdateDialog;
import com.garvebex.huohua.ui.dialog.HuohuaDropWifiWarnDialog;
import com.garvebex.huohua.ui.dialog.HuohuaHorizontalProgressDialog;
import com.garvebex.huohua.ui.dialog.HuohuaSimpleDialog;
import com.garvebex.huohua.R;

import app.oss.download.ConstantPaths;
import app.oss.download.DialogResult;
import io.reactivex.disposables.Disposable;
import app.oss.download.DownloadRequest;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.oss.download.NetworkUtils;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
import app.oss.download.ToastHelper;

import java.io.File;

public class HuohuaAppForceUpdateActivity extends AppCompatActivity {
    public static String EXTRA_DATA = "data";
    private AppVersion appVersion;
    private String apkPath;

    private void downloadApk(String url, String distFile) {
        Observable.create(new DownloadRequest(url, distFile))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    // Created in onSubscribe, which RxJava delivers before any progress, so
                    // onNext, onComplete and onError find it already set.
                    private HuohuaHorizontalProgressDialog progressDialog;

                    @Override
                    public void onSubscribe(Disposable d) {
                        progressDialog = new HuohuaHorizontalProgressDialog(HuohuaAppForceUpdateActivity.this, "正在更新数据");
                        progressDialog.show();
                    }

                    @Override
                    public void onNext(Integer integer) {
                        progressDialog.setProgress(integer);
                    }

                    @Override
                    public void onComplete() {
                        progressDialog.dismiss();
                        // Uses the apkPath field rather than the distFile argument; in both calls
                        // shown they are the same path.
                        ToastHelper.installApk(HuohuaAppForceUpdateActivity.this, new File(apkPath));
                        HuohuaAppForceUpdateActivity.this.finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialog.dismiss();
                        new HuohuaSimpleDialog(HuohuaAppForceUpdateActivity.this, "下载失败", result -> {
                            exit(result);
                        }).show();
                    }

                    // Ignores the dialog result: any answer to the failure dialog terminates the
                    // process.
                    private void exit(DialogResult result) {
                        System.exit(0);
                    }
                });
    }

    private void checkWifiAndDownload() {
        if (!NetworkUtils.isWifi(this)) {
            new HuohuaDropWifiWarnDialog(this, result -> onWifiDialogResult(result))
                    .show();
        } else {
            downloadApk(appVersion.getUrl(), apkPath);
        }
    }

    private void onWifiDialogResult(DialogResult result) {
        if (result == DialogResult.POSITIVE) {
            downloadApk(appVersion.getUrl(), apkPath);
        } else if (result == DialogResult.NEGATIVE) {
            // Declining the mobile-data download ends the whole process. Any other result does
            // nothing here.
            System.exit(0);
        }
    }

    private void onUpdateDialogResult(DialogResult result) {
        if (result == DialogResult.POSITIVE) {
            checkWifiAndDownload();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_force_update);

        // This extra is required: without it appVersion is null and the next line throws.
        appVersion = getIntent().getParcelableExtra(EXTRA_DATA);
        // For example, version "2.1.0" gives downloadDir()/2.1.0.apk, so the same version always
        // maps to the same file.
        apkPath = new File(ConstantPaths.downloadDir(), appVersion.getVersion() + ".apk").getPath();
        HuohuaAppUpdateDialog dialog = new HuohuaAppUpdateDialog(this, appVersion, result -> onUpdateDialogResult(result));
        // Returning true consumes every key, including back, so no key press dismisses the dialog.
        dialog.setOnKeyListener((DialogInterface dialogInterface, int i, KeyEvent keyEvent) -> {
            return true;
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * The empty body makes back presses do nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports every key as handled, so no default key behaviour reaches the activity.
        return true;
    }
}

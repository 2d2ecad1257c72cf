/*
 * Confirmation screen for clearing cached data. onCreate inflates the layout, binds the views
 * through ButterKnife and sends clicks from both buttons to onClick. The positive button schedules
 * two separate background jobs on the io scheduler: one clears the app cache through CacheUtil and
 * one clears the PreloadManager singleton's cache. It then reports RESULT_OK and closes without
 * waiting for either job. The negative button only closes the screen.
 */
package com.garvebex.huohua.ui.setting;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvebex.huohua.R;
import com.garvebex.huohua.ui.activities.HuohuaBaseActivity;

import app.oss.download.CacheUtil;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import app.oss.download.PreloadManager;
import io.reactivex.schedulers.Schedulers;

public class CleanCacheActivity extends HuohuaBaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_text)
    TextView textView;
    @BindView(R.id.tv_positive)
    TextView positiveBtn;
    @BindView(R.id.tv_negative)
    TextView negativeBtn;

    /**
     * Runs on an io thread, possibly after the activity has finished, so it takes the application
     * context rather than the activity.
     */
    private void clearAppCache(ObservableEmitter emitter) throws Exception {
        CacheUtil.clearCache(getApplicationContext());
    }

    private static void clearDataCache(ObservableEmitter emitter) throws Exception {
        PreloadManager.Companion.getInstance().clearCache();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_positive:
                // The two clears are scheduled as separate subscriptions on the io scheduler, so
                // they may run at the same time and in either order.
                Observable.create(emitter -> {
                    clearAppCache(emitter);
                })
                        .subscribeOn(Schedulers.io()).subscribe();

                Observable.create(emitter -> {
                    clearDataCache(emitter);
                })
                        .subscribeOn(Schedulers.io()).subscribe();

                // The result is set before finish so the caller sees RESULT_OK, even while the
                // clears are still running.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.tv_negative:
                // No result is set here, so the caller gets the default RESULT_CANCELED.
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_cache);
        // Must follow setContentView so the ids resolve; otherwise the three views used below stay
        // null.
        ButterKnife.bind(this);
        textView.setText("确认清除缓存？");
        positiveBtn.setOnClickListener(this);
        negativeBtn.setOnClickListener(this);
    }
}

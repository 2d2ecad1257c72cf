/*
 * Reads the boot page's media path, media type and optional link from the launching intent, then
 * plays the file as a video or decodes it as a bitmap. A countdown with one-second ticks shows the
 * whole seconds left. Skipping, the end of the countdown and a tap on the link all go through
 * done(), which stops the timer, sets RESULT_OK and finishes, so the splash gets the same answer
 * whichever way the page ends.
 */
package com.garvebex.huohua.ui.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.garvebex.huohua.R;
import com.garvebex.huohua.core.db.entity.BootPage;

/**
 * Shows a cached boot page (image or video) over the splash for a few seconds. Skipping or the
 * end of the countdown answers RESULT_OK, which closes the splash too; tapping a page with a link
 * opens it.
 */
public class BootPageActivity extends HuohuaBaseActivity {
    /**
     * Total display time; with the 1000 ms tick below, the label starts at 3.
     */
    private static final long SHOW_MILLIS = 3000L;

    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen(true);
        setContentView(R.layout.activity_boot_page);
        Intent intent = getIntent();
        String path = intent.getStringExtra("path");
        String linkUrl = intent.getStringExtra("linkUrl");
        String linkTitle = intent.getStringExtra("linkTitle");
        View content;
        // Any mediaType other than the video constant, including a missing extra, falls through to
        // the image branch.
        if (BootPage.BOOTPAGE_MEDIATYPE_VIDEO.equals(intent.getStringExtra("mediaType"))) {
            VideoView video = findViewById(R.id.bootpage_video);
            video.setVisibility(View.VISIBLE);
            video.setVideoPath(path);
            video.start();
            content = video;
        } else {
            ImageView image = findViewById(R.id.bootpage_image);
            // decodeFile returns null for a path it cannot decode, which leaves the image view
            // empty while the countdown still runs.
            image.setImageBitmap(BitmapFactory.decodeFile(path));
            content = image;
        }
        if (!TextUtils.isEmpty(linkUrl)) {
            content.setOnClickListener(v -> {
                Intent web = new Intent(this, HuohuaWebViewHasTitleBarActivity.class);
                web.putExtra("url", linkUrl);
                web.putExtra("title", linkTitle);
                startActivity(web);
                // done() also answers RESULT_OK here, so the splash closes behind the web page.
                done();
            });
        }
        TextView countDown = findViewById(R.id.text_count_down);
        findViewById(R.id.skipStartUpPage).setOnClickListener(v -> done());
        timer = new CountDownTimer(SHOW_MILLIS, 1000L) {
            @Override
            public void onTick(long left) {
                // Rounds up to whole seconds: 2400 ms left gives (2400 + 999) / 1000 = 3, and 1 ms
                // left gives 1.
                countDown.setText(String.valueOf((left + 999) / 1000));
            }

            @Override
            public void onFinish() {
                done();
            }
        }.start();
    }

    /**
     * This is the shared end of every exit path; cancelling first keeps onFinish from calling
     * done() a second time after a skip or a link tap.
     */
    private void done() {
        timer.cancel();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer when the activity is destroyed some other way, such as by back, so
        // onFinish cannot later set a result and finish a destroyed activity.
        timer.cancel();
        super.onDestroy();
    }
}

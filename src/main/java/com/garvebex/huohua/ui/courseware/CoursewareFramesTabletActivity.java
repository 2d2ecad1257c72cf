/*
 * Tablet screen that shows a local courseware's frames in a list beside a large preview of the
 * selected frame. onCreate loads the courseware row again and finishes with a toast if the row is
 * gone. Otherwise it wires the back, record and preview buttons, fills the list and previews the
 * frame at currentPage. Selecting a frame, or a page that the player returns under request code
 * 301, updates currentPage, the list highlight and the preview together. A successful return from
 * the record screen, request code 308, closes this screen as well.
 */
package com.garvebex.huohua.ui.courseware;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.garvebex.huohua.R;
import com.garvebex.huohua.core.db.AppDataBase;
import com.garvebex.huohua.core.db.entity.CoursewareLocal;
import com.garvebex.huohua.entities.CoursewareFrame;
import com.garvebex.huohua.ui.adapter.PreviewLeftListAdapter;
import com.garvebex.huohua.ui.microlecture.MicrolectureRecordActivity;

import app.oss.download.ImageLoader;
import app.oss.download.ToastUtil;
import app.oss.download.ComponentUrlBuilder;
import io.reactivex.disposables.CompositeDisposable;
import app.oss.download.UserSession;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class CoursewareFramesTabletActivity extends CoursewareFramesActivity {

    private TextView titleView;
    private ListView frameList;
    private ImageView previewImage;
    private PreviewLeftListAdapter leftAdapter;
    /**
     * Holds the record and preview click subscriptions; finish disposes them.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * Sends the same code, version, workspace, page and player path as openPlayer, plus the
     * courseware's ratio and title and the parent id and cover image from the extras.
     */
    private void openRecordPage(CoursewareLocal courseware, Object v) throws Exception {
        Intent intent = new Intent(this, MicrolectureRecordActivity.class);
        intent.putExtra("playerPath", "file://" + ComponentUrlBuilder.Companion.getInstance().getPlayerPath());
        intent.putExtra("coursewareCode", code);
        intent.putExtra("coursewareVersion", version);
        // File.getParent drops the last part of the path, so workspace "/c/ws" is sent as "/c/".
        intent.putExtra("coursewareWorkspace", new File(workspace).getParent() + File.separator);
        intent.putExtra("position", currentPage);
        intent.putExtra("coursewareRatio", courseware.getRatio());
        intent.putExtra("coursewareTitle", courseware.getTitle());
        intent.putExtra("parentId", parentId);
        intent.putExtra("coverImage", coverImage);
        startActivityForResult(intent, 308);
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_stay);
    }

    private void openPlayer(Object v) throws Exception {
        String playerPath = "file://" + ComponentUrlBuilder.Companion.getInstance().getPlayerPath();
        Intent intent = new Intent(this, CoursewarePlayerActivity.class);
        intent.putExtra("coursewareCode", code);
        intent.putExtra("coursewareVersion", version);
        intent.putExtra("coursewareWorkspace", new File(workspace).getParent() + File.separator);
        intent.putExtra("position", currentPage);
        intent.putExtra("playerPath", playerPath);
        intent.putExtra("SCREEN_ORIENTATION", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        startActivityForResult(intent, 301);
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_stay);
    }

    /**
     * Keeps currentPage, the list's scroll position, the adapter's highlighted row and the preview
     * image on the same frame.
     */
    private void onFrameSelected(AdapterView<?> parent, View view, int position, long id) {
        CoursewareFrame frame = getFrames().get(position);
        String imagePath = frame.getFilePath();
        setCurrentPage(position);
        frameList.setSelection(position);
        leftAdapter.setSelectedPosition(position);
        leftAdapter.notifyDataSetChanged();
        ImageLoader.loadPlaceholder(view.getContext(), previewImage, imagePath);
    }

    @Override
    public void finish() {
        super.finish();
        // Disposing after super.finish stops the throttled click subscriptions, so they no longer
        // call the open methods.
        disposables.dispose();
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_out_to_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. A missing extra keeps currentPage, and a page at or past the
        // adapter's count is dropped.
        if (requestCode == 301 && resultCode == -1) {
            int currentPosition = data.getIntExtra("currentPage", currentPage);
            if (currentPosition >= leftAdapter.getCount()) return;
            setCurrentPage(currentPosition);
            leftAdapter.setSelectedPosition(currentPage);
            frameList.setSelection(currentPage);
            leftAdapter.notifyDataSetChanged();
            CoursewareFrame frame = getFrames().get(currentPage);
            String imagePath = frame.getFilePath();
            ImageLoader.loadPlaceholder(this, previewImage, imagePath);
        } else if (requestCode == 308 && resultCode == -1) {
            // The record screen returned RESULT_OK, so this frame screen closes too.
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the landscape layout, which holds the list, the preview and the record button that
        // are looked up below.
        setContentView(R.layout.activity_courseware_frames_land);

        CoursewareLocal courseware = AppDataBase.Companion.getInstance().coursewareLocalDao()
                .getCourseware(UserSession.getUserId(), code, version);

        // Returning here leaves the list and adapter unset, so getFrames and the preview load run
        // only when a row exists.
        if (courseware == null) {
            ToastUtil.show("课件不存在");
            finish();
            return;
        }

        findViewById(R.id.btn_back).setOnClickListener(this::onBackClicked);
        View btnRecord = findViewById(R.id.btn_record);
        // Each button passes only its first click per second; the record handler captures this row
        // to send its ratio and title.
        disposables.add(RxView.clicks(btnRecord)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> openRecordPage(courseware, v)));
        View btnPreview = findViewById(R.id.btn_preview);
        disposables.add(RxView.clicks(btnPreview)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::openPlayer));
        titleView = findViewById(R.id.text_title);
        frameList = findViewById(R.id.frames_list);
        previewImage = findViewById(R.id.preview_image);

        titleView.setText(courseware.getTitle());

        // The list adapter is given getFrames' list and the courseware's ratio.
        leftAdapter = new PreviewLeftListAdapter(this, getFrames(), courseware.getRatio());
        frameList.setAdapter(leftAdapter);
        leftAdapter.setSelectedPosition(currentPage);
        frameList.setSelection(currentPage);
        // currentPage starts at 0, so the first frame is previewed when the screen opens.
        CoursewareFrame frame = getFrames().get(currentPage);
        String imagePath = frame.getFilePath();
        ImageLoader.loadPlaceholder(this, previewImage, imagePath);

        frameList.setOnItemClickListener((parent, v, p, i) -> onFrameSelected(parent, v, p, i));
    }

}

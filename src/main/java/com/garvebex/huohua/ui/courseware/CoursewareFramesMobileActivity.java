/*
 * Phone screen that lists a local courseware's frames vertically and opens the player at the
 * selected frame. onCreate loads the courseware row again and shows a toast and finishes if the
 * row is gone. Otherwise it wires the back and preview buttons, sets the title and builds the list
 * from getFrames. Tapping a frame image moves currentPage and redraws the list, so only that row
 * shows its border. The player is started with request code 301 and may return a page in
 * "currentPage", which becomes the new selection and is scrolled into view.
 */
package com.garvebex.huohua.ui.courseware;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jakewharton.rxbinding2.view.RxView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.garvebex.huohua.R;
import com.garvebex.huohua.core.db.AppDataBase;
import com.garvebex.huohua.core.db.entity.CoursewareLocal;
import com.garvebex.huohua.entities.CoursewareFrame;
import com.garvebex.huohua.ui.decoration.LinearVerticalItemDecoration;
import com.garvebex.huohua.ui.views.CoursewareLocalPreViewBorderView;

import app.oss.download.ImageLoader;
import app.oss.download.DensityUtils;
import app.oss.download.ToastUtil;
import app.oss.download.ComponentUrlBuilder;
import io.reactivex.disposables.CompositeDisposable;
import app.oss.download.UserSession;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class CoursewareFramesMobileActivity extends CoursewareFramesActivity {

    private RecyclerView recyclerView;
    private TextView titleView;
    private BaseQuickAdapter<CoursewareFrame, BaseViewHolder> adapter;
    /**
     * Holds the subscription for preview clicks.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private void setupRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        // The 10 dp gap is converted to pixels and cast to int, which drops any fraction.
        recyclerView.addItemDecoration(new LinearVerticalItemDecoration(
                (int) DensityUtils.dpToPxF(this, 10), true));
        adapter = new BaseQuickAdapter<CoursewareFrame, BaseViewHolder>(
                R.layout.item_courseware_frame, getFrames()) {
            private void onItemClicked(BaseViewHolder baseViewHolder, View v) {
                // Adapter position 0 is the frame labelled 1. The full redraw moves the border
                // from the old row to the new one.
                setCurrentPage(baseViewHolder.getAdapterPosition());
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void convert(BaseViewHolder baseViewHolder, CoursewareFrame item) {
                RoundedImageView image = baseViewHolder.getView(R.id.image);
                TextView textIndex = baseViewHolder.getView(R.id.text_index);
                CoursewareLocalPreViewBorderView preViewItemBorderView = baseViewHolder.getView(R.id.bgBorder);
                textIndex.setText(String.valueOf(item.getIndexNo()));
                ImageLoader.loadPlaceholder(image.getContext(), image, item.getFilePath());
                // Every row is rebound on each change, so the border appears only on the row at
                // currentPage.
                if (baseViewHolder.getAdapterPosition() == currentPage) {
                    preViewItemBorderView.setBorderVisibility(true);
                } else {
                    preViewItemBorderView.setBorderVisibility(false);
                }
                image.setOnClickListener(v -> onItemClicked(baseViewHolder, v));
            }
        };
        recyclerView.setAdapter(adapter);
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void onPreviewClicked(Object o) throws Exception {
        openPlayer();
    }

    private void openPlayer() {
        String playerPath = "file://" + ComponentUrlBuilder.Companion.getInstance().getPlayerPath();
        Intent intent = new Intent(this, CoursewarePlayerActivity.class);
        intent.putExtra("coursewareCode", code);
        intent.putExtra("coursewareVersion", version);
        // File.getParent drops the last part of the path, so workspace "/c/ws" is sent as "/c/".
        intent.putExtra("coursewareWorkspace", new File(workspace).getParent() + File.separator);
        intent.putExtra("playerPath", playerPath);
        // The player starts at the selected frame, counted from 0.
        intent.putExtra("position", currentPage);
        intent.putExtra("SCREEN_ORIENTATION", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // onActivityResult matches request code 301 to read back the page the player ends on.
        startActivityForResult(intent, 301);
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_stay);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_out_to_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A missing extra keeps the current page, and a page at or past the list size is dropped.
        if (requestCode == 301 && resultCode == RESULT_OK) {
            int currentPosition = data.getIntExtra("currentPage", currentPage);
            if (currentPosition >= adapter.getData().size()) return;
            // A negative page passes the size check, but setCurrentPage ignores it, so the redraw
            // and scroll below keep the old page.
            setCurrentPage(currentPosition);
            adapter.notifyDataSetChanged();
            recyclerView.getLayoutManager().scrollToPosition(currentPage);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewByMode(R.layout.activity_courseware_frames, R.layout.activity_courseware_frames_land);

        recyclerView = findViewById(R.id.recyclerView);
        titleView = findViewById(R.id.text_title);

        // The base class keeps its row private, so this screen queries the same row again by user,
        // code and version.
        CoursewareLocal courseware = AppDataBase.Companion.getInstance().coursewareLocalDao()
                .getCourseware(UserSession.getUserId(), code, version);

        // Returning here skips all view wiring, so getFrames never runs without a row.
        if (courseware == null) {
            ToastUtil.show("课件不存在");
            finish();
            return;
        }

        findViewById(R.id.btn_back).setOnClickListener(this::onBackClicked);
        View btnPreview = findViewById(R.id.btn_preview);
        // throttleFirst passes only the first click in each one-second window, so a quick double
        // tap opens the player once.
        disposables.add(RxView.clicks(btnPreview)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPreviewClicked));
        titleView.setText(courseware.getTitle());

        setupRecyclerView();

    }

}

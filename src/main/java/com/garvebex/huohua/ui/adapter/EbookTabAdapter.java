/*
 * Binds Ebook rows showing cover, name, action buttons and a circular download and install
 * progress bar. Each item's ossStatus and zipStatus choose which controls are visible, and an
 * md5-to-version map filled through putVersion decides whether an update button appears for books
 * in status 2. Clicks are handed to the owning fragment: the error text retries extraction, the
 * open button asks to delete, the download icon starts a download and the update layout starts an
 * update to the newer version. putVersion and clearVersions rebind the whole list after each
 * change.
 */
package com.garvebex.huohua.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garvebex.huohua.App;
import com.garvebex.huohua.R;
import com.garvebex.huohua.core.db.entity.Ebook;
import com.garvebex.huohua.ui.fragments.ebook.EbookTabFragment;
import com.garvebex.huohua.ui.views.CircleProgressBar;

import app.oss.download.ImageLoader;

import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EbookTabAdapter extends BaseQuickAdapter<Ebook, BaseViewHolder> {
    private @NotNull Activity activity;

    private @NotNull EbookTabFragment fragment;

    /**
     * Null until the first putVersion; a null map and a missing md5 key both lead to showing the
     * status label without an update button.
     */
    private @Nullable HashMap<String, Integer> md5Versions;

    public EbookTabAdapter(@NotNull Activity activity, @NotNull final EbookTabFragment fragment,
                           int layoutResId, @Nullable List<Ebook> data) {
        super(layoutResId, data);
        this.activity = activity;
        this.fragment = fragment;
    }

    /**
     * Creates the map on first use and overwrites any earlier version for the same md5; each call
     * rebinds every row.
     */
    public final void putVersion(@NotNull String md5, int version) {
        if (md5Versions == null)
            md5Versions = new HashMap<>();
        md5Versions.put(md5, version);
        notifyDataSetChanged();
    }

    /**
     * Does nothing if putVersion was never called; afterwards the map stays non-null but empty,
     * which renders the same as null.
     */
    public final void clearVersions() {
        if (md5Versions != null) {
            md5Versions.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    protected void convert(@NotNull BaseViewHolder viewHolder, @NotNull final Ebook ebook) {
        ImageView coverImage = viewHolder.getView(R.id.cover_image);
        ImageLoader.loadPlaceholder(activity, coverImage, ebook.getCoverImage());
        TextView openButton = viewHolder.getView(R.id.btn_open);
        TextView downloadButton = viewHolder.getView(R.id.cover_status);
        ImageView imgDownloadBtn = viewHolder.getView(R.id.img_download);
        CircleProgressBar progressBar = viewHolder.getView(R.id.download_progress);
        ImageView startButton = viewHolder.getView(R.id.start_play);
        TextView errorText = viewHolder.getView(R.id.cover_error);
        TextView nameView = viewHolder.getView(R.id.ebook_name);
        nameView.setText(ebook.getName());
        errorText.setOnClickListener(v -> {
            if (fragment != null) {
                fragment.extractEbook(ebook);
            }
        });

        FrameLayout btnLayout = viewHolder.getView(R.id.btn_layout);
        RelativeLayout playBtnLayout = viewHolder.getView(R.id.play_btn_layout);

        openButton.setOnClickListener(v -> fragment.showDeleteConfirm(ebook));
        // Hidden by default; only ossStatus 1, 3, 4 and 5 make it visible again further down, so
        // any other status leaves it hidden.
        playBtnLayout.setVisibility(View.GONE);

        imgDownloadBtn.setOnClickListener(v -> {
            fragment.downloadEbook(ebook);
        });

        // Status 2 shows the download icon plus either the update layout or the status label;
        // every other status hides all three.
        if (ebook.getOssStatus() == 2) {
            imgDownloadBtn.setVisibility(View.VISIBLE);

            if (md5Versions == null) {
                downloadButton.setVisibility(View.VISIBLE);
                btnLayout.setVisibility(View.GONE);
            }
            else if (md5Versions.containsKey(ebook.getMd5())) {
                // For example, a map value of 3 for this md5 against a stored version of 2 shows
                // the update layout, and tapping it calls updateDownloadProgress(ebook, 3); a null
                // stored version counts as 0, so any known version of 1 or more is treated as
                // newer.
                int version = md5Versions.get(ebook.getMd5());
                int oldVersion = ebook.getVersion() == null ? 0 : ebook.getVersion();

                if (version > oldVersion) {
                    btnLayout.setVisibility(View.VISIBLE);
                    downloadButton.setVisibility(View.GONE);
                    btnLayout.setOnClickListener(
                            v -> {
                                fragment.updateDownloadProgress(ebook, version);
                            }
                    );
                }
                else {
                    downloadButton.setVisibility(View.VISIBLE);
                    btnLayout.setVisibility(View.GONE);
                }
            }
            else {
                downloadButton.setVisibility(View.VISIBLE);
                btnLayout.setVisibility(View.GONE);
            }
        }
        else {
            btnLayout.setVisibility(View.GONE);
            downloadButton.setVisibility(View.GONE);
            imgDownloadBtn.setVisibility(View.GONE);
        }

        // Downloading fills the first 75% of the progress, unzipping the remaining 25%.
        if (ebook.getOssStatus() == 5 || ebook.getOssStatus() == 4
                || ebook.getOssStatus() == 3)
        {
            // Statuses 3, 4 and 5 show the progress bar with the start button; INVISIBLE on the
            // update layout hides it while keeping its space.
            playBtnLayout.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.INVISIBLE);
            btnLayout.setVisibility(View.INVISIBLE);
            progressBar.setProgressTextColor(App.resources.getColor(R.color.colorGrayFF9));

            // A null or zero total size shows 0 instead of dividing by it.
            if (ebook.getTotalSize() == null || ebook.getTotalSize() == 0)
                progressBar.setProgress(0);
            else {
                // For example 50 of 100 units gives 50 × 0.75 × 100 / 100 = 37.5, which the cast
                // truncates to 37.
                double progress = ebook.getCurrentSize() * 0.75d * 100.0d / ebook.getTotalSize();
                progressBar.setProgress((int) progress);
            }
        }
        else if (ebook.getOssStatus() == 1) {
            // Status 1 shows the progress area without the start button, and zipStatus decides
            // what it shows.
            playBtnLayout.setVisibility(View.VISIBLE);
            btnLayout.setVisibility(View.INVISIBLE);
            startButton.setVisibility(View.INVISIBLE);

            if (ebook.getZipStatus() == 1) {
                errorText.setVisibility(View.GONE);
                progressBar.setProgressTextColor(App.resources.getColor(R.color.canvasContent));
                // For example an unzip percent of 40 gives 75 + 40 × 0.25 = 85, so unzipping fills
                // the range from 75 to 100.
                progressBar.setProgress((int) (75 + ebook.getUnZipPercent() * 0.25f));
            }
            else if (ebook.getZipStatus() == 3) {
                errorText.setVisibility(View.VISIBLE);
                // Shows a failure message asking the user to tap to retry; the errorText click
                // listener set above calls extractEbook.
                errorText.setText("安装失败，点击重试");
            }
            else if (ebook.getZipStatus() == 2) {
                // zipStatus 2 hides the whole progress area while keeping its layout space.
                playBtnLayout.setVisibility(View.INVISIBLE);
            }
            else if (ebook.getZipStatus() == 0) {
                // zipStatus 0 uses the same download formula as statuses 3 to 5, but the start
                // button stays invisible.
                progressBar.setProgressTextColor(App.resources.getColor(R.color.canvasContent));
                errorText.setVisibility(View.GONE);

                if (ebook.getTotalSize() == null || ebook.getTotalSize() == 0)
                    progressBar.setProgress(0);
                else {
                    double progress = ebook.getCurrentSize() * 0.75d * 100.0d / ebook.getTotalSize();
                    progressBar.setProgress((int) progress);
                }
            }
            else {
                // Any zipStatus other than 0 to 3 hides the progress area.
                playBtnLayout.setVisibility(View.INVISIBLE);
            }
        }
    }
}

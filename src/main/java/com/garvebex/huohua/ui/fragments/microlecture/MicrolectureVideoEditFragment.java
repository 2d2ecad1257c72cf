/*
 * Lets the user trim a recorded video and then saves it as a curriculum record. Arguments written
 * by newInstance are read in onCreate. onViewCreated binds the views, loads the recording that
 * MicrolectureStorage locates by user id and uuid, and wires throttled save and back clicks. On
 * save, a selection covering the whole video saves the original file; any shorter selection is
 * cropped by VideoUtil into a sibling "_clip" file while a loading dialog shows progress, and that
 * file is saved instead. Saving branches on the network: offline stores ossStatus 4, Wi-Fi stores
 * 0, and any other connection asks the user which to store. Back asks for confirmation, then
 * finishes and marks the recording deleted.
 */
package com.garvebex.huohua.ui.fragments.microlecture;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.garvebex.huohua.R;
import com.garvebex.huohua.core.db.AppDataBase;
import com.garvebex.huohua.entities.Curriculum;
import com.garvebex.huohua.ui.dialog.HuohuaConfirmDialog;
import com.garvebex.huohua.ui.dialog.HuohuaDropWifiWarnDialog;
import com.garvebex.huohua.ui.dialog.HuohuaLoadingDialog;
import com.garvebex.huohua.ui.dialog.HuohuaSimpleDialog;
import com.garvebex.huohua.ui.widget.videotrimmer.VideoTrimmerView;
import com.garvebex.huohua.util.VideoUtil;

import app.oss.download.DialogResult;
import app.oss.download.DateFormatter;
import app.oss.download.ExportListener;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.oss.download.MicrolectureStorage;
import app.oss.download.NetworkUtils;
import app.oss.download.ToastUtil;
import app.oss.download.UserSession;

import java.io.File;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class MicrolectureVideoEditFragment extends Fragment {

    /**
     * Bound by ButterKnife.bind in onViewCreated; these fields are null before that.
     */
    @BindView(R.id.video_trimmer_view) VideoTrimmerView videoTrimmerView;
    @BindView(R.id.title_view)         RelativeLayout   title_view;

    @BindView(R.id.btn_save_record)      TextView btn_save_record;
    @BindView(R.id.btn_back_microlecture) ImageView btn_back_microlecture;

    /**
     * These four fields are filled in onCreate from the arguments and stay null when no arguments
     * were set.
     */
    private String title;
    private String coverImage;
    private String uuid;
    private String parentId;

    /**
     * The bundle keys must match the ones read in onCreate.
     */
    public static MicrolectureVideoEditFragment newInstance(String parentId, String uuid, String coverImage, String title) {
        MicrolectureVideoEditFragment fragment = new MicrolectureVideoEditFragment();
        Bundle bundle = new Bundle();
        bundle.putString("parentId", parentId);
        bundle.putString("uuid", uuid);
        bundle.putString("title", title);
        bundle.putString("coverImage", coverImage);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            parentId   = getArguments().getString("parentId");
            uuid       = getArguments().getString("uuid");
            title      = getArguments().getString("title");
            coverImage = getArguments().getString("coverImage");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_microlecture_trim_video, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before loadVideo and setupClicks, because both use the bound views.
        ButterKnife.bind(this, view);
        loadVideo();
        setupClicks();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoTrimmerView != null) {
            videoTrimmerView.pauseIfPlaying();
        }
    }

    @SuppressLint("CheckResult")
    private void setupClicks() {
        // throttleFirst lets the first click through and drops any more within 2000 ms: taps at 0
        // s, 1.5 s and 2.1 s pass only the first and the last.
        RxView.clicks(btn_save_record)
                .throttleFirst(2000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSaveClicked);

        RxView.clicks(btn_back_microlecture)
                .throttleFirst(2000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBackClicked);
    }

    private void onSaveClicked(Object unused) throws Exception {
        // Playback is paused before the trim points are read and saving starts.
        videoTrimmerView.pauseIfPlaying();
        clipAndSave();
    }

    private void onBackClicked(Object unused) throws Exception {
        showExitConfirm();
    }

    private void loadVideo() {
        // The path is built the same way as in clipAndSave, so both refer to the same recording.
        String videoPath = MicrolectureStorage.INSTANCE.getMicrolectureFile(UserSession.getUserId(), uuid).getPath();
        videoTrimmerView.setVideoURI(Uri.parse(videoPath));
    }

    private void clipAndSave() {
        String originalPath = MicrolectureStorage.INSTANCE.getMicrolectureFile(UserSession.getUserId(), uuid).getPath();
        File   originalFile = new File(originalPath);
        String fileName     = originalFile.getName();

        // Start 0 and end equal to the duration means nothing was trimmed: with duration 60000, an
        // end of 60000 saves the original file, while an end of 59000 goes on to crop.
        boolean noTrimNeeded = videoTrimmerView.getStartMilliTimeSeconds() == 0
                && videoTrimmerView.getEndMilliTimeSeconds()   == videoTrimmerView.getDuration();

        if (noTrimNeeded) {
            saveWithNetworkCheck(originalFile);
            return;
        }

        HuohuaLoadingDialog loadingDialog = new HuohuaLoadingDialog(getContext());
        loadingDialog.show();

        // Converts milliseconds to seconds as doubles: 1500 becomes 1.5; multiplying by 1.0 avoids
        // integer division.
        double startSec = videoTrimmerView.getStartMilliTimeSeconds() * 1.0 / 1000;
        double endSec   = videoTrimmerView.getEndMilliTimeSeconds()   * 1.0 / 1000;

        // The clip is written next to the original as its name plus "_clip"; saveClip rebuilds
        // this same path, so the two must stay in step.
        VideoUtil.cropAndSaveVideo(originalPath, originalFile.getParent(), fileName + "_clip", startSec, endSec, new ExportListener() {
            @Override public void onStart() {
            }
            @Override public void onProgress(long position, long duration) {
                // Progress callbacks are moved to the UI thread before the dialog is touched.
                getActivity().runOnUiThread(() -> updateProgress(duration, loadingDialog, position));
            }
            @Override public void success() {
                // The dialog is dismissed before saving, so the network dialogs that follow are
                // not stacked over it.
                getActivity().runOnUiThread(() -> {
                    dismissDialog(loadingDialog);
                    saveClip(originalFile, fileName);
                });
            }
            @Override public void onError(String msg) {
                getActivity().runOnUiThread(() -> dismissDialog(loadingDialog));
                ToastUtil.show("视频截切失败");
            }
        });
    }


    private static void dismissDialog(HuohuaLoadingDialog dialog) {
        dialog.dismiss();
    }

    private static void updateProgress(long duration, HuohuaLoadingDialog dialog, long position) {
        // The zero check avoids dividing by zero; position 30 with duration 120 gives 25 percent.
        if (duration != 0) {
            dialog.setProgress((int) ((position * 100) / duration));
        }
    }

    private void saveClip(File originalFile, String fileName) {
        File clipFile = new File(originalFile.getParent(), fileName + "_clip");
        saveFromFragment(MicrolectureVideoEditFragment.this, clipFile);
    }

    private void saveWithNetworkCheck(File videoFile) {
        if (!NetworkUtils.isConnected(getContext())) {
            // The record is written before the dialog appears, so it is stored even if the dialog
            // is never confirmed.
            buildCurriculum(videoFile, 4);
            Dialog dialog = new HuohuaSimpleDialog(
                    getContext(), "当前网络不可用\n您录制的微课已保存",
                    this::onConfirmFinish);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else if (NetworkUtils.isWifiConnected(getContext())) {
            // On Wi-Fi the record is stored with status 0 and the activity ends with RESULT_OK.
            Curriculum curriculum = buildCurriculum(videoFile, 0);
            showSavingTip(curriculum);
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else {
            // Connected but not on Wi-Fi: the stored status is decided by the dialog's choice.
            Dialog dialog = new HuohuaDropWifiWarnDialog(
                    getContext(),
                    R.string.dialog_microlecture_drop_wifi_warn_title,
                    R.string.dialog_microlecture_drop_wifi_warn_message,
                    R.string.dialog_microlecture_drop_wifi_warn_hint,
                    choice -> onWifiWarnChoice(videoFile, choice));
            dialog.show();
        }
    }

    private void onConfirmFinish(DialogResult choice) {
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    private void onWifiWarnChoice(File videoFile, DialogResult choice) {
        // POSITIVE stores status 0, like the Wi-Fi path, and finishes.
        if (choice == DialogResult.POSITIVE) {
            Curriculum curriculum = buildCurriculum(videoFile, 0);
            showSavingTip(curriculum);
            getActivity().finish();
        } else if (choice == DialogResult.NEGATIVE) {
            buildCurriculum(videoFile, 4);
            Dialog dialog = new HuohuaSimpleDialog(
                    getContext(), "当前wifi网络不可用\n您录制的微课已保存",
                    this::finishActivity);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    private void finishActivity(DialogResult resp) {
        getActivity().finish();
    }

    /**
     * The id is the recording uuid, and resourceId is a new random UUID on every call. totalSize
     * is the file length at call time, which is 0 if the file does not exist. currentSize starts
     * at 0. The record is stored in the curriculum table.
     */
    private Curriculum buildCurriculum(File videoFile, int ossStatus) {
        long totalSize = videoFile.length();
        Curriculum curriculum = new Curriculum();
        curriculum.setId(uuid);
        curriculum.setResourceId(UUID.randomUUID().toString());
        curriculum.setParentId(parentId);
        curriculum.setUserId(UserSession.getUserId());
        curriculum.setAuthorId(UserSession.getUserId());
        curriculum.setCreateTime(DateFormatter.format(new Date(), DateFormatter.DEFAULT_PATTERN));
        curriculum.setType("microlecture");
        curriculum.setMediaType("video");
        curriculum.setUpdateTime(DateFormatter.format(new Date(), DateFormatter.DEFAULT_PATTERN));
        curriculum.setTitle(title);
        curriculum.setUpload("upload");
        curriculum.setFileURL(videoFile.getPath());
        curriculum.setTotalSize(totalSize);
        curriculum.setCurrentSize(0L);
        curriculum.setCoverImage(coverImage);
        curriculum.setOssStatus(ossStatus);
        AppDataBase.Companion.getInstance().curriculumDao().saveCurriculum(Curriculum.Companion.convert(curriculum));
        return curriculum;
    }

    private void showSavingTip(Curriculum curriculum) {
        ToastUtil.show("正在保存微课");
    }

    private void onExitConfirmed(DialogResult choice) {
        // Only a POSITIVE choice exits; the recording's path is rebuilt from the user id and uuid
        // to mark it deleted.
        if (choice == DialogResult.POSITIVE) {
            getActivity().finish();
            MicrolectureStorage.INSTANCE.markDeleted(
                    MicrolectureStorage.INSTANCE.buildPath(UserSession.getUserId(), uuid));
        }
    }

    public void showExitConfirm() {
        // Returns without a dialog when the fragment has no activity.
        if (getActivity() == null) return;
        Dialog dialog = new HuohuaConfirmDialog(
                getActivity(),
                R.string.dialog_tip_exit_microlecture_message,
                this::onExitConfirmed);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Package-level entry point that forwards to saveWithNetworkCheck on the given fragment.
     */
    static void saveFromFragment(MicrolectureVideoEditFragment fragment, File videoFile) {
        fragment.saveWithNetworkCheck(videoFile);
    }
}

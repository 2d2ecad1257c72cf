package com.garvebex.huohua.ui.widget.media;

import android.view.View;
import android.widget.MediaController;

/**
 * 视频播放的控制器接口
 *
 */
public interface IMediaController {

    void hide();

    /**
     * 媒体控制当前是否可见
     */
    boolean isShowing();

    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    void setMediaPlayer(MediaController.MediaPlayerControl player);

    /**
     * The no-argument form leaves the hide timeout to the implementation.
     */
    void show();

    /**
     * 显示媒体控制器
     *
     * @param timeout The timeout in milliseconds. Use 0 for no timeout.
     */
    void show(int timeout);

    void showOnce(View view);
}

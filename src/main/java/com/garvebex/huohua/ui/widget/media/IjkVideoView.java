/*
 * Holds at most one player at a time. setVideoURI releases any old player, builds a new
 * IjkMediaPlayer, forwards its prepared, completion and seek-complete callbacks to the listeners
 * set on this view, and starts asynchronous preparation. The prepared flag gates start, pause,
 * seekTo and the getters until the prepared callback fires. The surface comes from the TextureView
 * child that setRender adds, and it reaches the player whichever of the two is ready first.
 * Detaching from the window releases the player.
 */
package com.garvebex.huohua.ui.widget.media;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import app.oss.download.Logger;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Plays one video with an ijkplayer player onto a TextureView (the texture render, 2, that the app
 * asks for). Playback calls made before the player is prepared are dropped.
 */
public class IjkVideoView extends FrameLayout implements TextureView.SurfaceTextureListener {
    private IMediaPlayer player;
    private boolean prepared;
    private Surface surface;
    private IMediaPlayer.OnPreparedListener preparedListener;
    private IMediaPlayer.OnCompletionListener completionListener;
    private IMediaPlayer.OnSeekCompleteListener seekCompleteListener;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Removes earlier children and adds a fresh TextureView filling this view; this step is needed
     * for a picture, because the surface only arrives through that TextureView's callback.
     */
    public void setRender(int render) {
        removeAllViews();
        TextureView textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoURI(Uri uri) {
        // Releasing first also clears prepared, so calls made while the new source prepares are
        // dropped instead of reaching the old player.
        release();
        player = new IjkMediaPlayer();
        // The forwarding lambdas read the listener fields when each event fires, so listeners set
        // after setVideoURI still take effect.
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (preparedListener != null) preparedListener.onPrepared(mp);
        });
        player.setOnCompletionListener(mp -> {
            if (completionListener != null) completionListener.onCompletion(mp);
        });
        player.setOnSeekCompleteListener(mp -> {
            if (seekCompleteListener != null) seekCompleteListener.onSeekComplete(mp);
        });
        try {
            player.setDataSource(getContext(), uri);
            // If the texture is already available the surface is set now; otherwise setSurface
            // hands it to the player when onSurfaceTextureAvailable fires.
            if (surface != null) player.setSurface(surface);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Logger.e("com.garvebex.huohua", "IjkVideoView open " + uri + ": " + e.getMessage());
        }
    }

    public void start() {
        // Before preparation the call is dropped, not queued, so autoplay has to start from the
        // prepared listener.
        if (prepared) player.start();
    }

    public void pause() {
        if (prepared) player.pause();
    }

    public void seekTo(int msec) {
        if (prepared) player.seekTo(msec);
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    /** -1 until the player is prepared. */
    public int getDuration() {
        return prepared ? (int) player.getDuration() : -1;
    }

    public int getCurrentPosition() {
        // Reports 0 before preparation while getDuration reports -1, so an unknown length can be
        // told apart from position zero.
        return prepared ? (int) player.getCurrentPosition() : 0;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    /**
     * Works with no player as well; afterwards player is null and prepared is false, which keeps
     * every gated method off the null player.
     */
    public void release() {
        if (player != null) player.release();
        player = null;
        prepared = false;
    }

    private void setSurface(Surface surface) {
        this.surface = surface;
        // With null this detaches the player from a surface that is about to go away.
        if (player != null) player.setSurface(surface);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases before the base detach, so a view leaving the window does not keep the player
        // decoding.
        release();
        super.onDetachedFromWindow();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        setSurface(new Surface(texture));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // The player is moved off the old surface before that surface is released.
        Surface old = surface;
        setSurface(null);
        if (old != null) old.release();
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}

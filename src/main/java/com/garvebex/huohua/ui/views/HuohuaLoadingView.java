/*
 * An image view that spins the loading_rotate animation while visible. It enters the loading state
 * as soon as it is inflated. Both ways of ending it, hideLoading and detaching from the window,
 * clear the animation.
 */
package com.garvebex.huohua.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import com.garvebex.huohua.R;

/**
 * 加载过程中显示logo，有转动效果
 */
public class HuohuaLoadingView extends AppCompatImageView {

    public HuohuaLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 显示loading
     */
    public void showLoading() {
        // Clearing first makes sure an earlier animation is removed before the new one is set,
        // even when showLoading is called repeatedly.
        clearAnimation();
        setVisibility(VISIBLE);
        Animation hyperspaceJump = AnimationUtils.loadAnimation(getContext(), R.anim.loading_rotate);
        setAnimation(hyperspaceJump);
    }

    /**
     * 隐藏loading
     */
    public void hideLoading() {
        clearAnimation();
        setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animation once the view leaves the window, whatever its visibility.
        clearAnimation();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after inflation, so the view shows and spins without an explicit showLoading call.
        showLoading();
    }
}

/*
 * A PopupWindow that fades a caller-supplied background view in behind itself. Each show variant
 * calls the superclass and then animates the background alpha from 0 to 255; dismiss animates it
 * from 255 to 0. On fade-in the view is added full-size to the activity's decor view, and on
 * fade-out it is removed once the animation ends. The context must be an Activity and the
 * background view must have a background drawable.
 */
package com.garvebex.huohua.ui.popupwindow;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.PopupWindow;
import com.garvebex.huohua.R;

public class SlideBottomPopupWindow extends PopupWindow {
    /**
     * Cast to Activity in animateAlpha, so any other Context fails when the popup is shown or
     * dismissed.
     */
    private Context context;
    private View backgroundView;

    public SlideBottomPopupWindow(Context context, View backgroundView) {
        super(context);
        this.context = context;
        this.backgroundView = backgroundView;
    }

    // Fades the dimming background added to the activity's decor view in or out.
    private void animateAlpha( int form,  int to) {
         Window window = ((Activity)this.context).getWindow();
         ValueAnimator alphaAnimator = ValueAnimator.ofFloat((float)form, (float)to);
        // Duration comes from the popup_anim_duration integer resource in milliseconds.
        alphaAnimator.setDuration((long)this.context.getResources().getInteger(R.integer.popup_anim_duration));
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.addUpdateListener(animation -> SlideBottomPopupWindow.this.updateAlpha(animation));
        alphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart( Animator animator) {
                // A rising range means fade-in; the view is added at the start so it is present
                // from the first frame at alpha 0.
                if (form < to) {
                     ViewGroup background = (ViewGroup)window.getDecorView();
                    // addView throws for a view that still has a parent, so a copy still in the
                    // decor view, such as from an unfinished fade-out, is removed first.
                    if (SlideBottomPopupWindow.this.backgroundView.getParent() != null) {
                        background.removeView(SlideBottomPopupWindow.this.backgroundView);
                    }

                    background.addView(SlideBottomPopupWindow.this.backgroundView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }

            }

            @Override
            public void onAnimationEnd( Animator animator) {
                // On fade-out the view stays attached until the last frame so the fade is visible.
                if (form > to) {
                    ((ViewGroup)window.getDecorView()).removeView(SlideBottomPopupWindow.this.backgroundView);
                }

            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat( Animator animator) {
            }
        });
        alphaAnimator.start();
    }

    private void updateAlpha(ValueAnimator valueAnimator) {
        float alpha = ((Float)valueAnimator.getAnimatedValue()).floatValue();
        // The animated float is truncated to an int because Drawable alpha takes 0 to 255.
        this.backgroundView.getBackground().setAlpha((int)alpha);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The popup closes at once while the background fades out afterwards.
        this.animateAlpha(255, 0);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        this.animateAlpha(0, 255);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        this.animateAlpha(0, 255);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        this.animateAlpha(0, 255);
    }
}

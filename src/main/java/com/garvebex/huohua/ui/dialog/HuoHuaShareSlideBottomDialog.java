/*
 * Presents a bottom sheet of share targets for one Share item: a private-message screen, five
 * social platforms through the Umeng share SDK, a QR code screen and copying the link. The caller
 * passes in an already inflated content view, and the constructor looks up and wires its child
 * views. The caller then calls bindShare to store the item and choose which targets stay visible.
 * Every click handler reads the stored share, so bindShare must run before the sheet is used.
 * Social targets all go through share2, which builds a web card, launches the share, shows a toast
 * for the outcome and reports successful shares to the analytics service.
 */
package com.garvebex.huohua.ui.dialog;

import com.garvebex.huohua.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.garvebex.huohua.core.api.HuohuaAPi;
import com.garvebex.huohua.entities.Share;
import com.garvebex.huohua.ui.share.PrivateMsgActivity;
import com.garvebex.huohua.ui.share.QRCodeActivity;

import app.oss.download.ClipboardUtils;
import app.oss.download.DensityUtils;
import app.oss.download.AppLogger;
import app.oss.download.ImageLoader;
import app.oss.download.Logger;
import app.oss.download.NetworkUtils;
import io.reactivex.schedulers.Schedulers;
import app.oss.download.ToastUtil;

public class HuoHuaShareSlideBottomDialog extends HuoHuaSlideBottomDialog {
    private View contentView;
    /**
     * Assigned only by bindShare and dereferenced without a null check by every share, copy and QR
     * action.
     */
    private Share share;

    private TextView privateView;
    private TextView weixinView;
    private TextView weixinCircleView;
    private TextView qqView;
    private TextView qzoneView;
    private TextView sinaView;
    private TextView qrView;
    private TextView copyView;

    /**
     * contentView must contain all eight share views with these ids. It is kept here and set as
     * the dialog content in onCreate rather than inflated there.
     */
    public HuoHuaShareSlideBottomDialog(@NonNull Context context, View contentView) {
        super(context);

        this.contentView = contentView;

        privateView = contentView.findViewById(R.id.share_private);
        weixinView = contentView.findViewById(R.id.share_wechat);
        weixinCircleView = contentView.findViewById(R.id.share_wechat_time_line);
        qqView = contentView.findViewById(R.id.share_qq);
        qzoneView = contentView.findViewById(R.id.share_qzone);
        sinaView = contentView.findViewById(R.id.share_sina);
        copyView = contentView.findViewById(R.id.share_copy);
        qrView = contentView.findViewById(R.id.share_qr);

        privateView.setOnClickListener(v -> openPrivateMsg(v));

        weixinView.setOnClickListener(v -> shareToWeixin(v));
        weixinCircleView.setOnClickListener(v -> shareToWeixinCircle(v));
        qqView.setOnClickListener(v -> shareToQq(v));
        qzoneView.setOnClickListener(v -> shareToQzone(v));
        sinaView.setOnClickListener(v -> shareToSina(v));
        copyView.setOnClickListener(v -> copyLink(v));
        qrView.setOnClickListener(v -> openQrCode(v));
    }

    /**
     * Sends the whole Share as the "share" extra and starts the activity from the clicked view's
     * context.
     */
    private void openPrivateMsg(View v) {
        Intent intent = new Intent(v.getContext(), PrivateMsgActivity.class);
        intent.putExtra("share", share);
        v.getContext().startActivity(intent);
    }


    private void shareToWeixin(View v) {
        share2(SHARE_MEDIA.WEIXIN);
    }

    private void shareToWeixinCircle(View v) {
        share2(SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    private void shareToQq(View v) {
        share2(SHARE_MEDIA.QQ);
    }

    private void shareToQzone(View v) {
        share2(SHARE_MEDIA.QZONE);
    }

    private void shareToSina(View v) {
        share2(SHARE_MEDIA.SINA);
    }

    /**
     * Copies only the url, then confirms with a toast.
     */
    private void copyLink(View v) {
        ClipboardUtils.copy(share.url, v.getContext());
        ToastUtil.show("已复制至剪切板");
    }

    /**
     * The QR screen receives just the url, under the "textContent" extra.
     */
    private void openQrCode(View v) {
        Intent intent = new Intent(v.getContext(), QRCodeActivity.class);
        intent.putExtra("textContent", share.url);
        v.getContext().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);

        Resources resources = getContext().getResources();

        // set dialog layout params
        Window window = getWindow();
        int horizontalMargin = resources.getDimensionPixelSize(R.dimen.dialog_share_horizontal_margin);
        // Pads the decor view left, right and bottom but not top, so the sheet sits inset from the
        // screen edges and above the bottom.
        window.getDecorView().setPadding(horizontalMargin, 0, horizontalMargin, horizontalMargin);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Sets full width and a height of 160dp converted to pixels on the window's attributes
        // object.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = DensityUtils.dp2px(160);

        window.setWindowAnimations(R.style.BottomDialog); // 设置窗口弹出动画

    }

    /**
     * Shares the bound item to one social platform. It builds a UMWeb card from url, title,
     * description and thumbnail, attaches a listener that toasts each outcome, and launches the
     * share through the SDK.
     */
    public void share2(SHARE_MEDIA platform) {
        // This context is later cast to Activity, so the content view must come from an Activity
        // context; otherwise the cast throws inside the try below.
        Context context = contentView.getContext();
        // The callbacks use this local copy, so they report the item that was shared even if
        // bindShare later replaces the field.
        Share s = this.share;
        // An empty url also falls through to the "network not connected" toast, because both
        // checks share the same else branch.
        if (NetworkUtils.isNetworkAvailable(context) && !TextUtils.isEmpty(s.url)) {
            UMWeb web = new UMWeb(s.url);
            web.setTitle(s.title);
            // With no description, the card uses the fixed share_description_1 string. Otherwise
            // the description is inserted into the share_description format string.
            if (TextUtils.isEmpty(s.description)) {
                web.setDescription(context.getResources().getString(R.string.share_description_1));
            } else {
                web.setDescription(context.getResources().getString(R.string.share_description, s.description));
            }

            // Runs the image url through ImageLoader.resizeUrl with 200 and 200. The result is
            // also written to the error log if the share fails.
            String shareImage = ImageLoader.resizeUrl(share.image, 200, 200);
            // Covers thumbnail creation, the Activity cast and the share launch. Any exception
            // dismisses the sheet and logs the message plus the image url instead of propagating.
            try {
                web.setThumb(new UMImage(context, shareImage));
                new ShareAction((Activity) context)
                        .withMedia(web)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {

                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                ToastUtil.show("分享成功啦");
                                // Maps the platform of the enclosing call to the analytics type
                                // string, for example WEIXIN_CIRCLE to Share.WEICHATTIMELINE. Any
                                // platform not listed leaves it empty.
                                String shareType = "";
                                if (SHARE_MEDIA.WEIXIN_CIRCLE.equals(platform)) {
                                    shareType = Share.WEICHATTIMELINE;
                                } else if (SHARE_MEDIA.WEIXIN.equals(platform)) {
                                    shareType = Share.WECHAT;
                                } else if (SHARE_MEDIA.QZONE.equals(platform)) {
                                    shareType = Share.QZONE;
                                } else if (SHARE_MEDIA.QQ.equals(platform)) {
                                    shareType = Share.QQ;
                                } else if (SHARE_MEDIA.SINA.equals(platform)) {
                                    shareType = Share.WEIBO;
                                }

                                Logger.info("com.garvebex.huohua", "share id = " + s.id + " socializeType = " + shareType + " prodType" + s.prodType);
                                // Sends the share count on the io scheduler as fire-and-forget,
                                // with no result or error handler subscribed.
                                HuohuaAPi.INSTANCE.getAnalyseService().shareCount(s.id, shareType, s.prodType).subscribeOn(Schedulers.io()).subscribe();
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                // Messages containing this code show the localized share_error
                                // string; any other message is toasted as it is.
                                if (throwable.getMessage().contains("2008")) {
                                    ToastUtil.showRes(R.string.share_error);
                                } else {
                                    ToastUtil.show(throwable.getMessage());
                                }
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                                ToastUtil.show("分享取消了");
                            }
                        })
                        .setPlatform(platform)
                        .share();
            } catch (Exception e) {
                dismiss();
                AppLogger.Companion.getInstance().log(Log.ERROR, "Share", e.getMessage() + "  shareImage= " + shareImage);
            }
        } else {
            ToastUtil.show("网络未连接");
        }
    }

    /**
     * Hides all five social views first, and no later step here makes them visible again. As a
     * result, the platform mask only decides the private, QR and copy targets. For example, a mask
     * with only PLATFORM_QR hides private and copy and leaves QR as it was.
     */
    public void bindShare(Share share) {
        weixinView.setVisibility(View.GONE);
        weixinCircleView.setVisibility(View.GONE);
        qqView.setVisibility(View.GONE);
        qzoneView.setVisibility(View.GONE);
        sinaView.setVisibility(View.GONE);

        this.share = share;

        // A zero mask skips every check, leaving private, QR and copy in their current visibility.
        if (share.platform != 0) {
            if ((this.share.platform & Share.PLATFORM_PRIVATE) == 0) {
                privateView.setVisibility(View.GONE);
            }
            if ((this.share.platform & Share.PLATFORM_WEIXIN_CIRCLE) == 0) {
                weixinCircleView.setVisibility(View.GONE);
            }
            if ((this.share.platform & Share.PLATFORM_WEIXIN) == 0) {
                weixinView.setVisibility(View.GONE);
            }
            if ((this.share.platform & Share.PLATFORM_QQ) == 0) {
                qqView.setVisibility(View.GONE);
            }
            if ((this.share.platform & Share.PLATFORM_SINA) == 0) {
                sinaView.setVisibility(View.GONE);
            }
            if ((this.share.platform & Share.PLATFORM_QR) == 0) {
                qrView.setVisibility(View.GONE);
            }
            if ((this.share.platform & Share.PLATFORM_COPY) == 0) {
                copyView.setVisibility(View.GONE);
            }
        }

        // For the social share type, private messaging is hidden even when the mask allows it.
        if (this.share.shareType == Share.SHARE_TYPE_SOCIAL) {
            privateView.setVisibility(View.GONE);
        }
    }
}

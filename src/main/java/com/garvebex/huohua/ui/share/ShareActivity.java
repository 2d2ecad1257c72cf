/*
 * Presents a sheet for one Share item read from the share intent extra. updateViews fills in the
 * title, description, thumbnail and a heading chosen by product type, and hides the entries the
 * item does not allow; bindListeners wires each entry to its action. The social entries go through
 * shareToPlatform, which builds a web-link share and, on success, reports the platform to the
 * analytics service. The private-message, QR and copy-link entries hand off or copy the url and
 * finish at once, and results from other apps come back through onActivityResult, which passes
 * them to the share SDK before closing.
 */
package com.garvebex.huohua.ui.share;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvebex.huohua.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.garvebex.huohua.core.api.HuohuaAPi;
import com.garvebex.huohua.entities.Share;
import com.garvebex.huohua.ui.activities.HuohuaBaseActivity;

import app.oss.download.ClipboardUtils;
import io.reactivex.disposables.CompositeDisposable;
import app.oss.download.AppLogger;
import app.oss.download.ImageLoader;
import app.oss.download.NetworkUtils;
import io.reactivex.schedulers.Schedulers;
import app.oss.download.ToastUtil;

public class ShareActivity extends HuohuaBaseActivity {

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.text_desc)
    TextView textDesc;

    @BindView(R.id.wxcircle)
    LinearLayout wxcircle;

    @BindView(R.id.wechat)
    LinearLayout weChat;

    @BindView(R.id.qzone)
    LinearLayout qZone;

    @BindView(R.id.qq)
    LinearLayout qq;

    @BindView(R.id.sina)
    LinearLayout sina;

    @BindView(R.id.qr_code)
    LinearLayout qrCode;

    @BindView(R.id.copy_link)
    LinearLayout copyLink;

    @BindView(R.id.private_msg)
    LinearLayout privateMsg;

    @BindView(R.id.cancel)
    TextView cancel;

    @BindView(R.id.image)
    ImageView image;

    @BindView(R.id.text_share_type)
    TextView textShareType;

    /**
     * Read once in init; updateViews reads its fields with no null check, so the extra must be
     * present.
     */
    private Share share;

    /**
     * Disposed in onDestroy, but only if init got far enough to create it.
     */
    private CompositeDisposable presenter;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the share SDK so it can report to the listener set in
        // shareToPlatform, then closes the sheet whatever the outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.dispose();
        }
    }

    private void init() {
        // Order matters here: the layout is set before binding, binding happens before updateViews
        // and bindListeners touch the views, and share is read before updateViews uses it.
        this.setContentView(R.layout.activity_share);
        ButterKnife.bind(this);
        share = getIntent().getParcelableExtra("share");
        presenter = new CompositeDisposable();
        updateViews();
        bindListeners();
    }

    public void bindListeners() {
        privateMsg.setOnClickListener(this::openPrivateMsg);

        wxcircle.setOnClickListener(this::shareWeixinCircle);
        weChat.setOnClickListener(this::shareWeixin);
        qZone.setOnClickListener(this::shareQZone);
        qq.setOnClickListener(this::shareQQ);
        sina.setOnClickListener(this::shareSina);

        qrCode.setOnClickListener(this::openQrCode);
        copyLink.setOnClickListener(this::copyShareLink);
        cancel.setOnClickListener(this::onCancelClick);
    }

    private void onCancelClick(View view) {
        finish();
    }

    public void updateViews() {
        // These five social entries are hidden in every case, and no later line in this method
        // shows them again.
        wxcircle.setVisibility(View.GONE);
        weChat.setVisibility(View.GONE);
        qq.setVisibility(View.GONE);
        qZone.setVisibility(View.GONE);
        sina.setVisibility(View.GONE);

        // A non-zero platform mask hides the entries it does not enable
        int platform = share.platform;
        // A mask of 0 means no restriction, so the private, QR and copy entries stay visible;
        // otherwise each entry whose bit is missing is hidden. For example, a mask holding only
        // PLATFORM_QR and PLATFORM_COPY hides the private-message entry and keeps the other two.
        if (platform != 0) {
            if ((Share.PLATFORM_PRIVATE & platform) == 0) {
                privateMsg.setVisibility(View.GONE);
            }

            if ((Share.PLATFORM_QR & platform) == 0) {
                qrCode.setVisibility(View.GONE);
            }

            if ((platform & Share.PLATFORM_COPY) == 0) {
                copyLink.setVisibility(View.GONE);
            }
        }

        // Items of the social share type never get the private-message entry, even when the mask
        // allows it.
        if (share.shareType == Share.SHARE_TYPE_SOCIAL) {
            privateMsg.setVisibility(View.GONE);
        }

        // Comparing from the literal side means a null prodType falls through to the generic
        // heading.
        if ("microlecture".equals(share.prodType)) {
            textShareType.setText("分享微课到");
        } else if ("component".equals(share.prodType)) {
            textShareType.setText("分享素材到");
        } else {
            textShareType.setText("分享到");
        }

        title.setText(share.title);
        textDesc.setText(share.description);
        // The thumbnail url is resized to 200 by 200 before loading, with the placeholder resource
        // passed along.
        ImageLoader.loadWithPlaceholder(ShareActivity.this, image, ImageLoader.resizeUrl(share.image, 200, 200), R.mipmap.ic_image_placeholder);
    }

    private void openPrivateMsg(View view) {
        // The Share is handed on as an extra and this sheet finishes at once, so going back from
        // the next screen does not return here.
        Intent intent = new Intent(view.getContext(), PrivateMsgActivity.class);
        intent.putExtra("share", share);
        startActivity(intent);
        finish();
    }

    private void shareWeixinCircle(View view) {
        shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    private void shareWeixin(View view) {
        shareToPlatform(SHARE_MEDIA.WEIXIN);
    }

    private void shareQZone(View view) {
        shareToPlatform(SHARE_MEDIA.QZONE);
    }

    private void shareQQ(View view) {
        shareToPlatform(SHARE_MEDIA.QQ);
    }

    private void shareSina(View view) {
        shareToPlatform(SHARE_MEDIA.SINA);
    }

    private void openQrCode(View view) {
        Intent intent = new Intent(view.getContext(), QRCodeActivity.class);
        // Only the url goes to QRCodeActivity, which draws nothing if the url is empty.
        intent.putExtra("textContent", share.url);
        startActivity(intent);
        finish();
    }

    private void copyShareLink(View view) {
        ClipboardUtils.copy(share.url, view.getContext());
        ToastUtil.show("已复制至剪切板");
        finish();
    }

    /**
     * Shares share.url as a web link to the given platform, but only when the device reports a
     * network and the url is non-empty. Otherwise it just shows the network_unavailable toast,
     * even when only the url is missing.
     */
    public void shareToPlatform(SHARE_MEDIA shareType) {
        final Share share = this.share;
        if (NetworkUtils.isNetworkAvailable(ShareActivity.this)
                && !TextUtils.isEmpty(share.url)) {
            UMWeb web = new UMWeb(share.url);
            web.setTitle(share.title);
            // An empty description uses the default string; a non-empty one is inserted into the
            // format string.
            if (TextUtils.isEmpty(share.description)) {
                web.setDescription(getResources().getString(R.string.share_description_default));
            } else {
                web.setDescription(getResources().getString(R.string.share_description_format, share.description));
            }

            String shareImage = ImageLoader.resizeUrl(this.share.image, 200, 200);
            // Any exception while building the thumbnail or starting the share closes the sheet
            // and logs the message together with the image url.
            try {
                web.setThumb(new UMImage(this, shareImage));
                new ShareAction(this).withMedia(web)
                        .setPlatform(shareType)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {

                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                ToastUtil.show("分享成功啦");
                                String shareIt;
                                // Maps the SDK platform back to the name sent to the analytics
                                // service; any other platform is reported as an empty string.
                                if (SHARE_MEDIA.WEIXIN_CIRCLE.equals(shareType)) {
                                    shareIt = Share.WEICHATTIMELINE;
                                } else if (SHARE_MEDIA.WEIXIN.equals(shareType)) {
                                    shareIt = Share.WECHAT;
                                } else if (SHARE_MEDIA.QZONE.equals(shareType)) {
                                    shareIt = Share.QZONE;
                                } else if (SHARE_MEDIA.QQ.equals(shareType)) {
                                    shareIt = Share.QQ;
                                } else if (SHARE_MEDIA.SINA.equals(shareType)) {
                                    shareIt = Share.WEIBO;
                                } else {
                                    shareIt = "";
                                }

                                // The count request runs on the io scheduler with no result or
                                // error handler.
                                HuohuaAPi.INSTANCE.getAnalyseService().shareCount(share.id, shareIt, share.prodType)
                                        .subscribeOn(Schedulers.io())
                                        .subscribe();
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                // An error whose message contains 2008 gets the share_link_copied
                                // text; any other error shows its raw message.
                                if (throwable.getMessage().contains("2008")) {
                                    ToastUtil.showRes(R.string.share_link_copied);
                                } else {
                                    ToastUtil.show(throwable.getMessage());
                                }
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                                ToastUtil.show("分享取消了");
                            }
                        })
                        .share();
            } catch (Exception e) {
                finish();
                AppLogger.Companion.getInstance().log(Log.ERROR, "Share", e.getMessage() + "  shareImage= " + shareImage);
            }
        } else {
            ToastUtil.showRes(R.string.network_unavailable);
        }
    }

}

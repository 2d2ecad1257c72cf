/*
 * Shows the user center screen: login prompt or profile, VIP badge, two VIP cards, agency identity
 * and a menu of entries that open other screens. onCreateView sets the first visibility state from
 * UserSession, and EventBus handlers for login, logout, nickname, avatar, message and VIP refresh
 * events keep it current. VIP data arrives as a HashMap from UserCenterViewModel LiveData and goes
 * through applyVipInfo, which also fills agencyName and the schoolFull/schoolSimple flags that
 * openAgencyDialog reads later. EventBus registration, ButterKnife binding and the click
 * CompositeDisposable are created in onCreateView and released in onDestroyView.
 */
package com.garvebex.huohua.ui.fragments.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jakewharton.rxbinding2.view.RxView;
import com.squareup.picasso.Picasso;
import com.tencent.vasdolly.helper.ChannelReaderUtil;
import com.garvebex.huohua.App;
import com.garvebex.huohua.R;
import com.garvebex.huohua.core.api.URLHelper;
import com.garvebex.huohua.ui.activities.FragmentActivity;
import com.garvebex.huohua.ui.activities.HuohuaWebViewHasTitleBarActivity;
import com.garvebex.huohua.ui.dialog.HuohuaSimpleDelayedDialog;
import com.garvebex.huohua.ui.fragments.base.HuohuaBaseFragment;
import com.garvebex.huohua.ui.login.WebLoginActivity;
import com.garvebex.huohua.ui.setting.AboutUsActivity;
import com.garvebex.huohua.ui.setting.AgencyFullDialogActivity;
import com.garvebex.huohua.ui.setting.AgencySimpleDialogActivity;
import com.garvebex.huohua.ui.setting.CleanCacheActivity;
import com.garvebex.huohua.ui.setting.FeedBackActivity;
import com.garvebex.huohua.ui.usercenter.AccountSettingActivity;
import com.garvebex.huohua.ui.usercenter.IntegralActivity;
import com.garvebex.huohua.ui.usercenter.LogoutActivity;
import com.garvebex.huohua.ui.usercenter.MessageCenterActivity;
import com.garvebex.huohua.ui.usercenter.UserCollectionActivity;
import com.garvebex.huohua.ui.usercenter.VerifiedActivity;
import com.garvebex.huohua.ui.widget.BadgeView;
import com.garvebex.huohua.viewmodel.LoginViewModel;
import com.garvebex.huohua.viewmodel.TransactionViewModel;
import com.garvebex.huohua.viewmodel.UserCenterViewModel;

import app.oss.download.CropCircleTransformation;
import app.oss.download.ImageLoader;
import app.oss.download.PreloadManager;
import app.oss.download.MessageEvent;
import app.oss.download.LoginEvent;
import app.oss.download.LogoutEvent;
import app.oss.download.ToastUtil;
import app.oss.download.CacheUtil;
import app.oss.download.VipRefreshEvent;
import app.oss.download.Logger;
import io.reactivex.disposables.CompositeDisposable;
import app.oss.download.UserSession;
import app.oss.download.StubHolder;
import app.oss.download.DeleteAccountEvent;
import app.oss.download.NickNameChangeEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.oss.download.LoginSuccessEvent;
import app.oss.download.StorageHelper;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserCenterFragment extends HuohuaBaseFragment {
    /**
     * Copied from the map's "schoolName" by applyVipInfo and sent as the "agencyName" extra to
     * whichever agency dialog opens; null when the map has no such key.
     */
    private String agencyName = "";
    /**
     * Both flags are reset to false at the start of every applyVipInfo call and on logout. At most
     * one becomes true, because applyVipInfo tests full before simple in one if/else chain. When
     * both are false, a "learn more" click opens nothing.
     */
    private Boolean schoolFull = false, schoolSimple = false;

    /**
     * Uses the host activity both to build the intent and to set the slide-in transition, so it
     * can only run while the fragment is attached. overridePendingTransition comes right after
     * startActivity, which is the call it applies to.
     */
    private void openAboutUs() {
        Intent intent = new Intent(getActivity(), AboutUsActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_stay);
    }

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;
    /**
     * All three view models are scoped to this fragment through ViewModelProvider(this), so they
     * live as long as the fragment.
     */
    private UserCenterViewModel userCenterViewModel;
    private LoginViewModel loginViewModel;
    private TransactionViewModel transactionViewModel;
    /**
     * Injected by ButterKnife.bind in onCreateView. These fields are null before that call, and
     * bindClicks depends on them being set.
     */
    @BindView(R.id.image_avatar)
    ImageView image_avatar;
    @BindView(R.id.image_vip)
    ImageView image_vip;
    @BindView(R.id.text_login_name)
    TextView text_login_name;
    @BindView(R.id.text_name)
    TextView text_name;
    @BindView(R.id.text_phone)
    TextView text_phone;
    @BindView(R.id.btn_vip)
    View btn_vip;
    @BindView(R.id.btn_logout)
    View btn_logout;
    @BindView(R.id.btn_message)
    ImageView btn_message;
    @BindView(R.id.btn_feedback)
    View btn_feedback;
    @BindView(R.id.btn_account)
    View btn_account;
    @BindView(R.id.view_line_vip)
    View view_line_vip;
    @BindView(R.id.view_line_account)
    View view_line_account;
    /**
     * The count comes from UserSession when the view is created and on each MessageEvent. Logout
     * sets it to 0.
     */
    @BindView(R.id.badgeView)
    BadgeView mBadgeView; //消息
    /**
     * The two VIP cards are shown only while logged in. Their subtitle and action texts come from
     * updateMicrolectureVipText and updateMaterialVipText. Tapping a card or its action button
     * opens the VIP page with the same type string.
     */
    @BindView(R.id.vip_card_microlecture) View vip_card_microlecture;
    @BindView(R.id.vip_card_material) View vip_card_material;
    @BindView(R.id.text_vip_microlecture_subtitle) TextView text_vip_microlecture_subtitle;
    @BindView(R.id.btn_vip_microlecture_action) TextView btn_vip_microlecture_action;
    @BindView(R.id.text_vip_material_subtitle) TextView text_vip_material_subtitle;
    @BindView(R.id.btn_vip_material_action) TextView btn_vip_material_action;


    @BindView(R.id.btn_about_us)
    View btn_about_us;
    @BindView(R.id.btn_clean_cache)
    View btn_clean_cache;

    @BindView(R.id.btn_collection)
    View btn_collection; //我的收藏
    @BindView(R.id.btn_verified)
    View btn_verified; //我的挂牌
    @BindView(R.id.text_agency_title)
    TextView text_agency_title; //教育机构身份
    @BindView(R.id.learn_more)
    TextView learn_more; //了解更多
    @BindView(R.id.view_line_verified)
    View view_line_verified;

    /**
     * btn_integral and its divider appear only when the VIP data's schoolId equals one fixed id
     * and the install channel differs from one fixed name. btn_integral_vip appears whenever
     * userVip is not true.
     */
    @BindView(R.id.btn_integral)
    View btn_integral; //我的积分
    @BindView(R.id.btn_integral_vip)
    View btn_integral_vip; //我的积分VIP
    @BindView(R.id.view_line_integral)
    View view_line_integral; //我的积分分隔线

   /**
    * Holds the clickable agreement text from buildAgreementText, which onCreateView installs
    * together with LinkMovementMethod.
    */
   @BindView(R.id.txt_user_privacy_protocol)
    TextView txtUserPrivacyProtocol;
    private void openFeedback() {
        Intent intent = new Intent(getActivity(), FeedBackActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_stay);
    }

    private void openCleanCache() {
        Intent intent = new Intent(getActivity(), CleanCacheActivity.class);
        // Request code 300 is matched in onActivityResult, which shows a "清除完成" dialog only when
        // this screen returns RESULT_OK.
        startActivityForResult(intent, 300);
    }

    /**
     * Builds three bracketed titles, each with its own color span and click span, joined by a
     * plain "和". The offsets work out as follows: the first title is 8 characters, so it covers
     * [0,8). "和" sits at 8, which makes length1 9. The second title is 10 characters including its
     * trailing "、", so it covers [9,19). The third is 11 characters and covers [19,30).
     */
    private SpannableStringBuilder buildAgreementText() {
        String regularText0 = "《用户注册协议》";
        SpannableStringBuilder builder = new SpannableStringBuilder(regularText0);
        ForegroundColorSpan span0 = new ForegroundColorSpan(getResources().getColor(R.color.color_theme));
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps later appends from growing this span, which is why the
        // "和" appended next stays uncolored and not clickable.
        builder.setSpan(span0, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Clicks reach these spans only because onCreateView sets LinkMovementMethod on the
        // TextView. Each span opens the web view with a "url" extra.
        ClickableSpan clickableSpan0 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(view.getContext(), HuohuaWebViewHasTitleBarActivity.class);
                intent.putExtra("url", URLHelper.getRegisterProtocolUrl());
                view.getContext().startActivity(intent);
                // The activity is started from the clicked view's context, but the transition is
                // set on the fragment's host activity.
                getActivity().overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_stay);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Overriding without calling super skips the ClickableSpan defaults of link color
                // and underline. The theme color from the ForegroundColorSpan is kept, and no
                // underline is drawn.
                ds.setUnderlineText(false);
            }
        };

        builder.setSpan(clickableSpan0, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String conjunction = "和";
        builder.append(conjunction);

        String regularText1 = "《第三方共享清单》、";
        // The length is taken before the append, so the spans start at the first character of the
        // new title.
        int length1 = builder.length();
        builder.append(regularText1);
        ForegroundColorSpan span1 = new ForegroundColorSpan(getResources().getColor(R.color.color_theme));
        builder.setSpan(span1, length1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(view.getContext(), HuohuaWebViewHasTitleBarActivity.class);
                Logger.log("com.garvebex.huohua.oss", URLHelper.getThirdUrl());
                intent.putExtra("url", URLHelper.getThirdUrl());
                view.getContext().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_stay);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        builder.setSpan(clickableSpan1, length1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String regularText2 = "《用户隐私权保护政策》";
        int length2 = builder.length();
        builder.append(regularText2);
        ForegroundColorSpan span2 = new ForegroundColorSpan(getResources().getColor(R.color.color_theme));
        builder.setSpan(span2, length2, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(view.getContext(), HuohuaWebViewHasTitleBarActivity.class);
                intent.putExtra("url", URLHelper.getPrivacyProtocolUrl());
                view.getContext().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_stay);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        builder.setSpan(clickableSpan2, length2, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    private SwipeRefreshLayout swipeRefresh;
    /**
     * When logged in, opens the collection screen. Otherwise opens the web login page, passing the
     * login URL under "url".
     */
    private void openCollection() {
        if (UserSession.isLoggedIn()) {
            Intent intent = new Intent(getActivity(), UserCollectionActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_stay);
        } else {
            Intent intent = new Intent(getActivity(), WebLoginActivity.class);
            Logger.log("com.garvebex.huohua.js","登录url:" + URLHelper.getLoginUrl());
            intent.putExtra("url", URLHelper.getLoginUrl());
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_stay);
        }
    }

    /**
     * Opens without a login check. The URL goes under the key "WEBVIEW_URL", not "url", as the
     * target activity expects.
     */
    private void openIntegral() {
        Logger.log("com.garvebex.huohua.js","getIntegralUrl: " + URLHelper.getIntegralUrl());

        Intent intent = new Intent(getActivity(), IntegralActivity.class);
        intent.putExtra("WEBVIEW_URL", URLHelper.getIntegralUrl());
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_stay);
    }


    /**
     * A new CompositeDisposable is made in each onCreateView before bindClicks. A disposed
     * CompositeDisposable also disposes anything added to it later, so it cannot be reused after
     * onDestroyView.
     */
    private CompositeDisposable disposables;
    private void bindClicks() {
        // throttleFirst passes the first click and drops any others within the next second, so a
        // double tap opens one screen. throttleFirst emits on a background scheduler, so observeOn
        // moves handling back to the main thread before views or activities are touched.
        disposables.add(RxView.clicks(text_login_name).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe((s) -> {
            // The result is not used here, so when already logged in this click does nothing.
            ensureLoggedIn();
        }));
        disposables.add(RxView.clicks(learn_more).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe((s) -> {
            openAgencyDialog();
        }));
        // The plain VIP entry passes an empty type. The microlecture card and button pass
        // "microlecture", and the material card and button pass "component".
        disposables.add(RxView.clicks(btn_vip).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe((s) -> openVipPage("")));
        disposables.add(RxView.clicks(btn_integral).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe((s) -> openIntegral()));
        disposables.add(RxView.clicks(vip_card_microlecture).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe((s) -> openVipPage("microlecture")));
        disposables.add(RxView.clicks(btn_vip_microlecture_action).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe((s) -> openVipPage("microlecture")));
        disposables.add(RxView.clicks(vip_card_material).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe((s) -> openVipPage("component")));
        disposables.add(RxView.clicks(btn_vip_material_action).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe((s) -> openVipPage("component")));
        disposables.add(RxView.clicks(btn_feedback).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe((s) -> openFeedback()));
        disposables.add(RxView.clicks(btn_collection).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe((s) -> openCollection()));
        disposables.add(RxView.clicks(btn_verified).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe((s) -> openVerified()));
        disposables.add(RxView.clicks(btn_about_us).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe((s) -> openAboutUs()));
        disposables.add(RxView.clicks(btn_clean_cache).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe((s) -> openCleanCache()));
        disposables.add(RxView.clicks(btn_account).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe((s) -> openAccountSetting()));
        disposables.add(RxView.clicks(btn_message).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe((s) -> openMessageCenter()));
        // Starts the logout screen only. The visible reset of this screen happens in
        // onEventLogout.
        disposables.add(RxView.clicks(btn_logout).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe((s) -> {
            Intent intent = new Intent(getActivity(), LogoutActivity.class);
            startActivity(intent);
        }));

    }

    /**
     * Same open pattern as the other menu entries: start the activity, then set the slide-in
     * transition.
     */
    private void openAccountSetting() {
        Intent intent = new Intent(getActivity(), AccountSettingActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_stay);

    }

    /**
     * 下拉刷新
     */
    private void initRefresh() {
        // The spinner cycles through these four colors.
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        // Each pull asks the view model to reload, then observes getVipInfo. LiveData delivers its
        // current value right away if it has one, and delivers the reloaded value when it arrives.
        // Both go through applyVipInfo.
        swipeRefresh.setOnRefreshListener(() -> {
            userCenterViewModel.loadVipInfo();
            userCenterViewModel.getVipInfo().observe(this, vipInfo -> {
                applyVipInfo(vipInfo);
            });

            //更新完成，不转
            swipeRefresh.setRefreshing(false);

        });
    }

    /**
     * schoolFull takes priority over schoolSimple. Both dialogs use request code 309, and
     * RESULT_OK from either one makes onActivityResult open the VIP page with an empty type.
     */
    private void openAgencyDialog() {

        Logger.log("com.garvebex.huohua.js","schoolFull" + schoolFull + "schoolSimple" + schoolSimple);
        if (schoolFull) {
            Intent intent = new Intent(getActivity(), AgencyFullDialogActivity.class);
            intent.putExtra("agencyName", agencyName);
            startActivityForResult(intent, 309);
        } else if (schoolSimple) {
            Intent intent = new Intent(getActivity(), AgencySimpleDialogActivity.class);
            intent.putExtra("agencyName", agencyName);
            startActivityForResult(intent, 309);
        }
    }

    /**
     * Hosts the "vip" fragment inside the generic FragmentActivity. The URL is built at click time
     * from the type and the current session token, so a token change after login is picked up. For
     * example, the material card calls this with "component".
     */
    private void openVipPage(String type) {
        Intent intent = new Intent(getActivity(), FragmentActivity.class);
        intent.putExtra("title", "会员中心");
        intent.putExtra("fragment", "vip");
        Bundle bundle = new Bundle();
        // The bundle holding the URL is merged with putExtras into the same intent that already
        // carries "title" and "fragment".
        bundle.putString("url", URLHelper.getVipUrl(type, UserSession.getToken()));
        intent.putExtras(bundle);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_stay);
    }

    /**
     * Builds the URL twice, once for the log and once for the extra. Each build reads the session
     * token at that moment.
     */
    private void openVerified() {

        Logger.log("com.garvebex.huohua.js","getVerifiedUrl: " + URLHelper.getVerifiedUrl(UserSession.getToken()));

        Intent intent = new Intent(getActivity(), VerifiedActivity.class);
        intent.putExtra("WEBVIEW_URL", URLHelper.getVerifiedUrl(UserSession.getToken()));
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_stay);
    }

    /**
     * When not logged in, this opens the login page and returns early, so the message center is
     * never started.
     */
    private void openMessageCenter() {
        if (UserSession.isLoggedIn() == false) {
            Intent intent = new Intent(getActivity(), WebLoginActivity.class);
            Logger.log("com.garvebex.huohua.js","登录url:" + URLHelper.getLoginUrl());
            intent.putExtra("url", URLHelper.getLoginUrl());

            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_stay);
            return;
        }
        Intent intent = new Intent(getActivity(), MessageCenterActivity.class);
        intent.putExtra("WEBVIEW_URL", URLHelper.getMessageUrl());
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_stay);
    }

    /**
     * Hides or shows btn_vip and its divider together. Every event handler in this class passes
     * false, so btn_vip is shown only by the logged-in branch of onCreateView.
     */
    private void setVipButtonsVisible(boolean visible) {
        if (!visible) {
            btn_vip.setVisibility(View.GONE);
            view_line_vip.setVisibility(View.GONE);
            return;
        }
        btn_vip.setVisibility(View.VISIBLE);
        view_line_vip.setVisibility(View.VISIBLE);
    }

    /** 根据手机号更新手机显示，手机号为null或空时隐藏 */
    private void updatePhone(String phone,String schoolName) {
        // Only null falls back to the session phone. An empty string skips the fallback and hides
        // the field, even when the session has a number. Every caller in this class passes null.
        if (phone == null) {
            phone = UserSession.getPhone();
        }
        if (phone != null && !phone.isEmpty()) {
            // 有手机号，显示phone字段
            text_phone.setVisibility(View.VISIBLE);
            text_phone.setText(phone);
            Logger.log("com.garvebex.huohua.js","显示手机号: " + phone);
        } else {
            // 无手机号，隐藏整个phone字段
            text_phone.setVisibility(View.GONE);
            Logger.log("com.garvebex.huohua.js","无手机号，隐藏phone字段");
        }
    }

    /** 根据是否开通及到期时间更新素材VIP文案 */
    private void updateMaterialVipText(boolean userVip, String userVipEndDate) {
        // A true flag with a null or empty end date still gets the "not opened" texts. For
        // example, (true, "") shows "立即开通".
        if (userVip && userVipEndDate != null && !userVipEndDate.isEmpty()) {
            text_vip_material_subtitle.setText("会员有效期到 " + userVipEndDate);
            btn_vip_material_action.setText("续费会员");
            Logger.log("com.garvebex.huohua.js","素材VIP已开通，到期时间：" + userVipEndDate);
        } else {
            text_vip_material_subtitle.setText("海量素材资源随心用");
            btn_vip_material_action.setText("立即开通");
            Logger.log("com.garvebex.huohua.js","素材VIP未开通");
        }
    }

    /** 根据是否开通及到期时间更新微课VIP文案 */
    private void updateMicrolectureVipText(boolean userMicrolectureVip, String userMicrolectureVipEndDate) {
        // Uses the same rule as the material card: a renewal text appears only when the flag is
        // true and the end date is non-empty.
        if (userMicrolectureVip && userMicrolectureVipEndDate != null && !userMicrolectureVipEndDate.isEmpty()) {
            text_vip_microlecture_subtitle.setText("会员有效期到 " + userMicrolectureVipEndDate);
            btn_vip_microlecture_action.setText("续费会员");
            Logger.log("com.garvebex.huohua.js","微课VIP已开通，到期时间：" + userMicrolectureVipEndDate);
        } else {
            text_vip_microlecture_subtitle.setText("开通会员畅享 5 大权益");
            btn_vip_microlecture_action.setText("立即开通");
            Logger.log("com.garvebex.huohua.js","微课VIP未开通");
        }
    }

    /**
     * 将 VIP 信息应用到界面
     */
    private void applyVipInfo(HashMap vipInfo) {
        Logger.log("com.garvebex.huohua.js", "获取结果" + vipInfo);
        // The flags are cleared before any early return, so stale agency state never survives a
        // new result.
        schoolFull = false;
        schoolSimple = false;
        // The empty branch leaves text_name and the integral entries as they were and only hides
        // the badge and agency row.
        if (vipInfo.isEmpty()) {
            image_vip.setVisibility(View.GONE);
            text_agency_title.setVisibility(View.GONE);
            learn_more.setVisibility(View.GONE);
            updatePhone(null,null);
            updateMicrolectureVipText(false, null);
            updateMaterialVipText(false, null);
            return;
        }
        // Missing keys give null, and Boolean.TRUE.equals treats null as false. A value of another
        // type makes the cast throw a ClassCastException.
        Boolean isSchoolFull = (Boolean) vipInfo.get("schoolFull");
        Boolean isSchoolSimp = (Boolean) vipInfo.get("schoolSimp");
        String schoolName = (String) vipInfo.get("schoolName");
        Boolean userVip = (Boolean) vipInfo.get("userVip");
        String userVipEndDate = (String) vipInfo.get("userVipEndDate");
        Boolean userMicrolectureVip = (Boolean) vipInfo.get("userMicrolectureVip");
        String userMicrolectureVipEndDate = (String) vipInfo.get("userMicrolectureVipEndDate");
        String schoolId = (String) vipInfo.get("schoolId");

        agencyName = schoolName;
        image_vip.setVisibility(View.VISIBLE);
        text_name.setVisibility(View.VISIBLE);
        // The channel is read again on every call. Calling equals on the constants keeps a null
        // schoolId or channel from throwing.
        String channel = ChannelReaderUtil.getChannel(App.getAppContext());
        if ("ce74ab9f-2744-42ea-bd3a-f0c2ad0d1700".equals(schoolId) && !"daite".equals(channel)) {
            btn_integral.setVisibility(View.VISIBLE);
            view_line_integral.setVisibility(View.VISIBLE);
        }else{
            btn_integral.setVisibility(View.GONE);
            view_line_integral.setVisibility(View.GONE);
        }
        // Any userVip other than true, including null, shows btn_integral_vip.
        if (Boolean.TRUE.equals(userVip)) {
            btn_integral_vip.setVisibility(View.GONE);
        }else{
            btn_integral_vip.setVisibility(View.VISIBLE);
        }
        // The order of checks is agency full, then agency simple, then member or none. Both agency
        // branches hide the phone, show the school name and "learn more", and set their own flag.
        if (Boolean.TRUE.equals(isSchoolFull)) {
            // Cancelling any pending Picasso request for image_vip first keeps a late load from
            // replacing the resource set on the next line.
            Picasso.with(App.getAppContext()).cancelRequest(image_vip);
            image_vip.setImageResource(R.mipmap.ic_vip_agency);
            text_phone.setVisibility(View.GONE);
            text_agency_title.setVisibility(View.VISIBLE);
            text_agency_title.setText(schoolName);
            learn_more.setVisibility(View.VISIBLE);
            schoolFull = true;
        } else if (Boolean.TRUE.equals(isSchoolSimp)) {
            Picasso.with(App.getAppContext()).cancelRequest(image_vip);
            image_vip.setImageResource(R.mipmap.ic_vip_agency);
            text_phone.setVisibility(View.GONE);
            text_agency_title.setVisibility(View.VISIBLE);
            text_agency_title.setText(schoolName);
            learn_more.setVisibility(View.VISIBLE);
            schoolSimple = true;
        } else {
            text_agency_title.setVisibility(View.GONE);
            learn_more.setVisibility(View.GONE);
            // Either VIP kind gives the member badge. Only the non-agency path calls updatePhone,
            // so agencies never show a phone number.
            if (Boolean.TRUE.equals(userVip) || Boolean.TRUE.equals(userMicrolectureVip)) {
                Picasso.with(App.getAppContext()).cancelRequest(image_vip);
                image_vip.setImageResource(R.mipmap.ic_vip_member);
            } else {
                Picasso.with(App.getAppContext()).cancelRequest(image_vip);
                image_vip.setImageResource(R.mipmap.ic_vip_none);
            }
            updatePhone(null,null);
        }
        // The null checks stop a missing flag from throwing a NullPointerException during
        // unboxing.
        updateMicrolectureVipText(userMicrolectureVip != null && userMicrolectureVip, userMicrolectureVipEndDate);
        updateMaterialVipText(userVip != null && userVip, userVipEndDate);
    }

    /**
     * When logged in, it preloads the head image URL with a timestamp appended, shows the default
     * avatar circle-cropped, and observes the VIP LiveData. When logged out, it cancels any
     * pending avatar load and sets the default image without cropping.
     */
    private void loadAvatar() {
        if (UserSession.isLoggedIn()) {
            PreloadManager.Companion.getInstance().preload(ImageLoader.appendTimestamp(UserSession.getHeadImg()));
            Picasso.with(App.getAppContext()).load(R.mipmap.avatar_default).placeholder(R.mipmap.avatar_default).error(R.mipmap.avatar_default).transform(new CropCircleTransformation()).into(image_avatar);

            userCenterViewModel.getVipInfo().observe(this, vipInfo -> {
                applyVipInfo(vipInfo);
            });
        } else {
            Picasso.with(App.getAppContext()).cancelRequest(image_avatar);
            image_avatar.setImageResource(R.mipmap.avatar_default);
        }
    }



    /**
     * Updates the name text and, if non-empty, the phone text, but never their visibility. That is
     * left to applyVipInfo, updatePhone and the login and logout handlers. When logged out, only
     * the login prompt is shown.
     */
    private void refreshUserName() {
        if (UserSession.isLoggedIn()) {
            text_login_name.setVisibility(View.GONE);
            text_name.setText(UserSession.getUserName());
            // 获取手机号并更新显示
            String phone = UserSession.getPhone();
            if (phone != null && !phone.isEmpty()) {
                text_phone.setText(phone);
            }
        } else {
            text_login_name.setVisibility(View.VISIBLE);
        }
    }




    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        // 300 is the cache screen and 309 is either agency dialog. Other codes, or results other
        // than RESULT_OK, are ignored.
        if (requestCode == 300 && resultCode == Activity.RESULT_OK) {
            new HuohuaSimpleDelayedDialog(getContext(), "清除完成").show();
        }
        if (requestCode == 309 && resultCode == Activity.RESULT_OK) {
            openVipPage("");
        }
    }

    /**
     * Any StubHolder event reloads the avatar and re-observes the VIP data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAvatar(StubHolder action) {
        loadAvatar();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeleteAccount(DeleteAccountEvent action) {
        ToastUtil.show("注销完成");
        UserSession.clearUserInfo();
    }

    /**
     * refreshUserName runs first so the name is filled before the logged-in views appear.
     * image_vip and text_name are made visible later, when applyVipInfo gets a non-empty map.
     * btn_vip stays hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLogin(LoginEvent action) {
        refreshUserName();
        loadAvatar();

        text_login_name.setVisibility(View.GONE);
        btn_account.setVisibility(View.VISIBLE);
        btn_message.setVisibility(View.VISIBLE);
        btn_feedback.setVisibility(View.VISIBLE);
        view_line_account.setVisibility(View.VISIBLE);
        btn_logout.setVisibility(View.VISIBLE);
        setVipButtonsVisible(false);
        vip_card_microlecture.setVisibility(View.VISIBLE);
        vip_card_material.setVisibility(View.VISIBLE);
        btn_collection.setVisibility(View.VISIBLE);
        btn_verified.setVisibility(View.VISIBLE);
        view_line_verified.setVisibility(View.VISIBLE);

    }


    /**
     * The device token is read from the session and passed to fetchFavorSetting as the tenant id.
     * Then, in order, login info is uploaded, the user id and device token are uploaded, and the
     * favor setting is fetched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoginSuccess(LoginSuccessEvent action) {
        Logger.log("com.garvebex.huohua.js", "登陆成功保存信息状态：" + UserSession.getDeviceToken());
        String tenantId = UserSession.getDeviceToken();

        loginViewModel.uploadLoginInfo2();
        loginViewModel.uploadDeviceToken(UserSession.getUserId(), UserSession.getDeviceToken());

        loginViewModel.fetchFavorSetting(tenantId);

    }

    /**
     * Hides every login-only view and resets the agency flags so "learn more" cannot open a
     * dialog. It cancels the pending avatar load, then calls loadAvatar, which shows the default
     * image if the session already reports logged out. Finally it deletes the storage cache
     * directory.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLogout(LogoutEvent action) {
        mBadgeView.setBadgeCount(0);
        text_login_name.setVisibility(View.VISIBLE);
        text_name.setVisibility(View.GONE);
        text_phone.setVisibility(View.GONE);
        text_agency_title.setVisibility(View.GONE);
        learn_more.setVisibility(View.GONE);
        btn_integral.setVisibility(View.GONE);
        btn_integral_vip.setVisibility(View.GONE);
        view_line_integral.setVisibility(View.GONE);
        schoolFull = false;
        schoolSimple = false;
        image_vip.setVisibility(View.GONE);
        btn_account.setVisibility(View.GONE);
        btn_message.setVisibility(View.GONE);
        mBadgeView.setVisibility(View.GONE);
        btn_feedback.setVisibility(View.GONE);
        view_line_account.setVisibility(View.GONE);
        btn_logout.setVisibility(View.GONE);
        setVipButtonsVisible(false);
        vip_card_microlecture.setVisibility(View.GONE);
        vip_card_material.setVisibility(View.GONE);
        btn_collection.setVisibility(View.GONE);
        btn_verified.setVisibility(View.GONE);
        view_line_verified.setVisibility(View.GONE);
        Picasso.with(getContext()).cancelRequest(image_avatar);
        loadAvatar();
        /*清除文件*/
        CacheUtil.deleteFolder(StorageHelper.Companion.getInstance().getCacheDir().getPath(), true);
        CacheUtil.deletePath(StorageHelper.Companion.getInstance().getCacheDir().getPath());

    }

    /**
     * The count comes from UserSession, not from the event object.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessgae(MessageEvent action) {
        int msgCount = UserSession.getMessageUnread();
        mBadgeView.setBadgeCount(msgCount);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNickName(NickNameChangeEvent action) {
        refreshUserName();
    }
    /**
     * Reloads the avatar, which also re-observes the VIP data, and keeps btn_vip hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefreshVip(VipRefreshEvent action) {
        loadAvatar();
        setVipButtonsVisible(false);
    }

    /**
     * The order matters: the view models must exist before loadAvatar and the final observe, and
     * ButterKnife.bind and the CompositeDisposable must both be in place before bindClicks,
     * because RxView.clicks needs the bound views. EventBus is registered first, so events can
     * arrive while the view is being built.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_user_center, container, false);
        userCenterViewModel = new ViewModelProvider(this).get(UserCenterViewModel.class);
        loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        transactionViewModel = new ViewModelProvider(this).get(TransactionViewModel.class);

        disposables = new CompositeDisposable();
        unbinder = ButterKnife.bind(this, view);
        bindClicks();


        loadAvatar();

        refreshUserName();
        // Sets the starting visibility from login state alone. After this, the event handlers and
        // applyVipInfo change it.
        if (UserSession.isLoggedIn() == false) {
            text_login_name.setVisibility(View.VISIBLE);
            image_vip.setVisibility(View.GONE);
            text_name.setVisibility(View.GONE);
            text_phone.setVisibility(View.GONE);
            btn_vip.setVisibility(View.GONE);
            btn_integral.setVisibility(View.GONE);
            btn_integral_vip.setVisibility(View.GONE);
            view_line_integral.setVisibility(View.GONE);
            btn_account.setVisibility(View.GONE);
            btn_message.setVisibility(View.GONE);
            btn_feedback.setVisibility(View.GONE);
            view_line_vip.setVisibility(View.GONE);
            view_line_account.setVisibility(View.GONE);
            btn_message.setVisibility(View.GONE);
            btn_feedback.setVisibility(View.GONE);
            btn_logout.setVisibility(View.GONE);
            btn_collection.setVisibility(View.GONE);
            view_line_verified.setVisibility(View.GONE);
            btn_verified.setVisibility(View.GONE);
            vip_card_microlecture.setVisibility(View.GONE);
            vip_card_material.setVisibility(View.GONE);

        } else {
            text_login_name.setVisibility(View.GONE);
            btn_vip.setVisibility(View.VISIBLE);
            btn_account.setVisibility(View.VISIBLE);
            btn_message.setVisibility(View.VISIBLE);
            btn_feedback.setVisibility(View.VISIBLE);
            view_line_vip.setVisibility(View.VISIBLE);
            view_line_account.setVisibility(View.VISIBLE);
            btn_logout.setVisibility(View.VISIBLE);
            image_vip.setVisibility(View.VISIBLE);
            btn_collection.setVisibility(View.VISIBLE);
            btn_verified.setVisibility(View.VISIBLE);
            view_line_verified.setVisibility(View.VISIBLE);
            vip_card_microlecture.setVisibility(View.VISIBLE);
            vip_card_material.setVisibility(View.VISIBLE);
        }

        // LinkMovementMethod lets the spans receive clicks, and the transparent highlight removes
        // the press color around the tapped title.
        txtUserPrivacyProtocol.setHighlightColor(Color.TRANSPARENT);
        txtUserPrivacyProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        txtUserPrivacyProtocol.setText(buildAgreementText());

        // Sets the starting badge count. Later values come from onEventMessgae.
        int msgCount = UserSession.getMessageUnread();
        mBadgeView.setBadgeCount(msgCount);


      // Applies the current VIP data when the view is created and on every later emission while
      // the fragment's lifecycle is active.
      userCenterViewModel.getVipInfo().observe(this, vipInfo -> {
           applyVipInfo(vipInfo);
      });

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // swipeRefresh is found here rather than bound by ButterKnife, and initRefresh needs it to
        // be non-null.
        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        initRefresh();


    }

    /**
     * 未登录时跳转登录页，已登录则不操作。
     * @return true 表示已触发跳转（未登录），调用方应 return 不再执行后续逻辑；false 表示已登录。
     */
    private boolean ensureLoggedIn() {
        if (!UserSession.isLoggedIn()) {
            Intent intent = new Intent(getActivity(), WebLoginActivity.class);
            Logger.log("com.garvebex.huohua.js","登录url:" + URLHelper.getLoginUrl());
            intent.putExtra("url", URLHelper.getLoginUrl());
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_stay);
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        disposables.dispose();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only delegates to the superclass. Hiding or showing the fragment triggers no refresh.
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();

        // While logged in, every resume reloads the VIP data, applies it through applyVipInfo, and
        // checks for a "recharge" transaction. While logged out, nothing is loaded.
        if (UserSession.isLoggedIn()) {

                Logger.log("com.garvebex.huohua.js", "start");
                userCenterViewModel.loadVipInfo();
                userCenterViewModel.getVipInfo().observe(this, vipInfo -> {
                    applyVipInfo(vipInfo);
                });

            transactionViewModel.checkHasTransaction("recharge");
        }
    }

}

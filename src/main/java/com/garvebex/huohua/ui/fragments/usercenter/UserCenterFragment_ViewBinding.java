/*
 * Looks up each view of the user-center layout by id inside a given root view and stores it in the
 * matching field of a UserCenterFragment, then clears those fields again on unbind. The
 * constructor does every lookup and remembers the fragment. unbind uses that remembered reference
 * both as the target and as a one-shot guard, so it can succeed only once per binding. Views
 * fetched with findRequiredViewAsType are cast to ImageView, TextView or BadgeView, and the rest
 * are kept as plain View.
 */
package com.garvebex.huohua.ui.fragments.usercenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvebex.huohua.ui.widget.BadgeView;
import com.garvebex.huohua.R;

public class UserCenterFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind; the null value left behind is what makes
     * a second unbind throw.
     */
    private UserCenterFragment fragment;

    /**
     * Must run on the main thread because it touches views. The constructor fills every field
     * before returning, so the fragment can use them right after binding.
     */
    @UiThread
    public UserCenterFragment_ViewBinding(UserCenterFragment target, View source) {
        // Stored first so that unbind can later reach the same fragment. Each following lookup
        // uses Butter Knife's required-view helpers, which throw if the id is absent from source
        // or the view is not of the requested class. The quoted field description appears in that
        // error message.
        this.fragment = target;
        target.image_avatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'image_avatar'", ImageView.class);
        target.image_vip = Utils.findRequiredViewAsType(source, R.id.image_vip, "field 'image_vip'", ImageView.class);
        target.text_login_name = Utils.findRequiredViewAsType(source, R.id.text_login_name, "field 'text_login_name'", TextView.class);
        target.text_name = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'text_name'", TextView.class);
        target.text_phone = Utils.findRequiredViewAsType(source, R.id.text_phone, "field 'text_phone'", TextView.class);
        target.text_agency_title = Utils.findRequiredViewAsType(source, R.id.text_agency_title, "field 'text_agency_title'", TextView.class);
        target.learn_more = Utils.findRequiredViewAsType(source, R.id.learn_more, "field 'learn_more'", TextView.class);
        target.btn_integral = Utils.findRequiredView(source, R.id.btn_integral, "field 'btn_integral'");
        target.btn_integral_vip = Utils.findRequiredView(source, R.id.btn_integral_vip, "field 'btn_integral_vip'");
        target.btn_vip = Utils.findRequiredView(source, R.id.btn_vip, "field 'btn_vip'");
        target.btn_account = Utils.findRequiredView(source, R.id.btn_account, "field 'btn_account'");
        target.btn_clean_cache = Utils.findRequiredView(source, R.id.btn_clean_cache, "field 'btn_clean_cache'");
        target.btn_collection = Utils.findRequiredView(source, R.id.btn_collection, "field 'btn_collection'");
        target.btn_verified = Utils.findRequiredView(source, R.id.btn_verified, "field 'btn_verified'");
        target.btn_about_us = Utils.findRequiredView(source, R.id.btn_about_us, "field 'btn_about_us'");
        target.btn_feedback = Utils.findRequiredView(source, R.id.btn_feedback, "field 'btn_feedback'");
        target.btn_message = Utils.findRequiredViewAsType(source, R.id.btn_message, "field 'btn_message'", ImageView.class);
        target.view_line_verified = Utils.findRequiredView(source, R.id.view_line_verified, "field 'view_line_verified'");
        target.view_line_integral = Utils.findRequiredView(source, R.id.view_line_integral, "field 'view_line_integral'");
        target.view_line_vip = Utils.findRequiredView(source, R.id.view_line_vip, "field 'view_line_vip'");
        target.view_line_account = Utils.findRequiredView(source, R.id.view_line_account, "field 'view_line_account'");
        // The field name mBadgeView differs from the layout id badgeView, and the description
        // string names the field, not the id.
        target.mBadgeView = Utils.findRequiredViewAsType(source, R.id.badgeView, "field 'mBadgeView'", BadgeView.class);
        target.btn_logout = Utils.findRequiredView(source, R.id.btn_logout, "field 'btn_logout'");
        // Same case as mBadgeView: the id txt_user_privacy_protocol is bound to the field
        // txtUserPrivacyProtocol, and errors report the field name.
        target.txtUserPrivacyProtocol = Utils.findRequiredViewAsType(source, R.id.txt_user_privacy_protocol, "field 'txtUserPrivacyProtocol'", TextView.class);
        target.vip_card_microlecture = Utils.findRequiredView(source, R.id.vip_card_microlecture, "field 'vip_card_microlecture'");
        target.text_vip_microlecture_subtitle = Utils.findRequiredViewAsType(source, R.id.text_vip_microlecture_subtitle, "field 'text_vip_microlecture_subtitle'", TextView.class);
        target.btn_vip_microlecture_action = Utils.findRequiredViewAsType(source, R.id.btn_vip_microlecture_action, "field 'btn_vip_microlecture_action'", TextView.class);
        target.vip_card_material = Utils.findRequiredView(source, R.id.vip_card_material, "field 'vip_card_material'");
        target.text_vip_material_subtitle = Utils.findRequiredViewAsType(source, R.id.text_vip_material_subtitle, "field 'text_vip_material_subtitle'", TextView.class);
        target.btn_vip_material_action = Utils.findRequiredViewAsType(source, R.id.btn_vip_material_action, "field 'btn_vip_material_action'", TextView.class);
    }

    /**
     * Subclasses that override unbind have to call this implementation, or the fragment keeps its
     * view references.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Copying to a local lets the member be cleared before the fields are nulled. A repeated
        // call then finds null and throws instead of clearing a fragment twice.
        UserCenterFragment fragment = this.fragment;
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.fragment = null;
        // Dropping every view reference lets the old view hierarchy be collected while the
        // fragment object lives on. After this point the fragment must not read these fields until
        // it is bound again.
        fragment.image_avatar = null;
        fragment.image_vip = null;
        fragment.text_login_name = null;
        fragment.text_name = null;
        fragment.text_phone = null;
        fragment.text_agency_title = null;
        fragment.learn_more = null;
        fragment.btn_integral = null;
        fragment.btn_integral_vip = null;
        fragment.btn_vip = null;
        fragment.btn_account = null;
        fragment.btn_clean_cache = null;
        fragment.btn_collection = null;
        fragment.btn_verified = null;
        fragment.btn_about_us = null;
        fragment.btn_feedback = null;
        fragment.btn_message = null;
        fragment.view_line_verified = null;
        fragment.view_line_integral = null;
        fragment.view_line_vip = null;
        fragment.view_line_account = null;
        fragment.mBadgeView = null;
        fragment.btn_logout = null;
        fragment.txtUserPrivacyProtocol = null;
        fragment.vip_card_microlecture = null;
        fragment.text_vip_microlecture_subtitle = null;
        fragment.btn_vip_microlecture_action = null;
        fragment.vip_card_material = null;
        fragment.text_vip_material_subtitle = null;
        fragment.btn_vip_material_action = null;
    }
}

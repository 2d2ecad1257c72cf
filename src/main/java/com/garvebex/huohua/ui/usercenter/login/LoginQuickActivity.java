/*
 * Runs a login screen that signs in with a phone number and an SMS code. onCreate binds the views,
 * then hooks the LoginViewModel LiveData streams, then wires throttled clicks and text watches.
 * Tapping the code button checks the phone and asks the view model to send a code, and the
 * countdown LiveData then drives that button's label and enabled state. Login needs the protocol
 * checkbox checked and passes phone and code to quickLogin. The favorite LiveData result then
 * either opens FavoriteActivity or closes this screen, and a LoginEvent on the EventBus also
 * closes it.
 */
package com.garvebex.huohua.ui.usercenter.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.garvebex.huohua.core.api.URLHelper;
import com.garvebex.huohua.entities.TimeCount;
import com.garvebex.huohua.entities.UserFavorite;
import com.garvebex.huohua.ui.activities.HuohuaBaseActivity;
import com.garvebex.huohua.ui.activities.HuohuaWebViewHasTitleBarActivity;
import com.garvebex.huohua.ui.login.WebLoginActivity;
import com.garvebex.huohua.ui.setting.FavoriteActivity;
import com.garvebex.huohua.ui.widget.AutoCompleteTextView;
import com.garvebex.huohua.ui.widget.MaterialEditText;
import com.garvebex.huohua.viewmodel.LoginViewModel;
import com.garvebex.huohua.R;

import app.oss.download.KeyboardUtils;
import app.oss.download.LoginEvent;
import app.oss.download.ToastUtil;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;
import com.jakewharton.rxbinding2.InitialValueObservable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.oss.download.PhoneValidator;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The view fields are assigned in onCreate, so setupListeners and every click handler depend on
 * onCreate having run first.
 */
public final class LoginQuickActivity extends HuohuaBaseActivity {
   @NotNull
   public Map<Integer, View> viewCache20;
   private AutoCompleteTextView editPhone;
   private MaterialEditText editVerifyCode;
   private TextView verifyCodeButton;
   private AppCompatCheckBox protocolCheckBox;
   private TextView privacyProtocolTxt;
   private TextView registerProtocolTxt;
   private TextView loginButton;
   private TextView loginPasswordButton;
   @Nullable
   private LoginViewModel viewModel;
   /**
    * Created in the constructor, so it is non-null from onCreate onward. It holds the
    * form-validity subscription and is disposed in onDestroy.
    */
   @NotNull
   private CompositeDisposable disposables;

   @SuppressLint("CheckResult")
   private final void setupReactive() {
   }

   /**
    * Must run after the view fields are bound, because RxView.clicks and RxTextView.textChanges
    * take those views directly. Each button passes through throttleFirst with a 300 ms window, so
    * a second tap 100 ms after the first is dropped and a burst of taps yields one request per
    * window.
    */
   @SuppressLint("CheckResult")
   private final void setupListeners() {
      TextView button = this.verifyCodeButton;
      Observable<Object> clicks = RxView.clicks(button);
      clicks.throttleFirst(300L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(it -> requestVerifyCode(it));
      button = this.loginButton;
      clicks = RxView.clicks(button);
      clicks.throttleFirst(300L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(it -> login(it));
      button = this.loginPasswordButton;
      clicks = RxView.clicks(button);
      clicks.throttleFirst(300L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(it -> openPasswordLogin(this, it));
      // textChanges emits the current text as soon as it is subscribed, so combineLatest produces
      // an initial enabled state before the user types anything.
      InitialValueObservable<CharSequence> phoneChanges = RxTextView.textChanges(this.editPhone);
      InitialValueObservable<CharSequence> codeChanges = RxTextView.textChanges(this.editVerifyCode);
      // The login button is enabled only for a valid phone number and a non-empty code
      Observable<Boolean> formValid = Observable.combineLatest(phoneChanges, codeChanges, (phoneText, codeText) -> {
         // Any non-null result from validatePhone is treated as an error message. A rejected phone
         // keeps the button disabled even when a code has been typed.
         String error = PhoneValidator.INSTANCE.validatePhone(phoneText.toString());
         if (error != null) {
            return false;
         } else {
            CharSequence code = codeText.toString();
            return TextUtils.isEmpty(code) ? false : true;
         }
      });
      // Every emission sets the button state. Only this subscription is tracked in disposables, so
      // it stops at onDestroy.
      this.disposables.add(formValid.subscribe(enable -> {
         this.loginButton.setEnabled(enable.booleanValue());
      }));
      View protocolView = this.privacyProtocolTxt;
      protocolView.setOnClickListener(view -> openPrivacyProtocol(this, view));
      protocolView = this.registerProtocolTxt;
      protocolView.setOnClickListener(view -> openRegisterProtocol(this, view));
   }

   /**
    * Opens the privacy text in the title-bar web view, passing its address under the "url" extra,
    * and slides the new screen in from the right while this one stays.
    */
   private static final void openPrivacyProtocol(LoginQuickActivity activity, View it) {
      Intent intent = new Intent(activity, HuohuaWebViewHasTitleBarActivity.class);
      intent.putExtra("url", URLHelper.getPrivacyProtocolUrl());
      activity.startActivity(intent);
      activity.overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_stay);
   }

   private static final void openRegisterProtocol(LoginQuickActivity activity, View it) {
      Intent intent = new Intent(activity, HuohuaWebViewHasTitleBarActivity.class);
      intent.putExtra("url", URLHelper.getRegisterProtocolUrl());
      activity.startActivity(intent);
      activity.overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_stay);
   }

   private static final void showMessage(String message) {
      ToastUtil.showText(message);
   }

   /**
    * Renders one countdown tick. While start is set, the button is disabled and shows the count
    * inserted into the format, so a count of 45 gives "45s" followed by the fixed suffix. When
    * complete is set, the button is re-enabled with its default label. The two checks are
    * independent, and a tick with both flags set ends enabled because the complete branch runs
    * last.
    */
   private static final void updateCountdown(LoginQuickActivity activity, TimeCount timeCount) {
      if (timeCount.getStart()) {
         TextView button = activity.verifyCodeButton;
         button.setEnabled(false);
         button = activity.verifyCodeButton;
         String text = String.format(Locale.getDefault(), "%ds\u540e\u91cd\u8bd5", Arrays.copyOf(new Object[]{timeCount.getCount()}, 1));
         button.setText(text);
      }

      if (timeCount.getComplete()) {
         TextView button = activity.verifyCodeButton;
         button.setEnabled(true);
         button = activity.verifyCodeButton;
         button.setText(R.string.get_verify_code);
      }

   }

   /**
    * Creates or reuses the activity-scoped LoginViewModel and observes three streams with this
    * activity as lifecycle owner, so the callbacks stop when the screen is destroyed.
    */
   private final void initViewModel() {
      this.viewModel = new ViewModelProvider(this).get(LoginViewModel.class);
      LoginViewModel model = this.viewModel;
      LiveData liveData;
      if (model != null) {
         liveData = model.getErrorMessage();
         if (liveData != null) {
            liveData.observe(this, (Observer<String>) it -> showMessage(it));
         }
      }

      model = this.viewModel;
      if (model != null) {
         liveData = model.getCountdown();
         if (liveData != null) {
            liveData.observe(this, (Observer<TimeCount>) it -> updateCountdown(this, it));
         }
      }

      model = this.viewModel;
      LiveData favoriteData;
      if (model != null) {
         favoriteData = model.getFavorite();
         if (favoriteData != null) {
            LoginQuickActivity activity = this;
            // A null favorite opens FavoriteActivity with navigation 1 and leaves this screen
            // open. Any other value returns -1 (RESULT_OK) to the caller and finishes.
            favoriteData.observe(this, (Observer<UserFavorite>) favorite -> {
               if (favorite == null) {
                  Intent intent = new Intent(activity, FavoriteActivity.class);
                  intent.putExtra("navigation", 1);
                  activity.startActivity(intent);
                  activity.overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_stay);
               } else {
                  activity.setResult(-1);
                  activity.finish();
               }
            });
         }
      }

   }

   private static final void closeActivity(LoginQuickActivity activity, View obj) {
      activity.finish();
   }

   /**
    * On a rejected phone, the message is shown as the field's error and nothing is sent. If the
    * view model is missing, the request is skipped silently.
    */
   private final void requestVerifyCode(Object obj) {
      String phone = String.valueOf(this.editPhone.getText());
      String error = PhoneValidator.INSTANCE.validatePhone(phone);
      if (error != null) {
         this.editPhone.setError(error);
      } else {
         if (this.viewModel != null) {
            this.viewModel.sendVerifyCode(String.valueOf(this.editPhone.getText()));
         }

      }
   }

   /**
    * The checkbox is read only at click time and not in the enable logic. So the button can be
    * enabled while the box is unchecked, and a tap then only shows a toast.
    */
   private final void login(Object obj) {
      AppCompatCheckBox checkBox = this.protocolCheckBox;
      if (!checkBox.isChecked()) {
         ToastUtil.showResource(R.string.login_agreement_required);
      } else {
         AppCompatEditText edit = this.editPhone;
         String phone = String.valueOf(edit.getText());
         edit = this.editVerifyCode;
         String verifyCode = String.valueOf(edit.getText());
         if (this.viewModel != null) {
            this.viewModel.quickLogin(phone, verifyCode);
         }

      }
   }

   /**
    * Hands off to the web-based login page at the login address and finishes this screen, so it
    * does not remain underneath.
    */
   private static final void openPasswordLogin(LoginQuickActivity activity, Object obj) {
      Intent intent = new Intent(activity, WebLoginActivity.class);
      intent.putExtra("url", URLHelper.getLoginUrl());
      activity.startActivity(intent);
      activity.overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_stay);
      activity.finish();
   }

   /**
    * Delivered on the main thread, so finish and its keyboard and animation calls run on the UI
    * thread. The subscription exists between registration in onCreate and unregistration in
    * onDestroy.
    */
   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   public final void onEventLogin(@NotNull LoginEvent action) {
      this.finish();
   }

   /**
    * Hides the keyboard before the window goes away. The transition is overridden after
    * super.finish so the slide-out to the right replaces the default exit animation, whichever
    * path called finish.
    */
   @Override
   public void finish() {
      KeyboardUtils.hideKeyboard(this);
      super.finish();
      this.overridePendingTransition(R.anim.activity_stay, R.anim.activity_out_to_right);
   }

   @Override
   protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      EventBus.getDefault().register(this);
      // Inflates one of two layouts through setContentViewByMode. The casts below assume both
      // layouts hold these ids with matching widget types; a mismatched type throws
      // ClassCastException.
      this.setContentViewByMode(R.layout.activity_login_quick_land, R.layout.activity_login_quick);
      ImageView backButton = (ImageView)this.findViewById(R.id.btn_back);
      backButton.setOnClickListener(view -> closeActivity(this, view));
      TextView textView = (TextView)this.findViewById(R.id.text_title);
      textView.setText("\u767b\u5f55");
      textView = (TextView)this.findViewById(R.id.edit_phone);
      this.editPhone = (AutoCompleteTextView)textView;
      textView = (TextView)this.findViewById(R.id.edit_verifyCode);
      this.editVerifyCode = (MaterialEditText)textView;
      textView = (TextView)this.findViewById(R.id.btn_verifyCode);
      this.verifyCodeButton = textView;
      textView = (TextView)this.findViewById(R.id.btn_login);
      this.loginButton = textView;
      textView = (TextView)this.findViewById(R.id.btn_login_password);
      this.loginPasswordButton = textView;
      View checkBoxView = this.findViewById(R.id.protocol_checkbox);
      this.protocolCheckBox = (AppCompatCheckBox)checkBoxView;
      textView = (TextView)this.findViewById(R.id.txt_register_protocol);
      this.registerProtocolTxt = textView;
      textView = (TextView)this.findViewById(R.id.txt_privacy_protocol);
      this.privacyProtocolTxt = textView;
      // The view model is hooked before the listeners so clicks see it non-null, and the listeners
      // come after every view field is bound.
      this.setupReactive();
      this.initViewModel();
      this.setupListeners();
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Stops the form-validity stream and detaches from the EventBus, so no LoginEvent reaches a
      // destroyed activity.
      this.disposables.dispose();
      EventBus.getDefault().unregister(this);
   }

   /**
    * Creates the map and the disposable container eagerly, so neither field is ever null once the
    * activity exists.
    */
   public LoginQuickActivity() {
      super();
      this.viewCache20 = new LinkedHashMap<>();
      this.disposables = new CompositeDisposable();
   }
}

/*
 * Shows a logout confirmation dialog: the negative button only closes it, and the positive button
 * runs logoutUser. logoutUser sends the logout request on an io thread without handling its
 * result, and removes the device token for a signed-in user. It then pauses all downloads and
 * wipes the session while keeping the favourite settings. Finally it posts LogoutEvent so that
 * subscribed screens such as AccountSettingActivity close, and finishes with result -1
 * (RESULT_OK).
 */
package com.garvebex.huohua.ui.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvebex.huohua.core.api.HuohuaAPi;
import com.garvebex.huohua.entities.UserFavorite;
import com.garvebex.huohua.ui.activities.HuohuaBaseActivity;
import com.garvebex.huohua.viewmodel.LoginViewModel;
import com.garvebex.huohua.R;

import app.oss.download.OssDownloadManager;
import app.oss.download.GsonHolder;
import app.oss.download.ImageLoader;
import app.oss.download.LogoutEvent;
import app.oss.download.PreloadManager;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.oss.download.UserSession;

import org.greenrobot.eventbus.EventBus;

public class LogoutActivity extends HuohuaBaseActivity implements View.OnClickListener {
   private LoginViewModel loginViewModel;
   @BindView(R.id.btn_negative)
   TextView negativeBtn;
   @BindView(R.id.btn_positive)
   TextView positiveBtn;
   @BindView(R.id.dialog_title)
   TextView tipTextView;

   public void logoutUser() {
      // Read before clearUserInfo, because removing the device token needs the id of the user
      // being logged out.
      String userId = UserSession.getUserId();
      HuohuaAPi.INSTANCE.getAuthService()
         .logout()
         .subscribeOn(Schedulers.io())
         .observeOn(AndroidSchedulers.mainThread())
         .subscribe();
      // An empty id means no user is signed in, so there is no token to remove.
      if (!userId.equals("")) {
         this.loginViewModel.removeDeviceToken(userId, UserSession.getDeviceToken());
      }

      PreloadManager.Companion.getInstance().preload(ImageLoader.appendTimestamp(UserSession.getHeadImg()));
      OssDownloadManager.Companion.getInstance().pauseAll();
      // The favourite settings are parsed before clearUserInfo and saved back after it. This way
      // they survive logout while the rest of the session is wiped.
      String favoriteJson = UserSession.getFavoriteSetting();
      UserFavorite favorite = GsonHolder.instance.getGson().fromJson(favoriteJson, UserFavorite.class);
      UserSession.clearUserInfo();
      UserSession.saveFavorite(favorite);
      EventBus.getDefault().post(new LogoutEvent());
      // -1 is Activity.RESULT_OK.
      this.setResult(-1);
      this.finish();
   }

   @Override
   public void onClick(View v) {
      int id = v.getId();
      if (id == R.id.btn_positive) {
         this.logoutUser();
      } else if (id == R.id.btn_negative) {
         this.finish();
      }

   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_logout);
      ButterKnife.bind(this);
      this.positiveBtn.setOnClickListener(this);
      this.negativeBtn.setOnClickListener(this);
      // logoutUser depends on this view model. It is created in onCreate, before any click can
      // arrive.
      this.loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
   }

   @Override
   public void finish() {
      super.finish();
      // Passing 0 for both resources turns off the exit animation.
      this.overridePendingTransition(0, 0);
   }
}

/*
 * Lets the user confirm or cancel deleting their account. Tapping delete sends the delete request
 * on an IO thread and closes the screen straight away. A successful response runs logout, which
 * unbinds the push device token, pauses all downloads, saves the stored favorite settings again
 * and posts a delete-account event and then a logout event on the default EventBus. Failures are
 * shown only as toasts.
 */
package com.garvebex.huohua.ui.usercenter.account;

import android.annotation.SuppressLint;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import butterknife.ButterKnife;

import com.garvebex.huohua.R;
import com.garvebex.huohua.core.api.HuohuaAPi;
import com.garvebex.huohua.core.api.userauth.AuthService;
import com.garvebex.huohua.entities.UserFavorite;
import com.garvebex.huohua.ui.activities.HuohuaBaseActivity;

import app.oss.download.OssDownloadManager;
import kotlin.jvm.internal.Intrinsics;
import app.oss.download.LogoutEvent;
import app.oss.download.ToastUtil;
import io.reactivex.schedulers.Schedulers;
import app.oss.download.UserSession;
import app.oss.download.DeleteAccountEvent;
import app.oss.download.GsonHolder;
import retrofit2.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DeleteAccountActivity extends HuohuaBaseActivity
  implements View.OnClickListener {
  @NotNull
  public Map<Integer, View> viewCache17 = new LinkedHashMap();

  public DeleteAccountActivity() {
  }

  /**
   * Runs only after the server accepts the deletion. The token unbind is skipped when the stored
   * user id is an empty string, and both events are posted after local state has been handled.
   */
  private final void logout() {
    String userId = UserSession.getUserId();
    if (!Intrinsics.areEqual(userId, "")) {
      Intrinsics.checkNotNullExpressionValue(userId, "userId");
      String pushToken = UserSession.getDeviceToken();
      Intrinsics.checkNotNullExpressionValue(pushToken, "getPushDeviceToken()");
      this.unbindDeviceToken(userId, pushToken);
    }

    OssDownloadManager.Companion.getInstance().pauseAll();
    String favoriteJson = UserSession.getFavoriteSetting();
    // Parses the stored favorite-settings JSON with the shared Gson instance and saves the
    // resulting object back through UserSession.
    UserSession.saveFavorite(GsonHolder.INSTANCE.getGson().fromJson(favoriteJson, UserFavorite.class));
    EventBus.getDefault().post(new DeleteAccountEvent());
    EventBus.getDefault().post(new LogoutEvent());
  }

  private final void unbindDeviceToken(String userId, String pushToken) {
    AuthService authService = HuohuaAPi.INSTANCE.getAuthService();
    Objects.requireNonNull(authService);
    // The call subscribes on the IO scheduler with no handlers, so its result and any error are
    // never observed here.
    authService.deleteDeviceToken(userId, pushToken).subscribeOn(Schedulers.io()).subscribe();
  }

  /**
   * Takes the activity as a parameter because the lambda in onClick calls it statically. A non-2xx
   * response is turned into a message by convertErrorBody from the HTTP code and the error body.
   */
  private static final void onDeleteResponse(DeleteAccountActivity activity, Response it) throws IOException {
    Intrinsics.checkNotNullParameter(activity, "this$0");
    if (it.isSuccessful()) {
      activity.logout();
    } else {
      ToastUtil.showToast(HuohuaAPi.INSTANCE.convertErrorBody(it.code(), it.errorBody()).getMsg());
    }

  }

  private static final void onDeleteError(Throwable it) {
    ToastUtil.showToast("注销账号失败");
  }

  @Override
  @RequiresApi(
          api = VERSION_CODES.M
  )
  public void onClick(@NotNull View v) {
    Intrinsics.checkNotNullParameter(v, "v");
    switch(v.getId()) {
      case R.id.delete:
        AuthService authService = HuohuaAPi.INSTANCE.getAuthService();
        Intrinsics.checkNotNull(authService);
        // The request keeps running after finish() below, because the subscription is not tied to
        // the activity's lifecycle.
        authService.delete().subscribeOn(Schedulers.io()).subscribe( (result) -> {
          onDeleteResponse(this, result);
        },  (error) -> {
          onDeleteError(error);
        });
        this.finish();
        break;
      case R.id.cancel:
        this.finish();
        break;
    }
  }

  @Override
  @SuppressLint("SetTextI18n")
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_user_delete_account);
    ButterKnife.bind(this);
    // Both buttons are cast to TextView. The delete label is set in code, and this activity
    // handles clicks for both buttons.
    View view = this.findViewById(R.id.delete);
    Intrinsics.checkNotNull(view);
    ((TextView)view).setText("注销");
    view = this.findViewById(R.id.delete);
    Intrinsics.checkNotNull(view);
    ((TextView)view).setOnClickListener(this);
    view = this.findViewById(R.id.cancel);
    Intrinsics.checkNotNull(view);
    ((TextView)view).setOnClickListener(this);
  }
}

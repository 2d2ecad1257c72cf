/*
 * Opens ComponentPlayActivity for a path and type. It passes a ComponentPlay with recording and
 * handwriting hidden as the "data" extra, then applies a slide-in-from-right transition.
 */
package app.oss.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garvebex.huohua.core.bean.ComponentPlay;
import com.garvebex.huohua.ui.component.ComponentPlayActivity;
import com.garvebex.huohua.R;

public class ComponentPlayLauncher {

  private Context context;

  public ComponentPlayLauncher(Context context) {
    this.context = context;
  }


  /**
   * The context is cast to Activity for the transition, so it must be an Activity.
   */
  public void launch(String path,String type) {
    Intent intent = new Intent(context, ComponentPlayActivity.class);

    ComponentPlay componentPlay = new ComponentPlay("", "", path, "", "",type, false, "", true);
    componentPlay.isHideRecord = true;
    componentPlay.isHidehandwriter = true;

    intent.putExtra("data", componentPlay);
    context.startActivity(intent);
    ((Activity) context).overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_stay);
  }
}

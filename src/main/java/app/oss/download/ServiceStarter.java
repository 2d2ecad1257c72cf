/*
 * Starts MainService with an explicit intent from the given context.
 */
package app.oss.download;

import android.content.Context;
import android.content.Intent;

import com.garvebex.huohua.service.MainService;

/** Starts the app's background service. */
public final class ServiceStarter {
    public void start(Context context) {
        context.startService(new Intent(context, MainService.class));
    }
}

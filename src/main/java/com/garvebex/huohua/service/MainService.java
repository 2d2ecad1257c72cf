package com.garvebex.huohua.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.garvebex.huohua.core.api.HuohuaAPi;

import app.oss.download.Logger;
import app.oss.download.MessageEvent;
import app.oss.download.UserSession;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's long-running service, started by MainActivity; it keeps running while the app does.
 * While a user is logged in it polls the backend for new unread messages, keeps the unread total
 * in UserSession and posts a MessageEvent with the sender's id for each friend with new messages.
 */
public class MainService extends Service {
    private static final long POLL_SECONDS = 30;
    private Disposable poll;
    private long lastCheck;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (poll == null) {
            poll = Observable.interval(0, POLL_SECONDS, TimeUnit.SECONDS, Schedulers.io())
                    .subscribe(t -> checkMessages(), e -> Logger.e("com.garvebex.huohua", "message poll", e));
        }
        return START_STICKY;
    }

    void checkMessages() {
        if (!UserSession.isLoggedIn()) return;
        try {
            Response<Map<Object, Object>> r = HuohuaAPi.messageService.messages(lastCheck).execute();
            if (!r.isSuccessful() || r.body() == null) return;
            Map<Object, Object> body = r.body();
            int unread = ((Number) body.get("countUnread")).intValue();
            boolean changed = unread != UserSession.getMessageUnread();
            UserSession.saveMessageUnread(unread);
            lastCheck = ((Number) body.get("timestamp")).longValue();
            Set<String> senders = new LinkedHashSet<>();
            for (Object m : (List<?>) body.get("result")) senders.add(String.valueOf(((Map<?, ?>) m).get("senderId")));
            if (senders.isEmpty() && changed) senders.add("");
            for (String id : senders) EventBus.getDefault().post(new MessageEvent(id));
        } catch (Exception e) {
            Logger.e("com.garvebex.huohua", "message poll", e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        if (poll != null) poll.dispose();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

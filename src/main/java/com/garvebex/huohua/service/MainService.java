package com.garvebex.huohua.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The app's long-running service, started by MainActivity; it keeps running while the app does. */
public class MainService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

// Stand-in for com.igexin.sdk (Getui push SDK, not served by any registry): the base of the app's push
// service, which keeps the push side running in the background.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;

public class PushService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        PushManager.getInstance().onPushServiceStarted(this, Process.myPid());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

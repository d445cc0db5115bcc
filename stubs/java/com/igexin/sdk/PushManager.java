// Stand-in for com.igexin.sdk (Getui push SDK, not served by any registry): starts the app's push
// service, keeps this install's client id, and tells the app's GTIntentService what the push side
// knows (client id, service pid, online state). No push server is reached: a message arrives only
// when deliverMessage hands one on, as the push server would.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private static final String PREFS = "getui_push";
    private static final String KEY_CLIENT_ID = "clientid";

    private Class<? extends GTIntentService> mIntentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<? extends PushService> userServiceClass) {
        context.startService(new Intent(context, userServiceClass));
    }

    /** The service that receives the push callbacks; it is told the client id at once. */
    public void registerPushIntentService(Context context, Class<? extends GTIntentService> intentServiceClass) {
        mIntentService = intentServiceClass;
        context.startService(new Intent(context, intentServiceClass)
                .putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_CLIENT_ID)
                .putExtra(GTIntentService.EXTRA_VALUE, getClientid(context)));
    }

    /** This install's client id, made on first use and kept from then on. */
    public String getClientid(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String clientId = sp.getString(KEY_CLIENT_ID, null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_CLIENT_ID, clientId).apply();
        }
        return clientId;
    }

    /** The push server's part: a message's payload reaches the registered intent service. */
    public void deliverMessage(Context context, byte[] payload) {
        if (mIntentService == null) {
            return;
        }
        context.startService(new Intent(context, mIntentService)
                .putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_MESSAGE_DATA)
                .putExtra(GTIntentService.EXTRA_VALUE, payload));
    }

    /** Called by the push service once it runs: the intent service learns its pid and that it is online. */
    void onPushServiceStarted(Context context, int pid) {
        if (mIntentService == null) {
            return;
        }
        context.startService(new Intent(context, mIntentService)
                .putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_PID)
                .putExtra(GTIntentService.EXTRA_VALUE, pid));
        context.startService(new Intent(context, mIntentService)
                .putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_ONLINE_STATE)
                .putExtra(GTIntentService.EXTRA_VALUE, true));
    }
}

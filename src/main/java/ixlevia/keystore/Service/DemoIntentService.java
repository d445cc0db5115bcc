package ixlevia.keystore.Service;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.GTIntentService;

/**
 * Receives what the push side reports; each report is only logged.
 */
public class DemoIntentService extends GTIntentService {
    private static final String TAG = "DemoIntentService";

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.d(TAG, "onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.d(TAG, "onReceiveClientId -> clientid = " + clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.d(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }
}

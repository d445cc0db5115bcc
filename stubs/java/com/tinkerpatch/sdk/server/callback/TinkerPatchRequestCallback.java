// Stand-in for com.tinkerpatch.sdk (TinkerPatch platform SDK, not served by any registry): the hooks
// around a request to the patch server.
package com.tinkerpatch.sdk.server.callback;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class TinkerPatchRequestCallback {

    /** Whether a request may go out now: only while the device is connected. */
    public boolean beforePatchRequest(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}

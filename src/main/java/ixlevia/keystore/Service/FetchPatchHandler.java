package ixlevia.keystore.Service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tinkerpatch.sdk.TinkerPatch;

/**
 * Asks TinkerPatch for a patch now and then again each time the interval has passed, on the main
 * thread.
 */
public class FetchPatchHandler extends Handler {
    private static final int MSG_FETCH = 1;
    private static final long HOUR = 60 * 60 * 1000L;
    private long checkInterval;

    public FetchPatchHandler() {
        super(Looper.getMainLooper());
    }

    public void fetchPatchWithInterval(int hours) {
        TinkerPatch.with().setFetchPatchIntervalByHours(hours);
        checkInterval = hours * HOUR;
        sendEmptyMessage(MSG_FETCH);
    }

    @Override
    public void handleMessage(Message msg) {
        // false: TinkerPatch itself skips the ask while its interval has not passed yet.
        TinkerPatch.with().fetchPatchUpdate(false);
        sendEmptyMessageDelayed(MSG_FETCH, checkInterval);
    }
}

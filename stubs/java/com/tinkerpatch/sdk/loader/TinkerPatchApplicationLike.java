// Stand-in for com.tinkerpatch.sdk (TinkerPatch platform SDK, not served by any registry): the Tinker
// ApplicationLike of this process, built on the running Application. The app is not started through
// Tinker's loader here, so Tinker's flags say disabled and no patch is loaded.
package com.tinkerpatch.sdk.loader;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.tencent.tinker.loader.shareutil.ShareConstants;

public class TinkerPatchApplicationLike extends DefaultApplicationLike {
    private static TinkerPatchApplicationLike sApplicationLike;

    public TinkerPatchApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                      long applicationStartElapsedTime, long applicationStartMillisTime,
                                      Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }

    public static synchronized ApplicationLike getTinkerPatchApplicationLike() {
        Application application = currentApplication();
        if (sApplicationLike == null || sApplicationLike.getApplication() != application) {
            sApplicationLike = new TinkerPatchApplicationLike(application, ShareConstants.TINKER_DISABLE, false,
                    SystemClock.elapsedRealtime(), System.currentTimeMillis(), new Intent());
        }
        return sApplicationLike;
    }

    /** The Application of this process, from the framework's ActivityThread. */
    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

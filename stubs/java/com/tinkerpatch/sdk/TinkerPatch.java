// Stand-in for com.tinkerpatch.sdk (TinkerPatch platform SDK, not served by any registry): sets up
// Tinker (com.tencent.tinker, served) for the app and asks the patch server for patches and dynamic
// configuration. There is no patch server here: a fetch finds no patch and no configuration.
package com.tinkerpatch.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.library.TinkerLoadLibrary;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.listener.PatchListener;
import com.tencent.tinker.lib.patch.AbstractPatch;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.reporter.LoadReporter;
import com.tencent.tinker.lib.reporter.PatchReporter;
import com.tencent.tinker.lib.service.AbstractResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tinkerpatch.sdk.server.callback.ConfigRequestCallback;
import com.tinkerpatch.sdk.server.callback.RollbackCallBack;
import com.tinkerpatch.sdk.server.callback.TinkerPatchRequestCallback;
import com.tinkerpatch.sdk.tinker.callback.ResultCallBack;
import com.tinkerpatch.sdk.tinker.service.TinkerServerResultService;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class TinkerPatch {
    private static final String TAG = "TinkerPatch";
    private static final String PREFS = "tinkerpatch";
    private static final String KEY_LAST_PATCH_FETCH = "last_patch_fetch";
    private static final String KEY_LAST_CONFIG_FETCH = "last_config_fetch";
    private static final long HOUR = 60 * 60 * 1000L;

    private static TinkerPatch sInstance;

    private final ApplicationLike mApplicationLike;
    private final TinkerPatchRequestCallback mRequestCallback;
    private final HashMap<String, String> mPatchConditions = new HashMap<>();
    private final Set<String> mIgnoreAppChannels = new HashSet<>();
    private String mAppChannel = "default";
    private long mFetchPatchInterval = 3 * HOUR;
    private long mFetchConfigInterval = 3 * HOUR;
    private boolean mRestartOnScreenOff;
    private boolean mRollbackOnScreenOff;
    private ResultCallBack mResultCallBack;
    private RollbackCallBack mRollbackCallBack;

    private TinkerPatch(ApplicationLike applicationLike, TinkerPatchRequestCallback requestCallback) {
        mApplicationLike = applicationLike;
        mRequestCallback = requestCallback;
    }

    /** Sets up Tinker with its default listener, reporters, result service and patch upgrader. */
    public static TinkerPatch init(ApplicationLike applicationLike) {
        return init(new Builder(applicationLike).build());
    }

    public static TinkerPatch init(TinkerPatch tinkerPatch) {
        sInstance = tinkerPatch;
        return tinkerPatch;
    }

    public static TinkerPatch with() {
        return sInstance;
    }

    /** Makes the native libraries of the loaded patch, if any, loadable for this device's ABI. */
    public TinkerPatch reflectPatchLibrary() {
        Context context = mApplicationLike.getApplication();
        if (Tinker.with(context).isTinkerLoaded()) {
            TinkerLoadLibrary.installNavitveLibraryABI(context, Build.SUPPORTED_ABIS[0]);
        }
        return this;
    }

    /** Only patches published for this condition value are asked for. */
    public TinkerPatch setPatchCondition(String key, String value) {
        mPatchConditions.put(key, value);
        return this;
    }

    /** When the server asks to roll the patch back, wait until the screen goes off. */
    public TinkerPatch setPatchRollbackOnScreenOff(boolean rollbackOnScreenOff) {
        mRollbackOnScreenOff = rollbackOnScreenOff;
        return this;
    }

    /** After a patch is applied, restart the app once the screen goes off rather than at once. */
    public TinkerPatch setPatchRestartOnSrceenOff(boolean restartOnScreenOff) {
        mRestartOnScreenOff = restartOnScreenOff;
        return this;
    }

    public TinkerPatch setFetchPatchIntervalByHours(int hours) {
        mFetchPatchInterval = hours * HOUR;
        return this;
    }

    public TinkerPatch setFetchDynamicConfigIntervalByHours(int hours) {
        mFetchConfigInterval = hours * HOUR;
        return this;
    }

    public TinkerPatch setAppChannel(String appChannel) {
        mAppChannel = appChannel;
        return this;
    }

    /** Builds of this channel fetch no patches by themselves. */
    public TinkerPatch addIgnoreAppChannel(String appChannel) {
        mIgnoreAppChannels.add(appChannel);
        return this;
    }

    public TinkerPatch setPatchResultCallback(ResultCallBack resultCallBack) {
        mResultCallBack = resultCallBack;
        return this;
    }

    public TinkerPatch setPatchRollBackCallback(RollbackCallBack rollbackCallBack) {
        mRollbackCallBack = rollbackCallBack;
        return this;
    }

    /**
     * Asks the patch server for a patch for this build and its conditions: at once when immediately is
     * true, else only once the fetch interval has passed since the last ask.
     */
    public TinkerPatch fetchPatchUpdate(boolean immediately) {
        Context context = mApplicationLike.getApplication();
        if (!immediately && mIgnoreAppChannels.contains(mAppChannel)) {
            return this;
        }
        if (!dueNow(context, KEY_LAST_PATCH_FETCH, mFetchPatchInterval, immediately)
                || !mRequestCallback.beforePatchRequest(context)) {
            return this;
        }
        Log.i(TAG, "fetchPatchUpdate: no patch server, so no patch for channel " + mAppChannel
                + " and conditions " + mPatchConditions);
        return this;
    }

    /** Asks the patch server for the app's dynamic configuration, with the same timing as patches. */
    public TinkerPatch fetchDynamicConfig(ConfigRequestCallback callback, boolean immediately) {
        Context context = mApplicationLike.getApplication();
        if (dueNow(context, KEY_LAST_CONFIG_FETCH, mFetchConfigInterval, immediately)) {
            callback.onFail(new IllegalStateException("no patch server to ask for the dynamic config"));
        }
        return this;
    }

    /**
     * The result of applying a patch, from TinkerServerResultService: the result callback hears it, and
     * a patch that applied takes effect at the next start of the app.
     */
    public void onPatchResult(Context context, PatchResult result) {
        if (mResultCallBack != null) {
            mResultCallBack.onPatchResult(result);
        }
        if (!result.isSuccess) {
            return;
        }
        new File(result.rawPatchFilePath).delete();
        if (mRestartOnScreenOff) {
            context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Process.killProcess(Process.myPid());
                }
            }, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        } else {
            Process.killProcess(Process.myPid());
        }
    }

    private static boolean dueNow(Context context, String key, long interval, boolean immediately) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        if (!immediately && now - sp.getLong(key, 0) < interval) {
            return false;
        }
        sp.edit().putLong(key, now).apply();
        return true;
    }

    /** The Tinker parts TinkerPatch sets Tinker up with; defaults for any not given. */
    public static class Builder {
        private final ApplicationLike mApplicationLike;
        private PatchListener mListener;
        private LoadReporter mLoadReporter;
        private PatchReporter mPatchReporter;
        private Class<? extends AbstractResultService> mResultServiceClass = TinkerServerResultService.class;
        private AbstractPatch mUpgradePatch;
        private TinkerPatchRequestCallback mPatchRequestCallback;

        public Builder(ApplicationLike applicationLike) {
            mApplicationLike = applicationLike;
        }

        public Builder listener(PatchListener listener) {
            mListener = listener;
            return this;
        }

        public Builder loadReporter(LoadReporter loadReporter) {
            mLoadReporter = loadReporter;
            return this;
        }

        public Builder patchReporter(PatchReporter patchReporter) {
            mPatchReporter = patchReporter;
            return this;
        }

        public Builder resultServiceClass(Class<? extends AbstractResultService> resultServiceClass) {
            mResultServiceClass = resultServiceClass;
            return this;
        }

        public Builder upgradePatch(AbstractPatch upgradePatch) {
            mUpgradePatch = upgradePatch;
            return this;
        }

        public Builder patchRequestCallback(TinkerPatchRequestCallback patchRequestCallback) {
            mPatchRequestCallback = patchRequestCallback;
            return this;
        }

        /** Installs Tinker with these parts (once per process) and gives the TinkerPatch over it. */
        public TinkerPatch build() {
            Context context = mApplicationLike.getApplication();
            if (!Tinker.isTinkerInstalled()) {
                TinkerInstaller.install(mApplicationLike,
                        mLoadReporter != null ? mLoadReporter : new DefaultLoadReporter(context),
                        mPatchReporter != null ? mPatchReporter : new DefaultPatchReporter(context),
                        mListener != null ? mListener : new DefaultPatchListener(context),
                        mResultServiceClass,
                        mUpgradePatch != null ? mUpgradePatch : new UpgradePatch());
            }
            return new TinkerPatch(mApplicationLike,
                    mPatchRequestCallback != null ? mPatchRequestCallback : new TinkerPatchRequestCallback());
        }
    }
}

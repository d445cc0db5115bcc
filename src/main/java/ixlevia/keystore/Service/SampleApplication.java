/*
 * Sets up process-wide services when the app starts: a text-to-speech engine kept in a static
 * field, Tinker hot-patching with a brand condition and screen-off restart and rollback, a
 * periodic patch fetch, and one shared OkHttp client wrapped in MyOkHttp. attachBaseContext
 * installs MultiDex before onCreate runs. onCreate stores the instance that getInstance returns,
 * so both getInstance and getMyOkHttp yield null until onCreate has run. useSample holds a longer
 * TinkerPatch option chain, and complexSample holds a builder-based setup.
 */
package ixlevia.keystore.Service;

import android.app.Application;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.service.PatchResult;
import com.tinkerpatch.sdk.TinkerPatch;
import com.tinkerpatch.sdk.loader.TinkerPatchApplicationLike;
import com.tinkerpatch.sdk.server.callback.ConfigRequestCallback;
import com.tinkerpatch.sdk.server.callback.RollbackCallBack;
import com.tinkerpatch.sdk.server.callback.TinkerPatchRequestCallback;
import com.tinkerpatch.sdk.tinker.callback.ResultCallBack;
import com.tinkerpatch.sdk.tinker.service.TinkerServerResultService;
import com.tsy.sdk.myokhttp.MyOkHttp;

import ixlevia.keystore.DataBase.DataModel.StaticModel.FinalStaticModel;
import ixlevia.keystore.Tool.TTSListener;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class SampleApplication extends Application {
    /**
     * Shared engine for speaking text anywhere in the app, null until onCreate; the TextToSpeech
     * constructor finishes starting asynchronously, and TTSListener logs the outcome later.
     */
    public static TextToSpeech mSpeech=null;
    private final static String TAG = "Tinker.SampleApp";
    private static SampleApplication mInstance;
    private MyOkHttp myOkHttp;
    private ApplicationLike tinkerApplicationLike;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        mSpeech = new TextToSpeech(getApplicationContext(),new TTSListener());//实例化语音引擎
        tinkerApplicationLike = TinkerPatchApplicationLike.getTinkerPatchApplicationLike();
        // Registers oBrandId as a patch condition, using the brand value from FinalStaticModel,
        // and defers both patch rollback and the restart after a successful patch until the screen
        // turns off.
        TinkerPatch.init(tinkerApplicationLike).reflectPatchLibrary().setPatchCondition("oBrandId", FinalStaticModel.oBrandId).setPatchRollbackOnScreenOff(true).setPatchRestartOnSrceenOff(true);
        FetchPatchHandler fetchPatchHandler = new FetchPatchHandler();
        fetchPatchHandler.fetchPatchWithInterval(3);
        //将okhttp客户端初始化
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60L, TimeUnit.SECONDS)//连接超时
                .readTimeout(60L, TimeUnit.SECONDS)//读取超时
                .build();
        //用MyOkHttp包装客户端来发起网络请求
        myOkHttp = new MyOkHttp(client);
    }

    /**
     * Returns the single client built in onCreate, so every request made through it shares the
     * 60-second connect and read timeouts.
     */
    public MyOkHttp getMyOkHttp() {
        return myOkHttp;
    }

    public synchronized static SampleApplication getInstance() {
        return mInstance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here because attachBaseContext runs before onCreate, so classes in secondary
        // dex files can load before the TTS, Tinker and OkHttp setup needs them.
        MultiDex.install(base);
    }

    private void useSample() {
        // Polls for patches and for dynamic config every 3 hours, with config results ignored. It
        // sets the channel to default, keeps googleplay from downloading patches automatically,
        // adds a test condition, and logs patch results and rollbacks.
        TinkerPatch.init(tinkerApplicationLike)
                .reflectPatchLibrary()
                .fetchPatchUpdate(false)
                .setFetchPatchIntervalByHours(3)
                .fetchDynamicConfig(new ConfigRequestCallback() {
                    @Override
                    public void onSuccess(HashMap<String, String> configMap) {
                    }

                    @Override
                    public void onFail(Exception e) {
                    }

                }, false)
                .setFetchDynamicConfigIntervalByHours(3)
                .setAppChannel("default")                       //设置渠道
                .addIgnoreAppChannel("googleplay")                    //设置不需要自动下载补丁的渠道
                .setPatchCondition("test", "1")
                .setPatchRestartOnSrceenOff(true)                    //设置补丁合成成功后，锁屏重启程序
                .setPatchResultCallback(new ResultCallBack() {
                    @Override
                    public void onPatchResult(PatchResult patchResult) {
                        //you can send report or check error code here
                        Log.i(TAG, "onPatchResult callback here");
                    }
                })//设置补丁结果回调
                .setPatchRollbackOnScreenOff(true)                    //设置锁屏时回滚补丁
                .setPatchRollBackCallback(new RollbackCallBack() {
                    @Override
                    public void onPatchRollback() {
                        Log.i(TAG, "onPatchRollback callback here");
                    }
                });     //设置回滚补丁回调
    }

    /**
     * 一些高级设置
     */
    private void complexSample() {
        // Swaps in explicit components: the default listener and reporters bound to this
        // application, TinkerServerResultService for results, UpgradePatch to apply patches and
        // TinkerPatchRequestCallback to fetch them; init then receives the built configuration.
        TinkerPatch.Builder builder = new TinkerPatch.Builder(tinkerApplicationLike);
        builder.listener(new DefaultPatchListener(this))         //设置自定义监控器
                .loadReporter(new DefaultLoadReporter(this))  //设置加载补丁汇报器
                .patchReporter(new DefaultPatchReporter(this))  //设置补丁汇报器
                .resultServiceClass(TinkerServerResultService.class)  //设置补丁服务类
                .upgradePatch(new UpgradePatch())  // 设置补丁升级执行类
                .patchRequestCallback(new TinkerPatchRequestCallback());//设置拉取补丁接口

        TinkerPatch.init(builder.build());

    }
}

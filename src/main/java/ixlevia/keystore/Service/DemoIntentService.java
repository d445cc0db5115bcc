package ixlevia.keystore.Service;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.StandardCharsets;

/**
 * Receives what the push side reports; pid, client id and online state are only logged, a message's
 * text is spoken while 语音播报 (AccountSettingActivity, "getVoiceMsg") is on.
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

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String text = new String(msg.getPayload(), StandardCharsets.UTF_8);
        Log.d(TAG, "onReceiveMessageData -> " + text);
        if (context.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("getVoiceMsg", true)) {//是否接收语音消息
            SampleApplication.mSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, null);
        }
    }
}

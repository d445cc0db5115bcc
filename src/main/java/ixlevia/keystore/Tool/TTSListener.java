/*
 * Logs whether the text-to-speech engine started, reporting success only when the status equals
 * TextToSpeech.SUCCESS; it takes no other action.
 */
package ixlevia.keystore.Tool;

import android.speech.tts.TextToSpeech;
import android.util.Log;

public class TTSListener implements TextToSpeech.OnInitListener {
    @Override
    public void onInit(int status) {
        if(status == TextToSpeech.SUCCESS){
            Log.i("TTS", "onInit: TTS引擎初始化成功");
        }else {
            Log.i("TTS", "onInit: TTS引擎初始化失败");
        }
    }
}

// Stand-in for iFlytek's MSC speech SDK (com.iflytek.cloud) and the phone's speaker: speech synthesis,
// a short tone per character, played on the main looper.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SpeechSynthesizer extends Engine {
    private final Handler player = new Handler(Looper.getMainLooper());
    private boolean speaking;

    private SpeechSynthesizer(Context context) {
        super(context);
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        return created(new SpeechSynthesizer(context), listener);
    }

    private int level(String key) {
        return Math.max(0, Math.min(100, intParam(key, 50)));
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        if (text == null || text.isEmpty()) {
            return SpeechError.EMPTY_TEXT;
        }
        stopSpeaking();
        SpeechError refusal = SpeechUtility.refusal(context);
        if (refusal != null) {
            listener.onCompleted(refusal);
            return 0;
        }
        int sampleRate = intParam(SpeechConstant.SAMPLE_RATE, 16000);
        int millis = 400 - 3 * level("speed");
        double hertz = 200 + 4 * level("pitch");
        double amplitude = 32767 * level("volume") / 100.0;
        // Renders one sine tone per character instead of speech. At 16000 Hz and speed 50, each
        // tone lasts 250 ms, which is 4000 samples, and sounds for the first 3200 of them.
        int samples = sampleRate * millis / 1000;
        ByteBuffer pcm = ByteBuffer.allocate(text.length() * samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < text.length() * samples; i++) {
            boolean sounding = i % samples < samples * 4 / 5;
            pcm.putShort((short) (sounding ? amplitude * Math.sin(2 * Math.PI * hertz * i / sampleRate) : 0));
        }
        byte[] audio = pcm.array();
        speaking = true;
        listener.onSpeakBegin();
        // Buffering is reported once, as already complete, whereas the SDK reports buffer progress
        // as synthesis proceeds.
        listener.onBufferProgress(100, 0, text.length(), null);
        if ("1".equals(params.get("tts_data_notify"))) {
            Bundle data = new Bundle();
            data.putByteArray("data", audio);
            listener.onEvent(21001, 0, 0, data);
        }
        if (params.get("tts_audio_path") != null) {
            writeWav(params.get("tts_audio_path"), audio, sampleRate);
        }
        for (Engine engine : room) {
            engine.hear(text, audio);
        }
        for (int i = 1; i <= text.length(); i++) {
            int end = i;
            player.postDelayed(() -> listener.onSpeakProgress(end * 100 / text.length(), end - 1, end), (long) i * millis);
        }
        player.postDelayed(() -> {
            speaking = false;
            listener.onCompleted(null);
        }, (long) text.length() * millis);
        return 0;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public void stopSpeaking() {
        player.removeCallbacksAndMessages(null);
        speaking = false;
    }

    public void destroy() {
        stopSpeaking();
    }
}

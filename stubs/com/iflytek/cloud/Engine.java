// Stand-in for iFlytek's MSC speech SDK (com.iflytek.cloud), its cloud and the phone's microphone: what
// its engines share. One room: what the synthesizer speaks reaches every engine listening then.
package com.iflytek.cloud;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract class Engine {
    /**
     * Listening engines receive the text and audio the synthesizer renders through this list,
     * whereas the SDK's recognizer and evaluator record from the microphone.
     */
    static final List<Engine> room = new ArrayList<>();

    final Context context;
    final Map<String, String> params = new HashMap<>();
    final StringBuilder heardText = new StringBuilder();
    final ByteArrayOutputStream heardAudio = new ByteArrayOutputStream();

    Engine(Context context) {
        this.context = context;
    }

    static <T extends Engine> T created(T engine, InitListener listener) {
        if (listener != null) {
            SpeechError refusal = SpeechUtility.refusal(engine.context);
            listener.onInit(refusal == null ? 0 : refusal.getErrorCode());
        }
        return engine;
    }

    public boolean setParameter(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    int intParam(String key, int fallback) {
        try {
            return Integer.parseInt(params.get(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    void listen() {
        heardText.setLength(0);
        heardAudio.reset();
        if (!room.contains(this)) {
            room.add(this);
        }
    }

    /** Leaves the room; false when this engine was not listening. */
    boolean leave() {
        return room.remove(this);
    }

    boolean listening() {
        return room.contains(this);
    }

    void hear(String text, byte[] pcm) {
        heardText.append(text);
        heardAudio.write(pcm, 0, pcm.length);
    }

    /** Saves what was heard as WAV at the path under key, if set, and gives its volume, 0 to 30. */
    int endOfHearing(String key) {
        byte[] pcm = heardAudio.toByteArray();
        if (params.get(key) != null) {
            writeWav(params.get(key), pcm, intParam(SpeechConstant.SAMPLE_RATE, 16000));
        }
        int loudest = 0;
        for (int i = 0; i + 1 < pcm.length; i += 2) {
            loudest = Math.max(loudest, Math.abs((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8))));
        }
        // Gives one volume from 0 to 30, taken from the loudest sample at the end, whereas the SDK
        // reports volume repeatedly while recording.
        return loudest * 30 / 32768;
    }

    static void writeWav(String path, byte[] pcm, int sampleRate) {
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + pcm.length)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(sampleRate).putInt(sampleRate * 2)
                .putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(pcm.length);
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(header.array());
            out.write(pcm);
        } catch (IOException e) {
            Log.w("MSC", "cannot write " + path, e);
        }
    }
}

// Stand-in for iFlytek's MSC speech SDK (com.iflytek.cloud): pronunciation evaluation of what the room hears.
package com.iflytek.cloud;

import android.content.Context;

import org.json.JSONObject;

public class SpeechEvaluator extends Engine {
    private String text;
    private EvaluatorListener listener;

    private SpeechEvaluator(Context context) {
        super(context);
    }

    public static SpeechEvaluator createEvaluator(Context context, InitListener listener) {
        return created(new SpeechEvaluator(context), listener);
    }

    public int startEvaluating(String text, String params, EvaluatorListener listener) {
        SpeechError refusal = text == null || text.isEmpty()
                ? new SpeechError(SpeechError.EMPTY_TEXT, "nothing to evaluate") : SpeechUtility.refusal(context);
        if (refusal != null) {
            listener.onError(refusal);
            return refusal.getErrorCode();
        }
        this.text = text;
        this.listener = listener;
        listen();
        listener.onBeginOfSpeech();
        return 0;
    }

    public void stopEvaluating() {
        if (!leave()) {
            return;
        }
        listener.onVolumeChanged(endOfHearing(SpeechConstant.ISE_AUDIO_PATH), heardAudio.toByteArray());
        listener.onEndOfSpeech();
        if (heardText.length() == 0) {
            listener.onError(new SpeechError(SpeechError.NO_SPEECH, "no speech heard"));
            return;
        }
        String[] sentences = text.split("(?<=[。！？.!?])");
        for (int i = 0; i < sentences.length - 1; i++) {
            listener.onResult(result(sentences[i]), false);
        }
        listener.onResult(result(text), true);
    }

    /** Holds the category, the text and its score: the share of its characters that were heard, 0 to 100. */
    private EvaluatorResult result(String part) {
        StringBuilder unheard = new StringBuilder(heardText);
        int heard = 0;
        for (int i = 0; i < part.length(); i++) {
            int at = unheard.indexOf(part.substring(i, i + 1));
            if (at >= 0) {
                unheard.deleteCharAt(at);
                heard++;
            }
        }
        // Builds JSON whose score is the share of characters heard, whereas the SDK's evaluation
        // results are XML.
        return new EvaluatorResult("{\"category\":" + JSONObject.quote(params.get(SpeechConstant.ISE_CATEGORY))
                + ",\"text\":" + JSONObject.quote(part) + ",\"score\":" + Math.round(100f * heard / part.length()) + "}");
    }

    public void cancel() {
        leave();
    }

    public boolean destroy() {
        leave();
        return true;
    }

    public boolean isEvaluating() {
        return listening();
    }
}

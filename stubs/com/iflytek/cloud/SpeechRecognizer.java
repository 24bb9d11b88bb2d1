// Stand-in for iFlytek's MSC speech SDK (com.iflytek.cloud): dictation of what the room hears.
package com.iflytek.cloud;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpeechRecognizer extends Engine {
    private static final Pattern WORD = Pattern.compile("\\p{P}|[^\\s\\p{P}]+");
    private static final Pattern PUNCTUATION = Pattern.compile("\\p{P}");

    private RecognizerListener listener;

    private SpeechRecognizer(Context context) {
        super(context);
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return created(new SpeechRecognizer(context), listener);
    }

    public int startListening(RecognizerListener listener) {
        SpeechError refusal = SpeechUtility.refusal(context);
        if (refusal != null) {
            listener.onError(refusal);
            return refusal.getErrorCode();
        }
        this.listener = listener;
        listen();
        listener.onBeginOfSpeech();
        return 0;
    }

    public void stopListening() {
        if (!leave()) {
            return;
        }
        listener.onVolumeChanged(endOfHearing(SpeechConstant.ASR_AUDIO_PATH), heardAudio.toByteArray());
        listener.onEndOfSpeech();
        List<String> words = new ArrayList<>();
        // Words come from the text spoken into the room, split at punctuation and whitespace, not
        // from recognized audio.
        Matcher word = WORD.matcher(heardText);
        while (word.find()) {
            if (!"0".equals(params.get(SpeechConstant.ASR_PTT)) || !PUNCTUATION.matcher(word.group()).matches()) {
                words.add(JSONObject.quote(word.group()));
            }
        }
        if (words.isEmpty()) {
            listener.onError(new SpeechError(SpeechError.NO_SPEECH, "no speech heard"));
            return;
        }
        if ("wpgs".equals(params.get("dwa"))) {
            listener.onResult(result(words, false), false);
        }
        listener.onResult(result(words, true), true);
    }

    private static RecognizerResult result(List<String> words, boolean isLast) {
        // Each ws entry here is a bare word string, whereas in the SDK's JSON each ws entry holds
        // a cw list of candidate words with scores.
        return new RecognizerResult("{\"ls\":" + isLast + ",\"ws\":[" + String.join(",", words) + "]}");
    }

    public boolean destroy() {
        leave();
        return true;
    }

    public boolean isListening() {
        return listening();
    }

    public int updateLexicon(String lexiconName, String content, LexiconListener listener) {
        SpeechError error = lexiconName == null || lexiconName.isEmpty() || content == null || content.isEmpty()
                ? new SpeechError(SpeechError.NO_LEXICON, "lexicon name or content missing") : null;
        listener.onLexiconUpdated(lexiconName, error);
        return error == null ? 0 : error.getErrorCode();
    }
}

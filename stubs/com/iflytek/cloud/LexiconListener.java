// Stand-in for iFlytek's MSC speech SDK (com.iflytek.cloud): told how a lexicon update ended.
package com.iflytek.cloud;

public interface LexiconListener {
    void onLexiconUpdated(String lexiconId, SpeechError error);
}

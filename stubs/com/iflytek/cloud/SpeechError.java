// Stand-in for iFlytek's MSC speech SDK (com.iflytek.cloud): an error a session ends with.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    /**
     * Codes 1 to 4 are defined only here and are not the SDK's ErrorCode values.
     */
    static final int NO_SPEECH = 1;
    static final int NO_APP_ID = 2;
    static final int EMPTY_TEXT = 3;
    static final int NO_LEXICON = 4;

    private final int errorCode;

    SpeechError(int errorCode, String errorDescription) {
        super(errorDescription);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return getMessage();
    }

    @Override
    public String toString() {
        return "SpeechError " + errorCode + ": " + getMessage();
    }
}

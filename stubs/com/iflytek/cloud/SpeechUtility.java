// Stand-in for iFlytek's MSC speech SDK (com.iflytek.cloud): keeps the app id that its cloud asks for.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static Context app;
    private static String appId;

    public static SpeechUtility createUtility(Context context, String params) {
        app = context.getApplicationContext();
        appId = null;
        for (String param : params.split(",")) {
            if (param.trim().startsWith("appid=")) {
                appId = param.trim().substring("appid=".length());
            }
        }
        return new SpeechUtility();
    }

    /** The cloud's answer to an app: null when it may be served, else why not. */
    static SpeechError refusal(Context context) {
        boolean known = context.getApplicationContext() == app && appId != null && !appId.isBlank()
                && !appId.equals("null");
        return known ? null : new SpeechError(SpeechError.NO_APP_ID, "no app id: createUtility has not been given one");
    }
}

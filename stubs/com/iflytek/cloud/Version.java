// Stand-in for iFlytek's MSC speech SDK (com.iflytek.cloud): its version.
package com.iflytek.cloud;

public class Version {
    public static String getVersion() {
        return "stand-in 1.0";
    }
}

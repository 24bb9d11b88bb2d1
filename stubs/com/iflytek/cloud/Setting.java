// Stand-in for iFlytek's MSC speech SDK (com.iflytek.cloud): its settings; the stand-in locates nothing.
package com.iflytek.cloud;

public class Setting {
    public static void setLocationEnable(boolean enable) {
    }
}

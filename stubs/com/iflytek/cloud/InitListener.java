// Stand-in for iFlytek's MSC speech SDK (com.iflytek.cloud): told whether an engine may use the cloud (0) or not.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}

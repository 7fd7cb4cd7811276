// Stand-in for ShanYan one-tap login's InitListener (the ShanYan SDK is not served).
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}

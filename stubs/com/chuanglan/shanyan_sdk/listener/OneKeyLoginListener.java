// Stand-in for ShanYan one-tap login's OneKeyLoginListener (the ShanYan SDK is not served).
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}

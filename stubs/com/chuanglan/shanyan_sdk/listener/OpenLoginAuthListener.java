// Stand-in for ShanYan one-tap login's OpenLoginAuthListener (the ShanYan SDK is not served).
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}

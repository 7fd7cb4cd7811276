// Stand-in for ShanYan one-tap login's GetPhoneInfoListener (the ShanYan SDK is not served).
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}

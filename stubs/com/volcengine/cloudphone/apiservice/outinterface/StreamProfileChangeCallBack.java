// Stand-in for the Volcengine cloud game SDK's StreamProfileChangeCallBack (the SDK is not served; cloud play can't be had here).
package com.volcengine.cloudphone.apiservice.outinterface;

public interface StreamProfileChangeCallBack {
    void onVideoStreamProfileChange(boolean isSuccess, int from, int to);
}

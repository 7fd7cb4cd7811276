// Stand-in for the Volcengine cloud game SDK's ICloudCoreManagerStatusListener (the SDK is not served; cloud play can't be had here).
package com.volcengine.cloudphone.apiservice.outinterface;

public interface ICloudCoreManagerStatusListener {
    void onPrepared();
}

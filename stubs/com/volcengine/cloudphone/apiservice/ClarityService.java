// Stand-in for the Volcengine cloud game SDK's clarity service (the SDK is not served; cloud play can't be had here): keeps the chosen video profile and reports each switch.
package com.volcengine.cloudphone.apiservice;

import com.volcengine.cloudphone.apiservice.outinterface.StreamProfileChangeCallBack;

public class ClarityService {
    private int profileId;
    private StreamProfileChangeCallBack listener;

    public ClarityService(int profileId) {
        this.profileId = profileId;
    }

    public void setStreamProfileChangeListener(StreamProfileChangeCallBack listener) {
        this.listener = listener;
    }

    public void switchVideoStreamProfileId(int id) {
        int from = profileId;
        profileId = id;
        if (listener != null) listener.onVideoStreamProfileChange(true, from, id);
    }
}

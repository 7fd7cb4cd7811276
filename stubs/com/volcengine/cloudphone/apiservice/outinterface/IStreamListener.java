// Stand-in for the Volcengine cloud game SDK's IStreamListener (the SDK is not served; cloud play can't be had here).
package com.volcengine.cloudphone.apiservice.outinterface;

import com.volcengine.androidcloud.common.model.RotationState;
import com.volcengine.androidcloud.common.model.StreamStats;
import com.volcengine.cloudcore.common.mode.LocalStreamStats;
import com.volcengine.cloudcore.common.mode.StreamType;

public interface IStreamListener {
    void onFirstAudioFrame(String userId);

    void onFirstRemoteVideoFrame(String userId);

    void onStreamStarted();

    void onStreamPaused();

    void onStreamResumed();

    void onStreamReady(int streamId, StreamType streamType);

    void onStreamStats(StreamStats streamStats);

    void onLocalStreamStats(LocalStreamStats localStreamStats);

    void onStreamConnectionStateChanged(int state);

    void onDetectDelay(long latency);

    void onRotation(RotationState state);
}

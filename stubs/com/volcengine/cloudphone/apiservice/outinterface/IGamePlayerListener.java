// Stand-in for the Volcengine cloud game SDK's IGamePlayerListener (the SDK is not served; cloud play can't be had here).
package com.volcengine.cloudphone.apiservice.outinterface;

import com.volcengine.cloudcore.common.mode.QueueInfo;

import java.util.List;
import java.util.Map;

public interface IGamePlayerListener {
    void onServiceInit();

    void onPlaySuccess(String roundId, int clarityId, Map<String, String> extra, String gameId, String serverId);

    void onWarning(int warnCode, String warnMsg);

    void onError(int errCode, String errMsg);

    void onPodExit(int podExitCode, String message);

    void onNetworkChanged(int state);

    void onNetworkQuality(int quality);

    void onQueueUpdate(List<QueueInfo> queueInfoList);

    void onQueueSuccessAndStart(int history);
}

// Stand-in for the Volcengine cloud game SDK's QueueInfo (the SDK is not served; cloud play can't be had here): a place in the queue for a cloud machine.
package com.volcengine.cloudcore.common.mode;

public class QueueInfo {
    public final String configurationCode;
    public final int userPosition;
    public final int total;

    public QueueInfo(String configurationCode, int userPosition, int total) {
        this.configurationCode = configurationCode;
        this.userPosition = userPosition;
        this.total = total;
    }
}

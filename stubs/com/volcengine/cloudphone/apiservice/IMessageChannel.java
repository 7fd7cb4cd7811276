// Stand-in for the Volcengine cloud game SDK's IMessageChannel (the SDK is not served; cloud play can't be had here, so no channel is ever opened).
package com.volcengine.cloudphone.apiservice;

public interface IMessageChannel {
    void sendMessage(String payload, boolean needAck);
}

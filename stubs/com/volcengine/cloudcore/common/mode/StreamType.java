// Stand-in for the Volcengine cloud game SDK's StreamType (the SDK is not served; cloud play can't be had here).
package com.volcengine.cloudcore.common.mode;

public enum StreamType {
    MAIN, SUB
}

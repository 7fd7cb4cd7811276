// Stand-in for the Volcengine cloud game SDK's StreamStats (the SDK is not served; cloud play can't be had here).
package com.volcengine.androidcloud.common.model;

public class StreamStats {
}

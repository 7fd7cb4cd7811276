// Stand-in for the Volcengine cloud game SDK's LocalStreamStats (the SDK is not served; cloud play can't be had here).
package com.volcengine.cloudcore.common.mode;

public class LocalStreamStats {
}

// Stand-in for the Volcengine cloud game SDK's RotationState (the SDK is not served; cloud play can't be had here).
package com.volcengine.androidcloud.common.model;

public class RotationState {
    public final int rotation;

    public RotationState(int rotation) {
        this.rotation = rotation;
    }
}

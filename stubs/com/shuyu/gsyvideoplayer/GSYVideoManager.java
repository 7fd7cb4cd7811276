// Stand-in for GSYVideoPlayer's GSYVideoManager (not served): the app starts no player through it, so there is none to pause, resume or release.
package com.shuyu.gsyvideoplayer;

public class GSYVideoManager {

    public static void onPause() {
    }

    public static void onResume() {
    }

    public static void releaseAllVideos() {
    }
}

package cn.cj.dl.apk;

public interface ChannelCallback {
    /**
     * @param channel the channel written or read; null when the file holds none
     */
    void onResult(String channel);
}

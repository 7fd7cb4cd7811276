// Stand-in for Android_CN_OAID's IGetter (Android_CN_OAID is not served).
package com.github.gzuliyujiang.oaid;

public interface IGetter {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}

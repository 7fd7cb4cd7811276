// Stand-in for ShanYan one-tap login's ShanYanCustomInterface (the ShanYan SDK is not served).
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

public interface ShanYanCustomInterface {
    void onClick(Context context, View view);
}

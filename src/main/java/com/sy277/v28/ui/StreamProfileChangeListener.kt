package com.sy277.v28.ui

import com.sy277.app.R
import com.sy277.app.core.tool.ToastT
import com.sy277.app2.utils.I18nHelper.getStr
import com.tencent.mmkv.MMKV
import com.volcengine.cloudphone.apiservice.outinterface.StreamProfileChangeCallBack
import java.lang.ref.WeakReference

/**
 * The result of a quality switch: a refused switch keeps the previous profile as the one the next
 * session starts with, and tells the player.
 */
class StreamProfileChangeListener(activity: HSCloudGameActivity) : StreamProfileChangeCallBack {
    private val page = WeakReference(activity)

    override fun onVideoStreamProfileChange(isSuccess: Boolean, from: Int, to: Int) {
        if (isSuccess) return
        MMKV.defaultMMKV().putInt("CG_STREAM_PROFILE", from)
        page.get()?.runOnUiThread { ToastT.error(getStr(R.string.error)) }
    }
}

package com.sy277.app.core.ui.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.Utils
import com.sy277.app.config.EventConfig
import com.sy277.app.core.tool.utilcode.NetWorkUtils
import com.sy277.app.core.ui.eventbus.EventCenter
import org.greenrobot.eventbus.EventBus

/** Posts the network's state changes to EventBus (EventConfig's NET_STATE codes). */
class NetStateReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        val code = if (NetWorkUtils.isConnected(context)) EventConfig.NET_STATE_OK_EVENT_CODE else EventConfig.NET_STATE_ERROR_EVENT_CODE
        EventBus.getDefault().post(EventCenter<Any>(code, null, null))
    }

    companion object {
        /** The network is looked at only once the user agreed to the privacy terms. */
        @JvmField
        var isAgreePrivacy = false

        @JvmStatic
        fun isNetworkAvailable(): Boolean = !isAgreePrivacy || NetWorkUtils.isConnected(Utils.getApp())
    }
}

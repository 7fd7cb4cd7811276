package com.sy277.v28.ui

import com.volcengine.cloudphone.apiservice.outinterface.ICloudCoreManagerStatusListener
import java.lang.ref.WeakReference

/** The engine's preparation, reported to the cloud-game page while it is still open. */
class CloudCoreStatusListener(activity: HSCloudGameActivity) : ICloudCoreManagerStatusListener {
    private val page = WeakReference(activity)

    override fun onPrepared() {
        val activity = page.get() ?: return
        if (activity.isFinishing) return
        println("VeGame prepared: ${activity.javaClass.simpleName}")
    }
}

package com.sy277.thirdsdk

import android.app.Activity

/**
 * An analytics backend: the events the app reports.
 */
interface AnalyticsBase {
    fun preInit(channel: String?)
    fun init(channel: String?)
    fun login(uid: String?)
    fun register(uid: String?)
    fun payOrder(amount: Int)
    fun createRole(roleId: String?)
    fun consumeGameCoin(amount: Int, name: String)
    fun passGate(name: String?)
    fun roleLevelUp(roleId: String?, level: Int)
    fun roleVipLevelUp(roleId: String?, vipLevel: Int)
    fun resume(activity: Activity?, name: String?)
    fun pause(activity: Activity?, name: String?)
    fun appKill()
    fun onOAID(oaid: String)
    fun onPrivacy(state: Int)
    fun onPermissionResult(requestCode: Int, permissions: Array<out String>, results: IntArray)
    fun onMainActivity(activity: Activity)
}

/** Receives the device's advertising id (OAID) once a backend has read it. */
fun interface OaidCallback {
    fun callback(oaid: String)
}

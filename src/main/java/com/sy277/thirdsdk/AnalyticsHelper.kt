/*
 * Fans analytics events out to every implementation registered in an internal list, and acts
 * itself as one more AnalyticsBase so callers use a single entry point. Call order matters:
 * defaultRegisterAnalytics must set application first, because registerAnalytics runs each
 * implementation's preInit at once and UmengAnalytics reads application there. doInit then calls
 * init on each registered entry. Event methods forward in registration order, most of them logging
 * a stack-frame name first through showLog. payOrder is the only one that filters, dropping
 * amounts under the smallRate threshold.
 */
package com.sy277.thirdsdk

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.util.Log

@SuppressLint("StaticFieldLeak")
object AnalyticsHelper : AnalyticsBase {

    private const val TAG = "Analytics"
    const val DEBUG = true
    /**
     * Read by UmengAnalytics when its OAID lookup returns a non-null value, so it only needs to be
     * set before that callback fires.
     */
    var ol: OaidCallback? = null
    /**
     * Reading this before defaultRegisterAnalytics runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var application: Application
    /**
     * Registration order is the forwarding order, and the same instance added twice gets every
     * event twice.
     */
    private val list = mutableListOf<AnalyticsBase>()
    /**
     * Lowest amount that payOrder forwards; the default of 1 drops zero and negative amounts.
     */
    private var smallRate = 1

    fun setSmallRechargeOrderAmount(tmp: Int) {
        smallRate = tmp
    }

    fun setOaidCallback(ocb: OaidCallback) {
        ol = ocb
    }

    fun defaultRegisterAnalytics(app: Application) {
        this.application = app
        // The frame at index 2 of the current thread's stack trace supplies the method name that
        // gets logged.
        val m: String = Thread.currentThread().stackTrace[2].methodName
        showLog(m)
    }

    /**
     * Returns true as soon as any registered implementation's simple class name is not
     * "UmengAnalytics"; an empty list, or one holding only UmengAnalytics, gives false.
     */
    fun isAd(): Boolean {
        for (base in list) {
            val n = base::class.java.simpleName
            if (n != "UmengAnalytics") {
                return true
            }
        }
        return false
    }

    fun registerAnalytics(base: AnalyticsBase, channel: String?) {
        val m = Thread.currentThread().stackTrace[2].methodName
        showLog(m)
        list.add(base)
        // preInit runs at registration, before doInit, so application must already be set.
        base.preInit(channel)
    }

    fun doInit(channel: String?) {
        list.forEach { it.init(channel) }
    }

    /**
     * Unlike doInit, this override doesn't forward to the list; it only logs.
     */
    override fun init(channel: String?) {
        if (DEBUG) {
            val m = Thread.currentThread().stackTrace[2].methodName
            showLog(m)
        }
    }

    override fun login(uid: String?) {
        val m = Thread.currentThread().stackTrace[2].methodName
        showLog(m)
        list.forEach { it.login(uid) }
    }

    override fun register(uid: String?) {
        val m = Thread.currentThread().stackTrace[2].methodName
        showLog(m)
        list.forEach { it.register(uid) }
    }

    override fun payOrder(amount: Int) {
        val m = Thread.currentThread().stackTrace[2].methodName
        showLog(m)
        // With smallRate set to 6, an amount of 5 is logged but not forwarded, while 6 reaches
        // every implementation.
        if (amount >= smallRate)
            list.forEach { it.payOrder(amount) }
    }

    override fun createRole(roleId: String?) {
        val m = Thread.currentThread().stackTrace[2].methodName
        showLog(m)
        list.forEach { it.createRole(roleId) }
    }

    override fun consumeGameCoin(amount: Int, name: String) {
        val m = Thread.currentThread().stackTrace[2].methodName
        showLog(m)
        list.forEach { it.consumeGameCoin(amount, name) }
    }

    override fun passGate(name: String?) {
        val m = Thread.currentThread().stackTrace[2].methodName
        showLog(m)
        list.forEach { it.passGate(name) }
    }

    override fun roleLevelUp(roleId: String?, level: Int) {
        val m = Thread.currentThread().stackTrace[2].methodName
        showLog(m)
        list.forEach { it.roleLevelUp(roleId, level) }
    }

    override fun roleVipLevelUp(roleId: String?, vipLevel: Int) {
        val m = Thread.currentThread().stackTrace[2].methodName
        showLog(m)
        list.forEach { it.roleVipLevelUp(roleId, vipLevel) }
    }

    override fun resume(activity: Activity?, name: String?) {
        if (DEBUG) {
            val m = Thread.currentThread().stackTrace[2].methodName
            showLog(m)
        }
        list.forEach { it.resume(activity, name) }
    }

    override fun pause(activity: Activity?, name: String?) {
        if (DEBUG) {
            val m = Thread.currentThread().stackTrace[2].methodName
            showLog(m)
        }
        list.forEach { it.pause(activity, name) }
    }

    override fun appKill() {
        val m = Thread.currentThread().stackTrace[2].methodName
        showLog(m)
        list.forEach { it.appKill() }
    }

    override fun onOAID(oaid: String) {
        val m = Thread.currentThread().stackTrace[2].methodName
        showLog(m)
        list.forEach { it.onOAID(oaid) }
    }

    private fun showLog(method: String) {
        if (DEBUG) {
            Log.e(TAG, method)
        }
    }

    /**
     * These three forward without logging.
     */
    override fun onPrivacy(state: Int) {
        list.forEach { it.onPrivacy(state) }
    }

    override fun onPermissionResult(
        requestCode: Int,
        permissions: Array<out String>,
        results: IntArray
    ) {
        list.forEach { it.onPermissionResult(requestCode, permissions, results) }
    }

    override fun onMainActivity(activity: Activity) {
        list.forEach { it.onMainActivity(activity) }
    }

    override fun preInit(channel: String?) {
    }
}

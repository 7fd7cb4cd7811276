/*
 * Reports AnalyticsBase events to Umeng through UMConfigure and MobclickAgent, using the
 * application and OAID callback held by AnalyticsHelper. preInit runs at registration with the raw
 * channel, init stores the channel and does the full setup, and onPrivacy repeats the init call
 * with the stored channel. Most events are sent twice, once under a plain name and once under a
 * name prefixed with two underscores. Channels are reported as "C_" followed by the channel, so
 * "ea9990009" becomes "C_ea9990009".
 */
package com.sy277.thirdsdk

import android.app.Activity
import android.util.Log

import com.sy277.thirdsdk.AnalyticsHelper.application
import com.sy277.thirdsdk.AnalyticsHelper.ol
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

class UmengAnalytics : AnalyticsBase {

    private var _channel: String? = ""

    override fun init(channel: String?) {
        // The fallback is stored for onPrivacy. The init call below formats the stored channel.
        this._channel = channel ?: "ea0000001"
        UMConfigure.init(
            application,
            UMKeyConfig.key,
            "C_${this._channel}",
            UMConfigure.DEVICE_TYPE_PHONE,
            null
        )
        UMConfigure.setLogEnabled(false)
        UMConfigure.setEncryptEnabled(false)
        UMConfigure.setProcessEvent(false)
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        MobclickAgent.setScenarioType(application, MobclickAgent.EScenarioType.E_UM_GAME)
        //获取OAID
        UMConfigure.getOaid(application) {
            // Null results are dropped, and ol is read when the callback fires, so a null ol skips
            // forwarding.
            if (it != null) {
                Log.e("UMENG_OAID", "$it")
                ol?.callback(it)
            }
        }
    }

    override fun login(uid: String?) {
        // A null uid is rendered by the string template as "zh_null".
        MobclickAgent.onProfileSignIn("zh_$uid")
        MobclickAgent.onEvent(application, "e_login", mapOf("userid" to "zh_$uid"))
        MobclickAgent.onEvent(application, "__login", mapOf("userid" to "zh_$uid"))
    }

    override fun register(uid: String?) {
        MobclickAgent.onEvent(application, "e_register", mapOf("userid" to "zh_$uid"))
        MobclickAgent.onEvent(application, "__register", mapOf("userid" to "zh_$uid"))
    }

    override fun payOrder(amount: Int) {
        // The current time in milliseconds serves as the order id shared by both payment events so
        // they pair up; two payments in the same millisecond share it.
        val orderid = System.currentTimeMillis().toString()
        MobclickAgent.onEvent(application, "e_pay", mapOf("amount" to amount.toString()))
        // The amount is sent as both amount and price, with the item fixed as coin.
        MobclickAgent.onEvent(
            application,
            "__submit_payment",
            mapOf("orderid" to orderid, "item" to "coin", "amount" to "$amount", "price" to "$amount")
        )
        MobclickAgent.onEvent(
            application,
            "__finish_payment",
            mapOf("orderid" to orderid, "item" to "coin", "amount" to "$amount", "price" to "$amount")
        )
    }

    override fun createRole(roleId: String?) {
        MobclickAgent.onEvent(application, "create_role", mapOf("role_id" to (roleId ?: "unknow")))
        MobclickAgent.onEvent(application, "__create_role", mapOf("role_id" to (roleId ?: "unknow")))
    }

    override fun consumeGameCoin(amount: Int, name: String) {
        // The item value is fixed as "good_item", and the amount is sent as a string.
        MobclickAgent.onEvent(application, "um_plus_game_use", mapOf("game_item" to "good_item", "amount_amount" to "$amount"))
        MobclickAgent.onEvent(application, "__um_plus_game_use", mapOf("game_item" to "good_item", "amount_amount" to "$amount"))
    }

    override fun passGate(name: String?) {
        MobclickAgent.onEvent(application, "um_plus_game_level", mapOf("game_level" to (name ?: "unknow_id")))
        MobclickAgent.onEvent(application, "__um_plus_game_level", mapOf("game_level" to (name ?: "unknow_id")))
    }

    override fun roleLevelUp(roleId: String?, level: Int) {
        MobclickAgent.onEvent(application, "role_level_up", mapOf("role_id" to (roleId ?: "unknow"),"level" to "$level"))
        MobclickAgent.onEvent(application, "__role_level_up", mapOf("role_id" to (roleId ?: "unknow"),"level" to "$level"))
    }

    override fun roleVipLevelUp(roleId: String?, vipLevel: Int) {
        MobclickAgent.onEvent(application, "role_vip_level_up", mapOf("role_id" to (roleId ?: "unknow"),"vip_level" to "$vipLevel"))
        MobclickAgent.onEvent(application, "__role_vip_level_up", mapOf("role_id" to (roleId ?: "unknow"),"vip_level" to "$vipLevel"))
    }

    override fun resume(activity: Activity?, name: String?) {
        // Page tracking happens only for a null activity with a non-null name; calls that carry an
        // Activity do nothing here.
        if (activity == null && name != null) {
            MobclickAgent.onPageStart(name)
            Log.e("UMENG","resume : $name")
        }
    }

    override fun pause(activity: Activity?, name: String?) {
        if (activity == null && name != null) {
            MobclickAgent.onPageEnd(name)
            Log.e("UMENG","pause : $name")
        }
    }

    override fun appKill() {
        MobclickAgent.onKillProcess(application)
    }

    override fun onOAID(oaid: String) {

    }

    override fun onMainActivity(activity: Activity) {

    }

    override fun onPrivacy(state: Int) {
        // The state argument is ignored: every call re-runs the full init with the stored channel,
        // falling back when it is null, and then records an open-app event.
        UMConfigure.init(
            application,
            UMKeyConfig.key,
            "C_${this._channel ?: "ea0000001"}",
            UMConfigure.DEVICE_TYPE_PHONE,
            null
        )
        MobclickAgent.onEvent(application, "e_open_app")
    }

    override fun preInit(channel: String?) {
        // Runs from AnalyticsHelper.registerAnalytics, so application must be set by then; the
        // channel gets the same fallback as in init but is not stored.
        UMConfigure.preInit(application, UMKeyConfig.key, "C_${channel ?: "ea0000001"}")
    }

    override fun onPermissionResult(
        requestCode: Int,
        permissions: Array<out String>,
        results: IntArray
    ) {

    }
}

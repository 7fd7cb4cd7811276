/*
 * Provides a manual test screen whose buttons each fire one AnalyticsHelper event with fixed
 * sample arguments, and it reports resume and pause from its own lifecycle. AnalyticsHelper must
 * already have application set and implementations registered before these calls reach any
 * implementation.
 */
package com.sy277.thirdsdk

import android.app.Activity
import android.os.Bundle
import android.widget.Button

import lib.analytics.R

class TestThirdSDKActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ttsa)
        // The !! throws if the ttsa layout lacks a button with this id.
        findViewById<Button>(R.id.btnInit)!!.setOnClickListener {
            this.init()
        }
        findViewById<Button>(R.id.btnLogin)!!.setOnClickListener {
            this.login()
        }
        findViewById<Button>(R.id.btnRegister)!!.setOnClickListener {
            this.register()
        }
        findViewById<Button>(R.id.btnPay1)!!.setOnClickListener {
            this.pay()
        }
        findViewById<Button>(R.id.btnCreateRole)!!.setOnClickListener {
            this.createRole()
        }
        findViewById<Button>(R.id.btnConsume)!!.setOnClickListener {
            this.consume()
        }
        findViewById<Button>(R.id.btnGate)!!.setOnClickListener {
            this.passGate()
        }
        findViewById<Button>(R.id.btnLevelUp)!!.setOnClickListener {
            this.levelUp()
        }
        findViewById<Button>(R.id.btnVipLevelUp)!!.setOnClickListener {
            this.vipLevelUp()
        }

    }

    private fun init() {
        // This goes to AnalyticsHelper.init, which only logs, and not to doInit, so registered
        // implementations are not initialized by it.
        AnalyticsHelper.init("ea9990009")
    }

    private fun login() {
        AnalyticsHelper.login("test_third_sdk")
    }

    private fun register() {
        AnalyticsHelper.register("test_third_sdk")
    }

    private fun pay() {
        // An amount of 1 passes payOrder's threshold only while smallRate is 1 or less.
        AnalyticsHelper.payOrder(1)
    }

    private fun createRole() {
        AnalyticsHelper.createRole("test_third_sdk")
    }

    private fun consume() {
        AnalyticsHelper.consumeGameCoin(1,"test_third_sdk")
    }

    private fun passGate() {
        AnalyticsHelper.passGate("测试关卡1")
    }

    private fun vipLevelUp() {
        AnalyticsHelper.roleVipLevelUp("test_third_sdk",1)
    }

    private fun levelUp() {
        AnalyticsHelper.roleLevelUp("test_third_sdk",100)
    }

    override fun onResume() {
        super.onResume()
        // A non-null activity is passed, so UmengAnalytics skips its page-start tracking for this
        // screen; the same holds for pause below.
        AnalyticsHelper.resume(this, localClassName)
    }

    override fun onPause() {
        super.onPause()
        AnalyticsHelper.pause(this, localClassName)
    }
}

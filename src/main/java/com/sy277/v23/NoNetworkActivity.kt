/*
 * Screen for an app that has no working network. It shows the current transport, a fixed status
 * line and any HTTP proxy host. It lets the user retry, open the app's system settings or refresh
 * that readout. A retry sends a GET through HttpHelper and opens MainActivity when the body is not
 * empty; otherwise it shows a toast. When the app status is not 1 at creation, it restarts
 * MainActivity in a cleared task instead of showing anything.
 */
package com.sy277.v23

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.KeyEvent

import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.sy277.app.R
import com.sy277.app.config.AppStatusManager
import com.sy277.app.core.view.main.MainActivity
import com.sy277.app.databinding.NoNetworkBinding
import com.sy277.app2.utils.I18nHelper
import com.sy277.http.HttpHelper

import androidx.appcompat.app.AppCompatActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class NoNetworkActivity : AppCompatActivity() {

    /**
     * Null until onCreate inflates it and still null after the restart path, which is why every
     * use goes through a safe call.
     */
    var vb: NoNetworkBinding? = null

    //强制转换正常字号和正常大小比例(防止用户修改字号后出现异常显示）
    override fun getResources(): Resources {
        val res = super.getResources()
        val config = res.configuration
        // Forcing fontScale to 1 and adapting to a 360-unit design width on every call keeps
        // layout sizes independent of the user's font setting.
        config.fontScale = 1f
        res.updateConfiguration(config, res.displayMetrics)
        return AdaptScreenUtils.adaptWidth(res, 360)
    }

    override fun attachBaseContext(newBase: Context) {
        // Passes the base context through I18nHelper so the app's chosen language applies to this
        // activity.
        super.attachBaseContext(I18nHelper.onAttach(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (AppStatusManager.getInstance().appStatus != 1) {
            restartApp()
            return
        }
        vb = NoNetworkBinding.inflate(layoutInflater)
        setContentView(vb?.root)
        fresh()
        vb?.run {
            btnTry.setOnClickListener { doTestNetwork() }
            btnJump.setOnClickListener { PermissionUtils.launchAppDetailsSettings() }
            btnFresh.setOnClickListener { fresh() }
        }
    }

    private fun restartApp() {
        val intent = Intent(this, MainActivity::class.java)
        // NEW_TASK with CLEAR_TASK drops the current back stack, so MainActivity becomes the only
        // activity in a fresh task.
        intent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
        )
        startActivity(intent)
        finish()
    }

    private fun fresh() {
        //获取系统的连接服务
        val connManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        //获取当前活动的网络
        val activeNetwork: Network? = connManager.activeNetwork

        //获取网络详细信息
        val networkCapabilities: NetworkCapabilities? =
            activeNetwork?.let { connManager.getNetworkCapabilities(it) }
        // With no active network, the Wi-Fi and cellular labels keep their layout text. When a
        // network reports both transports, the cellular branch runs last and its labels win.
        if (networkCapabilities != null) {
            //是否为Wi-Fi网络
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                vb?.tvWifiS?.text = I18nHelper.getStr(R.string.code_68a8231d)
                vb?.tv4GS?.text = I18nHelper.getStr(R.string.code_68a8231e)
            }
            //是否为蜂窝网络
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                vb?.tvWifiS?.text = I18nHelper.getStr(R.string.code_68a8231e)
                vb?.tv4GS?.text = I18nHelper.getStr(R.string.code_68a8231d)
            }
        }

        vb?.tvNetControlS?.text = I18nHelper.getStr(R.string.code_68a82325)

        vb?.tvProxyS?.run {
            val property = System.getProperty("http.proxyHost")
            text = property ?: I18nHelper.getStr(R.string.code_68a82326)
        }
    }

    private fun doTestNetwork() {
        val url = "https://www.baidu.com"
        // Any non-empty body counts as reachable; an empty result counts as failure.
        HttpHelper.getInstance().doGet(url) { result: String ->
            if (result.isNotEmpty()) {
                doJumpMain()
            } else {
                toastError()
            }
        }
    }

    private fun toastError() {
        // Launching on Dispatchers.Main keeps UI calls on the main thread, whatever thread the
        // HTTP callback arrives on.
        GlobalScope.launch(Dispatchers.Main) {
            ToastUtils.showShort("网络连接失败")
        }
    }

    private fun doJumpMain() {
        GlobalScope.launch(Dispatchers.Main) {
            finish()
            startActivity(Intent(this@NoNetworkActivity, MainActivity::class.java))
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Consuming Back means the only ways off this screen are a successful retry or leaving the
        // app.
        if (keyCode == KeyEvent.KEYCODE_BACK) return true
        return super.onKeyDown(keyCode, event)
    }
}

/*
 * Watches the whole process lifecycle once register() is called. On entering the foreground it
 * cancels any pending disconnect and observes the user info. When a user is present it pushes the
 * benefits coin balance to the float and connects the WebSocket, and when the user is null it
 * disconnects. On entering the background it drops that observer and schedules a WebSocket
 * disconnect after five minutes.
 */
package com.sy277.app2.ws

import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import com.sy277.app.model.UserInfoModel
import com.sy277.app2.float_.FloatLayoutManager

import java.math.BigDecimal

class AppLifecycleManager : DefaultLifecycleObserver {
    private val handler = Handler(Looper.getMainLooper())
    private val backgroundTimeoutRunnable = Runnable {
        Log.d("AppLifecycle", "后台超过5分钟，断开 WebSocket")
        WebSocketManager.getInstance().disconnect()
    }


    override fun onStart(owner: LifecycleOwner) {
        Log.d("AppLifecycle", "App 进入前台")
        handler.removeCallbacks(backgroundTimeoutRunnable)
        val userInfoLiveData = UserInfoModel.getInstance().userInfoLiveData
        // Observing with the process owner delivers the current value as soon as the owner is
        // started; removing observers in onStop stops repeated onStart calls from stacking
        // duplicate observers.
        userInfoLiveData.observe(owner) {
            if (null != it) {
                val mWalletMoney: BigDecimal  = it.benefitsCoin ?: BigDecimal.ZERO
                //更新浮窗金额
                FloatLayoutManager.flbFloat.value = Pair(mWalletMoney.toFloat(),"")
                if (!WebSocketManager.getInstance().isConnected())  WebSocketManager.getInstance().connect()
            }else {
                WebSocketManager.getInstance().disconnect()
            }
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        Log.d("AppLifecycle", "App 进入后台")
        UserInfoModel.getInstance().userInfoLiveData.removeObservers(owner);

        // 延迟5分钟断开
        handler.postDelayed(backgroundTimeoutRunnable, 5 * 60 * 1000L)
    }
    override fun onDestroy(owner: LifecycleOwner) {
        UserInfoModel
            .getInstance()
            .userInfoLiveData.removeObservers(owner)
        Log.d("AppLifecycle", "App 进程终结")
    }

    fun register() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    companion object {
        private var instance: AppLifecycleManager? = null
        private fun getInstance(): AppLifecycleManager? {
            if (instance == null) {
                instance = AppLifecycleManager()
            }
            return instance
        }

        fun get(): AppLifecycleManager {
            return getInstance()!!
        }
    }
}

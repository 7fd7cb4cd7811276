/*
 * Wraps the WireGuard backend: init() builds and starts the TunnelManager and clears cached server
 * and client entries, prepare() returns the system VPN consent intent, toggleTunnel() starts the
 * backend, and onError() turns a failure into a localized message that is printed and toasted.
 */
package com.sy277.wireguard

import android.app.Application
import android.content.Context
import android.content.Intent
import com.sy277.app.BaseApp
import com.sy277.app.R
import com.sy277.app.core.tool.ToastT
import com.sy277.wireguard.tunnel.TunnelManager
import com.sy277.wireguard.utils.ErrorMessages
import com.tencent.mmkv.MMKV
import com.wireguard.android.backend.GoBackend
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**wg启动方式. */
object TunnelHelper {
    /**
     * Each error toast is dispatched from this scope to the main thread, so onError can be called
     * from a background thread.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.IO)

    const val CACHE_KEY_SERVER = "CACHE_WGServer"
    const val CACHE_KEY_CLIENT = "CACHE_WGClient"

    fun init(app: Application){
        TunnelManager(app).onCreate()
        // Drops cached server and client values at startup, so a new process begins without them.
        MMKV.defaultMMKV().removeValuesForKeys(arrayOf(CACHE_KEY_SERVER,CACHE_KEY_CLIENT))
    }

    fun prepare(ctx: Context): Intent? = GoBackend.VpnService.prepare(ctx)

    /**
     * Does nothing when TunnelManager.getInstance() returns null.
     */
    fun toggleTunnel() { TunnelManager.getInstance()?.startBackend() }

    fun onError(e: Exception) {
        val error = ErrorMessages[e]
        val message = BaseApp.instance().getString(R.string.toggle_error, error)
        println(message)
        scope.launch(Dispatchers.Main) { ToastT.error(message) }
    }

    /**
     * Same reporting as the Exception overload; Kotlin picks that one for Exception arguments and
     * this one for other Throwables.
     */
    fun onError(e: Throwable) {
        val error = ErrorMessages[e]
        val message = BaseApp.instance().getString(R.string.toggle_error, error)
        println(message)
        scope.launch(Dispatchers.Main) { ToastT.error(message) }
    }
}

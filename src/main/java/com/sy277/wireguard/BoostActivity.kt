/*
 * Hosts the Compose VPN screen in a localized context and turns a tunnel toggle into a VPN consent
 * flow: prepare() asks TunnelHelper for a consent intent, launches it when one is needed, and
 * toggles the tunnel once consent exists.
 */
package com.sy277.wireguard

import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.sy277.app2.utils.I18nHelper
import com.sy277.wireguard.ui.screen.VpnDarkScreen

class BoostActivity : ComponentActivity(){
    /**
     * Registered as a field initializer so it exists before the activity starts; a denied or
     * cancelled consent dialog leaves the tunnel untouched.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            TunnelHelper.toggleTunnel()
        }
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(I18nHelper.onAttach(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent { VpnDarkScreen() }
    }

    fun prepare() {
        try {
            val intent = TunnelHelper.prepare(this)
            // A null intent means consent is already granted, so the toggle runs directly.
            if (intent != null) {
                launcher.launch(intent)
            } else {
                TunnelHelper.toggleTunnel()
            }
        } catch (e: Exception) {
            // Failures from preparing or the direct toggle become an error toast instead of
            // propagating.
            TunnelHelper.onError(e)
        }
    }
}

/*
 * Implements the WireGuard Tunnel interface around a name, a config, a state and statistics. Each
 * on...Changed method stores its value and returns it. State callbacks from the backend pass
 * through onStateChanged.
 */
package com.sy277.wireguard.model

import com.wireguard.android.backend.Statistics
import com.wireguard.android.backend.Tunnel
import com.wireguard.config.Config

class ObservableTunnel(
        private val name: String,
        private var config: Config?,
        private var state: Tunnel.State) : Tunnel {
    override fun getName(): String = name
    fun getConfig(): Config? = config
    fun getState(): Tunnel.State = state
    var statistics: Statistics? = null

    override fun onStateChange(newState: Tunnel.State) {
        onStateChanged(newState)
    }

    /**
     * Statistics are cleared before the state is stored, so a tunnel that is not UP keeps no
     * statistics.
     */
    fun onStateChanged(state: Tunnel.State): Tunnel.State {
        if (state != Tunnel.State.UP)
            onStatisticsChanged(null)
        this.state = state
        return this.state
    }

    fun onConfigChanged(config: Config?): Config? {
        this.config = config
        return this.config
    }

    fun onStatisticsChanged(statistics: Statistics?): Statistics? {
        this.statistics = statistics
        return this.statistics
    }
}

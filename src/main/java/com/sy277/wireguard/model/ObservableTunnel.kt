package com.sy277.wireguard.model

import com.wireguard.android.backend.Statistics
import com.wireguard.android.backend.Tunnel
import com.wireguard.config.Config

class ObservableTunnel(
        private val name: String,
        var config: Config?,
        var state: Tunnel.State) : Tunnel {
    var statistics: Statistics? = null

    override fun getName() = name

    /**
     * Backend callback; forwards to onStateChanged and drops its return value.
     */
    override fun onStateChange(newState: Tunnel.State) {
        onStateChanged(newState)
    }

    /**
     * Any state other than UP clears statistics first, so old counters never outlive a running
     * tunnel.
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

// Stand-in for WireGuard's GoBackend (its libwg-go.so does not load on a JVM): keeps which tunnel is up, with its config, and moves no packets.
package com.wireguard.android.backend;

import android.content.Context;

import com.wireguard.config.Config;

import java.util.Collections;
import java.util.Set;

public final class GoBackend implements Backend {
    private final Context context;
    private Tunnel currentTunnel;
    private Config currentConfig;

    public GoBackend(Context context) {
        this.context = context;
    }

    @Override
    public synchronized Set<String> getRunningTunnelNames() {
        return currentTunnel == null ? Collections.emptySet() : Collections.singleton(currentTunnel.getName());
    }

    @Override
    public synchronized Tunnel.State getState(Tunnel tunnel) {
        return currentTunnel == tunnel ? Tunnel.State.UP : Tunnel.State.DOWN;
    }

    @Override
    public Statistics getStatistics(Tunnel tunnel) {
        // Always an empty Statistics in this stub, whereas WireGuard's GoBackend reads each peer's
        // traffic counts from the running tunnel.
        return new Statistics();
    }

    @Override
    public String getVersion() {
        // A fixed string in this stub, whereas WireGuard's GoBackend reports the version of its
        // native library.
        return "stand-in";
    }

    @Override
    public boolean isAlwaysOn() {
        return false;
    }

    @Override
    public boolean isLockdownEnabled() {
        return false;
    }

    @Override
    public synchronized Tunnel.State setState(Tunnel tunnel, Tunnel.State state, Config config) throws Exception {
        Tunnel.State original = getState(tunnel);
        if (state == Tunnel.State.TOGGLE) state = original == Tunnel.State.UP ? Tunnel.State.DOWN : Tunnel.State.UP;
        if (state == original && (state == Tunnel.State.DOWN || config == currentConfig)) return original;
        if (state == Tunnel.State.UP) {
            if (config == null) throw new BackendException(BackendException.Reason.TUNNEL_MISSING_CONFIG);
            if (android.net.VpnService.prepare(context) != null) throw new BackendException(BackendException.Reason.VPN_NOT_AUTHORIZED);
            if (currentTunnel != null && currentTunnel != tunnel) {
                Tunnel previous = currentTunnel;
                currentTunnel = null;
                previous.onStateChange(Tunnel.State.DOWN);
            }
            currentTunnel = tunnel;
            currentConfig = config;
        } else {
            currentTunnel = null;
            currentConfig = null;
        }
        tunnel.onStateChange(state);
        return state;
    }

    public static class VpnService extends android.net.VpnService {
    }
}

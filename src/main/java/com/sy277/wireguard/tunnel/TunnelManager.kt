/*
 * Drives a single WireGuard tunnel through a Go-based backend that is created off the main thread.
 * onCreate builds the backend in the IO scope and completes a deferred that every backend call
 * awaits, so calls made earlier just wait, and a failure there is rethrown to each of them.
 * prepare or change build the tunnel from one interface and one peer. startBackend, stopBackend
 * and setTunnelState run their backend calls one at a time under a mutex and update the observable
 * tunnel's state. refreshTunnelStates matches that state to the backend's list of running tunnel
 * names.
 */
package com.sy277.wireguard.tunnel

import android.app.Application
import android.content.res.Resources
import android.util.Log
import com.sy277.wireguard.TunnelHelper
import com.sy277.wireguard.model.ObservableTunnel
import com.wireguard.android.backend.Backend
import com.wireguard.android.backend.GoBackend
import com.wireguard.android.backend.Tunnel
import com.wireguard.config.Config
import com.wireguard.config.Interface
import com.wireguard.config.Peer
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Each construction overwrites the companion's instance, so getInstance returns the most recently
 * created manager, or null before any exists.
 */
class TunnelManager(private val app: Application) {
    lateinit var mTunnel:ObservableTunnel
    private lateinit var backend: Backend
    /**
     * Every coroutine launched on this scope catches its own Throwable, so no failure reaches this
     * shared Job.
     */
    val scope= CoroutineScope(Job()+Dispatchers.IO)

    private val backendMutex = Mutex()
    /**
     * Completed once by onCreate, exceptionally if building the backend throws; await in later
     * calls then rethrows that error.
     */
    private val backendReady = CompletableDeferred<Unit>()

    companion object {
        private var mInstance:TunnelManager?=null

        fun getInstance():TunnelManager?{
            return mInstance
        }
        const val TAG = "wg"
    }


    init{
        mInstance=this
    }


    fun onCreate(){
        scope.launch(Dispatchers.IO){
            try{
                determineBackend()
                backendReady.complete(Unit)
            }catch(e:Throwable){
                e.printStackTrace()
                Log.e(TAG, Log.getStackTraceString(e))
                backendReady.completeExceptionally(e)
            }
        }
    }

    fun prepare(server:Interface,peer:Peer){
        // Only the first call builds the tunnel; later calls leave it unchanged, and change is the
        // way to replace it.
        if(!::mTunnel.isInitialized){
         val config=Config.Builder()
                .setInterface(server)
                .addPeer(peer)
                .build()
            mTunnel=ObservableTunnel("wgtunnel",config,Tunnel.State.UP)
        }
    }

    fun change(server:Interface,peer:Peer){
        val config=Config.Builder()
            .setInterface(server)
            .addPeer(peer)
            .build()
        // Always builds a new tunnel under the same name with the new config, marked UP until the
        // backend is queried or set.
        mTunnel=ObservableTunnel("wgtunnel",config,Tunnel.State.UP)
    }

    private fun determineBackend() {
        if (!::backend.isInitialized)
            backend = GoBackend(app)
    }

    fun refreshTunnelStates() {
        scope.launch{
            try {

                backendReady.await()
                val running = withContext(Dispatchers.IO) {
                    backend.getRunningTunnelNames()
                }
                if (::mTunnel.isInitialized)
                    // UP only if the backend lists this tunnel's name: running {"wgtunnel"} gives
                    // UP, an empty set gives DOWN.
                    mTunnel.onStateChanged(if (running.contains(mTunnel.getName())) Tunnel.State.UP else Tunnel.State.DOWN)
            } catch (e:Throwable) {
                Log.e(TAG, Log.getStackTraceString(e))
            }
        }
    }

    @Throws(Throwable::class)
    suspend fun setTunnelState(tunnel:ObservableTunnel, state:Tunnel.State):Tunnel.State{

        // Runs on the main dispatcher so state changes reach observers there; only the backend
        // call itself moves to IO.
        return withContext(Dispatchers.Main.immediate){
            val originalState = tunnel.getState()
            val newState = try {
                backendReady.await()
                backendMutex.withLock {
                    withContext(Dispatchers.IO) {
                        backend.setState(tunnel, state, tunnel.getConfig())
                    }
                }
            } catch (e:Throwable) {
                // Restore the previous state before propagating the failure
                tunnel.onStateChanged(originalState)
                throw e
            }
            // The state the backend returns is recorded, and it can differ from the requested one.
            tunnel.onStateChanged(newState)
            newState
        }
    }

    @Throws(Throwable::class)
    suspend fun getTunnelState(): Tunnel.State {
        // Never suspends; it returns the cached state, or DOWN when no tunnel has been prepared.
        return  if(::mTunnel.isInitialized) mTunnel.getState() else Tunnel.State.DOWN
    }

    fun getResources(): Resources {
        return app.getResources()
    }

    fun stopBackend() {
            scope.launch   {
                try {
                    backendReady.await()
                    backendMutex.withLock {
                           if (::mTunnel.isInitialized) {
                               // The tunnel is marked DOWN before the backend call, so observers
                               // see DOWN even if setState then throws; no config is passed for
                               // going down.
                               mTunnel.onStateChanged(Tunnel.State.DOWN)
                               backend.setState(mTunnel, Tunnel.State.DOWN, null)
                           }
                    }
                } catch (e:Throwable) {
                    Log.e(TAG, Log.getStackTraceString(e))
                }
            }
    }


    fun startBackend() {
            scope.launch {
                try {
                    backendReady.await()
                    backendMutex.withLock {
                        if (::mTunnel.isInitialized) {
                            // Checking and starting under the same lock keeps other state changes
                            // from running in between, and a tunnel that is already running is not
                            // started again.
                            val wasAlreadyRunning = backend.getRunningTunnelNames().contains(mTunnel.getName())
                            if (!wasAlreadyRunning) {
                                mTunnel.onStateChanged(Tunnel.State.UP)
                                try {
                                    backend.setState(mTunnel, Tunnel.State.UP, mTunnel.getConfig())
                                } catch (e:Throwable) {
                                    // Undoes the early UP, then rethrows so the outer catch logs
                                    // the error and passes it to TunnelHelper.onError.
                                    mTunnel.onStateChanged(Tunnel.State.DOWN)
                                    throw e
                                }
                            }
                        }
                    }
                } catch (e:Throwable) {
                    Log.e(TAG, Log.getStackTraceString(e))
                    TunnelHelper.onError(e)
                }
            }
    }

}

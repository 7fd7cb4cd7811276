// Stand-in for the Volcengine cloud game SDK's VeGameEngine (the SDK is not served; Volcengine's cloud machines can't be had here): a session started with its keys, round and game is reported as playing on a machine of its round (no picture is streamed); one without them is refused through the player's onError.
package com.volcengine.cloudgame;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.volcengine.cloudphone.apiservice.ClarityService;
import com.volcengine.cloudphone.apiservice.outinterface.ICloudCoreManagerStatusListener;
import com.volcengine.cloudphone.apiservice.outinterface.IGamePlayerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VeGameEngine {
    /** Not prepared yet: the caller prepares the engine when it reads this status. */
    public static final int STATUS_NONE = 1;
    public static final int STATUS_PREPARED = 2;
    /** The code the SDK gives when no cloud machine can be had for a session. */
    public static final int ERROR_SERVICE_UNAVAILABLE = 20000;

    private static final VeGameEngine INSTANCE = new VeGameEngine();

    private final List<ICloudCoreManagerStatusListener> listeners = new ArrayList<>();
    private int status = STATUS_NONE;
    private ClarityService clarityService;

    public static VeGameEngine getInstance() {
        return INSTANCE;
    }

    public static void setDebug(boolean debug) {
    }

    public int getStatus() {
        return status;
    }

    public void prepare(Context context) {
        status = STATUS_PREPARED;
        for (ICloudCoreManagerStatusListener listener : new ArrayList<>(listeners)) listener.onPrepared();
    }

    public void addCloudCoreManagerListener(ICloudCoreManagerStatusListener listener) {
        listeners.add(listener);
    }

    public ClarityService getClarityService() {
        return clarityService;
    }

    public void start(GamePlayConfig config, IGamePlayerListener listener) {
        clarityService = new ClarityService(config.videoStreamProfileId);
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onServiceInit();
            if (config.ak.isEmpty() || config.sk.isEmpty() || config.token.isEmpty() || config.roundId.isEmpty() || config.gameId.isEmpty()) {
                listener.onError(ERROR_SERVICE_UNAVAILABLE, "Cloud game service not available");
                return;
            }
            listener.onPlaySuccess(config.roundId, config.videoStreamProfileId, new HashMap<>(), config.gameId, "pod-" + config.roundId);
        });
    }

    public void resume() {
    }

    public void pause() {
    }

    public void stop() {
        clarityService = null;
    }

    public void rotate(int orientation) {
    }
}

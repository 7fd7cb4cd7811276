// Stand-in for ShanYan's OneKeyLoginManager (the ShanYan SDK is not served; its carrier service can't be had): one-tap login for the device's one SIM, answered through the caller's listeners on the main thread.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class OneKeyLoginManager {
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private static final List<String> CMCC = Arrays.asList("46000", "46002", "46004", "46007", "46008", "46020");
    private static final List<String> CUCC = Arrays.asList("46001", "46006", "46009");
    private static final List<String> CTCC = Arrays.asList("46003", "46005", "46011");

    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private String phoneNumber;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * The timeout is ignored, since nothing here waits on a carrier; ShanYan's pre-login gives up
     * after it.
     */
    public void setTimeOutForPreLogin(int seconds) {
    }

    public void ipv6Enable(boolean enable) {
    }

    public void init(Context context, String appId, InitListener listener) {
        this.context = context.getApplicationContext();
        main.post(() -> listener.getInitStatus(1022, message("init success")));
    }

    public String getOperatorType(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephony == null ? null : telephony.getSimOperator();
        if (CMCC.contains(operator)) return "CMCC";
        if (CUCC.contains(operator)) return "CUCC";
        if (CTCC.contains(operator)) return "CTCC";
        return "UNKNOWN_OPERATOR";
    }

    public void clearScripCache(Context context) {
        phoneNumber = null;
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        String number = null;
        if (context != null && !"UNKNOWN_OPERATOR".equals(getOperatorType(context))) {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The number comes from the SIM's line number; ShanYan's pre-login gets the masked
            // number from the carrier's gateway over mobile data.
            number = telephony.getLine1Number();
        }
        if (number == null || number.length() < 7) {
            main.post(() -> listener.getPhoneInfoStatus(1023, message("no SIM number")));
            return;
        }
        phoneNumber = number;
        String masked = number.substring(0, 3) + "****" + number.substring(number.length() - 4);
        String result;
        try {
            result = new JSONObject().put("number", masked).put("telecom", getOperatorType(context)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        main.post(() -> listener.getPhoneInfoStatus(1022, result));
    }

    public void setAuthThemeConfig(ShanYanUIConfig portraitConfig, ShanYanUIConfig landscapeConfig) {
    }

    public void setLoadingVisibility(boolean visible) {
    }

    /** The page is not drawn: opening it succeeds once the SIM's number is known, and the login goes through at once. */
    public void openLoginAuth(boolean isFinish, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        if (phoneNumber == null) {
            main.post(() -> openListener.getOpenLoginAuthStatus(1023, message("pre-login has not succeeded")));
            return;
        }
        String token;
        try {
            token = new JSONObject().put("token", UUID.randomUUID().toString()).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        main.post(() -> {
            openListener.getOpenLoginAuthStatus(1000, message("auth page opened"));
            loginListener.getOneKeyLoginStatus(1000, token);
        });
    }

    /**
     * Does nothing, since no auth page is ever opened; in ShanYan it closes the auth page.
     */
    public void finishAuthActivity() {
    }

    private static String message(String text) {
        try {
            return new JSONObject().put("message", text).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

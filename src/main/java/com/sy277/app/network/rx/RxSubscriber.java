/*
 * Abstract RxJava subscriber base for network requests that turns each emitted result or error
 * into onSuccess or onFailure calls. onStart stamps the send time, fires the optional OnCallback's
 * onBefore and the loading hook, and cancels at once when no network is available. onNext stamps
 * the receive time, reports the api and re-serializes the result with Gson to read its "state" and
 * "msg" fields. Login or real-name failures are queued as jumps through JumpQueueManager, and any
 * other result goes to onSuccess. onError maps exception types to localized messages for onFailure
 * and the callback.
 */
package com.sy277.app.network.rx;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;

import com.google.gson.JsonParseException;
import com.sy277.app.BaseApp;
import com.sy277.app.R;
import com.sy277.app.base.BaseActivity;
import com.sy277.app.bus.CertificationEvent;
import com.sy277.app.core.inner.OnCallback;
import com.sy277.app.core.ui.receiver.NetStateReceiver;
import com.sy277.app.core.view.main.MainActivity;
import com.sy277.app.model.UserInfoModel;
import com.sy277.app.network.ServerException;
import com.sy277.app.utils.AppManager;
import com.sy277.app2.jp.AuthActivity;
import com.sy277.app2.jp.JPActivity;
import com.sy277.app2.jp.auth.JumpQueueManager;
import com.sy277.app2.utils.I18nHelper;
import com.sy277.app2.ws.ActivityLifecycleHelper;
import com.sy277.gsonextra.GsonFactory;

import io.reactivex.subscribers.DisposableSubscriber;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

public abstract class RxSubscriber<T>
        extends DisposableSubscriber<T>
{
    /**
     * Takes the api name from the request's "api" entry; a null map leaves api null.
     */
    public RxSubscriber(TreeMap<String,String> parames) {
        if(parames != null) {
            api = parames.get("api");
        }
    }
    public RxSubscriber() {
    }

    public RxSubscriber(String tag, String api) {
        this.api = api;
        this.tag = tag;
    }

    private final int networkDelayMillis = 3000;
    private long receivedResponseAtMillis;
    private long sentRequestAtMillis;/*发送请求的时间*/
    private String api;
    private String tag;

    /**
     * Replaces any earlier callback and returns this for chaining; attach it before subscribing,
     * or onStart's onBefore is missed.
     */
    public RxSubscriber addListener(OnCallback cb) {
        this.cb = cb;
        return this;
    }


    private OnCallback cb;

    protected void onNoNetWork() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        sentRequestAtMillis = System.currentTimeMillis();
        if(cb != null)cb.onBefore();
        showLoading();
        // showLoading has already run, and on this path the callback gets onAfter but no
        // onFailure.
        if(!NetStateReceiver.isNetworkAvailable() ){//无网络时，取消请求
            onNoNetWork();
            if(cb != null)cb.onAfter();
            cancel();
        }
    }

    protected void showLoading() {
    }


    private void jump(){
        BaseActivity activity = (BaseActivity) AppManager.getInstance().getTopActivity();
        if (activity != null){

            Intent intent=new Intent();
            intent.setComponent(new ComponentName(activity.getPackageName(),"com.sy277.v23.NoNetworkActivity"));
            activity.startActivity(intent);
        }
    }

    @Override
    public void onError(Throwable e) {
        // Stays null for exception types not matched below, so onFailure can receive null.
        String msg = null;
        if (e instanceof UnknownHostException) {//处理没有网络的异常
            msg = I18nHelper.getStr(R.string.meiyouwangluo);

        } else if ( e instanceof HttpException) {//HTTP错误
            msg = I18nHelper.getStr(R.string.wangluocuowu);

        } else if ( e instanceof SocketTimeoutException) {//如果服务器超时
            msg = I18nHelper.getStr(R.string.wangluolianjiechaoshi);

        } else if (e instanceof JsonParseException
                ||e instanceof JSONException) {//如果解析失败
            msg = I18nHelper.getStr(R.string.jiexicuowu);
        } else if (e instanceof ConnectException) {//连接错误
            msg = I18nHelper.getStr(R.string.lianjieshibai);
            // Only connection failures also open the no-network screen on the top activity.
            jump();//跳转无网页
        } else if (e instanceof ServerException) {
            msg = ((ServerException) e).message;
        }
        // The subclass hears of the failure first, then the callback gets onAfter followed by
        // onFailure.
        onFailure(msg);
        if (cb != null) {
            cb.onAfter();
            cb.onFailure(msg);
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(T t) {
        receivedResponseAtMillis = System.currentTimeMillis();
        if (cb != null) {
            // Runs before checkResult, so the callback's onAfter precedes onSuccess or onFailure
            // for the result.
            cb.onAfter();
        }
        reportApi(api);
        checkResult(t);
    }

    /*处理服务器错误结果*/
    private void checkResult(T t) {
        // Re-serializes the parsed result to read "state" and "msg"; an exception while reading
        // them is printed and reported through onFailure.
        boolean read = false;
        try {
            //得到json数据
            String json = GsonFactory.getSingletonGson().toJson(t);
            String state = getJson(json, "state");
            String msg = getJson(json,"msg");
            // After both fields are read, an exception thrown later, such as one from onSuccess,
            // is only printed and not reported as a parse error.
            read = true;

            // getJson returns a string on every path, so msg.contains cannot hit null; "LOGIN" and
            // "SMRZ" tag the queued jumps.
            if ("no_login".equals(state) || "no_login".equals(msg)) {
                //用户未登陆
                JumpQueueManager.INSTANCE.add("LOGIN",this::verifyUserLogin);
            } else if ("no_idcard".equals(state) || "no_idcard".equals(msg)
             ||  msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))) {
                //未实名验证
                JumpQueueManager.INSTANCE.add("SMRZ" , this::verifyUserCertification);
            } else {//返回真正数据
                onSuccess(t);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!read) onFailure(I18nHelper.getStr(R.string.jiexicuowu));
        }
    }

    private void verifyUserCertification()
    {
        Activity activity = ActivityLifecycleHelper.INSTANCE.getCurrentActivity();
        if (activity != null) {
            JPActivity.Companion.jump(9 ,activity ,true);
        } else {
            // With no current activity to open, the event lets other listeners handle the missing
            // certification.
            EventBus.getDefault().post(new CertificationEvent("no_idcard"));
        }
    }

    /**
     * Clears the stored login on every call, but opens the login screen at most once per 3000 ms
     * across all subscribers through RXInstance's shared timestamp. For example, no_login
     * responses at 10000 ms and 11000 ms jump only once.
     */
    private void verifyUserLogin()
    {
        /*清除登录信息*/
        UserInfoModel.Companion.getInstance().login(null);
        Long now = System.currentTimeMillis();
        if (now - RXInstance.INSTANCE.getLastTime() > 3000) {
            RXInstance.INSTANCE.setLastTime(now);
            try {
                Activity topActivity = AppManager.getInstance().getTopActivity();
                AuthActivity.Companion.jump(topActivity);
                // 判断是否在主页面, 如果是就不要销毁当前页面
                if (!(topActivity instanceof MainActivity)) {
                    // The Handler uses the calling thread's looper, and the 600 ms delay lets the
                    // login screen start before the old page closes.
                    new Handler().postDelayed(() -> {
                        topActivity.finish();
                    }, 600L);
                }
            } catch (Exception e) {
                // If anything in the jump fails, such as a null top activity, MainActivity is
                // started from the application context instead.
                e.printStackTrace();
                BaseApp.instance().startActivity(
                        new Intent(BaseApp.instance(), MainActivity.class));
            }
        }
    }

    /**
     * Parses the whole JSON text on each call and returns "" when the key is absent, holds JSON
     * null, or the text cannot be parsed.
     */
    private String getJson(String msg, String key) {
        try {
            JSONObject obj = new JSONObject(msg);
            if (!obj.isNull(key)) {
                return obj.getString(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public abstract void onFailure(String msg);

    public abstract void onSuccess(T t);

    /**
     * Hook called with the api name on each onNext before the result is checked; it does nothing
     * by default.
     */
    public void reportApi(String api) {

    }
}

package com.sy277.app;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.Process;

import cn.cj.dl.task.DlManager;
import com.sy277.app.core.BaseApplication;
import com.sy277.app.core.GlobalAppViewModel;
import com.sy277.app.core.tool.ToastT;
import com.sy277.app.db.DBUtils;
import com.sy277.app.network.utils.AppChannelUtils;
import com.sy277.app2.jp.auth.GoogleSignInHelper;
import com.sy277.app2.utils.I18nHelper;
import com.sy277.app2.wv.tool.WebViewPoolManager;
import com.sy277.app2.ws.ActivityLifecycleHelper;
import com.sy277.app2.ws.AppLifecycleManager;
import com.sy277.response.api.JPApiHelper;
import com.sy277.thirdsdk.AnalyticsHelper;
import com.sy277.wireguard.TunnelHelper;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.List;
import java.util.UUID;

/**
 * The application: starts the app's shared parts once per process that needs them.
 */
public class BaseApp extends BaseApplication {

    public static BaseApp mInstance;

    /** Sent with every action request (aeskey_token); new for each run of the app. */
    private final String aesToken = UUID.randomUUID().toString().replace("-", "");

    public static BaseApp instance() {
        return mInstance;
    }

    public String getAesToken() {
        return aesToken;
    }

    /**
     * Whether onCreate starts the app in every process (true) or only in the main one.
     */
    public boolean isNeedMultiProcess() {
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        if (!isNeedMultiProcess() && !getPackageName().equals(getProcessName(this, Process.myPid()))) {
            return;
        }
        MMKV.initialize(this);
        DBUtils.INSTANCE.init(this);
        I18nHelper.saveSystemCurrentLanguage();
        I18nHelper.init(this);
        ToastT.init(this);
        JPApiHelper.INSTANCE.initApi();
        registerActivityLifecycleCallbacks(ActivityLifecycleHelper.INSTANCE);
        AppLifecycleManager.Companion.get().register();
        DlManager.INSTANCE.preInit(this);
        File apkDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        DlManager.INSTANCE.setApkPath((apkDir != null ? apkDir : getFilesDir()).getPath());
        DlManager.INSTANCE.init(true);
        TunnelHelper.INSTANCE.init(this);
        GoogleSignInHelper.INSTANCE.init(this);
        WebViewPoolManager.Companion.init(this);
        new GlobalAppViewModel().prepairWebApp();
    }

    /**
     * Starts what needs the user's consent to the privacy policy.
     */
    public void doThirdPrivacyInit() {
        AnalyticsHelper.INSTANCE.doInit(AppChannelUtils.INSTANCE.getChannel());
    }

    /**
     * The name of the process with this pid, or null when it is not one of this app's.
     */
    public String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}

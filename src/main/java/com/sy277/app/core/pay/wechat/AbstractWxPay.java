/*
 * Copies a plug-in APK bundled in the app's assets into internal storage, installs or updates it
 * when needed, and then opens the plug-in's payment activity with the order data. Start runs
 * checkWxPay first. checkWxPay copies the asset through saveApkZq, which also sets the shared
 * sdcard and apk_path fields, and then compares presence and version codes. Only an installed
 * plug-in that is at least as new as the bundled copy gets the payment intent. Subclasses supply
 * the asset name through getPlugInFileName, which the constructor calls, so it runs before any
 * subclass field initializers.
 */
package com.sy277.app.core.pay.wechat;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.hjq.toast.Toaster;
import com.sy277.app.core.tool.AppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import lib.core.R;

public abstract class AbstractWxPay {
    /**
     * Names the installed plug-in package; jumpWechatPay also uses it as the prefix of the target
     * activity class.
     */
    protected String packageName;
    private Activity mContext;
    private String plugInFileName;
    /**
     * sdcard and apk_path stay null until saveApkZq runs, and installSafePayWithCheck builds its
     * path from apk_path.
     */
    String sdcard;
    String apk_path;

    public AbstractWxPay(Activity context, String packageName){
        this.mContext = context;
        this.packageName = packageName;
        plugInFileName = getPlugInFileName();
    }

    abstract String getPlugInFileName();

    /**
     * Payment goes ahead only when checkWxPay returns true. If the plug-in lacks the expected
     * activity, the ActivityNotFoundException becomes a conflict toast instead of a crash.
     */
    public void Start(String extraData,String wx_url){
        if (checkWxPay()){
            try{
                jumpWechatPay(extraData,wx_url);
            }catch (ActivityNotFoundException e){
                e.printStackTrace();
                Toaster.show(mContext.getString(R.string.core_pay_conflict));
            }
        }
    }

    /**
     * A missing or outdated plug-in starts the installer and returns false, so the order is not
     * sent and Start has to be called again after installation. A failed copy or any exception
     * shows a toast and also returns false.
     */
    public boolean checkWxPay(){
        Activity activity = mContext;
        try {
            if(saveApkZq()){
                if(!isPlugInInstalled(activity)){
                    installSafePayWithCheck();
                    return false;
                }else if(isNeedUpdate(activity,packageName)){
                    installSafePayWithCheck();
                    return false;
                }
                return true;
            }else{
                Toaster.show(activity.getString(R.string.core_install_cashier_1));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toaster.show(mContext.getString(R.string.core_install_cashier_2));
        }
        return false;
    }

    /**
     * Copies the asset and hands it to the installer without checking what is already installed;
     * it returns true once the installer step has run.
     */
    public boolean installSafePay(){
        try {
            if(saveApkZq()){
                installSafePayWithCheck();
                return true;
            }else{
                Toaster.show(mContext.getString(R.string.core_install_failed));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toaster.show(mContext.getString(R.string.core_install_failed));
        }
        return false;
    }

    /**
     * Does nothing when the copied file is absent, so no installer appears and no message is
     * shown.
     */
    private void installSafePayWithCheck(){
        File file = new File(this.apk_path,plugInFileName);
        if(file.exists()){
            AppUtil.installUpdate(mContext, file);
        }
    }

    /**
     * An explicit component plus extras sends the calling package, URL, order number and current
     * screen orientation to the plug-in.
     */
    private void jumpWechatPay(String extraData,String wx_url) {
        Intent i = new Intent("android.intent.action.VIEW");
        i.putExtra("package",mContext.getPackageName());
        i.putExtra("wx_url",wx_url);
        i.putExtra("out_trade_no",extraData);
        i.putExtra("orientation",mContext.getResources().getConfiguration().orientation);

        // For a packageName of "a.b", this targets the class "a.b.wechatpay.PayActivity".
        i.setComponent(new ComponentName(packageName, packageName + ".wechatpay.PayActivity"));
        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        mContext.startActivity(i);
    }

    /**
     * Overwrites the stored copy from the assets on every call, so the file always matches the
     * bundled version.
     */
    private boolean saveApkZq() throws Exception{
        this.sdcard=mContext.getFilesDir().getAbsolutePath();
        this.apk_path = sdcard + "/zqhy_wx/" + "saveApk";
        return copyApkFromAssetsZq(mContext, plugInFileName);
    }

    private boolean copyApkFromAssetsZq(Context context, String fileName ){
        try {
            //路径
            File file = new File(apk_path);
            if (!file.exists()) file.mkdirs();
            File dbname = new File(apk_path, plugInFileName);
            if (!dbname.exists()) dbname.createNewFile();
            // Copy the plug-in APK out of the assets
            try (InputStream is = context.getAssets().open(fileName);
                 FileOutputStream fos = new FileOutputStream(dbname)) {
                byte[] buffer = new byte[1024];
                int count = 0;
                // The loop stops when read returns -1 at end of stream, and also on a 0 result.
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private boolean isPlugInInstalled(Context activity){
        return AppUtil.isAppAvailable(activity, packageName);
    }

    /**
     * Returns true when the bundled versionCode is higher than the installed one. For example,
     * bundled 5 and installed 3 gives true. If the archive can't be parsed, the bundled version
     * counts as 0 and the result is false. Any exception also returns false, which means no
     * update.
     */
    private boolean isNeedUpdate(Context context, String plugInPackageName){
        try{
            String apkPath = mContext.getFilesDir().getAbsolutePath();
            apkPath =  apkPath+ "/zqhy_wx/" + "saveApk";
            File file = new File(apkPath, plugInFileName);
            // Copies the asset again if the stored file is gone, so the archive can still be read.
            if(!file.exists()){
                saveApkZq();
            }
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_ACTIVITIES);
            int lcVersion = (info != null ? info.versionCode : 0);
            int installedVersion = 0;
            List<PackageInfo> packgeInfoList = pm.getInstalledPackages(0);
            if (null != packgeInfoList)
            {
                for (int i = 0; i < packgeInfoList.size(); i++)
                {
                    String pn = packgeInfoList.get(i).packageName;
                    // Matching uses contains, so the first installed package whose name includes
                    // the plug-in name supplies the version. If none matches, the installed
                    // version stays 0.
                    if(pn.contains(plugInPackageName)){
                        installedVersion = packgeInfoList.get(i).versionCode;
                        break;
                    }
                }
            }
            // Update needed when the bundled APK is newer than the installed plug-in
            return lcVersion > installedVersion;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

}

/*
 * Gates start-up on privacy consent, then opens MainActivity. onCreate and onNewIntent both store
 * the incoming intent and call doInit, which continues at once if the stored consent flag is true,
 * else shows one of two consent dialogs chosen by AppBuildConfig.APP_UPDATE_ID. Consent leads to
 * goOnInit, which runs the app's third-party init and forwards the stored intent's extras to
 * MainActivity, at most once per instance.
 */
package com.sy277.app.base

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.AdaptScreenUtils
import com.sy277.app.AppBuildConfig
import com.sy277.app.BaseApp
import com.sy277.app.config.AppStatusManager
import com.sy277.app.config.MmkvKeys
import com.sy277.app.core.view.main.MainActivity
import com.sy277.app1.PrivacyDialogHelper
import com.sy277.app2.utils.I18nHelper
import com.sy277.app2.wv.ui.BrowserActivity
import com.sy277.util.Logger
import com.sy277.v23.CanExitPrivacyDialog
import com.tencent.mmkv.MMKV

/**
 * Description: 开屏页基类
 */
abstract class BaseSplashActivity : AppCompatActivity() {
    private var targetIntent: Intent? = null
    /**
     * Set on the first launch and never reset, so repeated consent callbacks or a later
     * onNewIntent cannot start MainActivity twice.
     */
    private var hasStartedNextPage = false//是否已经开启下一个页面

    override fun getResources(): Resources {
        val resources = super.getResources()
        val configuration = resources.configuration
        // Pinning fontScale to 1 means the system font size setting is ignored; adaptWidth then
        // rescales the metrics to a design 360 units wide.
        configuration.fontScale = 1f // 1设置正常字体大小的倍数
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return AdaptScreenUtils.adaptWidth(resources, 360)
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(I18nHelper.onAttach(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        targetIntent = intent

        AppStatusManager.getInstance().appStatus = 1

        super.onCreate(savedInstanceState)

        doInit()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The newer extras replace the old ones, but the guard in startMainActivity still stops a
        // second launch.
        targetIntent = intent
        doInit()
    }

    private fun doInit() {
        if (MMKV.defaultMMKV().decodeBool(MmkvKeys.DIALOG_USER_PRIVACY_POLICY, false)) {
            //用户已同意隐私政策，直接继续初始化
            goOnInit()
            return
        }
        // Every value other than "7" uses PrivacyDialogHelper; only "7" gets the dialog below,
        // which saves the consent flag itself.
        if (AppBuildConfig.APP_UPDATE_ID != "7") {
            PrivacyDialogHelper().showPrivacyDialog1(this) {
                goOnInit()
            }
            return
        }

        CanExitPrivacyDialog(this,object : CanExitPrivacyDialog.ExitOrUseListener{
            override fun onAction(isGoOnUse: Boolean) {
               // A false isGoOnUse leaves the flag unset and starts nothing.
               if(isGoOnUse){
                   MMKV.defaultMMKV().encode(MmkvKeys.DIALOG_USER_PRIVACY_POLICY, true)
                   goOnInit()
               }
            }

            override fun onClick(isPrivacy: Boolean) {
               if(isPrivacy){
                   BrowserActivity.toService(this@BaseSplashActivity, BrowserActivity.SERVICE_PRIVACY)
               }else{
                   BrowserActivity.toService(this@BaseSplashActivity, BrowserActivity.SERVICE_AGREEMENT)
               }
            }

        }).show()


    }

    private fun goOnInit() {
        BaseApp.mInstance.doThirdPrivacyInit()
        startMainActivity()
    }

    private fun startMainActivity() {
        if (hasStartedNextPage) return
        hasStartedNextPage = true
        val i = Intent(this, MainActivity::class.java)
        // All extras are copied, including the logged "json" string, so MainActivity receives the
        // launch payload.
        targetIntent?.let {
            Logger.d("SDK_TAG:SplashActivity---------json:" + it.getStringExtra("json"))
            i.putExtras(it)
        }
        startActivity(i)
        // finishAffinity also closes the activities below this one in the task that share its
        // affinity.
        finishAffinity()
    }

    override fun finish() {
        // Lets repeated finish calls reach super only once.
        if (!isFinishing) {
            super.finish()
        }
    }
}

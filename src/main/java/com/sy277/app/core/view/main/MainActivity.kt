/*
 * Hosts the app's main screen: it shows a privacy dialog until the user agrees, then runs a
 * one-time startup (SDKs, event subscriptions, user observers, deferred jobs) and draws the
 * Compose root with a splash overlay. Intents, tab changes and login results are routed through
 * the view models, MMKV flags and the companion's shared Compose state. A chain of startup dialogs
 * runs after a delay: version check, then either an update or the returning-user / promotion
 * pop-ups. Login-success prompts wait until the splash is gone and at least five seconds have
 * passed, and the unread-message badge is recomputed on one serial IO dispatcher.
 */
package com.sy277.app.core.view.main

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope

import com.blankj.utilcode.util.AdaptScreenUtils
import com.sy277.app.AppBuildConfig
import com.sy277.app.BaseApp
import com.sy277.app.R
import com.sy277.app.config.AppStatusManager
import com.sy277.app.core.AppJumpAction
import com.sy277.app.core.data.model.sdk.SdkAction
import com.sy277.app.core.data.model.user.UserAuth
import com.sy277.app.core.data.model.user.UserInfoData
import com.sy277.app.core.data.model.version.VersionDataKt
import com.sy277.app.core.data.repository.main.HomePrefetchHelper
import com.sy277.app.core.data.repository.splash.InitDataHelper
import com.sy277.app.core.dialog.UpdateHelper
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.tool.utilcode.ScreenUtils
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.ui.dialog.CustomDialog
import com.sy277.app.core.ui.receiver.NetStateReceiver
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.kefu.NewKeFuCenterFragment
import com.sy277.app.core.vm.main.DialogModel
import com.sy277.app.core.vm.main.MainViewModel
import com.sy277.app.databinding.DialogPopsBinding
import com.sy277.app.model.UserInfoModel
import com.sy277.app.ui.root.MainContent
import com.sy277.app.ui.splash.SplashScreen
import com.sy277.app.utils.AppManager
import com.sy277.app1.PrivacyDialog
import com.sy277.app1.core.view.dlg.OldUserBackDlgHelper
import com.sy277.app1.core.view.me.ExchangeDialogHelper
import com.sy277.app1.core.view.rebate.AutoRebateFragment
import com.sy277.app1.model.main.OldUserBackDataKt
import com.sy277.app1.model.main.PopDataKt
import com.sy277.app1.model.main.PopItemKt
import com.sy277.app1.view.GameDetailFragment
import com.sy277.app2.jp.AuthActivity
import com.sy277.app2.jp.JPActivity
import com.sy277.app2.jp.PageRoutes
import com.sy277.app2.jp.auth.SYAuthHelper
import com.sy277.app2.jp.home.jumpGenre
import com.sy277.app2.model.PddEvent
import com.sy277.app2.utils.I18nHelper
import com.sy277.app2.wv.tool.WebViewPoolManager
import com.sy277.app2.wv.ui.BrowserActivity
import com.sy277.app.db.table.message.MessageDbHelper
import com.sy277.event.LiveBus
import com.sy277.thirdsdk.AnalyticsHelper
import com.sy277.util.Logger
import com.sy277.v21.event.FindEvent
import com.sy277.v21.ui.NewFindGameCenterFragment
import com.sy277.v21.ui.adapter.DialogAdapter
import com.sy277.v26.widget.HeaderNavigationLayout
import com.sy277.v28.ui.AdaptTheme
import com.sy277.v28.ui.HSCloudGameActivity
import com.sy277.v33.utils.DeviceUtils
import com.tencent.mmkv.MMKV
import com.umeng.umlink.MobclickLink
import com.umeng.umlink.UMLinkListener
import com.volcengine.cloudgame.VeGameEngine

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import ui.fragment.SupportFragment

class MainActivity : AppCompatActivity() {
    /**
     * Set when onResume happens before privacy consent, so the resume work can run once consent
     * arrives.
     */
    private var pendingResume = false
    /**
     * Becomes true at the start of doInitMain; it guards against a second init and gates onResume
     * and onNewIntent.
     */
    private var privacyAgreed = false
    private val mViewModel: MainViewModel by viewModels()
    private val dialogModel: DialogModel by viewModels()

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Pins the font scale to 1 on every call and returns the resources adjusted by
     * AdaptScreenUtils for a 360-unit design width, so layouts ignore the system font size and
     * scale with screen width.
     */
    override fun getResources(): Resources {
        val res = super.getResources()
        val configuration = res.configuration
        //设置字体大小不跟随系统变化
        configuration.fontScale = 1f
        res.updateConfiguration(configuration, res.displayMetrics)
        return AdaptScreenUtils.adaptWidth(res, 360)
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context with I18nHelper so the activity resolves strings with its chosen
        // locale.
        super.attachBaseContext(I18nHelper.onAttach(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // installSplashScreen must run before super.onCreate to hook the system splash onto this
        // activity.
        val splashScreen = installSplashScreen()
        super.onCreate(savedInstanceState)

        // A restored state paired with an app status other than 1 (which is set just below on a
        // normal start) makes the activity relaunch itself in a fresh task rather than restore.
        if (savedInstanceState != null && AppStatusManager.getInstance().appStatus != 1) {
            restartApp()
            return
        }
        AppStatusManager.getInstance().setAppStatus(1)
        splashScreen.setOnExitAnimationListener { splashScreenViewProvider ->
            // 淡出动画
            val view = splashScreenViewProvider.view

            // Fades the system splash view out over 300 ms and removes it only when the animation
            // ends.
            view.animate()
                .alpha(0f)
                .setDuration(300)
                .withEndAction {
                    splashScreenViewProvider.remove()
                }
                .start()
        }
        // True means the user has already agreed; false leads to the privacy dialog below.
        val isAgreePrivacy: Boolean = MMKV.defaultMMKV()
            .decodeBool("DIALOG_USER_PRIVACY_POLICY", false)

        // 沉浸式状态栏
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.auto(
                android.graphics.Color.TRANSPARENT,
                android.graphics.Color.TRANSPARENT
            )
        )

        setContent {
            // Despite its name, this holds "already agreed": false shows PrivacyDialog, and true
            // shows RootScreen.
            val showPrivacyDialog = remember { mutableStateOf(isAgreePrivacy) }

            AdaptTheme {
                if (!showPrivacyDialog.value) {
                    PrivacyDialog(this@MainActivity) {
                        showPrivacyDialog.value = true
                        // Agreement flips the state first so RootScreen replaces the dialog, then
                        // runs the deferred startup.
                        onPrivacyAgreed()
                    }
                } else {
                    RootScreen()
                }
            }
        }
        // For users who agreed earlier, startup runs at once; otherwise it waits for
        // onPrivacyAgreed.
        if (isAgreePrivacy) {
            doInitMain()
        }
    }

    private fun onPrivacyAgreed() {
        // Replays an onResume that was skipped while the dialog was showing.
        if (pendingResume) {
            doResume()
        }
        if (privacyAgreed) {
           return
        }
        doInitMain()
    }

    private fun doInitMain() {
        // Set before anything else so onPrivacyAgreed and onNewIntent see the activity as
        // initialised.
        privacyAgreed = true

        BaseApp.mInstance.doThirdPrivacyInit()
        lifecycleScope.launch { DeviceUtils.init() }
        // Registration happens only here, so onDestroy checks isRegistered before unregistering.
        EventBus.getDefault().register(this)
        mViewModel.doInitUseNetWork()
        HomePrefetchHelper.prefetch()

        AnalyticsHelper.onMainActivity(this)
        initUmLink()
        // The cloud-game engine is prepared only on systems that are recent enough and not
        // low-end.
        if (!HSCloudGameActivity.isSystemTooOld() && !DeviceUtils.isLowEndDevice()) {
            VeGameEngine.getInstance().prepare(this)
        }
        SYAuthHelper.init(this, null)
        NetStateReceiver.isAgreePrivacy = true
        MMKV.defaultMMKV().run {
            // SHOW_OLD_USER_BACK is cleared on every init, so the returning-user dialog can show
            // at most once per launch.
            encode("IS_STORE_APP", false)
            encode("SHOW_OLD_USER_BACK", false)
        }
        //处理路由跳转
        homePageJump(intent)

        // The intent is handled after SDK and view-model setup, so jumps can use them.
        dialogModel.attach(this) {}
        // The login observer is attached before the user-info observer so a login arriving during
        // startup is queued in dialogModel.
        observeLoginResult()
        val userInfoLiveData = UserInfoModel.instance.userInfoLiveData
        // On each emission the pending user info is handed to dialogModel; a changed uid (starting
        // from -1) triggers a customer-service message sync followed by a badge refresh, and a
        // null user clears the badge.
        userInfoLiveData.observe(this) { userInfoData: UserInfoData? ->
            if (userInfoData != null) {
                if (dialogModel.setPendingUserInfo(userInfoData)) consumePendingLoginSuccessIfResumed()
                val uid = userInfoData.uid
                if (uid != this.uid) {
                    this.uid = uid
                    mViewModel.syncKefuMessages { processMessageDot() }
                }
            } else {
                HeaderNavigationLayout.messageCount.value = 0
            }
            // Runs processXRFL off the main thread on every user-info emission, logged in or not.
            lifecycleScope.launch(Dispatchers.IO) { InitDataHelper.processXRFL() }
        }

        lifecycleScope.launch(Dispatchers.IO) {
            // Five seconds after init the startup dialog chain starts: version check, then update
            // or user dialogs.
            delay(5_000.milliseconds)
            showLaunchDialog()
        }

        // Low-end devices wait 10 s instead of 5 s before WebView prewarming.
        val delayTime: Long = if (DeviceUtils.isLowEndDevice()) 10_000L else 5_000L
        mainHandler.postDelayed({
            // The idle handler returns false, so prewarm runs once, at the first moment the main
            // queue is idle after the delay.
            Looper.myQueue().addIdleHandler {
                WebViewPoolManager.getInstance().startPrewarm()
                false
            }
        }, delayTime)
    }

    private fun restartApp() {
        val restartIntent = Intent(this, MainActivity::class.java)
        // NEW_TASK with CLEAR_TASK drops the current task so the relaunch starts from a clean
        // stack.
        restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(restartIntent)
        finish()
    }

    /**
     * 启动屏状态：false = 开屏展示中，true = 主界面可见。
     */
    private var splashComplete by mutableStateOf(false)

    /**
     * While splashComplete is false, the splash image and the SplashScreen composable are emitted
     * before and after MainContent; once it is true only MainContent remains.
     */
    @Composable
    fun RootScreen() {
        if (!splashComplete) {
            Image(
                painter = painterResource(R.mipmap.img_splash),
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize()
            )
        }
        MainContent(
            bottomTabIndex = bottomTabIndex,
            activity = this,
            dragBitmap = dragBitmap,
            dragVisible = dragVisible,
            dragSleeping = dragSleeping,
            onDragClick = {
                BrowserActivity.newInstance(this, dragContent)
            },
            onDragWake = {
                mainHandler.removeCallbacks(dragSleepRunnable)
                dragSleeping = false
            },
            onPageChange = { page ->
                handlePageChange(page)
            },
            onMainContentReady = {
                if (!mainContentReady) {
                    // The window background is switched to white only on the first ready signal.
                    mainContentReady = true
                    window.setBackgroundDrawable(
                        android.graphics.drawable.ColorDrawable(android.graphics.Color.WHITE)
                    )
                }
            }
        )
        if (!splashComplete) {
            SplashScreen(
                R.mipmap.img_splash,
                onSplashComplete = { jumpAction ->
                    if (!splashComplete) {
                        // Only the first completion records the dismissal time and retries a
                        // pending login prompt; jumpAction still runs on every callback.
                        splashComplete = true
                        splashDismissedAt = System.currentTimeMillis()
                        consumePendingLoginSuccessIfResumed()
                    }
                    jumpAction?.jump(this)
                }
            )
        }
    }

    /**
     * Requests install parameters once per install: it is skipped when UMLINK is off,
     * UMLINK_FINISH is set, or a UMLINK_ID is already stored.
     */
    private fun initUmLink() {
        if (!AppBuildConfig.UMLINK
            || MMKV.defaultMMKV().decodeBool("UMLINK_FINISH", false)
            || !TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("UMLINK_ID"))
        ) {
            return
        }
        val mLinkListener: UMLinkListener = object : UMLinkListener {
            override fun onLink(path: String?, query: HashMap<String, String>?) {}
            override fun onInstall(query: HashMap<String, String>?, uri: Uri?) {
                // Only a non-empty visitor_id query parameter is kept; errors and other links are
                // ignored.
                val visitorId = uri?.getQueryParameter("visitor_id")
                if (!visitorId.isNullOrEmpty()) {
                    MMKV.defaultMMKV()
                        .encode("UMLINK_ID", visitorId)
                }
            }

            override fun onError(message: String?) {}
        }
        MobclickLink.getInstallParams(this, mLinkListener)
    }

    override fun onNewIntent(intent: Intent) {
        // setIntent comes first so later reads of intent return the new one.
        setIntent(intent)
        super.onNewIntent(intent)
        // Before consent, new intents are not acted on; doInitMain later handles only the current
        // intent.
        if (!privacyAgreed) return
        homePageJump(intent)
    }

    /**
     * Handles two extras: splash_jump is passed to AppJumpAction, and a non-blank json is parsed
     * into an SdkAction and dispatched. Any exception is printed and swallowed so a bad extra
     * cannot crash the screen.
     */
    private fun homePageJump(jumpIntent: Intent?) {
        if (jumpIntent == null) return
        try {
            val jump = jumpIntent.getStringExtra("splash_jump")
            if (jump != null) {
                appJumpAction(jump)
            }
            val jsonStr = jumpIntent.getStringExtra("json")
            //Sdk跳转逻辑
            if (!jsonStr.isNullOrBlank()) {
                Logger.d("SDK_TAG:MainActivity---------json:$jsonStr")
                val isFromSDK = jumpIntent.getBooleanExtra("isFromSDK", false)
                val sdkPackageName = jumpIntent.getStringExtra("SDKPackageName")
                Logger.d("SDK_TAG:isFromSDK:$isFromSDK")
                Logger.d("SDK_TAG:SDKPackageName:$sdkPackageName")
                val sdkAction = mViewModel.parseSdkAction(jsonStr)
                // When a user switch is needed, isNeedSwitchUser has already taken over and will
                // call sdkActionJump itself after the switch.
                if (sdkAction != null && !isNeedSwitchUser(isFromSDK, sdkPackageName, sdkAction)) {
                    sdkActionJump(isFromSDK, sdkPackageName, sdkAction)
                }
                // Removing json keeps the same SDK action from running again if this intent is
                // handled a second time.
                jumpIntent.removeExtra("json")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 处理页面跳转
     */
    private fun appJumpAction(json: String) {
        if (TextUtils.isEmpty(json)) return
        AppJumpAction(this).jumpAction(json)
    }

    /** 处理 TabBar 页面切换（权限校验、状态更新、消息红点） */
    private fun handlePageChange(page: Int) {
        when (page) {
            0 -> {
                bottomTabIndex = 0
                lastPage = 0
                processMessageDot()
            }
            1, 3 -> {
                if (!checkUserLogin()) {
                    bottomTabIndex = lastPage
                    return
                }
                bottomTabIndex = page
                lastPage = page
            }
            2 -> {
                bottomTabIndex = lastPage
                bottomTabIndex = page
                lastPage = page
            }
            4 -> {
                bottomTabIndex = 4
                lastPage = 4
                processMessageDot()
            }
        }
    }

    /** 上一次切换到的页面（用于未登录时回退） */
    private var lastPage = bottomTabIndex

    /** 判断用户是否登录，未登录跳转登录页，返回 false 阻止后续操作 */
    private fun checkUserLogin(): Boolean {
        return if (!UserInfoModel
                .instance
                .isLogined
        ) {
            AuthActivity.jump(this)
            false
        } else {
            true
        }
    }

    /** 上次按返回键的时间（毫秒） */
    private var exitTime: Long = 0

    /** 返回键双击退出间隔 (毫秒) */
    private val backOffIntervalTime: Long = 2000

    /**
     * The first back press shows a toast and stamps exitTime; a second press within 2000 ms exits
     * the app. Example: presses at 0 ms and 1500 ms exit, while presses at 0 ms and 2500 ms only
     * show the toast again.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - exitTime > backOffIntervalTime) {
                ToastT.normal(getS(R.string.zaianyicituichu) + getS(R.string.app_277_name))
                exitTime = System.currentTimeMillis()
                true
            } else {
                AppManager.getInstance().AppExit()
                true
            }
        } else super.onKeyDown(keyCode, event)
    }

    private fun getS(resId: Int): String {
        return I18nHelper.getStr(resId)
    }

    private fun showLaunchDialog() {
        getAppVersion()
    }

    private var dragVisible by mutableStateOf(false)
    private var dragBitmap by mutableStateOf<android.graphics.Bitmap?>(null)
    private var dragSleeping by mutableStateOf(false)
    private var dragContent: String = ""
    private var mainContentReady = false

    /**
     * Puts the floating button into its sleeping state; it is posted 3 s after the button appears
     * and cancelled on wake or destroy.
     */
    private val dragSleepRunnable = Runnable {
        dragSleeping = true
    }


    private fun getAppVersion() {
        mViewModel.getAppVersion(object : OnBaseCallback<VersionDataKt>() {
            // A null result ends the chain without any dialog.
            override fun onSuccess(data: VersionDataKt?) = data?.let { handleVersionResult(it) } ?: Unit
        })
    }

    private fun handleVersionResult(versionData: VersionDataKt) {
        // A required update replaces the rest of the chain; otherwise the user dialogs follow.
        if (!versionData.isNeedUpdate) {
            getUserDialog()
        } else {
            UpdateHelper(
                this, versionData.vername,
                versionData.isforce == 1, versionData.appdir, versionData.updateContent,
                versionData.isforce == 1 && versionData.isNeedUnInstall
            ).startUpdate()
        }
    }

    private fun getUserDialog() {
        // Builds whose APP_UPDATE_ID is in this set skip the returning-user check and go straight
        // to the promotion pop-up.
        val setIds = setOf("2", "3", "6", "7", "8", "15", "24", "42")
        val forbidShow = setIds.contains(AppBuildConfig.APP_UPDATE_ID)
        if (forbidShow) {
            getPopData()
            return
        }
        if (UserInfoModel.instance.isLogined) {
            getOldUserBackCoupon()
        } else {
            getPopData()
        }
    }

    private fun getOldUserBackCoupon() {
        mViewModel.getOldUserBackReward(object : OnBaseCallback<OldUserBackDataKt>() {
            // A success with null data shows nothing; only a failure falls through to the
            // promotion pop-up.
            override fun onSuccess(data: OldUserBackDataKt?) = data?.let { handleOldUserBackResult(it) } ?: Unit
            override fun onFailure(msg: String?) {
                super.onFailure(msg)
                getPopData()
            }
        })
    }

    /**
     * Type "1" shows the reward dialog once per launch, and its confirm button claims the reward
     * by mt_record_id (empty if missing). Type "3" may show the new dialog, depending on the
     * NEW_USER_COME_BACK flag, plus the floating button if content is not blank. Any other type
     * falls back to the promotion pop-up, which types 1 and 3 never reach.
     */
    private fun handleOldUserBackResult(bean: OldUserBackDataKt) {
        val type = bean.type_id
        if (type == "1") {
            val showOldUserToast =
                MMKV.defaultMMKV().decodeBool("SHOW_OLD_USER_BACK", false)
            if (!showOldUserToast) {
                //召回老用户数据弹窗
                MMKV.defaultMMKV()
                    .encode("SHOW_OLD_USER_BACK", true)
                val helper = OldUserBackDlgHelper()
                helper.showDlg(this, bean) {
                    val id = bean.mt_record_id ?: ""
                    mViewModel.getOldUserReward(this, id)
                }
            }
        } else if (type == "3") {
            val backUser = MMKV.defaultMMKV().decodeBool("NEW_USER_COME_BACK", false)
            if (!backUser) {
                OldUserBackDlgHelper().showNewDlg(this, bean)
            }
            if (bean.content.isNotBlank()) {
                showNewVersionOldUserDialog(bean.content)
            }
        } else {
            getPopData()
        }
    }

    /**
     * Shows the draggable floating button using the float_come_back bitmap and the given content
     * for its browser link. It is skipped if the drawable is not a bitmap, and it restarts the 3 s
     * sleep timer so only one timer is pending.
     */
    private fun showNewVersionOldUserDialog(content: String) {
        val drawable = getDrawable(R.drawable.float_come_back)
        if (drawable !is BitmapDrawable) return
        mainHandler.removeCallbacks(dragSleepRunnable)
        dragBitmap = drawable.bitmap
        dragContent = content
        dragSleeping = false
        dragVisible = true
        mainHandler.postDelayed(dragSleepRunnable, 3_000)
    }

    private fun getPopData() {
        // isShow stays true after success, so the pop-up is requested at most once per activity;
        // only a failure allows another try.
        if (isShow) return

        isShow = true
        mViewModel.showDialog(object : OnBaseCallback<PopDataKt>() {
            override fun onSuccess(data: PopDataKt?) {
                if (data != null) {
                    handlePopResult(data)
                }
            }

            override fun onFailure(msg: String?) {
                super.onFailure(msg)
                isShow = false
            }
        })
    }

    private fun handlePopResult(data: PopDataKt) {
        // The stored count advances only while the new value is below 5, so it stops at 4: stored
        // 3 becomes 4, and stored 4 gives 5, which is not saved.
        val popCount = MMKV.defaultMMKV()
            .decodeInt("POP_COUNT", 0) + 1
        if (popCount < 5) {
            MMKV.defaultMMKV().encode("POP_COUNT", popCount)
        }
        val list = data.list
        if (list.isNotEmpty()) {
            showNewDialog(list.toMutableList())
        }
    }

    private var isShow = false
    /**
     * Shows the items in a square pager (height set to screen width) with an indicator, inside a
     * cancellable, centred dialog. Each showing brings the next item to the front.
     */
    private fun showNewDialog(popList: MutableList<PopItemKt>) {
        if (popList.isEmpty()) return
        val isContinue = AtomicBoolean(true)
        val dialogPopsBinding = DialogPopsBinding.inflate(layoutInflater)
        val layoutParams = dialogPopsBinding.vp.layoutParams as? LinearLayout.LayoutParams ?: LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.width = ScreenUtils.getScreenWidth(this)
        layoutParams.height = layoutParams.width
        dialogPopsBinding.vp.layoutParams = layoutParams
        dialogPopsBinding.indicator.setData(popList.size)
        dialogPopsBinding.indicator.bindViewPager2(dialogPopsBinding.vp)
        val customDialog = CustomDialog(
            this,
            dialogPopsBinding.root,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER
        ).apply {
            setCancelable(true)
            setCanceledOnTouchOutside(true)
        }

        // Rotation example with 3 items: stored -1 gives 0 (no swap), then 1 (swaps items 0 and
        // 1), then 2, then 3 exceeds 2 and wraps to 0. Only positions 0 and index trade places.
        var index = MMKV.defaultMMKV().decodeInt("pop_index", -1)
        index += 1
        if (index > popList.size - 1) {
            index = 0
        }
        if (index != 0) {
            val indexData = popList[0]
            popList[0] = popList[index]
            popList[index] = indexData
        }
        MMKV.defaultMMKV().encode("pop_index", index)
        // The adapter's callback dismisses the dialog and returns true.
        dialogPopsBinding.vp.adapter = DialogAdapter(this, popList) {
            isContinue.set(false)
            customDialog.dismiss()
            true
        }
        dialogPopsBinding.ivClose.setOnClickListener {
            customDialog.dismiss()
        }
        // Failures while showing the dialog are ignored, so the pop-up is simply skipped.
        try {
            customDialog.show()
        } catch (_: Exception) {
        }
    }

    private fun startFragment(_mySupportFragment: SupportFragment) {
        FragmentHolderActivity.startFragmentInActivity(this, _mySupportFragment)
    }

    private fun sdkActionJump(
        isFromSDK: Boolean,
        sdkPackageName: String?,
        sdkAction: SdkAction?
    ) {
        // Pay and rebate actions log in with the SDK's uid, token and username first when no one
        // is logged in, then open the page. Game detail needs a non-zero gameid; missing params
        // default to 0, so nothing opens. Customer service opens directly, and unknown actions are
        // ignored.
        if (sdkAction != null) {
            val sdkUid = sdkAction.uid
            val sdkToken = sdkAction.token
            val sdkUsername = sdkAction.username
            when (sdkAction.action) {
                "action_sdk_jump_pay_gold" -> if (!UserInfoModel.instance.isLogined) {
                    mViewModel.switchUser2(sdkUid, sdkToken, sdkUsername) {
                        JPActivity.jump(
                            PageRoutes.ZF,
                            this,
                            true
                        )
                    }
                } else JPActivity.jump(PageRoutes.ZF, this, true)

                "action_sdk_jump_rebates_center" -> if (!UserInfoModel.instance.isLogined) {
                    mViewModel.switchUser2(sdkUid, sdkToken, sdkUsername) {
                        // The login is checked again after the switch, since the rebate page needs
                        // a logged-in user.
                        if (checkUserLogin()){
                            startFragment(AutoRebateFragment())
                        }
                    }
                } else{
                    if (checkUserLogin()){
                        startFragment(AutoRebateFragment())
                    }
                }

                "action_sdk_jump_game_detail" -> {
                    val gameid = sdkAction.params?.gameid ?: 0
                    val gameType = sdkAction.params?.game_type ?: 0
                    Logger.d("SDK_TAG:gameid:$gameid")
                    Logger.d("SDK_TAG:game_type:$gameType")
                    if (gameid != 0) {
                        startFragment(
                            GameDetailFragment.newInstance(
                                gameid,
                                gameType,
                                isFromSDK,
                                sdkPackageName,
                                false
                            )
                        )
                    }
                }

                "action_sdk_jump_customer_service_center" -> startFragment(
                    NewKeFuCenterFragment()
                )
            }
        }
    }

    /**
     * Returns true when it has taken over the jump. With no stored auth it switches silently;
     * otherwise it asks through a dialog. In both cases sdkActionJump runs from the callback, so
     * the caller must skip its own call.
     */
    private fun isNeedSwitchUser(
        isFromSDK: Boolean,
        sdkPackageName: String?,
        sdkAction: SdkAction?
    ): Boolean {
        if (sdkAction != null && mViewModel.shouldSwitchUser(sdkAction)) {
            val uid = sdkAction.uid
            val token = sdkAction.token
            val username = sdkAction.username
            if (UserInfoModel.instance.userAuth == null) {
                mViewModel.switchUser2(uid, token, username) { sdkActionJump(isFromSDK, sdkPackageName, sdkAction) }
                return true
            } else {
                mViewModel.showSwitchUserDialog(this, sdkAction) { sdkActionJump(isFromSDK, sdkPackageName, sdkAction) }
                return true
            }
        }
        return false
    }

    /**
     * Only one delayed prompt job exists at a time; a new request cancels the previous one.
     */
    private var consumeLoginSuccessJob: Job? = null
    private val minDelayAfterSplashMs = 5_000L   // 开屏消失后的最小展示时长
    /** 开屏淡出完成的时间戳（>0 时才执行延迟等待） */
    private var splashDismissedAt: Long = 0L

    /**
     * Every login result is queued in dialogModel, then shown if the splash timing allows.
     */
    private val loginSuccessObserver = Observer<UserAuth> { auth ->
        dialogModel.setPendingUserAuth(auth)
        consumePendingLoginSuccessIfResumed()
    }

    private fun observeLoginResult() {
        // observeForever is not tied to the lifecycle, so onDestroy must remove this observer to
        // stop it outliving the activity.
        LiveBus.getDefault()
            .subscribe("auth_login_success", UserAuth::class.java)
            .observeForever(loginSuccessObserver)
    }

    /** 登录态 + 开屏都就绪后，计算距开屏消失的等待时长，等满后弹出登录成功提示 */
    private fun consumePendingLoginSuccessIfResumed() {
        // Nothing happens until a prompt is queued, the splash has finished, and its dismissal
        // time is recorded. The wait is 5000 ms minus the time since dismissal, floored at 0:
        // dismissed 1200 ms ago means a 3800 ms wait, and dismissed 7000 ms ago means the prompt
        // shows at once.
        if (!dialogModel.hasPending()) return
        if (!splashComplete) return
        if (splashDismissedAt == 0L) return
        val elapsedAfterSplash = System.currentTimeMillis() - splashDismissedAt
        val delayMs = (minDelayAfterSplashMs - elapsedAfterSplash).coerceAtLeast(0L)
        consumeLoginSuccessJob?.cancel()
        consumeLoginSuccessJob = lifecycleScope.launch {
            delay(delayMs.milliseconds)
            dialogModel.consumePendingLoginSuccessNow()
        }
    }

    override fun onDestroy() {
        // Clears the pending sleep timer, delayed prompt job, EventBus registration and
        // forever-observer so none of them refer to a destroyed activity.
        mainHandler.removeCallbacks(dragSleepRunnable)
        consumeLoginSuccessJob?.cancel()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        LiveBus.getDefault()
            .subscribe("auth_login_success", UserAuth::class.java)
            .removeObserver(loginSuccessObserver)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Before consent, resume work is only flagged; onPrivacyAgreed replays it.
        if (privacyAgreed) doResume() else pendingResume = true
    }

    private fun doResume() {
        // Retries the login prompt, hides the floating button for logged-out users, and refreshes
        // the badge.
        consumePendingLoginSuccessIfResumed()
        if (!UserInfoModel.instance.isLogined) {
            dragVisible = false
        }
        processMessageDot()
    }

    /**
     * Counts one at a time, in the order asked: the last count, asked after the last of the
     * message pulls' saves, then reads the DB after all of them.
     */
    private val messageDotDispatcher = Dispatchers.IO.limitedParallelism(1)

    /**
     * Runs on the single-thread dispatcher and caps the badge at 99: 150 unread shows 99.
     * Logged-out users always get 0.
     */
    fun processMessageDot() {
        lifecycleScope.launch(messageDotDispatcher) {
            if (UserInfoModel.instance.isLogined) {
                val allUnReadMessageCount = MessageDbHelper.getInstance().allUnReadMessageCount
                val msgCount = if (allUnReadMessageCount > 99) 99L else allUnReadMessageCount
                HeaderNavigationLayout.messageCount.value = msgCount.toInt()
            } else {
                HeaderNavigationLayout.messageCount.value = 0
            }
        }
    }

    /**
     * Starts at -1 so the first real user triggers a message sync.
     */
    private var uid = -1

    /**
     * Uses EventBus's default thread mode, so it runs on whichever thread posted the event. Index
     * 1 opens the ZXKF route; any other index jumps to the default genre, or to 0 if that id is
     * not a number.
     */
    @Subscribe
    fun onFindEvent(e: FindEvent) {
        val i = e.index
        if (i == 1) { //去找游戏
            JPActivity.jump(PageRoutes.ZXKF, this, false)
        } else {
            val defaultId: String = NewFindGameCenterFragment.defaultGenreId
            jumpGenre(defaultId.toIntOrNull() ?: 0)
        }
    }

    // Logins post the event from their IO threads; the dialog needs the main thread.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPddEvent(e: PddEvent?) {
        if (e != null && !e.list.isNullOrEmpty() && AppBuildConfig.isPDD()) {
            ExchangeDialogHelper().showPddReward(this, e.list)
        }
    }

    companion object {

        /**
         * The tab indexes live in the companion as Compose state, so every MainActivity instance
         * reads and writes the same values, and changes recompose whatever reads them.
         */
        private val bottomTabIndexState = mutableIntStateOf(if (AppBuildConfig.APP_UPDATE_ID == "57") 2 else 0)
        private val headerTabIndexState = mutableIntStateOf(0)
        var bottomTabIndex: Int
            get() = bottomTabIndexState.intValue
            set(value) { bottomTabIndexState.intValue = value }
        var headerTabIndex: Int
            get() = headerTabIndexState.intValue
            set(value) { headerTabIndexState.intValue = value }

        /**
         * -1 means no genre jump is waiting.
         */
        private val pendingGenreIdState = mutableIntStateOf(-1)

        var pendingGenreId: Int
            get() = pendingGenreIdState.intValue
            private set(value) { pendingGenreIdState.intValue = value }

        fun cacheGenreJump(genreId: Int) {
            pendingGenreId = genreId
        }

        /**
         * Read-once handoff: after cacheGenreJump(12), the first consume returns 12 and the next
         * returns -1.
         */
        fun consumeGenreJump(): Int {
            val id = pendingGenreId
            pendingGenreId = -1
            return id
        }

    }

}

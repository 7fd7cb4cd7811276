/*
 * Runs one cloud-streamed game session on the VeGameEngine for a game record loaded from the local
 * database, using the id passed in the intent. Startup is a gate that checkAndStart re-enters from
 * the user-info observer and from onResume: login, then real-name certification for CN users, then
 * a child check, then an availability check. Only after all of these does it fetch STS
 * credentials, build a GamePlayConfig and start the engine, which reports back through
 * IGamePlayerListener and IStreamListener. The flags isToLogin, isToRealName and hasInit carry the
 * gate's state across trips to other screens. A floating widget offers exit, stream-profile
 * switching and creation of a home-screen shortcut. finish always stops the engine, and it ends
 * the whole process when the session came from a shortcut.
 */
package com.sy277.v28.ui

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.hjq.toast.Toaster
import com.dratador.shortcut.core.Shortcut
import com.dratador.shortcut.core.ShortcutAction
import com.dratador.shortcut.setting.ShortcutPermission
import com.sy277.app.R
import com.sy277.app.config.AppStatusManager
import com.sy277.app.core.data.BaseRepository
import com.sy277.app.core.data.model.BaseResponseVo
import com.sy277.app.core.data.model.user.UserInfoData
import com.sy277.app.core.inner.OnCallback
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.ui.dialog.CustomDialog
import com.sy277.app.databinding.DialogCloudGameExitBinding
import com.sy277.app.databinding.DsCreateShortcutBinding
import com.sy277.app.databinding.DsPermissionBinding
import com.sy277.app.db.DBUtils
import com.sy277.app.db.table.hisotry.HistoryDbHelper
import com.sy277.app.model.UserInfoModel
import com.sy277.app.network.encrypt.Base64
import com.sy277.app1.AppModel
import com.sy277.app2.jp.AuthActivity
import com.sy277.app2.jp.JPActivity
import com.sy277.app2.jp.PageRoutes
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.app2.utils.I18nHelper.getStr
import com.sy277.app2.utils.I18nHelper.getStr1
import com.sy277.http.HttpHelper
import com.sy277.http.URL
import com.sy277.jp.page.plus.JPPlusActivity
import com.sy277.v27.external.RobotApi
import com.sy277.v27.external.uploadCloudError
import com.sy277.v28.model.STSBean
import com.sy277.v28.utils.HarmonyOsUtils
import com.sy277.v28.widget.CloudGameFloat
import com.sy277.v28.widget.DragLayout
import com.sy277.v30.cloud.model.CloudGameHelper
import com.sy277.v34.model.ApkInfoVo
import com.sy277.v34.ui.CloudQueueDialog
import com.tencent.mmkv.MMKV
import com.volcengine.androidcloud.common.model.RotationState
import com.volcengine.androidcloud.common.model.StreamStats
import com.volcengine.cloudcore.common.mode.LocalStreamStats
import com.volcengine.cloudcore.common.mode.QueueInfo
import com.volcengine.cloudcore.common.mode.StreamType
import com.volcengine.cloudgame.GamePlayConfig
import com.volcengine.cloudgame.VeGameEngine
import com.volcengine.cloudphone.apiservice.IMessageChannel
import com.volcengine.cloudphone.apiservice.outinterface.IGamePlayerListener
import com.volcengine.cloudphone.apiservice.outinterface.IStreamListener

import java.nio.charset.StandardCharsets
import java.util.HashMap

import kotlin.coroutines.resume
import kotlin.system.exitProcess
import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

import org.json.JSONArray
import org.json.JSONObject

/**
 * Abstract base for the concrete cloud game screens: subclasses supply the layout, the orientation
 * stored in history and a jump class, and this class listens to the engine itself.
 */
abstract class HSCloudGameActivity : AppCompatActivity(),
    IGamePlayerListener, IStreamListener {
    /**
     * Set in onCreate from the database record; every later step (config, history, icon, shortcut
     * id) reads it, so nothing may run before onCreate assigns it.
     */
    private lateinit var apkInfo: ApkInfoVo
    /**
     * lateinit because onCreate can finish before assigning it (too old a system); finish checks
     * isInitialized for that case.
     */
    lateinit var veGameEngine: VeGameEngine
    private val TAG = "VeGame"
    private var mContainer: ViewGroup? = null
    private var ivBG: AppCompatImageView? = null
    private var bgFrame: FrameLayout? = null
    private var ivAnimation: AppCompatImageView? = null
    private var tvProgress: AppCompatTextView? = null
    private var cgf: CloudGameFloat? = null
    /**
     * Set by finish so that onPodExit does not call finish a second time.
     */
    private var isFinish: Boolean = false
    /**
     * Once true, checkAndStart returns at once, so later user-info emissions or onResume calls
     * cannot start a second session.
     */
    private var hasInit: Boolean = false
    /**
     * True when launched with the isShortcut extra. The session then runs shortcutCloudSetup
     * instead of saving history, and finish ends the process.
     */
    private var isShortCut: Boolean = false
    /**
     * Becomes true when the loading overlay has been scheduled to hide; after that, neither the
     * loading GIF nor a second hide is started.
     */
    private var isHide: Boolean = false
    private var mGamePlayConfig: GamePlayConfig? = null
    /**
     * Built fresh in initConfig and passed to the engine as the round id.
     */
    private var cloudRoundId = ""
    private var cloudServerId = ""
    /**
     * True while the auth screen has been opened; keeps it from opening twice, and tells
     * checkAndStart on return whether the user logged in or backed out.
     */
    internal var isToLogin: Boolean = false
    /**
     * True while the real-name page is open; a second pass through the gate without a certificate
     * then finishes the activity.
     */
    private var isToRealName: Boolean = false
    /**
     * Holds the coroutine started by sendAuthMessage.
     */
    internal var job: Job? = null
    /**
     * Time of the last back press that only showed the hint, used for the 1000 ms double-press
     * check.
     */
    private var lastBackPress = 0L

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context through I18nHelper so that resources resolve in the app's chosen
        // language.
        super.attachBaseContext(I18nHelper.onAttach(newBase))
    }

    /**
     * Hides the status and navigation bars in sticky immersive mode, and on P and later lets
     * content extend into the display cutout.
     */
    private fun adaptScreen() {
        window
            .decorView
            .systemUiVisibility =
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LOW_PROFILE

        // The system clears these flags when the user reveals the bars, so the same full set is
        // written again each time the FULLSCREEN bit is seen missing.
        window
            .decorView
            .setOnSystemUiVisibilityChangeListener {
                if (it and View.SYSTEM_UI_FLAG_FULLSCREEN != View.SYSTEM_UI_FLAG_FULLSCREEN) {
                    //全屏的flag显示了，那么主动隐藏它
                    window.decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                                View.SYSTEM_UI_FLAG_FULLSCREEN or
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                                View.SYSTEM_UI_FLAG_LOW_PROFILE
                }
            }

        // layoutInDisplayCutoutMode exists only from API 28, so older systems stop after the flags
        // are set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return
        }
        // 刘海屏适配
        val lp = window.attributes
        lp.layoutInDisplayCutoutMode =
            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        window.attributes = lp
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Sets the app status before super.onCreate, so it is already in place when the activity's
        // creation runs.
        AppStatusManager.getInstance().setAppStatus(1)
        super.onCreate(savedInstanceState)
        // On systems below API 24 the session cannot start; finish runs while veGameEngine is
        // still unassigned, which finish tolerates.
        if (isSystemTooOld()) {
            ToastT.error(getStr(R.string.code_8d2c51fa))
            finish()
            return
        }
        veGameEngine = VeGameEngine.getInstance()

        val status = veGameEngine.status
        if (Utils.getApp() == null) {
            Utils.init(application)
        }
        // prepare is called only when the engine reports status 1; other statuses reuse the engine
        // as it is.
        if (status == 1) {
            veGameEngine.prepare(application)
        }
        VeGameEngine.setDebug(false)
        adaptScreen()
        isShortCut = intent.getBooleanExtra(BUNDLE_IS_CLOUD_GAME, false)
        // A missing extra yields -1 and closes the screen; 0 and above continue to the database
        // lookup.
        val isFrom = intent.getIntExtra(BUNDLE_GAME_ID, -1)
        if (isFrom < 0) {
            println("enter cloud3 : $isFrom")
            ToastT.error(getStr(R.string.code_68a82412))
            finish()
            return
        }
        // The id is used as the Long key into the ApkInfo box; an unknown id returns null and
        // closes the screen.
        val dbApkInfo = DBUtils.getApkInfoBox()[isFrom.toLong()]
        if (dbApkInfo == null) {
            println("enter cloud4 : db is null")
            ToastT.error(getStr(R.string.code_68a82412))
            finish()
            return
        }
        apkInfo = dbApkInfo
        setContentView(initLayout())
        initView()
        // LiveData hands this observer the current value once the activity is started, and each
        // later change, so the gate re-runs whenever the user info updates.
        UserInfoModel.getInstance().userInfoLiveData.observe(this) {
            checkAndStart()
        }
        // Removed again in onDestroy so the shortcut singleton does not keep calling into a dead
        // activity.
        Shortcut.getSingleInstance().addShortcutCallback(cb)
    }

    /**
     * Refreshes the user from the credentials of the last login stored in MMKV. A timeout, failure
     * or token failure sends the user to the auth screen once; success passes the data to
     * UserInfoModel.
     */
    private fun getUserInfo() {
        val sp = MMKV.defaultMMKV()
        val uid = sp.decodeInt("KEY_USER_INFO_MODEL_LAST_LOGIN_UID", 0)
        val token = sp.decodeString("KEY_USER_INFO_MODEL_LAST_LOGIN_TOKEN", "") ?: ""
        val username = sp.decodeString("KEY_USER_INFO_MODEL_LAST_LOGIN_USERNAME", "") ?: ""

        // All three values must be present; the uid default of 0 stands for nothing stored, so it
        // also leads to the auth screen.
        if (uid > 0 && token.isNotEmpty() && username.isNotEmpty()) {
            GlobalScope.launch(Dispatchers.IO) {
                // Null here means either 15 seconds passed or the request reported onFailure; both
                // lead to login.
                val response = withTimeoutOrNull(15000.milliseconds) {
                    fetchUserInfoSafely(uid, token, username)
                }
                // Activity launches, toasts and the model update all run on the main thread.
                withContext(Dispatchers.Main) {
                    when {
                        response == null -> {
                            if (!isToLogin) {
                                isToLogin = true
                                AuthActivity.jump(this@HSCloudGameActivity)
                            }
                        }

                        // An OK response with null data changes nothing, and the screen stays on
                        // its loading text.
                        response.isStateOK -> {
                            response.data?.let {
                                UserInfoModel.getInstance().setUserInfo(it)
                            }
                        }

                        response.isTokenFailure -> {
                            ToastT.error(response.msg ?: getStr(R.string.error))
                            if (!isToLogin) {
                                isToLogin = true
                                AuthActivity.jump(this@HSCloudGameActivity)
                            }
                        }

                        else -> {
                            // Any other failure only toasts; the user stays on the loading screen
                            // without a retry.
                            ToastT.error(response.msg ?: getStr(R.string.error))
                        }
                    }
                }
            }
        } else {
            if (!isToLogin) {
                isToLogin = true
                AuthActivity.jump(this@HSCloudGameActivity)
            }
        }
    }

    /**
     * Turns the callback request into a suspend call that completes with the response, or with
     * null on failure.
     */
    private suspend fun fetchUserInfoSafely(
        uid: Int,
        token: String,
        username: String
    ) = suspendCancellableCoroutine<BaseResponseVo<UserInfoData>?> { cont ->
        BaseRepository().getUserInfoWithoutNotification(uid, token, username,
            object : OnCallback<BaseResponseVo<UserInfoData>> {
                override fun onSuccess(t: BaseResponseVo<UserInfoData>?) {
                    // Resuming a continuation that has already completed or been cancelled throws,
                    // so each resume is guarded by isActive.
                    if (cont.isActive) cont.resume(t)
                }

                override fun onFailure(msg: String?) {
                    if (cont.isActive) cont.resume(null)
                }

                override fun onBefore() {}

                // If onSuccess or onFailure has already resumed the continuation, cancel has no
                // effect, so only a request that produced neither result is cut short.
                override fun onAfter() {
                    // A request that ended without success or failure leaves the continuation
                    // open. Cancelling it makes the suspend call throw CancellationException.
                    // withTimeoutOrNull only swallows its own timeout, so the launched coroutine
                    // ends without reaching the Main block.
                    cont.cancel()
                }
            })
    }

    /**
     * Static state shared by every instance and by the pages this screen opens, which write the
     * results back here.
     */
    companion object {
        var loginResult = false
        /**
         * When true, a CN user without a stored certificate is still let through the real-name
         * check.
         */
        var certificateResult = false
        const val BUNDLE_GAME_ID = "game_id"
        private const val BUNDLE_GAME_TYPE = "game_type"

        private const val BUNDLE_GAME_NAME = "gamename"
        private const val BUNDLE_CLOUD_GAME_ID = "gameid"

        /**
         * 是否云游戏
         */
        private const val BUNDLE_IS_CLOUD_GAME = "isShortcut"

        /**
         * API 24 (N) is the lowest level accepted; onCreate closes the screen below it.
         */
        fun isSystemTooOld(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.N

        /**
         * Read instead of UserInfoModel's child flag once the real-name flow has been entered.
         */
        var isChild: Boolean = false

    }

    /**
     * Must return a layout with the ids container, iv, tv, ivAnimation, frame, cgf and drag that
     * initView looks up.
     */
    abstract fun initLayout(): Int

    /**
     * Stored in the history entry written by save2history.
     */
    abstract val orientation: Boolean

    abstract fun getJumpClass(): Class<*>

    /**
     * Entry and re-entry point of the start gate. For example, a CN user without a certificate
     * first gets isToRealName set and the real-name page opened. When onResume calls this again
     * and certificateResult is still false, the screen finishes. Returning logged in after a trip
     * to login refreshes the user info first.
     */
    private fun checkAndStart() {
        if (isFinishing || isDestroyed) return
        if (hasInit) return
        val um = UserInfoModel.getInstance()
        if (isToLogin && um.isLogined) {
            isToLogin = false
            tvProgress?.text = getStr(R.string.code_68a82415)
            getUserInfo()
            return
        }

        // Computed before isToRealName is cleared below, so it reflects whether the real-name flow
        // was entered on this pass.
        val isHat = if (isToRealName) isChild else um.isChild()
        if (!um.isLogined) {
            // The auth screen was already shown and the user is still not logged in, so the user
            // backed out and the session ends.
            if (isToLogin) {
                finish()
            } else {
                if (!isToRealName) {
                    tvProgress?.text = getStr(R.string.code_68a82414)
                    getUserInfo()
                }
            }
        } else {
            //check real name status: 实名认证(国内)、认证状态、认证通过
            if (AppModel.isCN() &&
                !um.hasRealNameCertificate() &&
                !certificateResult
            ) {
                // Clearing isToLogin here keeps the next pass from re-fetching user info after
                // login.
                isToLogin = false
                if (isToRealName) {
                    finish()
                } else {
                    isToRealName = true
                    tvProgress?.text = getStr(R.string.code_68a82415)
                    JPActivity.jump(PageRoutes.SMRZ, this, true)
                }
                return
            }
            //check is hat 【防沉迷】
            if (isHat) {
                isToLogin = false
                isToRealName = false
                // A child account only sees the dialog; the session never starts and the screen
                // closes when it is dismissed.
                ChildCertificationDialog()
                    .showDialog(this) {
                        finish()
                    }
            } else {
                isToLogin = false
                isToRealName = false
                // Set before the asynchronous check so that an onResume during the check cannot
                // start it again.
                hasInit = true
                tvProgress?.text = getStr(R.string.code_68a82415)
                CloudGameHelper().checkCloudCanPlay { canPlay ->
                    if (canPlay) {
                        readyToPlay()
                    } else {
                        showCannotPlayDialog()
                    }
                }
            }
        }
    }

    /**
     * Closes the screen whatever the user picks; a positive answer opens the plus page first.
     */
    private fun showCannotPlayDialog() {
        CloudQueueDialog().showQueueDialog(this) { ok ->
            if (ok) {
                JPPlusActivity.jump(this@HSCloudGameActivity)
            }
            finish()
        }
    }

    /**
     * Prepares the launch data. The encoded credentials are stored under CG_USER_INFO, and the
     * stream profile defaults to 1 until the user picks one. The extra map is handed to the engine
     * config.
     */
    private fun readyToPlay() {
        val sp = MMKV.defaultMMKV()
        val uid = UserInfoModel.getInstance().userAuth?.uid ?: 0
        val token = UserInfoModel.getInstance().userAuth?.token ?: ""
        val tgid = UserInfoModel.getInstance().userAuth?.tgid ?: ""
        sp.putString("CG_USER_INFO", cloudEncode("uid=${uid}&token=${token}&tgid=${tgid}"))
        val sp1 = sp.getInt("CG_STREAM_PROFILE", 1)
        val extra = HashMap<String, String>()
        extra["client"] = "android"
        extra["tgid"] = tgid
        // The game name is both name parts joined by an underscore, for example "A_B".
        extra["gamename"] = "${apkInfo.name1}_${apkInfo.name2}"
        extra["gameid"] = "${apkInfo.id}"
        initConfig(uid.toString(), sp1, extra)
    }

    /**
     * Replaces each UTF-8 byte b with 127 - b and Base64-encodes the result; "u" (117) becomes
     * byte 10. The mapping is its own inverse, since 127 - (127 - b) gives back b even when the
     * byte value wraps.
     */
    private fun cloudEncode(str: String): String {
        val bytes = str.toByteArray(StandardCharsets.UTF_8)
        for (i in bytes.indices) {
            val byte = bytes[i]
            bytes[i] = (127 - byte).toByte()
        }
        val encode = Base64.encode(bytes).decodeToString()
        return encode
    }

    /**
     * Builds the screensParam JSON. It always has boundingRects, and has safeInsets only when a
     * cutout exists. rotation, screenHeight and screenWidth are added only on API 30 and later
     * when no exception occurs, so older systems send {"boundingRects":[]}.
     */
    private fun buildSafeScreensParam(): String {
        val jsonObject = JSONObject()
        val jsonArray = JSONArray()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                val windowMetrics = windowManager.currentWindowMetrics
                val insets = windowMetrics.windowInsets
                val displayCutout = insets.displayCutout
                if (displayCutout != null) {
                    displayCutout.boundingRects?.forEach { rect ->
                        val rectObj = JSONObject().apply {
                            put("bottom", rect.bottom)
                            put("left", rect.left)
                            put("right", rect.right)
                            put("top", rect.top)
                        }
                        jsonArray.put(rectObj)
                    }

                    val safeInsets = JSONObject().apply {
                        put("bottom", displayCutout.safeInsetBottom)
                        put("left", displayCutout.safeInsetLeft)
                        put("right", displayCutout.safeInsetRight)
                        put("top", displayCutout.safeInsetTop)
                    }
                    jsonObject.put("safeInsets", safeInsets)
                }

                val bounds = windowMetrics.bounds
                jsonObject.apply {
                    put("boundingRects", jsonArray)
                    // Surface constants are turned into degrees; any other value, including
                    // ROTATION_0, becomes 0.
                    put("rotation", when (windowManager.defaultDisplay.rotation) {
                        Surface.ROTATION_90 -> 90
                        Surface.ROTATION_180 -> 180
                        Surface.ROTATION_270 -> 270
                        else -> 0
                    })
                    put("screenHeight", bounds.height())
                    put("screenWidth", bounds.width())
                }
            } catch (e: Exception) {
                jsonObject.put("boundingRects", jsonArray)
            }
        } else {
            jsonObject.put("boundingRects", jsonArray)
        }

        return jsonObject.toString()
    }

    /**
     * Fetches STS credentials, then builds the config with this activity as stream listener and
     * starts the engine on it. This runs at most once per activity because checkAndStart sets
     * hasInit first.
     */
    private fun initConfig(uid: String, sp1: Int, extra: HashMap<String, String>) {
        val gameId = apkInfo.cloud

        // Example for uid 42: "android_42_<elapsedRealtime>_<currentTimeMillis>", so each start
        // produces a different round id.
        cloudRoundId = "android_" + uid + "_" + SystemClock.elapsedRealtime() + "_" + System.currentTimeMillis()
        tvProgress?.text = getStr(R.string.code_68a82416)
        hasInit = true
        getNetData {
            // Without credentials the engine is never started and the screen stays on its progress
            // text.
            if (it == null) {
                return@getNetData
            }
            val builder: GamePlayConfig.Builder = GamePlayConfig.Builder()
                .userId(uid)
                .ak(it.ak)
                .sk(it.sk)
                .token(it.token)
                .container(mContainer)
                .roundId(cloudRoundId)
                .videoStreamProfileId(sp1)
                .gameId(gameId)
                .enableAcceleratorSensor(false)
                .enableGravitySensor(false)
                .enableGyroscopeSensor(false)
                .enableMagneticSensor(false)
                .enableOrientationSensor(true)
                .enableVibrator(false)
                .enableLocationService(false)
                .enableLocalKeyboard(true)
                .keyBoardEnable(true)//控制是否开启键盘
                .autoRecycleTime(300)//游戏无操作，超过这个时间（s）自动释放Pod
                .roomType(0)// 默认传入0
                .streamListener(this)
            // A session launched from a shortcut is configured for that shortcut instead of being
            // recorded in history.
            if (isShortCut) {
                lifecycleScope.launch {
                    shortcutCloudSetup(uid, gameId)
                }
            } else {
                save2history()
            }

            // screensParam is measured at this moment, so it reflects the window's current
            // rotation and bounds.
            mGamePlayConfig = builder
                .extra(extra)
                .screensParam(buildSafeScreensParam())
                .build()

            // Both listeners are registered before start so that no early status or profile change
            // is missed.
            veGameEngine.addCloudCoreManagerListener(CloudCoreStatusListener(this@HSCloudGameActivity))
            veGameEngine.clarityService?.apply {
                setStreamProfileChangeListener(StreamProfileChangeListener(this@HSCloudGameActivity))
            }
            mGamePlayConfig?.apply {
                // This activity is passed as the player listener, which routes onPlaySuccess,
                // onError, onPodExit and the queue callbacks here.
                veGameEngine.start(this, this@HSCloudGameActivity)
            }
        }
    }

    private fun save2history() {
        lifecycleScope.launch {
            // Falls back to -1 when no user info is loaded.
            val uid = UserInfoModel.getInstance().userInfo?.uid ?: -1
            val historyEntity = apkInfo.toHistory(orientation, uid)
            val dbHelper = HistoryDbHelper()
            dbHelper.save(historyEntity)
        }
    }

    /**
     * Collapses the floating widget after the game's cloud_loading seconds (3 gives 3000 ms), and
     * hides the loading overlay 1500 ms later, once. The returns exit the whole method, so a
     * missing animation view or frame leaves the overlay shown.
     */
    private fun hideAnimation() {
        cgf?.apply {
            postDelayed({
                cgf?.collect()
            }, apkInfo.cloud_loading * 1000L)
        }

        ivBG?.apply {
            if (null == ivAnimation) return
            if (null == bgFrame) return
            if (!isHide) {
                isHide = true
                postDelayed({
                    ivBG?.visibility = View.GONE
                    ivAnimation?.visibility = View.GONE
                    bgFrame?.visibility = View.GONE
                }, 1500)
            }
        }
    }

    /**
     * Returning from the auth, real-name or settings pages lands here, and checkAndStart continues
     * the gate from where it stopped.
     */
    override fun onResume() {
        super.onResume()
        veGameEngine.resume()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        checkAndStart()
    }

    /**
     * Pausing the engine and dropping the keep-screen-on flag lets the device sleep while the
     * session is in the background.
     */
    override fun onPause() {
        super.onPause()
        veGameEngine.pause()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onStreamPaused() {
    }

    override fun onStreamResumed() {
    }

    override fun onDestroy() {
        super.onDestroy()
        Shortcut.getSingleInstance().removeShortcutCallback(cb)
    }

    /**
     * Stops the engine before the activity closes. A shortcut launch then kills the process with
     * exit code 0, so nothing queued after finish runs.
     */
    override fun finish() {
        isFinish = true
        if (::veGameEngine.isInitialized) {
            veGameEngine.stop()
        }
        super.finish()
        if (isShortCut) {
            exitProcess(0)
        }
    }

    /**
     * The first back press only shows a hint and is consumed. A press less than 1000 ms later goes
     * to default handling: a press at 5000 ms shows the hint, one at 5600 ms (gap 600) passes
     * through.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val now = System.currentTimeMillis()
            val gap = now - lastBackPress
            if (gap >= 1000) {
                Toaster.show(getStr(R.string.code_68a8241a))
                lastBackPress = now
                return true
            } else {
                super.onKeyDown(keyCode, event)
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    private fun initFeatures() {
    }

    override fun onServiceInit() {
        initFeatures()
    }

    override fun onWarning(warnCode: Int, warnMsg: String) {
        ToastT.warning(warnMsg)
    }

    /**
     * Codes 20000, 30001 and 30010, and 40011 through 40044, end the session after a toast of code
     * and message; 40045 is outside the range. 10007 is ignored. Any other error is shown as text
     * and the session stays open.
     */
    override fun onError(errCode: Int, errMsg: String) {
        if (errCode == 20000
            || errCode == 30001
            || errCode == 30010
            || (errCode in 40011 until 40045)
        ) {
            Toaster.show("code${errCode}msg${errMsg}")
            finish()
            return
        }
        if (errCode == 10007) {
            return
        }
        tvProgress?.text = errMsg
        ToastT.error(errMsg)
    }

    /**
     * Only the server id is kept from the success callback.
     */
    override fun onPlaySuccess(
        roundId: String,
        clarityId: Int,
        extra: Map<String, String>,
        gameId: String,
        serverId: String
    ) {
        cloudServerId = serverId
    }

    /**
     * The send runs on the IO dispatcher, and the job is kept so that it can be reached later.
     */
    internal fun sendAuthMessage(channel: IMessageChannel?, message: String?) {
        job = GlobalScope.launch(Dispatchers.IO) {
            sendAuthMessageAsync(channel, message)
        }
    }

    /**
     * A pod exit closes the screen unless finish is already running.
     */
    override fun onPodExit(podExitCode: Int, message: String) {
        if (!isFinish) {
            finish()
        }
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap, so the user must choose continue
     * or exit.
     */
    private fun showExitDialog(forExit: () -> Unit) {
        val sb = DialogCloudGameExitBinding.inflate(LayoutInflater.from(this))
        val cd = CustomDialog(
            this,
            sb.root,
            SizeUtils.dp2px(320f),
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER
        )
        cd.setCancelable(false)
        cd.setCanceledOnTouchOutside(false)
        sb.tvGoOn.setOnClickListener {
            cd.dismiss()
        }
        sb.tvExit.setOnClickListener {
            cd.dismiss()
            forExit()
        }
        cd.show()
    }

    /**
     * Binds the views from the subclass layout and places the floating widget. It also wires the
     * widget's exit, stream, shortcut and drag callbacks.
     */
    private fun initView() {
        mContainer = findViewById(R.id.container)
        ivBG = findViewById(R.id.iv)
        tvProgress = findViewById(R.id.tv)
        ivAnimation = findViewById(R.id.ivAnimation)
        bgFrame = findViewById(R.id.frame)
        setBg()
        cgf = findViewById(R.id.cgf)
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        val sp = MMKV.defaultMMKV()
        // The saved value, default 120, becomes the widget's top margin in pixels.
        val margin = sp.getInt("CG_DRAG_VIEW_ALIGN_RIGHT", 120)
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        params.addRule(RelativeLayout.ALIGN_PARENT_START)
        params.topMargin = margin
        cgf?.layoutParams = params
        // Each drag reports a new top, which becomes the top margin; 250.7 is truncated to 250.
        findViewById<DragLayout>(R.id.drag)?.addCallback { top ->
            val lp = cgf?.layoutParams as RelativeLayout.LayoutParams?
            if (lp != null) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                lp.addRule(RelativeLayout.ALIGN_PARENT_START)
                lp.topMargin = top.toInt()
                cgf?.layoutParams = lp
            }
        }
        cgf?.cb = object : CloudGameFloat.CGFCallback {
            override fun onExit() {
                showExitDialog {
                    this@HSCloudGameActivity.finish()
                }
            }

            // Persisting the index makes readyToPlay use it on the next launch, and the live
            // stream switches now.
            override fun onStreamChange(index: Int) {
                val sp = MMKV.defaultMMKV()
                sp.putInt("CG_STREAM_PROFILE", index)
                val clarityService = veGameEngine.clarityService
                clarityService?.switchVideoStreamProfileId(index)
            }

            // On HarmonyOS a stored flag stands in for the permission check. Elsewhere
            // showLauncherDialog performs the check itself.
            override fun onLauncher() {
                if (HarmonyOsUtils.isHarmonyOs()) {
                    val sp = MMKV.defaultMMKV()
                    val flag = sp.getBoolean("harmony_os_shortcut_permission", false)
                    if (flag) {
                        showLauncherDialog(true)
                    } else {
                        showPermissionDialog()
                    }
                } else {
                    showLauncherDialog()
                }
            }
        }
    }

    /**
     * Draws the icon onto a 256 by 256 bitmap and the badge into the 112-pixel square from 144 to
     * 256 on both axes.
     */
    private fun combineDrawables(base: Drawable, tag: Drawable): Drawable {
        val bmp = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        base.setBounds(0, 0, 256, 256)
        // the badge covers the bottom-right corner of the icon
        tag.setBounds(144, 144, 256, 256)
        base.draw(canvas)
        tag.draw(canvas)
        return BitmapDrawable(resources, bmp)
    }

    /**
     * Glide's get() blocks, so the icon is loaded on IO and only the pin request returns to the
     * main thread. A failed load prints the error and pins nothing.
     */
    private fun requestPinShortcut() {
        GlobalScope.launch(Dispatchers.IO) {
            val sp = MMKV.defaultMMKV()
            val bitmap = try {
                Glide.with(this@HSCloudGameActivity)
                    .load(apkInfo.getIcon()).submit().get()
            } catch (e: Exception) {
                e.printStackTrace()
                return@launch
            }
            // Without the badge drawable the shortcut uses the plain icon.
            val edge = ContextCompat.getDrawable(this@HSCloudGameActivity, R.mipmap.cloud_edge)
            val drawable = if (edge != null) {
                combineDrawables(bitmap, edge)
            } else {
                bitmap
            }
            withContext(Dispatchers.Main) {
                pinShortcutOnMain(this@HSCloudGameActivity, drawable)
            }
        }
    }


    /**
     * Only logs shortcut events. It is created lazily and registered in onCreate.
     */
    private val cb: Shortcut.Callback by lazy {
        object : Shortcut.Callback {
            override fun onPinShortcutResult(
                shortcut: Shortcut,
                success: Boolean,
                shortcutId: String
            ) {
                println("Shortcut-onPinShortcutResult: $success/$shortcutId")
            }

            override fun onPinShortcutsListener(shortcut: Shortcut, shortcuts: MutableList<Any>) {
                println("Shortcut-onPinShortcutsListener: $shortcuts")
            }

            override fun onDeleteShortcutListener(
                shortcut: Shortcut,
                shortcuts: MutableList<Any>
            ) {
                println("Shortcut:onDeleteShortcutListener: $shortcuts")
            }

            override fun onAppFirstLaunch() {
                println("Shortcut:onAppFirstLaunch")
            }

            override fun onAppStartByHelper() {
                println("Shortcut:onAppStartByHelper")
            }

            override fun onCallClickActivity(intent: Intent, success: Boolean) {
                println("Shortcut:onCallClickActivity = $success/$intent")
            }
        }
    }

    /**
     * Describes this screen as the shortcut's click target, as a cloud game identified by the
     * record's id.
     */
    internal val action: ShortcutAction by lazy {
        object : ShortcutAction() {
            override fun getClickActivityClassName(): String? {
                return this@HSCloudGameActivity::class.java.name
            }

            override fun isCloudGame(): Boolean {
                return true
            }

            override fun getCloudMiniGameId(): Int {
                return apkInfo.id.toInt()
            }

        }
    }

    private fun checkLauncherPermission(): Boolean {
        // Only a result of 0 counts as having the shortcut permission.
        return ShortcutPermission.check(this) == 0
    }

    /**
     * Shows nothing when the permission is already present. The button opens the shortcut settings
     * and closes the dialog.
     */
    internal fun showPermissionDialog() {
        if (!checkLauncherPermission()) {
            val binding = DsPermissionBinding.inflate(layoutInflater)
            val dialog = CustomDialog(
                this, binding.root,
                SizeUtils.dp2px(320f),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
            binding.btnPermission.setOnClickListener {
                Shortcut.getSingleInstance().openSetting(this)
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    /**
     * HarmonyOS callers pass true because they have already checked their stored flag, so the
     * permission check is skipped.
     */
    private fun showLauncherDialog(isHarmonyOS: Boolean = false) {
        if (!isHarmonyOS) {
            if (!checkLauncherPermission()) {
                showPermissionDialog()
                return
            }
        }
        val binding = DsCreateShortcutBinding.inflate(layoutInflater)
        val dialog = CustomDialog(
            this, binding.root,
            SizeUtils.dp2px(320f),
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER
        )
        binding.btnCreate.setOnClickListener {
            requestPinShortcut()
            dialog.dismiss()
        }
        dialog.show()
    }

    override fun onStreamConnectionStateChanged(state: Int) {
    }

    override fun onNetworkChanged(state: Int) {
    }

    override fun onNetworkQuality(quality: Int) {
    }

    /**
     * The first stream start hides the loading overlay. Later starts do nothing because isHide is
     * then true.
     */
    override fun onStreamStarted() {
        if (!isHide) hideAnimation()
    }

    override fun onFirstRemoteVideoFrame(userId: String) {
    }

    override fun onFirstAudioFrame(userId: String) {
    }

    override fun onLocalStreamStats(localStreamStats: LocalStreamStats) {
    }

    private fun setRotation(rotation: Int) {
    }

    /**
     * The engine is told the new orientation, and the loading GIF is loaded again while the
     * overlay is still visible.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        VeGameEngine.getInstance().rotate(newConfig.orientation)
        setBg()
    }

    /**
     * Loads the loading GIF and sets the progress text. When ivAnimation is missing the return
     * exits the whole method, so the text is not set either.
     */
    private fun setBg() {
        ivBG?.let {
            if (null == ivAnimation) return

            if (!isHide) {
                Glide.with(this)
                    .asGif()
                    .load(R.mipmap.cg_loading)
                    .apply(RequestOptions().format(DecodeFormat.PREFER_ARGB_8888))
                    .into(ivAnimation!!)
            }

        }

        tvProgress?.text = getStr(R.string.code_68a8241d)
    }

    override fun onStreamStats(streamStats: StreamStats) {
    }

    /**
     * Each measured latency is passed to the floating widget for its network display.
     */
    override fun onDetectDelay(latency: Long) {
        cgf?.netQuality(latency)
    }

    override fun onRotation(state: RotationState) {
        setRotation(state.rotation)
    }

    /**
     * Requests the STS token. An empty body or a parse exception toasts an error, reports it
     * through RobotApi and closes the screen without calling the listener.
     */
    private fun getNetData(listener: (STSBean?) -> Unit) {
        HttpHelper.getInstance().doGet(URL.CloudGameSTSTokenUrl) { raw ->
            if (raw.isNotEmpty()) {
                try {
                    val stsBean = GlobalLenientParser.fromJson<STSBean>(raw)
                    listener.invoke(stsBean)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastT.error(getStr(R.string.code_68a8241e))
                    RobotApi.uploadCloudError(
                        getStr(R.string.code_68a8241f),
                        "0",
                        "0",
                        "0",
                        getStr1(R.string.code_68a82420, URL.CloudGameSTSTokenUrl)
                    )
                    finish()
                }
            } else {
                ToastT.error(getStr(R.string.code_68a8241e))
                RobotApi.uploadCloudError(
                    getStr(R.string.code_68a8241f),
                    "0",
                    "0",
                    "0",
                    getStr1(R.string.code_68a82420, URL.CloudGameSTSTokenUrl)
                )
                finish()
            }
        }
    }

    /**
     * Logs one line per queue entry with the position written as "position / total", for example
     * "3 / 10".
     */
    override fun onQueueUpdate(queueInfoList: MutableList<QueueInfo>?) {
        if (queueInfoList.isNullOrEmpty()) {
            return
        }
        for (queueInfo in queueInfoList) {
            val log = getStr1(
                R.string.code_68a82424,
                queueInfo.configurationCode,
                queueInfo.userPosition.toString() + " / " + queueInfo.total
            )
            println(log)
        }
    }

    /**
     * Logs the queue result with the value passed in.
     */
    override fun onQueueSuccessAndStart(history: Int) {
        val log = getStr1(R.string.code_68a82425, history)
        println(log)
    }

    override fun onStreamReady(streamId: Int, streamType: StreamType?) {
        val log = getStr(R.string.code_68a82426)
        println(log)
    }


}

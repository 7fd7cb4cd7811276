/*
 * Hosts the login flow. The companion object starts it with a short debounce, and keeps a weak
 * handle so other code can close the live instance. On create it resets AuthModel and shows the
 * screen that matches AuthModel.pageState. It also starts SYAuthHelper, which passes non-blank
 * tokens to AuthViewModel. Google sign-in intents go through one result launcher, whose account
 * result is also handed to the view model. A bottom sheet collects agreement to the terms and runs
 * a callback only after the user agrees.
 */
package com.sy277.app2.jp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.LaunchedEffect
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sy277.app.R
import com.sy277.app.core.tool.ToastT
import com.sy277.app.databinding.BsProtocolBinding
import com.sy277.app2.jp.auth.AuthModel
import com.sy277.app2.jp.auth.AuthType
import com.sy277.app2.jp.auth.AuthViewModel
import com.sy277.app2.jp.auth.EmailAuthScreen
import com.sy277.app2.jp.auth.GoogleSignInHelper
import com.sy277.app2.jp.auth.GoogleSignInHost
import com.sy277.app2.jp.auth.MobileAuthScreen
import com.sy277.app2.jp.auth.NormalAuthScreen
import com.sy277.app2.jp.auth.RegisterAuthScreen
import com.sy277.app2.jp.auth.SYAuthHelper
import com.sy277.app2.utils.I18nHelper
import com.sy277.app2.wv.ui.BrowserActivity
import com.sy277.v22.CustomLinkMovementMethod
import com.sy277.v28.ui.AdaptTheme
import java.lang.ref.WeakReference

/**
 * Implements GoogleSignInHost so sign-in helpers can get a Context and start the sign-in intent
 * through this activity's launcher.
 */
class AuthActivity : ComponentActivity(),GoogleSignInHost{
    private val authVM by viewModels<AuthViewModel>()
    companion object {
        // Set in onCreate and cleared in onDestroy, so close() does nothing when no instance is
        // alive.
        private var activity: WeakReference<AuthActivity>? = null
        fun close() { activity?.get()?.finish() }
        @Volatile private var isStarting = false
        @Volatile private var lastStartAt = 0L
        private const val START_DEBOUNCE_MS = 800L
        // A second call is dropped only while a start is still pending and under 800 ms have
        // passed. For example, with calls at 1000 and 1500 ms, 500 < 800, so the second is
        // dropped. A call at 1900 gives 900 ≥ 800, so it starts again.
        fun jump(ctx: Context?) {
            if (ctx == null) return
            val now = SystemClock.elapsedRealtime()
            if (isStarting && now - lastStartAt < START_DEBOUNCE_MS) return
            isStarting = true
            lastStartAt = now
            val intent = Intent(ctx, AuthActivity::class.java).apply {
                // Starting an activity from a non-Activity context needs a new task, or
                // startActivity throws.
                if (ctx !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            // If the start fails, the flag is cleared so a later jump is not blocked by the
            // debounce.
            runCatching {
                ctx.startActivity(intent)
            }.onFailure {
                isStarting = false
            }
        }
    }
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(I18nHelper.onAttach(newBase))
    }
    override fun onResume() {
        super.onResume()
        GoogleSignInHelper.freshPlayService(this)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e("TAGTAG","oncreate")
        // The pending start has now arrived, so the debounce no longer holds back new launches.
        isStarting = false
        activity = WeakReference(this)
        // Resets the shared auth state before composing, so the first pageState read starts from
        // the reset state.
        AuthModel.reset()

        enableEdgeToEdge()
        setContent {
            val authVM: AuthViewModel = viewModel()
            val pageState = AuthModel.pageState.collectAsStateWithLifecycle()
            AdaptTheme {
                // Each page type picks its screen, and each screen closes the activity through the
                // passed callback.
                when(pageState.value){
                    AuthType.MOBILE -> MobileAuthScreen { finish() }
                    AuthType.EMAIL -> EmailAuthScreen { finish() }
                    AuthType.PASSWORD -> NormalAuthScreen { finish() }
                    AuthType.REGISTER -> RegisterAuthScreen { finish() }
                }
            }

            // Keyed on the activity, so the init runs once while this composition stays active.
            // Blank tokens are ignored.
            LaunchedEffect(this) {
                SYAuthHelper.init(this@AuthActivity) { token ->
                    if (token.isNotBlank())
                        authVM.onShanYanToken(token)
                }
            }
        }
    }

    /**
     * When an existing instance gets a new launch, clearing the flag unblocks jump. setIntent
     * makes getIntent return the latest intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        isStarting = false
        setIntent(intent)
    }
    override fun onDestroy() {
        isStarting = false
        activity?.clear()
        activity = null
        super.onDestroy()
    }

    /**
     * Registered as a property initializer because registerForActivityResult must be called before
     * the activity is started.
     */
    private val signInLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        //此处不处理RESULT
        val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)
        // The result code is not checked. The task's result alone decides between success and
        // failure.
        try {
            authVM.onGoogleSignIn(task.getResult(Exception::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
            // A failure shows a toast only when its message is non-null and does not contain
            // "12501". Otherwise it is only printed.
            if (e.message != null && !e.message!!.contains("12501")) {
                ToastT.show(I18nHelper.getStr1(R.string.hc_fmt_login_failed_msg, e.message ?: ""))
            }

        }
    }

    override fun asContext(): Context = this

    /**
     * launchSignIn and launch both go through the same launcher, so both results reach
     * authVM.onGoogleSignIn.
     */
    override fun launchSignIn(intent: Intent) {
        signInLauncher.launch(intent)
    }
    fun launch(intent: Intent){
        signInLauncher.launch(intent)
    }

    /**
     * cb runs only after Agree, which first records agreement in AuthModel. Cancel only dismisses.
     */
    fun showBottomSheetDialog(cb:()->Unit){
        val dialog = BottomSheetDialog(this)
        val binding = BsProtocolBinding.inflate(layoutInflater)
        dialog.setContentView(binding.root)
        binding.btnAgree.setOnClickListener {
            AuthModel.agree()
            dialog.dismiss()
            cb()
        }
        binding.btnCancel.setOnClickListener {
            dialog.dismiss()
        }
        // Without a link movement method, the ClickableSpans would not get taps.
        binding.tvContent.movementMethod = CustomLinkMovementMethod.getInstance()
        val s = I18nHelper.getStr(R.string.hc_auth_agree_terms)
        val spannableString = SpannableStringBuilder(s)
        val span1=object : ClickableSpan() {
            override fun onClick(p0: View) {
                BrowserActivity.toService(this@AuthActivity,BrowserActivity.SERVICE_AGREEMENT)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.setColor(ContextCompat.getColor(this@AuthActivity,R.color.main))
                ds.isUnderlineText = false
            }
        }
        val span2 = object : ClickableSpan() {
            override fun onClick(p0: View) {
                BrowserActivity.toService(this@AuthActivity,BrowserActivity.SERVICE_PRIVACY)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.setColor(ContextCompat.getColor(this@AuthActivity,R.color.main))
                ds.isUnderlineText = false
            }
        }
        val span3 = object : ClickableSpan() {
            override fun onClick(p0: View) {
                BrowserActivity.toService(this@AuthActivity,BrowserActivity.SERVICE_SERVER)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.setColor(ContextCompat.getColor(this@AuthActivity,R.color.main))
                ds.isUnderlineText = false
            }
        }
        // Spans use fixed character offsets, with exclusive ends: 18–26, 27–35 and 36–45. These
        // must match where the link text sits in the localized string. If the string is shorter
        // than 45 characters, setSpan throws.
        spannableString.setSpan(span1, 18, 18+8,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(span2, 27, 27+8,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(span3, 36, 36+9,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        binding.tvContent.text = spannableString

        // Outside taps and back both leave the sheet open, so only the two buttons can close it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }
}

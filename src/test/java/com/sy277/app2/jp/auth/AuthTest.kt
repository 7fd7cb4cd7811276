/*
 * Drives the app's login page and account pages under Robolectric against a StubServer that is
 * started once for the class and shared by every test. Each test begins logged out, with a fresh
 * host activity and a later system clock. It opens a page through the app's own jump helper or an
 * explicit intent, and launches the started intent as an ActivityScenario. It then types into
 * Compose fields by index or sets view fields by id, and taps controls found by their text.
 * Finally it polls with settle until the server's state, UserInfoModel or the page itself shows
 * the result.
 */
package com.sy277.app2.jp.auth

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.content.Context
import android.credentials.Credential
import android.credentials.GetCredentialRequest
import android.credentials.GetCredentialResponse
import android.credentials.ICredentialManager
import android.credentials.IGetCredentialCallback
import android.os.ICancellationSignal
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import org.robolectric.shadows.ShadowServiceManager
import java.lang.reflect.Proxy
import java.util.Base64
import android.Manifest
import android.graphics.Bitmap
import android.telephony.TelephonyManager
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.yalantis.ucrop.UCropActivity
import com.sy277.app2.model.DataSPUtils
import kotlinx.serialization.json.jsonPrimitive
import com.sy277.app.core.view.user.UserInfoFragment
import com.sy277.app.glide.GlideModuleConfig
import com.sy277.app1.AppModel
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import androidx.test.core.app.ApplicationProvider
import java.io.File
import androidx.appcompat.app.AlertDialog
import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.sy277.app.R
import com.sy277.app.AppBuildConfig
import com.sy277.app2.wv.ui.BrowserActivity
import android.webkit.WebView
import android.widget.FrameLayout
import com.sy277.app.config.AppStatusManager
import com.sy277.app.ui.email.BindEmailActivity
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.login.ResetPasswordFragment
import com.sy277.app.model.UserInfoModel
import com.sy277.app.core.data.model.user.UserAuth
import com.sy277.app2.jp.AuthActivity
import com.sy277.app2.jp.JPActivity
import com.sy277.response.api.JPApiHelper
import com.sy277.v27.JPAccountActivity
import com.sy277.v28.ui.HSCloudGameActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import com.sy277.app2.utils.I18nHelper
import com.sy277.stub.server.StubServer
import com.sy277.stub.server.logOutApp
import com.sy277.v25.data.AccountDBHelper
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The login page from the app's login jump: password, register, SMS code and email code logins. */
@RunWith(RobolectricTestRunner::class)
class AuthTest {

    /**
     * The empty rule launches no activity of its own. The tests start their pages through
     * ActivityScenario, and the rule finds the Compose content of whichever page is showing.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * A bare Activity, rebuilt before each test. The app's jump helpers use it as their context,
     * and the intents they start are read back from its shadow.
     */
    private lateinit var host: Activity
    /**
     * A getter, so each use reads the UserInfoModel singleton afresh rather than holding one
     * instance across tests.
     */
    private val users get() = UserInfoModel.getInstance()

    /**
     * The clock advance comes before the login reset and host build, so everything this test
     * starts is stamped with the new time.
     */
    @Before
    fun loggedOut() {
        // The splash screen marks the app as started; pages opened otherwise restart the app.
        AppStatusManager.getInstance().appStatus = 1
        // The login jump drops a second start within 800 ms of a pending one; each test's clock
        // starts where the earlier ones did, so each runs an hour later than the one before.
        ShadowSystemClock.advanceBy(Duration.ofHours(++testsRun))
        // The reset is not taken as done at once: settle idles the main looper until isLogined
        // reads false.
        users.login(null)
        settle { !users.isLogined }
        // setup() takes the host through create, start and resume, so it can start activities like
        // a visible screen.
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Mainland, as the app starts before its init answers; a test elsewhere says so itself.
        AppModel.isChinaIp = true
        // The one-tap stand-in keeps the context it started with; each test's device is a new one.
        OneKeyLoginManager.getInstance().init(ApplicationProvider.getApplicationContext(), "") { _, _ -> }
    }

    @After
    fun noUserPostLeftQueued() = logOutApp()

    /** Opens the login page as the app's jump does, showing the page of the last login type. */
    private fun openAuth(lastType: String): ActivityScenario<AuthActivity> {
        // Must be written before the jump, because the page picks its first tab from it. Tests
        // here pass "normal", "email" or "mobile", and some read back "shanyan" or "google" after
        // a login.
        MMKV.defaultMMKV().encode("LAST_LOGIN_TYPE", lastType)
        AuthActivity.jump(host)
        // Robolectric records started intents instead of opening them. The jump's intent is
        // therefore taken off the host's shadow queue, which consumes it, and launched here.
        val scenario = ActivityScenario.launch<AuthActivity>(shadowOf(host).nextStartedActivity)
        // Without this wait the Compose tree may not exist yet, and field() would find no nodes.
        compose.waitForIdle()
        return scenario
    }

    /**
     * Texts come through I18nHelper, so tap targets match the language the app actually renders.
     */
    private fun str(id: Int) = I18nHelper.getStr(id)

    /**
     * Index i counts nodes with a set-text action in semantics order, so 0 is the first editable
     * field on the page. Adding or reordering a page's fields shifts every index the tests use.
     */
    private fun field(i: Int): SemanticsNodeInteraction = compose.onAllNodes(hasSetTextAction())[i]

    private fun type(i: Int, text: String) {
        // Clearing first makes a retype replace the old text. At 238, "abcdef" would otherwise be
        // appended to "wrong-pass".
        field(i).performTextClearance()
        field(i).performTextInput(text)
    }

    /** Taps a text; taps on one control closer than 800 ms apart are dropped by the app. */
    private fun tap(text: String, substring: Boolean = false) {
        // 850 ms clears the app's 800 ms window with 50 ms to spare. Every tap therefore costs
        // almost a second of real time.
        Thread.sleep(850)
        val target = hasText(text, substring) and hasClickAction()
        // Waits up to thirty seconds for a clickable node with that text. If none appears, the
        // target is taken to be off-screen in a list.
        settle { compose.onAllNodes(target).fetchSemanticsNodes().isNotEmpty() }
        if (compose.onAllNodes(target).fetchSemanticsNodes().isEmpty()) {
            // Only the first scrollable container is searched. A target inside a second list would
            // not be reached.
            compose.onAllNodes(hasScrollToNodeAction())[0].performScrollToNode(target)
        }
        // onNode expects exactly one match, so two clickable nodes with the same text fail the
        // tap.
        compose.onNode(target).performClick()
        compose.waitForIdle()
    }

    /** The terms sheet that a login without the ticked box shows: agreeing goes on with the login. */
    private fun agreeOnSheet() {
        // Assumes the latest dialog is the terms sheet. If there is no dialog or no agree button,
        // the `!!` fails the test.
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.btn_agree)!!.performClick()
        compose.waitForIdle()
    }

    /**
     * Null when no toast has been shown or its view has no standard message text view. Because the
     * latest toast is read, an older toast's text can still match.
     */
    private fun toastText(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** Runs the main looper until [done] holds (or thirty seconds pass). */
    private fun settle(done: () -> Boolean) {
        // 1500 rounds of 20 ms give at least thirty seconds. On timeout it returns quietly, so
        // every caller follows with its own assertion to report the failure.
        repeat(1500) {
            // Idling runs the tasks that background work has posted to the main thread. Results
            // from network calls are only delivered when this runs.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun passwordLoginShowsServerErrorThenLogsInAndRemembersAccount() {
        val scenario = openAuth("normal")
        type(0, "player02")
        type(1, "wrong-pass")
        tap(str(R.string.hc_login))
        agreeOnSheet()
        // The error text is the server's message, shown as a toast, and the user stays logged out.
        settle { toastText() == "用户名或密码错误" }
        assertEquals("用户名或密码错误", toastText())
        assertFalse(users.isLogined)

        type(1, "abcdef")
        // No agreeOnSheet here: the test expects the sheet only on the first attempt, with the
        // agreement kept after that.
        tap(str(R.string.hc_login))
        // Waits for both the page closing and the account being saved locally under type "normal",
        // since either may finish first.
        settle { closed(scenario) && AccountDBHelper().queryByType("normal") != null }
        assertTrue(users.isLogined)
        assertEquals("player02", users.getUserName())
        assertEquals("player02", AccountDBHelper().queryByType("normal")?.name)
        assertTrue(closed(scenario))
    }

    @Test
    fun forgotPasswordOpensResetPage() {
        val scenario = openAuth("normal")
        tap(str(R.string.hc_forgot_password))
        var started: android.content.Intent? = null
        // Read from the login page's own shadow, because the reset page is started from it, not
        // from host.
        scenario.onActivity { started = shadowOf(it).nextStartedActivity }
        assertEquals(FragmentHolderActivity::class.java.name, started?.component?.className)
        // FRAGMENTCLASS carries the fragment's Class as a serializable extra, so it can be
        // compared with a class literal.
        assertEquals(ResetPasswordFragment::class.java, started?.getSerializableExtra(FragmentHolderActivity.FRAGMENTCLASS))
    }

    @Test
    fun registerAsksForTheAgreementThenCreatesTheAccount() {
        // Registration is reached by tapping from the email tab. Its three fields are username,
        // password and confirmation.
        openAuth("email")
        tap(str(R.string.hc_username_register))
        type(0, "newbie01")
        type(1, "pass123")
        type(2, "pass123")
        tap(str(R.string.hc_register))
        agreeOnSheet()
        settle { users.isLogined }
        assertTrue(users.isLogined)
        assertEquals("newbie01", users.getUserName())
        // Checks the account on the stub server's side, where the stored password can be read
        // directly.
        assertEquals("pass123", server.state.userByName("newbie01")?.password)
    }

    @Test
    fun smsCodeLoginRegistersTheMobile() {
        openAuth("mobile")
        type(0, "13900000009")
        tap(str(R.string.hc_send_code))
        // The server keeps the last code it issued for each destination, phone or email, in codes.
        // The test reads the code there instead of from a message.
        settle { server.state.codes["13900000009"] != null }
        val code = server.state.codes.getValue("13900000009")
        // Before the code is typed, waits up to thirty seconds for any node whose text contains
        // "60".
        compose.waitUntil(30_000) { compose.onAllNodes(hasText("60", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        type(1, code)
        tap(str(R.string.hc_login))
        agreeOnSheet()
        settle { users.isLogined }
        assertTrue(users.isLogined)
        // The server names a mobile-created user "m" plus the number, while the local account
        // store keeps the bare number under type "mobile".
        assertEquals("m13900000009", users.getUserName())
        assertEquals("13900000009", AccountDBHelper().queryByType("mobile")?.name)
    }

    @Test
    fun emailCodeLoginRegistersTheEmail() {
        openAuth("email")
        type(0, "fan@mail.example")
        tap(str(R.string.hc_send_code))
        settle { server.state.codes["fan@mail.example"] != null }
        val code = server.state.codes.getValue("fan@mail.example")
        type(1, code)
        tap(str(R.string.hc_login))
        agreeOnSheet()
        settle { users.isLogined }
        assertTrue(users.isLogined)
        // The generated username is not asserted. It is only used to look up the server's user and
        // compare its email.
        assertEquals("fan@mail.example", server.state.userByName(users.getUserName())?.email)
    }

    /** Logs [username] in through the app's login call, as a finished login page leaves the app. */
    private fun logIn(username: String, password: String) {
        // Runs on Dispatchers.IO, while settle keeps idling the main looper, so anything loginAuth
        // posts to it gets run.
        val job = CoroutineScope(Dispatchers.IO).async {
            // TreeMap orders the parameters by key: api, password, username.
            val map = java.util.TreeMap(mapOf("api" to "login", "username" to username, "password" to password))
            // If the server returns no data, the `!!` throws inside the Deferred. isCompleted then
            // turns true but getUserInfo stays null, so settle runs its full thirty seconds and
            // the assertion below fails.
            users.loginAuth(JPApiHelper.apiCallWithSerialization<UserAuth>(map).data!!)
        }
        settle { job.isCompleted && users.getUserInfo() != null }
        assertEquals(username, users.getUserInfo()?.username)
    }

    /** Whether the page has closed (finished or gone). */
    private fun closed(scenario: ActivityScenario<*>): Boolean =
        scenario.state == androidx.lifecycle.Lifecycle.State.DESTROYED || runCatching { current(scenario).isFinishing }.getOrDefault(true)

    /**
     * onActivity runs the block synchronously on the main thread. The `!!` fails if it was never
     * given an activity.
     */
    private fun <A : Activity> current(scenario: ActivityScenario<A>): A {
        var a: A? = null
        scenario.onActivity { a = it }
        return a!!
    }

    @Test
    fun realNameOfAMinorIsStoredAndMarksTheChild() {
        // This account is not created here, so it must already exist in the stub server's data;
        // the password test logs in with the same pair.
        logIn("player02", "abcdef")
        JPActivity.jumpSmrz(host)
        ActivityScenario.launch<JPActivity>(shadowOf(host).nextStartedActivity)
        compose.waitForIdle()
        type(0, "李小四")
        type(1, "110101201501011238")
        tap(str(R.string.hc_verify_now))
        // Two separate waits: the server stores the real name first, and the app's static
        // certificate flag is set later.
        settle { server.state.userByName("player02")!!.hasRealName }
        assertEquals("李小四", server.state.userByName("player02")!!.realName)
        settle { HSCloudGameActivity.certificateResult }
        assertTrue(HSCloudGameActivity.isChild)
    }

    @Test
    fun accountCentreChangesNicknameAndLogsOut() {
        server.state.newUser("renamer01", "secret1")
        logIn("renamer01", "secret1")
        val scenario = ActivityScenario.launch<JPAccountActivity>(Intent(host, JPAccountActivity::class.java))
        compose.waitForIdle()
        // Account-centre rows are tapped by the exact text they show in this test environment.
        tap("code_68a823a2")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.et_nick_name)!!.setText("新名字")
        // The negative button is the one pressed here, and the server's nickname is then expected
        // to change.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        settle { server.state.userByName("renamer01")!!.nickname == "新名字" }
        assertEquals("新名字", server.state.userByName("renamer01")!!.nickname)

        tap("code_68a823bc")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle { !users.isLogined }
        assertFalse(users.isLogined)
        assertEquals("", DataSPUtils.getDeviceLoginInfo().auth)
        assertTrue(closed(scenario))
    }

    @Test
    fun bindEmailByItsCode() {
        // Another account that is expected to exist in the stub server's data already.
        logIn("player01", "123456")
        BindEmailActivity.jump(host)
        ActivityScenario.launch<BindEmailActivity>(shadowOf(host).nextStartedActivity)
        compose.waitForIdle()
        type(0, "one@mail.example")
        tap(str(R.string.hc_get_code))
        settle { server.state.codes["one@mail.example"] != null }
        type(1, server.state.codes.getValue("one@mail.example"))
        tap(str(R.string.hc_bind_now))
        settle { server.state.userByName("player01")!!.email.isNotEmpty() }
        assertEquals("one@mail.example", server.state.userByName("player01")!!.email)
    }

    @Test
    fun deleteAccountFromTheAccountCentre() {
        // The uid is kept because the user is removed from server.state.users, so it cannot be
        // looked up by name afterwards.
        val uid = server.state.newUser("leaver01", "secret1").uid
        logIn("leaver01", "secret1")
        val centre = ActivityScenario.launch<JPAccountActivity>(Intent(host, JPAccountActivity::class.java))
        compose.waitForIdle()
        // The first text opens a section of the centre, and the second opens the deletion page.
        tap("code_68a823ae")
        tap("code_68a823c7")
        // The deletion page is started from the centre, so its intent is read from the centre's
        // shadow. Its confirm button then raises a dialog, confirmed by the positive button below.
        ActivityScenario.launch<FragmentHolderActivity>(shadowOf(current(centre)).nextStartedActivity).onActivity {
            it.findViewById<View>(R.id.btn_confirm)!!.performClick()
        }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits for both the server-side removal and the local logout.
        settle { !server.state.users.containsKey(uid) && !users.isLogined }
        assertFalse(server.state.users.containsKey(uid))
        assertFalse(users.isLogined)
    }

    @Test
    fun forgotPasswordResetsItByTheMobilesCode() {
        // newUser returns the created user, and the bound mobile is set on it, so the reset page
        // can find the account by that number.
        server.state.newUser("forgot01", "old-pass").mobile = "13600000006"
        val auth = openAuth("normal")
        tap(str(R.string.hc_forgot_password))
        // This page is built from views, so fields are set by id, not by Compose index. also keeps
        // the scenario so it can be used again once the code exists.
        ActivityScenario.launch<FragmentHolderActivity>(shadowOf(current(auth)).nextStartedActivity).onActivity {
            (it.findViewById<View>(R.id.et_mobile) as EditText).setText("13600000006")
            it.findViewById<View>(R.id.tv_send_code)!!.performClick()
        }.also { page ->
            settle { server.state.codes["13600000006"] != null }
            page.onActivity {
                (it.findViewById<View>(R.id.et_code) as EditText).setText(server.state.codes.getValue("13600000006"))
                (it.findViewById<View>(R.id.et_password) as EditText).setText("new-pass")
                it.findViewById<View>(R.id.btn_confirm)!!.performClick()
            }
        }
        // The result is checked only on the server, where the stored password can be read.
        settle { server.state.userByName("forgot01")!!.password == "new-pass" }
        assertEquals("new-pass", server.state.userByName("forgot01")!!.password)
    }

    /** Opens the account centre of the logged-in user. */
    private fun openCentre(): ActivityScenario<JPAccountActivity> =
        ActivityScenario.launch<JPAccountActivity>(Intent(host, JPAccountActivity::class.java)).also { compose.waitForIdle() }

    /** Logs a new user in (with [mobile] bound) and opens the page of the account centre's [row]. */
    private fun centrePage(username: String, row: String, mobile: String = ""): ActivityScenario<FragmentHolderActivity> {
        // The default of no bound mobile suits rows that do not send a code, as in the
        // old-password test.
        server.state.newUser(username, "secret1").mobile = mobile
        logIn(username, "secret1")
        val centre = openCentre()
        tap(row)
        // The row's page is started from the centre, so its intent comes from the centre's shadow.
        return ActivityScenario.launch(shadowOf(current(centre)).nextStartedActivity)
    }

    /**
     * Runs the block on the activity, then waits for Compose to go idle, and returns the scenario
     * for chaining.
     */
    private fun <A : Activity> ActivityScenario<A>.views(block: (A) -> Unit) = onActivity(block).also { compose.waitForIdle() }

    /**
     * The `!!` fails the test if the page has no view with that id.
     */
    private fun Activity.enter(id: Int, value: String) = findViewById<EditText>(id)!!.setText(value)

    /** Has [page] send its code to [mobile], enters it in [codeField] (with what [more] fills) and confirms. */
    private fun confirmByCode(page: ActivityScenario<FragmentHolderActivity>, mobile: String, codeField: Int = R.id.et_code, more: (Activity) -> Unit = {}) {
        // The send tap must come first: settle then waits for the server to issue the code before
        // it is entered.
        page.views { it.findViewById<View>(R.id.tv_send_code)!!.performClick() }
        settle { server.state.codes[mobile] != null }
        // The code, the fields that more fills and the confirm tap all happen in one onActivity
        // call, so the confirm sees every field filled.
        page.views {
            it.enter(codeField, server.state.codes.getValue(mobile))
            more(it)
            it.findViewById<View>(R.id.btn_confirm)!!.performClick()
        }
    }

    @Test
    fun oneTapLoginSignsInTheSimsNumber() {
        // The server's user holds the same number the SIM reports, so a one-tap login finds this
        // account.
        server.state.newUser("sim01", "secret1").mobile = "13700000007"
        shadowOf(ApplicationProvider.getApplicationContext<Context>().getSystemService(TelephonyManager::class.java)).apply {
            setSimOperator("46000")
            setLine1Number("13700000007")
        }
        val scenario = openAuth("normal")
        // No tap: opening the page with this SIM is expected to log in and close the page by
        // itself.
        settle { users.isLogined && closed(scenario) }
        assertEquals("sim01", users.getUserName())
        // The one-tap path records its own login type, distinct from the tab requested when
        // opening.
        assertEquals("shanyan", MMKV.defaultMMKV().decodeString("LAST_LOGIN_TYPE"))
    }

    /**
     * The device's Credential Manager service with one Google account signed in: every request
     * gets that account's ID token (its middle part the account's claims in Base64, as Google's).
     */
    private fun oneGoogleAccount(email: String): ICredentialManager =
        Proxy.newProxyInstance(ICredentialManager::class.java.classLoader, arrayOf(ICredentialManager::class.java)) { _, method, args ->
            if (method.name == "executeGetCredential") {
                // sub is the email's hashCode as text and email is the given address, encoded as
                // URL-safe Base64 without padding, the way token segments are. Only this middle
                // segment is built from data.
                val claims = Base64.getUrlEncoder().withoutPadding().encodeToString("{\"sub\":\"${email.hashCode()}\",\"email\":\"$email\"}".toByteArray())
                val credential = GoogleIdTokenCredential.Builder().setId(email).setIdToken("e30.$claims.c2ln").build()
                (args[1] as IGetCredentialCallback).onResponse(GetCredentialResponse(Credential(credential.type, credential.data)))
            }
            // Answers boolean-returning methods with false and all others with null.
            // executeGetCredential has already replied through its callback by then.
            if (method.returnType == java.lang.Boolean.TYPE) false else null
        } as ICredentialManager

    @Test
    fun googleSignInLogsInTheDevicesAccount() {
        // Registered before the page opens, so the app's Credential Manager reaches this proxy
        // instead of a real service.
        ShadowServiceManager.addBinderService(Context.CREDENTIAL_SERVICE, ICredentialManager::class.java, oneGoogleAccount("fan.g@gmail.example"))
        // Set after loggedOut's mainland default and before the page opens.
        AppModel.isChinaIp = false
        openAuth("normal")
        // Play services, which this device lacks, let the login page offer Google.
        GoogleSignInHelper.cmStateFlow.value = true
        compose.waitForIdle()
        tap(str(R.string.hc_google_login))
        agreeOnSheet()
        settle { users.isLogined }
        // The server is expected to have created or found the user by the token's email.
        assertEquals("fan.g@gmail.example", server.state.userByName(users.getUserName())?.email)
        assertEquals("google", MMKV.defaultMMKV().decodeString("LAST_LOGIN_TYPE"))
    }

    @Test
    fun bindPhoneTakesOffTheBoundNumberThenBindsANewOneByTheirCodes() {
        // The number is bound first, and unbinding is confirmed by a code sent to it.
        val page = centrePage("phone01", "code_68a823a5", "13500000005")
        confirmByCode(page, "13500000005")
        // Also waits for the new-number field to appear, since the second step types into it.
        settle { server.state.userByName("phone01")!!.mobile.isEmpty() && current(page).findViewById<View>(R.id.et_mobile)!!.isShown }
        assertEquals("", server.state.userByName("phone01")!!.mobile)

        // The send button waits out its countdown before a code goes to the new number.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        // The new number is entered before its code is sent, so the code goes to that number.
        page.views { it.enter(R.id.et_mobile, "13500000015") }
        confirmByCode(page, "13500000015")
        // Waits for the local user info, not just the server, to carry the new number.
        settle { users.getUserInfo()?.mobile == "13500000015" }
        assertEquals("13500000015", server.state.userByName("phone01")!!.mobile)
        assertEquals("13500000015", users.getUserInfo()?.mobile)
    }

    @Test
    fun inChinaThePasswordChangesByTheBoundMobilesCode() {
        val page = centrePage("pwcode01", "code_68a823a9", "13500000006")
        // With the mainland default from loggedOut, this page takes its code in
        // et_verification_code, and the new password is filled through more.
        confirmByCode(page, "13500000006", R.id.et_verification_code) { it.enter(R.id.et_new_pay_password, "newpass1") }
        // The test expects a password change to end the session.
        settle { !users.isLogined }
        assertEquals("newpass1", server.state.userByName("pwcode01")!!.password)
    }

    @Test
    fun elsewhereThePasswordChangesByTheOldOneThenAsksForLogin() {
        // Must be set before the centre opens, so its row opens the old-password page.
        AppModel.isChinaIp = false
        val page = centrePage("pwold01", "code_68a823a9")
        page.views {
            it.enter(R.id.et_old, "wrong99")
            it.enter(R.id.et_new, "newpass1")
            it.findViewById<View>(R.id.btn_confirm)!!.performClick()
        }
        // A wrong old password leaves the session in place, as the assertion below checks.
        settle { toastText() == "原密码错误" }
        assertEquals("原密码错误", toastText())
        assertTrue(users.isLogined)

        page.views {
            // Only the old password is retyped. The new one is still in its field from the first
            // attempt.
            it.enter(R.id.et_old, "secret1")
            it.findViewById<View>(R.id.btn_confirm)!!.performClick()
        }
        settle { !users.isLogined }
        assertEquals("newpass1", server.state.userByName("pwold01")!!.password)
        // After the logout, the login page's intent is expected on the host's shadow queue.
        val login = shadowOf(host).nextStartedActivity
        assertEquals(AuthActivity::class.java.name, login?.component?.className)
        // Launching and closing the page leaves no running login activity for later tests.
        ActivityScenario.launch<AuthActivity>(login).close()
    }

    @Test
    fun settingsClearTheImageCacheAndKeepNotificationsOff() {
        server.state.newUser("tidy01", "secret1")
        logIn("tidy01", "secret1")
        // A file placed in the image cache directory, whose removal the test then checks.
        val cached = File(GlideModuleConfig.getGlideDiskCachePath(host), "picture.0").apply {
            parentFile!!.mkdirs()
            writeText("image")
        }
        val centre = openCentre()
        tap("code_68a823b7")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle { !cached.exists() }
        assertFalse(cached.exists())

        // The row is toggled, then the centre is closed and reopened, so the next text is only
        // found if the choice was kept.
        tap("code_68a823b0")
        centre.close()
        openCentre()
        compose.onAllNodes(hasScrollToNodeAction())[0].performScrollToNode(hasText("code_68a823b2"))
        compose.onNode(hasText("code_68a823b2")).assertExists()
    }

    @Test
    fun checkVersionOffersTheServersNewerBuild() {
        server.state.newUser("ver01", "secret1")
        logIn("ver01", "secret1")
        openCentre()
        tap("code_68a823b9")
        // Reads the version text from the last dialog that is still showing, or null while none is
        // up.
        val shown = { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }?.findViewById<TextView>(R.id.tv_version)?.text?.toString() }
        settle { shown() != null }
        // Compared with the "vername" field of the stub server's version data.
        assertEquals(server.data.version.getValue("vername").jsonPrimitive.content, shown())
    }

    @Test
    fun avatarFromTheGalleryIsCroppedAndUploaded() {
        server.state.newUser("face01", "secret1")
        logIn("face01", "secret1")
        // The app fetches its user again only two seconds after the last time.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3))
        // Storage permissions are granted so the album choice goes on to the picker.
        shadowOf(host.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val centre = openCentre()
        tap("code_68a823a3")
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.tv_album)!!.performClick()
        // The gallery hands back the one picture on the device.
        val picture = File(host.cacheDir, "face.png")
        // A 40 by 30 PNG file for the picker to return.
        picture.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Calls the picker's result listener directly, as a finished gallery pick would.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(LocalMedia.generateLocalMedia(picture.path, "image/png")))
        val shadow = shadowOf(current(centre))
        // Takes started-for-result intents until the crop one, consuming any before it. first
        // throws if the queue empties first.
        val request = generateSequence { shadow.nextStartedActivityForResult }.first { it.intent.component?.className == UCropActivity::class.java.name }
        // The crop activity is fully set up from the request's intent, and its result code and
        // intent are then read from its shadow.
        val crop = shadowOf(Robolectric.buildActivity(UCropActivity::class.java, request.intent).setup().get())
        // The crop result is handed back to the centre as its activity result.
        shadow.receiveResult(request.intent, crop.resultCode, crop.resultIntent)
        val uploaded = { server.state.userByName("face01")!!.icon }
        // The local icon only has to end with the server's value, not equal it.
        settle { uploaded().isNotEmpty() && users.getUserInfo()?.userIcon?.endsWith(uploaded()) == true }
        assertTrue(uploaded().isNotEmpty())
        assertTrue(users.getUserInfo()!!.userIcon!!.endsWith(uploaded()))
    }

    @Test
    fun profilePageRenamesTheUser() {
        server.state.newUser("profile01", "secret1")
        logIn("profile01", "secret1")
        // The profile fragment is opened through the holder activity, started from host.
        FragmentHolderActivity.startFragmentInActivity(host, UserInfoFragment())
        val page = ActivityScenario.launch<FragmentHolderActivity>(shadowOf(host).nextStartedActivity)
        page.views { it.findViewById<View>(R.id.ll_user_nickname)!!.performClick() }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.et_nick_name)!!.setText("资料名")
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        var shown: CharSequence? = null
        // The page is read inside each round, as the label only changes after the server replies.
        settle {
            page.onActivity { shown = (it.findViewById<View>(R.id.tv_user_nickname) as TextView).text }
            shown.toString() == "资料名"
        }
        assertEquals("资料名", shown.toString())
        assertEquals("资料名", server.state.userByName("profile01")!!.nickname)
    }

    @Test
    fun debugProfileOpensTheNewUsersRedPacket() {
        server.state.newUser("packet01", "secret1")
        logIn("packet01", "secret1")
        // DEBUG is a shared static, and finally restores it so later tests see the normal build.
        AppBuildConfig.DEBUG = true
        try {
            FragmentHolderActivity.startFragmentInActivity(host, UserInfoFragment())
            val page = ActivityScenario.launch<FragmentHolderActivity>(shadowOf(host).nextStartedActivity)
            page.views {
                val button = it.findViewById<View>(R.id.btn_red_packet)!!
                assertEquals(View.VISIBLE, button.visibility)
                button.performClick()
            }
            var shown = ""
            settle {
                // as? tolerates the coupons view not existing yet, keeping shown empty until it
                // does.
                page.onActivity { shown = (it.findViewById<View>(R.id.tv_coupons) as? TextView)?.text?.toString() ?: "" }
                shown.isNotEmpty()
            }
            // The coupons data.json flags for new users, and no others.
            assertEquals(listOf("满100减10  10  满100元可用  领取后30天内有效", "通用券满50减8  8  满50元可用  领取后30天内有效"), shown.lines())
        } finally {
            AppBuildConfig.DEBUG = false
        }
    }

    @Test
    fun accountCentrePrivacyRowsOpenTheTermsPages() {
        // No login before this: loggedOut leaves the user logged out, and the centre opens anyway.
        val centre = openCentre()
        // Opens the section that holds the three terms rows.
        tap("code_68a823ae")
        for ((row, url) in listOf("code_68a823be" to AppBuildConfig.userAgreement, "code_68a823bf" to AppBuildConfig.privacyPolicy,
                "code_68a823c0" to AppBuildConfig.sdkManifest)) {
            tap(row)
            val intent = shadowOf(current(centre)).nextStartedActivity
            assertEquals(BrowserActivity::class.java.name, intent.component!!.className)
            // create() alone is enough for the page to put its WebView in the container and load
            // the address.
            val browser = Robolectric.buildActivity(BrowserActivity::class.java, intent).create().get()
            val web = browser.findViewById<FrameLayout>(R.id.container)!!.getChildAt(0) as WebView
            // A prefix match, and the message shows the address actually loaded.
            assertTrue(shadowOf(web).lastLoadedUrl, shadowOf(web).lastLoadedUrl.startsWith(url))
        }
    }

    /**
     * State shared by every test in the class.
     */
    companion object {
        lateinit var server: StubServer
        /**
         * Only grows, across all tests of the class, feeding the clock offsets in loggedOut.
         */
        private var testsRun = 0L

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // One server for the whole class, so accounts created in one test stay on it for the
            // tests after.
            server = StubServer.startForApp()
        }

        /**
         * Runs once after the last test of the class.
         */
        @AfterClass
        @JvmStatic
        fun stopServer() = server.shutdown()
    }
}

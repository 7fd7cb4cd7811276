/*
 * Renders two Compose pages inside one activity, an account page and a privacy-and-permission
 * page, and switches between them through the shared isFirst state held in the companion. User
 * data flows from UserInfoModel and the AccountVM held in vm into remembered values that the rows
 * read. Taps open fragments or activities, or go through dialogs that call back into vm for
 * nickname changes, avatar uploads and cache size refreshes. A new avatar passes through
 * userPortraitPick, the overridden onImageSelect, doRealPath and finally vm.uploadUserIcon. The
 * companion also keeps the live instance and a logout flag, and both outlive any single instance.
 */
package com.sy277.v27

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.SingletonImageLoader
import coil3.compose.AsyncImage
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PermissionUtils
import com.luck.picture.lib.UriHelper
import com.sy277.app.R
import com.sy277.app.core.data.cache.ApiCacheManager
import com.sy277.app.core.data.model.user.UserInfoData
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.tool.utilcode.KeyboardUtils
import com.sy277.app.core.ui.dialog.CustomDialog
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.game.GameDownloadManagerFragment
import com.sy277.app.core.view.user.BindPhoneFragment
import com.sy277.app.core.view.user.MobileModifyPasswordFragment
import com.sy277.app.core.view.user.PasswordModifyPasswordFragment
import com.sy277.app.databinding.LayoutDialogNicknameEditBinding
import com.sy277.app.databinding.LayoutDialogUserPortraitPickBinding
import com.sy277.app.glide.GlideModuleConfig
import com.sy277.app.model.UserInfoModel
import com.sy277.app.network.utils.AppChannelUtils
import com.sy277.app.ui.email.BindEmailActivity
import com.sy277.app.utils.cache.FolderUtils
import com.sy277.app1.AppModel
import com.sy277.app2.jp.JPActivity
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T5
import com.sy277.app2.utils.I18nHelper
import com.sy277.app2.wv.ui.BrowserActivity
import com.sy277.jp.RCS10
import com.sy277.jp.c2
import com.sy277.jp.c3
import com.sy277.jp.c6
import com.sy277.jp.c8
import com.sy277.jp.cE
import com.sy277.jp.cF3
import com.sy277.jp.white
import com.sy277.jp.ext.click
import com.sy277.v22.ui.DestroyUserFragment
import com.tencent.mmkv.MMKV
import java.io.File
import kotlin.io.readBytes
import kotlin.io.writeBytes
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.wrapContentSize
import com.sy277.jp.RCS4

/**
 * The composables declared inside the class are members so that they can reach vm and call the
 * private dialog helpers directly.
 */
class JPAccountActivity:BaseJPActivity() {
    companion object {
        /**
         * Points at the most recently created instance. onDestroy clears it only while it still
         * refers to that instance, so an older instance destroyed after a newer one starts does
         * not wipe the newer reference. The email rows pass it to BindEmailActivity.jump.
         */
        var activity: JPAccountActivity? = null

        /**
         * userLogout sets this to true just before finish. Because it lives in the companion it
         * stays readable after this instance is gone, and nothing in this class resets it.
         */
        var isLogOut = false

        /**
         * Chooses which page Content draws: true shows AccountSafe and false shows
         * PrivacyAndPermission. It is one Compose state shared by all instances, so onCreate and
         * finish reset it to true and a new launch never opens on a privacy page left over from
         * before.
         */
        val isFirst = mutableStateOf(true)
    }

    /**
     * Scoped to this activity through viewModels(), so it survives configuration changes and both
     * pages share the same instance.
     */
    val vm: AccountVM by viewModels()

    override fun onResume() {
        super.onResume()

        // Refreshes vm's user fields each time the activity returns to the foreground, for example
        // after BindPhoneFragment or BindEmailActivity closes. It does so only while UserInfoModel
        // holds a user.
        if (UserInfoModel.getInstance().getUserInfo() != null) vm.initUser()
    }

    @Composable
    override fun Content() {
        // Observing the LiveData means a login, logout or profile update in UserInfoModel
        // recomposes Content.
        val user: UserInfoData? by UserInfoModel.getInstance().userInfoLiveData.observeAsState()
        // Remembering the companion state object itself makes reading first subscribe to the
        // shared value. A change from the settings row or from the privacy back button therefore
        // swaps the page.
        val first by remember { isFirst }
        if (first) AccountSafe()
        else PrivacyAndPermission()
        // Keyed on user, this reruns vm.initUser on the first composition and whenever the
        // observed user changes. A null user, as after logout, skips the call.
        LaunchedEffect(user) {
            if (user != null) vm.initUser()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The shared flag is reset before super.onCreate runs, so it already reads true by the
        // time this instance first composes.
        isFirst.value = true
        super.onCreate(savedInstanceState)
        activity = this
    }

    override fun finish() {
        // Leaving from the privacy page still resets the shared flag, so the next instance starts
        // on the account page.
        isFirst.value = true
        super.finish()
    }

    override fun onDestroy() {
        if (activity === this) activity = null
        super.onDestroy()
    }

    /**
     * Builds the account page: a spacer and title bar, then a scrolling list. The profile and
     * security sections appear only once vm.user has emitted a non-null user. The download,
     * settings and about sections always follow, and a logout band is added when logged in.
     */
    @Composable
    fun AccountSafe() {
        val notification by remember { vm.notification }
        val user: UserInfoData? by vm.user.collectAsStateWithLifecycle(null)
        // Each of these remembers the object that vm exposes, and the rows read its .value while
        // composing, so the rows show whatever vm has written there.
        val mobile = remember { vm.mobile }
        val email = remember { vm.email }
        val realNameId = remember { vm.realNameId }
        val version = remember { vm.version }
        val cacheSize = remember { vm.cacheSize }
        val nick = remember { vm.nick }
        val icon = remember { vm.icon }
        // When true, the avatar row loads the local crop_temp.jpeg instead of icon.value.
        // doRealPath sets it before uploading so the row shows the picked picture.
        val iconState = remember { vm.iconState }
        // This is a second trigger for the same call, keyed on vm.user rather than on
        // UserInfoModel's LiveData. It starts from null until vm emits.
        LaunchedEffect(user) {
            if (user != null) vm.initUser()
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(cF3)
        ) {
            // White spacer whose height is AppModel.dp taken as dp, placed above the 48dp title
            // bar. PrivacyAndPermission repeats the same header so both pages line up.
            Box(
                modifier = Modifier
                    .background(white)
                    .fillMaxWidth()
                    .height(AppModel.dp.dp)
            )
            Box(
                modifier = Modifier
                    .background(white)
                    .fillMaxWidth()
                    .height(48.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // The modifier order gives a 48dp square touch target starting 6dp from the edge.
                // The inner 14dp padding leaves 48 - 2 × 14 = 20dp for the icon itself. On this
                // page, back finishes the activity.
                Image(
                    painter = painterResource(id = com.sy277.app.R.mipmap.back_black),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 6.dp)
                        .size(48.dp)
                        .click { finish() }
                        .padding(14.dp),
                    contentScale = ContentScale.Inside
                )
                T(
                    str = I18nHelper.getStr(R.string.code_68a8239f),
                    fontSize = 18f,
                    color = c2,
                    modifier = Modifier.align(Alignment.Center),
                    fontBold = true
                )
            }

            // weight(1f) makes the list take all the height left under the header, so the content
            // scrolls instead of running past the screen.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .background(cF3)
            ){
                // user is the collected vm.user value. Before it emits, only the download,
                // settings and about sections are listed.
                if (user != null) {
                    item {
                        SectionTitle(I18nHelper.getStr(R.string.code_68a823a0))
                        // Each card is a column inset 15dp from both sides and drawn on a white
                        // RCS10 background, with its rows stacked inside.
                        Column(
                            modifier = Modifier
                                .padding(horizontal = 15.dp)
                                .wrapContentHeight()
                                .background(white, RCS10)
                        ) {
                                // The username row has no action, so CommonItem passes false to
                                // the click modifier and draws no arrow.
                                CommonItem(
                                    t1 = I18nHelper.getStr(R.string.code_68a823a1),
                                    t2 = user?.username.orEmpty(),
                                    color = c6
                                )
                                ItemDivider()
                            // Opens the reused nickname dialog, which hands a non-empty trimmed
                            // name to vm.modifyNickName.
                            CommonItem(
                                    t1 = I18nHelper.getStr(R.string.code_68a823a2),
                                    t2 = nick.value,
                                    action = { setUserNickName() }
                                )
                                ItemDivider()
                                // Supplying other replaces the text slot with a 28dp circular
                                // avatar and raises the row height from 40dp to 48dp, so t2 is
                                // never drawn. While vm.iconState is true the image comes from
                                // crop_temp.jpeg in externalCacheDir; otherwise it comes from
                                // icon.value. On error it falls back to the login placeholder.
                                CommonItem(
                                    t1 = I18nHelper.getStr(R.string.code_68a823a3),
                                    t2 = "",
                                    other = {
                                        AsyncImage(
                                            model = if (iconState.value) File(externalCacheDir, "crop_temp.jpeg") else icon.value,
                                            contentDescription = null,
                                            modifier = Modifier
                                                .size(28.dp)
                                                .clip(CircleShape),
                                            placeholder = painterResource(R.mipmap.ic_user_login),
                                            error = painterResource(R.mipmap.ic_user_login)
                                        )
                                    },
                                    action = { userPortraitPick() }
                                )
                        }
                    }

                    item {
                        SectionTitle(I18nHelper.getStr(R.string.code_68a823a4))

                        Column(
                            modifier = Modifier
                                .padding(horizontal = 15.dp)
                                .wrapContentHeight()
                                .background(white, RCS10)
                        ) {
                            // Outside CN IPs the phone entry is only shown once a number is bound
                            if ((user?.isCnIp ?: 1) == 1 || !mobile.value.isNullOrBlank()) {
                                // A null isCnIp counts as 1 here. For example, isCnIp = 0 with a
                                // blank mobile hides this row and its divider, while isCnIp = 0
                                // with a bound number shows it. A bound number is drawn in the
                                // normal colour and a missing one as fallback text in red.
                                // BindPhoneFragment is told whether a number is bound, along with
                                // the current number or an empty string.
                                CommonItem(
                                    t1 = I18nHelper.getStr(R.string.code_68a823a5),
                                    t2 = mobile.value
                                        ?: I18nHelper.getStr(R.string.code_68a823a6),
                                    color = if (mobile.value.isNullOrEmpty().not()) c6 else Color(
                                        0xFFFF1414
                                    ),
                                    action = {
                                        FragmentHolderActivity.startFragmentInActivity(
                                            this@JPAccountActivity,
                                            BindPhoneFragment.newInstance(
                                                mobile.value.isNullOrEmpty().not(),
                                                mobile.value ?: ""
                                            )
                                        )
                                    }
                                )
                                ItemDivider()
                            }
                            // On CN IPs the email entry is only shown once an address is bound
                            if (!email.value.isNullOrBlank() || (user?.isCnIp ?: 1) != 1) {
                                // The outer check admits the block when an email is bound or the
                                // user is off a CN IP. This inner check picks the bare bind entry,
                                // with no address text, for an off-CN user who has no email.
                                // Trace: isCnIp = 0 with a blank email gives the bare entry;
                                // isCnIp = 1 with a blank email gives no row; any bound email
                                // gives the address row.
                                if ((user?.isCnIp ?: 1) != 1 && email.value.isNullOrBlank()) {
                                    CommonItem(
                                        t1 = I18nHelper.getStr(R.string.youxiangbangding),
                                        t2 = "",
                                        color = c6,
                                        other = { },
                                        action = { BindEmailActivity.jump(activity) }
                                    )
                                } else {
                                    CommonItem(
                                        t1 = I18nHelper.getStr(R.string.youxiangbangding),
                                        t2 = email.value
                                            ?: I18nHelper.getStr(R.string.code_68a823a6),
                                        color = if (email.value.isNullOrEmpty().not()) c6 else Color(
                                            0xFFFF1414
                                        ),
                                        action = { BindEmailActivity.jump(activity) }
                                    )
                                }
                                ItemDivider()
                            }
                            if (AppModel.isCN) {
                                // Shown only when AppModel.isCN is true. Once realNameId is
                                // non-empty the action becomes null, so the row shows the ID with
                                // no arrow and ignores taps. Only a user without an ID is sent on
                                // to JPActivity.jump.
                                CommonItem(
                                    t1 = I18nHelper.getStr(R.string.code_68a823a7),
                                    t2 = realNameId.value
                                        ?: I18nHelper.getStr(R.string.code_68a823a6),
                                    color = if (realNameId.value.isNullOrEmpty().not()) c6 else Color(
                                        0xFFFF1414
                                    ),
                                    action = if (realNameId.value.isNullOrEmpty()){{
                                        JPActivity.jump(
                                            9,
                                            this@JPAccountActivity,
                                            true,
                                        )
                                    }} else null
                                )
                                ItemDivider()
                            }

                            // When AppModel.isCN is true, a password change goes through
                            // MobileModifyPasswordFragment and needs a bound mobile; without one
                            // an error toast appears. Otherwise PasswordModifyPasswordFragment
                            // opens without that check.
                            CommonItem(
                                t1 = I18nHelper.getStr(R.string.code_68a823a9),
                                t2 = String(),
                                action = {
                                    if (AppModel.isCN) {
                                        if (!mobile.value.isNullOrEmpty()){
                                            FragmentHolderActivity.startFragmentInActivity(
                                                this@JPAccountActivity,
                                                MobileModifyPasswordFragment.newInstance()
                                            )
                                        } else {
                                            ToastT.error(I18nHelper.getStr(R.string.code_68a823aa))
                                        }
                                    } else {
                                        FragmentHolderActivity.startFragmentInActivity(
                                            this@JPAccountActivity,
                                            PasswordModifyPasswordFragment.newInstance()
                                        )
                                    }
                                }
                            )
                        }
                    }
                }

                // This and the later sections are listed whether or not a user is present.
                item {
                    SectionTitle(I18nHelper.getStr(R.string.code_68a823ab))
                    Column(
                        modifier = Modifier
                            .padding(horizontal = 15.dp)
                            .wrapContentHeight()
                            .background(white, RCS10)
                    ) {
                        CommonItem(
                            t1 = I18nHelper.getStr(R.string.code_68a823ab),
                            t2 = I18nHelper.getStr(R.string.code_68a823ad),
                            action = {
                                FragmentHolderActivity.startFragmentInActivity(
                                    this@JPAccountActivity,
                                    GameDownloadManagerFragment()
                                )
                            },
                        )
                    }
                }
                item {
                    SectionTitle(I18nHelper.getStr(R.string.code_68a823ae))

                    Column(
                        modifier = Modifier
                            .padding(horizontal = 15.dp)
                            .wrapContentHeight()
                            .background(white, RCS10)
                    ) {


                        // Sets the shared isFirst to false, which makes Content swap this page for
                        // PrivacyAndPermission inside the same activity rather than starting a new
                        // one.
                        CommonItem(
                            t1 = I18nHelper.getStr(R.string.code_68a823ae),
                            t2 = String(),
                            action = { isFirst.value = false }
                        )

                        ItemDivider()
                        // The label follows notification, the remembered value of vm.notification.
                        // The toggle itself is left to vm.toggleNotification.
                        CommonItem(
                            t1 = I18nHelper.getStr(R.string.code_68a823b0),
                            t2 = if (notification) I18nHelper.getStr(R.string.code_68a823b1) else I18nHelper.getStr(
                                R.string.code_68a823b2
                            ),
                            action = { vm.toggleNotification() }
                        )
                    }
                }

                item {
                    SectionTitle(I18nHelper.getStr(R.string.code_68a823b3))

                    Column(
                        modifier = Modifier
                            .padding(horizontal = 15.dp)
                            .wrapContentHeight()
                            .background(white, RCS10)
                    ) {


                        // Hands a message and this activity to vm.delayToast, which decides how
                        // the message is shown.
                        CommonItem(
                            t1 = I18nHelper.getStr(R.string.code_68a823b4),
                            t2 = I18nHelper.getStr(R.string.code_68a823b5),
                            action = {
                                vm.delayToast(
                                    this@JPAccountActivity,
                                    I18nHelper.getStr(R.string.code_68a823b6)
                                )
                            }
                        )
                        ItemDivider()
                        // Tapping asks for confirmation in clearCache. The shown size changes only
                        // after a successful clear reaches vm.freshSize.
                        CommonItem(
                            t1 = I18nHelper.getStr(R.string.code_68a823b7),
                            t2 = cacheSize.value,
                            action = { clearCache(vm) }
                        )
                        ItemDivider()

                        // Shows vm's version text; tapping passes this activity to
                        // vm.getAppVersion.
                        CommonItem(
                            t1 = I18nHelper.getStr(R.string.code_68a823b9),
                            t2 = version.value,
                            action = {
                                vm.getAppVersion(this@JPAccountActivity)
                            }
                        )
                    }
                }

                // Holds the optional channel label and the logout band, both placed last in the
                // list after the about section.
                item {
                    // The channel is only printed on this one device model
                    if (Build.BRAND == "Apple" && Build.PRODUCT == "A88ProMax") {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(15.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            T(
                                str = AppChannelUtils.printChannel(),
                                fontSize = 14f,
                                color = c6
                            )
                        }
                    }

                    // This reads UserInfoModel directly rather than vm.user, so the band follows
                    // the model's logged-in state.
                    if (UserInfoModel.getInstance().isLogined) {
                        // The outer grey background fills the 15dp margins above and below. The
                        // white background covers only the inner 42dp, and the click is attached
                        // after it, so only that white band reacts to taps. The item is 15 + 42 +
                        // 15 = 72dp tall in total.
                        Box(
                            modifier = Modifier
                                .background(cF3)
                                .padding(vertical = 15.dp)
                                .fillMaxWidth()
                                .height(42.dp)
                                .background(white)
                                .click { userLogout() },
                            contentAlignment = Alignment.Center
                        ) {
                            T5(I18nHelper.getStr(R.string.code_68a823bc), 12f, c8, Modifier)
                        }
                    }
                }
            }
        }

        // Runs vm.init when AccountSafe enters composition. PrivacyAndPermission replaces this
        // page, so coming back from it runs init again.
        LaunchedEffect(Unit) {
            vm.init()
        }
    }

    /**
     * Bold heading with 15dp of space above and to the left and 10dp below, placed on the grey
     * page background above each white card.
     */
    @Composable
    fun SectionTitle(text: String) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = 15.dp,
                    start = 15.dp,
                    bottom = 10.dp
                ),
            contentAlignment = Alignment.TopStart
        ) {
            T(
                str = text,
                fontSize = 16f,
                fontBold = true,
                color = c2
            )
        }
    }

    /**
     * t1 takes the remaining width through weight(1f), followed by either other or t2 drawn in
     * color, then an arrow only when action is set. The row is 40dp tall for text and 48dp when
     * other is supplied. The click modifier receives action != null, so rows without an action get
     * no click.
     */
    @Composable
    fun CommonItem(
        t1: String,
        t2: String,
        color: Color = c6,
        other: @Composable (()->Unit)? = null,
        action: (() -> Unit)? = null
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(if (other==null) 40.dp else 48.dp)
                .click(action != null) { action?.invoke() }
                .padding(horizontal = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            T(str = t1, fontSize = 14f, color = c3, modifier = Modifier.weight(1f))
            if (other!=null) other() else
            T(str = t2, fontSize = 14f, color = color)
            if (action != null) {
                Image(
                    painter = painterResource(id = R.mipmap.ic_arrow_right),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 10.dp)
                        .size(14.dp)
                )
            }
        }
    }

    /**
     * A 1dp full-width line that callers place between rows of the same card.
     */
    @Composable
    fun ItemDivider() {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(cE)
        )
    }

    /**
     * The second page of the activity, shown while isFirst is false. Its rows open agreement pages
     * in BrowserActivity, open the system app-details settings, or request the CAMERA and STORAGE
     * permission groups through PermissionUtils.
     */
    @Composable
    fun PrivacyAndPermission() {
        // Collected here only to decide whether the delete-account row can appear.
        val user: UserInfoData? by vm.user.collectAsStateWithLifecycle(null)
        Column(modifier = Modifier
            .fillMaxSize()
            .background(cF3)) {
            Box(
                modifier = Modifier
                    .background(white)
                    .fillMaxWidth()
                    .height(AppModel.dp.dp)
            )
            Box(
                modifier = Modifier
                    .background(white)
                    .fillMaxWidth()
                    .height(48.dp), contentAlignment = Alignment.TopStart
            ) {
                // Same 48dp touch target as on AccountSafe, but here it only sets isFirst back to
                // true, returning to the account page without finishing the activity.
                Image(
                    painter = painterResource(id = com.sy277.app.R.mipmap.back_black),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 6.dp)
                        .size(48.dp)
                        .click { isFirst.value = true }
                        .padding(14.dp),
                    contentScale = ContentScale.Inside
                )
                T(
                    str = I18nHelper.getStr(R.string.code_68a823bd),
                    fontSize = 18f,
                    color = c2,
                    modifier = Modifier.align(Alignment.Center),
                    fontBold = true
                )
            }

            Column(
                modifier = Modifier
                    .padding(top = 15.dp)
                    .padding(horizontal = 15.dp)
                    .wrapContentHeight()
                    .background(white, RCS10)
            ) {
                // The trailing lambda is CommonItem's action, so each of these rows gets a click
                // and an arrow.
                CommonItem(
                    t1 = I18nHelper.getStr(R.string.code_68a823be), t2 = ""
                ) { BrowserActivity.toService(this@JPAccountActivity, BrowserActivity.SERVICE_AGREEMENT) }
                ItemDivider()
                CommonItem(
                    t1 = I18nHelper.getStr(R.string.code_68a823bf), t2 = ""
                ) { BrowserActivity.toService(this@JPAccountActivity, BrowserActivity.SERVICE_PRIVACY) }
                ItemDivider()
                CommonItem(
                    t1 = I18nHelper.getStr(R.string.code_68a823c0), t2 = ""
                ) { BrowserActivity.toService(this@JPAccountActivity, 4) }
                ItemDivider()
                CommonItem(
                    t1 = I18nHelper.getStr(R.string.code_68a823c1),
                    t2 = I18nHelper.getStr(R.string.code_68a823c2)
                ) { AppUtils.launchAppDetailsSettings() }
                ItemDivider()
                // The request has no callback, so the outcome is not acted on here.
                CommonItem(
                    t1 = I18nHelper.getStr(R.string.code_68a823c3),
                    t2 = I18nHelper.getStr(R.string.code_68a823c4)
                ) { PermissionUtils.permission("CAMERA").request() }
                ItemDivider()
                CommonItem(
                    t1 = I18nHelper.getStr(R.string.code_68a823c5),
                    t2 = I18nHelper.getStr(R.string.code_68a823c6)
                ) { PermissionUtils.permission("STORAGE").request() }

                // Account deletion is offered only when a user is present and AppModel.isCN is
                // true. Its divider sits inside the condition, so no stray line appears when the
                // row is hidden.
                if (user!=null && AppModel.isCN){
                    ItemDivider()
                    CommonItem(
                        t1 = I18nHelper.getStr(R.string.code_68a823c7), t2 = "", color = Color(0xFFFF1414)
                    ) { FragmentHolderActivity.startFragmentInActivity(
                        this@JPAccountActivity,
                        DestroyUserFragment()
                    ) }

                }
            }
        }
    }

    //退出登录
    private fun userLogout() {
        // The negative button only dismisses, so the user stays logged in.
        AlertDialog.Builder(this)
            .setTitle(I18nHelper.getStr(R.string.tishi))
            .setMessage(I18nHelper.getStr(R.string.shifoutuichudenglu))
            .setPositiveButton(
                I18nHelper.getStr(R.string.shi)
            ) { dialogInterface: DialogInterface, _: Int ->
                dialogInterface.dismiss()
                // Passing null to UserInfoModel.login drops the current user. isLogOut then
                // records the logout, and finish also resets isFirst.
                UserInfoModel.getInstance().login(null)
                isLogOut = true
                finish()
            }
            .setNegativeButton(
                I18nHelper.getStr(R.string.fou)
            ) { dialogInterface: DialogInterface, _: Int ->
                dialogInterface.dismiss()
            }
            .create().show()
    }

    //清除缓存
    private fun clearCache(vm: AccountVM) {
        // The success of deleting the Glide disk cache folder gates every later step.
        AlertDialog.Builder(this)
            .setTitle(I18nHelper.getStr(R.string.tishi))
            .setMessage(I18nHelper.getStr(R.string.shifouqingchuhuancun))
            .setPositiveButton(
                I18nHelper.getStr(R.string.shi)
            ) { dialogInterface: DialogInterface, _: Int ->
                dialogInterface.dismiss()
                val result: Boolean = FolderUtils.deleteDir(
                    GlideModuleConfig.getGlideDiskCachePath(
                        this@JPAccountActivity
                    )
                )
                // If the Glide folder could not be deleted, the API cache, the Coil caches and the
                // WebView folder stay untouched and no success toast appears.
                if (result) {
                    ApiCacheManager.clearAll()
                    // Clears both the disk and the memory cache of the Coil singleton loader.
                    // Either may be null, and the safe calls then skip it.
                    SingletonImageLoader.get(this@JPAccountActivity).apply {
                        diskCache?.clear()
                        memoryCache?.clear()
                    }
                    clearWebViewCache()
                    ToastT.success(
                        I18nHelper.getStr(R.string.qinglihuancunchenggong)
                    )
                    // vm.freshSize recomputes the size shown in the cache row unless MMKV holds
                    // true for IS_STORE_APP. A missing key decodes as false, so by default the
                    // refresh runs.
                    if (!MMKV.defaultMMKV().decodeBool("IS_STORE_APP"))
                        vm.freshSize()

                }
            }
            .setNegativeButton(
                I18nHelper.getStr(R.string.fou)
            ) { dialogInterface: DialogInterface, _: Int ->
                dialogInterface.dismiss()
            }
            .create().show()
    }

    /**
     * Deletes the WebView folder under the app's internal cacheDir when it exists as a directory.
     * Any exception is printed and swallowed, so clearCache still goes on to its success toast.
     */
    private fun clearWebViewCache() {
        try {
            val webviewCacheDir = File(cacheDir, "WebView")
            if (webviewCacheDir.exists()) {
                val absoluteFile = webviewCacheDir.absoluteFile
                if (absoluteFile != null && absoluteFile.exists() && absoluteFile.isDirectory) {
                    FolderUtils.deleteDir(absoluteFile.absolutePath)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //region 修改昵称
    var nickNameDialog: AlertDialog?=null
    /**
     * Inflated on first use and then kept, like nickNameDialog, so later opens reuse the same view
     * and keep the last typed text.
     */
    private var nickNameBinding: LayoutDialogNicknameEditBinding? = null

    /**
     * The dialog is built on the first tap and only shown again after that. Its confirm handler
     * sits in the negative-button slot. It trims every character at or below a space, warns with
     * the field's hint when nothing is left, and otherwise passes the name to modifyNickName.
     */
    private fun setUserNickName() {
        val binding = nickNameBinding
            ?: LayoutDialogNicknameEditBinding.inflate(LayoutInflater.from(this)).also { nickNameBinding = it }
        if (nickNameDialog == null) {
            nickNameDialog = AlertDialog.Builder(this)
                .setTitle(I18nHelper.getStr(R.string.qingshurunicheng))
                .setView(binding.root)
                .setNegativeButton(
                    I18nHelper.getStr(R.string.queding)
                ) { dialog: DialogInterface, which: Int ->
                    val nickName = binding.etNickName.text.toString().trim { it <= ' ' }
                    if (TextUtils.isEmpty(nickName)) {
                        ToastT.warning(binding.etNickName.hint)
                        return@setNegativeButton
                    }
                    modifyNickName(nickName)
                }
                .create()
        }
        nickNameDialog?.show()
        // Raises the soft keyboard on the name field just after the dialog is shown.
        KeyboardUtils.showSoftInput(this, binding.etNickName)
    }

    private fun modifyNickName(nick: String) {
        vm.modifyNickName(nick)
    }
    //endregion


    //region 修改头像
    var userPortraitPickDialog: CustomDialog? = null

    /**
     * The bottom sheet is built once and reused, and each option first dismisses it. Album and
     * camera go straight to the picker when their permission group is already granted. Otherwise
     * they request it and continue only if all requested permissions are granted. An album refusal
     * shows a warning; a camera refusal is silent.
     */
    private fun userPortraitPick() {
        if (userPortraitPickDialog == null) {
            val binding =
                LayoutDialogUserPortraitPickBinding.inflate(LayoutInflater.from(this))
            userPortraitPickDialog = CustomDialog(
                this,
                binding.root,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )
            binding.tvCancel.setOnClickListener {
                if (userPortraitPickDialog != null && userPortraitPickDialog!!.isShowing) {
                    userPortraitPickDialog?.dismiss()
                }
            }
            binding.tvAlbum.setOnClickListener {
                if (userPortraitPickDialog != null && userPortraitPickDialog!!.isShowing) {
                    userPortraitPickDialog?.dismiss()
                }
                if (PermissionUtils.isGranted("STORAGE")) {
                    getImageFromGallery()
                    return@setOnClickListener
                }
                PermissionUtils.permission("STORAGE")
                    .callback { isAllGranted: Boolean, granted: MutableList<String>, deniedForever: MutableList<String>, denied: MutableList<String> ->
                        if (isAllGranted) {
                            getImageFromGallery()
                        } else {
                            ToastT.warning(I18nHelper.getStr(R.string.code_68a823c5))
                        }
                    }
                    .request()
            }
            binding.tvCamera.setOnClickListener {
                if (userPortraitPickDialog != null && userPortraitPickDialog!!.isShowing) {
                    userPortraitPickDialog?.dismiss()
                }
                if (PermissionUtils.isGranted("CAMERA")) {
                    getImageFromCamera()
                    return@setOnClickListener
                }
                PermissionUtils.permission("CAMERA")
                    .callback { isAllGranted: Boolean, granted: MutableList<String>, deniedForever: MutableList<String>, denied: MutableList<String> ->
                        if (isAllGranted) {
                            getImageFromCamera()
                        }
                    }
                    .request()
            }
        }
        userPortraitPickDialog?.show()
    }

    /**
     * Receives the chosen image, and UriHelper.getRealImage resolves it to a file path before
     * doRealPath copies and uploads it.
     */
    override fun onImageSelect(image: String) {
        val path = UriHelper.getRealImage(this, image)
        doRealPath(path!!)
    }

    /**
     * A path that does not exist is ignored and nothing is uploaded. The picture is copied into
     * crop_temp.jpeg in externalCacheDir unless it already is that file. When FileUtils.copy
     * returns false, the bytes are written across directly. Setting vm.iconState before the upload
     * makes the avatar row read this same file.
     */
    private fun doRealPath(path: String) {
        val file = File(path)
        if (file.exists()) {
            val tempFile = File(externalCacheDir, "crop_temp.jpeg")
            if (file.absolutePath != tempFile.absolutePath) {
                tempFile.deleteOnExit()
                if (!FileUtils.copy(file, tempFile)) {
                    tempFile.writeBytes(file.readBytes())
                }
            }
            vm.iconState.value = true
            userPortraitUpload(tempFile)
        }
    }


    private fun userPortraitUpload(localPathFile: File) {
        // Hands the local file and this activity to vm.uploadUserIcon.
        vm.uploadUserIcon(localPathFile, this)
    }
    //endregion
}

/**
 * Bordered badge showing the "bind to get gifts" label.
 */
@Composable
fun Bdyhl() {
    // The border is applied before the 6dp horizontal and 2dp vertical padding, so the red 1dp
    // outline surrounds the label with that gap.
    Box(
        modifier = Modifier
            .border(
                1.dp,
                Color(0xFFFF1414),
                RCS4
            )
            .padding(horizontal = 6.dp, vertical = 2.dp)
            .wrapContentSize(),
        contentAlignment = Alignment.Center
    ) {
        T(
            I18nHelper.getStr(R.string.hc_bind_get_gifts),
            12f,
            Color(0xFFFF1414),
        )
    }
}

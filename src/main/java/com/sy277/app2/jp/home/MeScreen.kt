/*
 * Builds the scrolling "me" page from MeVM. The page holds a profile row, three balances with a
 * recharge button, an exchange-code box, ad slots and banners, the hdList offers, and a
 * four-column grid of entries. One effect loads user data, ads, pay offers, the stop-server state
 * and the wxKf flag on entering composition. A second effect reloads the coupon count whenever the
 * uid changes. Most taps go through go, which hands a page type to JumpKt; some entries open a
 * fragment holder, an activity or a URL directly. No page opens while LocalActivity is null.
 */
package com.sy277.app2.jp.home

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import coil3.compose.AsyncImage
import com.sy277.app.R
import com.sy277.app.core.kt.JumpKt
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.community.task.NewTaskCenterFragment
import com.sy277.app.model.UserInfoModel
import com.sy277.app1.core.view.me.ExchangeDialogHelper
import com.sy277.app1.core.view.me.ExchangeRecordFragment
import com.sy277.app1.model.me.ExtendsBannerVo
import com.sy277.app2.jp.AuthActivity
import com.sy277.app2.utils.I18nHelper
import com.sy277.app2.wv.ui.BrowserActivity
import com.sy277.jp.C3
import com.sy277.jp.C6
import com.sy277.jp.C9
import com.sy277.jp.CF4
import com.sy277.jp.CFF2B2B
import com.sy277.jp.CMain
import com.sy277.jp.RCS
import com.sy277.jp.RCS10
import com.sy277.jp.White
import com.sy277.jp.ext.click
import com.sy277.v27.JPAccountActivity
import com.sy277.wireguard.BoostActivity
import ui.fragment.SupportFragment
import com.tencent.mmkv.MMKV

/**
 * The "me" tab (and JPActivity page 17): the user, the three balances, the exchange code, the
 * server's ads and recharge offers, and the entries of the user's pages, each opened through
 * the app's jump router.
 */
@Composable
fun MeScreen() {
    val vm: MeVM = viewModel()
    val activity = LocalActivity.current
    val hdList by vm.hdList.collectAsStateWithLifecycle()
    // A null user is treated as logged out everywhere below: it gets the placeholder icon, the
    // login text and zero balances.
    val user = vm.userInfo

    // Keyed on Unit, so these loads run once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        vm.refreshUserData()
        vm.loadAds()
        vm.loadPayActive()
        vm.loadStopServer()
        vm.loadWxKf()
    }
    // Keyed on the uid, so logging in, logging out or switching account fetches the coupon count
    // again.
    LaunchedEffect(user?.uid) { vm.loadCouponCount() }

    // Opens a page by its JumpKt page type; nothing happens while no activity is available.
    fun go(pageType: String) {
        activity?.let { JumpKt(pageType = pageType).jump(it) }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(CF4)
            .verticalScroll(rememberScrollState())
            .statusBarsPadding()
            .padding(horizontal = 12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp)
                .click { activity?.let { openAccount(it) } },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Placeholder, error and fallback use the same resource. Coil shows the fallback for a
            // null model, so a logged-in user without an icon still gets ic_user_login.
            AsyncImage(
                model = user?.userIcon,
                contentDescription = null,
                placeholder = painterResource(if (user == null) R.mipmap.ic_user_un_login else R.mipmap.ic_user_login),
                error = painterResource(if (user == null) R.mipmap.ic_user_un_login else R.mipmap.ic_user_login),
                fallback = painterResource(if (user == null) R.mipmap.ic_user_un_login else R.mipmap.ic_user_login),
                contentScale = ContentScale.Crop,
                modifier = Modifier.size(60.dp).clip(CircleShape),
            )
            Column(modifier = Modifier.weight(1f).padding(start = 12.dp)) {
                // Shows the nickname, or the username when the nickname is blank; without a user
                // it shows the login prompt string.
                val name = user?.let { it.userNickname.ifBlank { it.username } } ?: I18nHelper.getStr(R.string.lijidenglu)
                Text(name, color = C3, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                if (user != null) {
                    Text(I18nHelper.getStr(R.string.yonghumingmao) + user.username, color = C6, fontSize = 12.sp)
                }
            }
            Text(I18nHelper.getStr(R.string.me_setting), color = C6, fontSize = 13.sp)
        }

        Row(
            modifier = Modifier.fillMaxWidth().background(White, RCS10).padding(vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // toPlainString keeps decimals out of exponent form, so BigDecimal 1E+3 prints as
            // 1000; logged out, the amount shows 0.
            Balance(user?.pingtaibi?.toPlainString() ?: "0", R.string.hc_dcoin) { go("my_daibi") }
            Balance(user?.benefitsCoin?.toPlainString() ?: "0", R.string.fulibi) { go("my_fulibi") }
            Balance(vm.couponCount, R.string.daijinquan) { go("coupon_record") }
            Text(
                I18nHelper.getStr(R.string.me_recharge),
                color = White,
                fontSize = 13.sp,
                modifier = Modifier
                    .padding(end = 12.dp)
                    .background(CMain, RCS)
                    .click { go("gold") }
                    .padding(horizontal = 16.dp, vertical = 6.dp),
            )
        }

        // Login is checked at tap time through UserInfoModel. An empty result list shows the
        // failure dialog, and any other list shows the dialog listing the results.
        ExchangeBox(
            onExchange = { code ->
                val act = activity ?: return@ExchangeBox
                if (!UserInfoModel.getInstance().isLogined) {
                    AuthActivity.jump(act)
                    return@ExchangeBox
                }
                vm.exchange(code) { list ->
                    if (list.isEmpty()) ExchangeDialogHelper().showExchangeFailed(act, null)
                    else ExchangeDialogHelper().showExchangeDuo(act, list)
                }
            },
            onRecord = { activity?.let { act -> vm.exchangeRecord { FragmentHolderActivity.startFragmentInActivity(act, ExchangeRecordFragment()) } } },
        )

        // Up to three slots share one row by equal weight, each at 1.6:1. Absent slots are
        // dropped, so two ads each take half the width, and the row is omitted when there are
        // none.
        val slots = listOfNotNull(vm.ad0, vm.ad1, vm.ad2)
        if (slots.isNotEmpty()) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                slots.forEach { Ad(it, activity, Modifier.weight(1f).aspectRatio(1.6f)) }
            }
        }
        // Each banner ad spans the full width at a 4:1 ratio.
        vm.bannerAds.forEach { Ad(it, activity, Modifier.fillMaxWidth().aspectRatio(4f)) }

        // A null hdList draws nothing. Each offer opens its jumpUrl in BrowserActivity, or the
        // gold page when the URL is blank, and shows its tag in CFF2B2B only when the tag is not
        // blank.
        hdList.orEmpty().forEach { hd ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(White, RCS10)
                    .click {
                        val act = activity ?: return@click
                        if (hd.jumpUrl.isNotBlank()) BrowserActivity.newInstance(act, hd.jumpUrl) else go("gold")
                    }
                    .padding(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(hd.name, color = C3, fontSize = 14.sp, modifier = Modifier.weight(1f))
                if (hd.tag.isNotBlank()) Text(hd.tag, color = CFF2B2B, fontSize = 12.sp)
            }
        }

        // Fifteen fixed entries, plus the wxKf entry when wxKfVisible is set. The order here is
        // the grid order, four to a row.
        val entries = buildList {
            add(Entry(R.string.wodelibao, "card_record"))
            add(Entry(R.string.hc_my_favorites, "favorite_game"))
            add(Entry(R.string.hc_trade, "trade"))
            // This is the only entry that carries a dot, and it takes it from stopServerDot.
            add(Entry(R.string.hc_shutdown_transfer, "transfer", vm.stopServerDot))
            add(Entry(R.string.hc_apply_rebate, "reward"))
            add(Entry(R.string.jifenshangcheng, "points_mall"))
            add(Entry(R.string.meirirenwu, "daily_task"))
            // An empty pageType together with open or start means the entry bypasses JumpKt. With
            // neither set, as for the wxKf entry, a tap falls through to the URL branch.
            add(Entry(R.string.renwuzhongxin, "", open = NewTaskCenterFragment()))
            add(Entry(R.string.hc_invite_friends, "inivite"))
            add(Entry(R.string.hc_real_name_auth, "user_cert"))
            add(Entry(R.string.huiyuanzhongxing, "vip_center"))
            add(Entry(R.string.youxigonglue, "strategy_list"))
            add(Entry(R.string.kefuzhongxin, "kefu"))
            add(Entry(R.string.hc_feedback, "appopinion"))
            add(Entry(R.string.me_booster, "", start = BoostActivity::class.java))
            if (vm.wxKfVisible) add(Entry(R.string.me_wx_kefu, ""))
        }
        Column(modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp).background(White, RCS10)) {
            entries.chunked(4).forEach { row ->
                Row(modifier = Modifier.fillMaxWidth()) {
                    row.forEach { e ->
                        EntryItem(e) {
                            // Branch order matters: open is tried first, then start, then
                            // pageType. Only an entry with none of these opens vm.wxKfXcxUrl
                            // through an ACTION_VIEW intent.
                            when {
                                e.open != null -> activity?.let { FragmentHolderActivity.startFragmentInActivity(it, e.open) }
                                e.start != null -> activity?.let { it.startActivity(Intent(it, e.start)) }
                                e.pageType.isNotEmpty() -> {
                                    // Opening the dotted entry marks it as read. ACTIVITY_ID_MAX
                                    // is copied into ACTIVITY_ID_MAX_READ in the default MMKV, and
                                    // loadStopServer is called again so the dot can be recomputed
                                    // before the page opens.
                                    if (e.dot) {
                                        val mmkv = MMKV.defaultMMKV()
                                        mmkv.encode("ACTIVITY_ID_MAX_READ", mmkv.decodeInt("ACTIVITY_ID_MAX", 0))
                                        vm.loadStopServer()
                                    }
                                    go(e.pageType)
                                }
                                else -> activity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(vm.wxKfXcxUrl)))
                            }
                        }
                    }
                    // Fills a short last row with empty weighted cells so its items keep the width
                    // of full rows. Sixteen entries make four full rows, while fifteen leave one
                    // spacer.
                    repeat(4 - row.size) { Spacer(Modifier.weight(1f)) }
                }
            }
        }
    }
}

/**
 * A grid entry. title is a string resource and pageType a JumpKt page type, empty when open or
 * start is used instead. dot shows a badge in the top-end corner of the cell.
 */
private class Entry(
    val title: Int, val pageType: String, val dot: Boolean = false, val open: SupportFragment? = null,
    val start: Class<out Activity>? = null
)

/** The account page for a logged-in user, the login page otherwise. */
private fun openAccount(activity: Activity) {
    if (!UserInfoModel.getInstance().isLogined) {
        AuthActivity.jump(activity)
        return
    }
    activity.startActivity(Intent(activity, JPAccountActivity::class.java))
}

/**
 * Each balance takes an equal share of the row's width with its amount above its title, and the
 * whole column is the tap target.
 */
@Composable
private fun RowScope.Balance(amount: String, title: Int, onClick: () -> Unit) {
    Column(
        modifier = Modifier.weight(1f).click(onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(amount, color = C3, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Text(I18nHelper.getStr(title), color = C9, fontSize = 12.sp)
    }
}

@Composable
private fun ExchangeBox(onExchange: (String) -> Unit, onRecord: () -> Unit) {
    // Holds the typed code across recompositions. Trimming on every edit drops spaces at either
    // end as they are typed.
    var code by remember { mutableStateOf("") }
    Row(
        modifier = Modifier.fillMaxWidth().background(White, RCS10).padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(modifier = Modifier.weight(1f).background(CF4, RCS).padding(horizontal = 12.dp, vertical = 8.dp)) {
            // The hint is drawn under the text field in the same Box and disappears once anything
            // is typed.
            if (code.isEmpty()) Text(I18nHelper.getStr(R.string.me_exchange_hint), color = C9, fontSize = 13.sp)
            BasicTextField(
                value = code,
                onValueChange = { code = it.trim() },
                singleLine = true,
                textStyle = TextStyle(color = C3, fontSize = 13.sp),
                modifier = Modifier.fillMaxWidth(),
            )
        }
        Text(
            I18nHelper.getStr(R.string.duihuan),
            color = White,
            fontSize = 13.sp,
            modifier = Modifier
                .padding(start = 8.dp)
                .background(CMain, RCS)
                .click(code.isNotEmpty()) { onExchange(code) }
                .padding(horizontal = 14.dp, vertical = 7.dp),
        )
        Text(
            I18nHelper.getStr(R.string.duihuanjilu),
            color = C6,
            fontSize = 12.sp,
            modifier = Modifier.padding(start = 8.dp).click(onRecord),
        )
    }
}

@Composable
private fun Ad(ad: ExtendsBannerVo, activity: Activity?, modifier: Modifier) {
    // Cropped to fill the slot and clipped to RCS10 corners; a tap hands the activity to the ad's
    // own jump.
    AsyncImage(
        model = ad.pic,
        contentDescription = null,
        contentScale = ContentScale.Crop,
        modifier = modifier.clip(RCS10).click { activity?.let { ad.jump(it) } },
    )
}

@Composable
private fun RowScope.EntryItem(entry: Entry, onClick: () -> Unit) {
    // Each cell is a fixed 64 dp high with its title centred; the dot is a 7 dp circle inset at
    // the top-end corner.
    Box(modifier = Modifier.weight(1f).height(64.dp).click(onClick), contentAlignment = Alignment.Center) {
        Text(I18nHelper.getStr(entry.title), color = C3, fontSize = 13.sp)
        if (entry.dot) {
            Spacer(
                Modifier.align(Alignment.TopEnd).padding(top = 14.dp, end = 10.dp).width(7.dp).height(7.dp)
                    .background(CFF2B2B, CircleShape)
            )
        }
    }
}

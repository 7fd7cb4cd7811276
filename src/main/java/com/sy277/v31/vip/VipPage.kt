/*
 * Builds the Compose UI for the VIP card screen. VipPage shows VipCardBody, and flags in a VipVM
 * decide whether it also shows a bottom sheet, a guide dialog and a coupon dialog. Most
 * composables here default their VipVM to viewModel(), so inside one ViewModelStoreOwner they
 * share one instance and read and write the same state: isVip, isGetReward, vipIndex, the card
 * types and the dialog flags. VipPage starts loading with initData and then getPlayedGame when it
 * first enters composition. Tapping a plan card stores its index in vipIndex and copies that
 * plan's level, price and days into PlusDialogHelper. The buy button calls buyVip, and the other
 * links go through AppNav or FragmentHolderActivity.
 */
package com.sy277.v31.vip

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.sy277.app.R
import com.sy277.app2.jp.compounent.ResImage
import com.sy277.app2.jp.compounent.Space
import com.sy277.app2.jp.compounent.T5
import com.sy277.jp.cc9eaff
import com.sy277.jp.cf9fdf3
import com.sy277.jp.c65B3FB
import com.sy277.jp.c1F49EF
import com.sy277.jp.RCS30
import com.sy277.jp.white
import com.sy277.jp.ext.click
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.LocalContext
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.CMain
import com.sy277.jp.C6
import com.sy277.jp.RCS
import com.sy277.jp.RCS18T
import com.sy277.jp.ext.toast
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.SecureFlagPolicy
import androidx.constraintlayout.compose.ConstraintLayout
import com.sy277.jp.black50
import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.wrapContentWidth
import com.sy277.app2.jp.compounent.T6
import com.sy277.jp.c3
import com.sy277.jp.cMain
import com.sy277.v31.route.AppNav
import androidx.compose.runtime.getValue
import com.sy277.app.model.UserInfoModel
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.jp.c6
import com.sy277.app1.core.view.dlg.PlusDialogHelper
import com.sy277.app2.jp.compounent.GDVBox
import com.sy277.jp.C1F49EF
import com.sy277.jp.C3
import com.sy277.jp.C65B3FB
import com.sy277.jp.C82B0F4
import com.sy277.jp.RCS12
import androidx.compose.foundation.border
import androidx.constraintlayout.compose.ChainStyle
import com.sy277.app2.jp.compounent.T9
import com.sy277.jp.c63c8f4
import com.sy277.jp.c8f5ff
import com.sy277.jp.c9
import com.sy277.jp.ceffcff
import com.sy277.jp.rCS12
import com.sy277.jp.rCS6
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app2.jp.compounent.RoundedCornerButtonSolid
import com.sy277.app2.jp.compounent.Tm
import com.sy277.jp.cdbf6ff
import androidx.compose.runtime.MutableIntState

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VipPage(
    vm: VipVM = viewModel()
) {
    // Each remember keeps a reference to a VipVM state holder, not its value. Reading .value below
    // during composition subscribes VipPage, so flipping a flag in the view model adds or removes
    // the sheet or dialog on the next recomposition.
    val couponDialog = remember { vm.couponDialog }
    val vipPlayedGame = remember { vm.vipPlayedGame }
    val vipGuideDialog = remember { vm.vipGuideDialog }
    // skipPartiallyExpanded makes the sheet open straight to its full height. The
    // confirmValueChange check blocks any move to Hidden, so the sheet leaves only when
    // vipPlayedGame becomes false and the if below drops it.
    val thisSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        // The sheet may not be hidden by a swipe
        confirmValueChange = {
            it != SheetValue.Hidden
        }
    )
    if (vipPlayedGame.value) {
        // The sheet sits in a separate window, so it draws above VipCardBody even though it is
        // composed first. The scrim colour 0x88000000 is black at about 53% alpha (0x88 = 136 of
        // 255).
        ModalBottomSheet(
            onDismissRequest = { vm.vipPlayedGame.value = false },
            modifier = Modifier.fillMaxWidth(),
            sheetState = thisSheetState,
            containerColor = Color.White,
            scrimColor = Color(0x88000000),
            content = {}
        )
    }
    VipCardBody()
    if (vipGuideDialog.value) VipGuideDialog()
    if (couponDialog.value) VipCouponDialog()
    // Keyed on Unit, this coroutine starts once when VipPage enters composition and is not
    // restarted by recomposition. The two loads run in this order inside that one coroutine.
    LaunchedEffect(Unit) {
        vm.initData()
        vm.getPlayedGame()
    }
}

@Composable
fun VipCardPage(
    vipId: Int = -1,
    onNavigateUp: (() -> Unit)? = null,
) {
}

@Composable
fun VipCardBody(vm: VipVM = viewModel()) {
    // state is the VIP flag and state1 is the reward-taken flag. Both are handed to
    // vipCardBodyOnClick and read for the button label.
    val state = remember { vm.isVip }
    val state1 = remember { vm.isGetReward }
    // The Box stacks its children: the top banner image is drawn first, so the Column is laid over
    // it. systemBarsPadding moves only the Column below the status bar, while the gradient and
    // banner still reach the screen edge.
    Box(Modifier.fillMaxSize().background(brush = Brush.verticalGradient(listOf(cc9eaff, cf9fdf3)))) {
        ResImage(R.mipmap.sqk_top, Modifier.fillMaxWidth().wrapContentHeight(), ContentScale.FillWidth)
        Column(Modifier.fillMaxSize().systemBarsPadding()) {
            TitleBar()
            Space(20)
            UserBar()
            Space(10)
            // weight(1f) gives this scrolling column all the height left after the title bar, user
            // bar, spacers and the bottom button. The reward button therefore stays pinned at the
            // bottom while Part1 and Part2 scroll.
            Column(
                Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
            ) {
                Part1()
                Part2()
            }
            // Remembered per vm, so the same lambda instance reaches click on every recomposition.
            // The states are read inside the handler when tapped, not when the lambda is built.
            val onClick = remember(vm) {
                { vipCardBodyOnClick(vm, state, state1) }
            }
            // Modifier order matters here: the horizontal padding of 42dp and vertical padding of
            // 20dp come before height, click and background. So both the 38dp-tall tap area and
            // the gradient pill sit inside that padding.
            Box(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 42.dp, vertical = 20.dp)
                    .height(38.dp)
                    .click(onClick)
                    .background(brush = Brush.horizontalGradient(listOf(c65B3FB, c1F49EF)), shape = RCS30),
                Alignment.Center
            ) {
                // The label follows isGetReward. Once the view model sets it true, the button
                // switches to the other string resource.
                val text = stringResource(id = if (state1.value) R.string.yilingqu else R.string.lingqufuli)
                T5(text, 16f, white)
            }
        }
    }
}

/**
 * Three cases. If the user is VIP and has not taken the reward, getCoupon is called. If the user
 * is VIP and has already taken it, the tap does nothing. If the user is not VIP, a toast with the
 * code_68a8245b string is shown and the view model is not called.
 */
private fun vipCardBodyOnClick(vm: VipVM, expTme: MutableState<Boolean>, takenOpt: MutableState<Boolean>) {
    if (expTme.value) {
        if (!takenOpt.value) {
            vm.getCoupon()
        }
    } else {
        val resStr = I18nHelper.getStr(R.string.code_68a8245b)
        resStr.toast()
    }
}

@Composable
fun VipPlayedGameList(vm: VipVM = viewModel()) {
    // Prefers the hosting Activity and falls back to the plain Context when LocalActivity is null.
    // Each game card receives this value.
    val context = LocalActivity.current ?: LocalContext.current

    val list = remember { vm.list }
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
        modifier = Modifier
            .fillMaxWidth()
            .background(white, shape = RCS18T)
    ) {
        T(
            I18nHelper.getStr(R.string.code_68a8245c),
            12f,
            C6,
            Modifier.padding(25.dp)
        )

        // Fixed(4) lays out four cards per row, so 9 games fill three rows: 4, 4 and 1. Rows are
        // 10dp apart, and the free width in each row is split evenly around the cards.
        LazyVerticalGrid(
            columns = GridCells.Fixed(4),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp, vertical = 0.dp)
                .wrapContentHeight(),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalArrangement = Arrangement.SpaceEvenly
        ) {
            itemsIndexed(list) { _, item ->
                VipPlayedGameCard(context, item)
            }
        }

        // The close button clears vipPlayedGame, which is the flag VipPage uses to decide whether
        // the bottom sheet is composed.
        Box(
            modifier = Modifier
                .padding(24.dp)
                .width(240.dp)
                .height(48.dp)
                .background(CMain, shape = RCS)
                .click { vm.vipPlayedGame.value = false },
            contentAlignment = Alignment.Center
        ) {
            T(I18nHelper.getStr(R.string.code_68a8245d), 14f, white)
        }
    }
}

@Composable
fun VipCouponDialog(vm: VipVM = viewModel()) {
    // Back presses and taps outside are both turned off, so the system does not ask to dismiss.
    // The dialog stays until couponDialog.value becomes false, because VipPage composes it only
    // under that flag.
    Dialog(
        onDismissRequest = {
            vm.couponDialog.value = false
        },
        DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            securePolicy = SecureFlagPolicy.SecureOff,
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = true,
        )
    ) {
        ConstraintLayout(modifier = Modifier.fillMaxSize().background(color = black50)) {
            // The ConstraintLayout scope is passed on as this, so the helper can create references
            // and constraints inside this layout.
            CouponDialogConstraintLayout(this, vm)
        }
    }
}

@Composable
fun VipGuideDialog(vm: VipVM = viewModel()) {
    // Unlike the coupon dialog, back and outside taps are allowed here. Both end in
    // onDismissRequest, which clears vipGuideDialog and removes the dialog from VipPage.
    Dialog(
        onDismissRequest = {
            vm.vipGuideDialog.value = false
        },
        DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            securePolicy = SecureFlagPolicy.SecureOff,
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = true,
        )
    ) {
        VipGuideDialogContent(vm)
    }
}

@Composable
internal fun VipGuideDialogContent(vm: VipVM) {
    // This Box fills the window with the dim colour and centres the guide artwork. The artwork is
    // inset 20dp on each side and cropped to fit.
    Box(modifier = Modifier.fillMaxSize().background(black50), contentAlignment = Alignment.Center) {
        Image(
            painter = painterResource(R.mipmap.vip_guide),
            contentDescription = null,
            modifier = Modifier.padding(20.dp).fillMaxWidth(),
            contentScale = ContentScale.Crop
        )
        // click comes before the paddings, so the tap area is the whole 48dp-wide box plus the
        // 50dp bottom gap, 98dp tall in all. The icon itself is drawn at 48 - 2 × 12 = 24dp.
        Image(
            painter = painterResource(R.mipmap.vip_close),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .click { vm.vipGuideDialog.value = false }
                .padding(bottom = 50.dp)
                .size(48.dp)
                .padding(12.dp)
        )
    }
}

@Composable
fun TitleBar(){
    // The fallback may not be an Activity. In that case the back tap below does nothing, because
    // finish is called only after the is Activity check.
    val context = LocalActivity.current ?: LocalContext.current
    Box(
        modifier =Modifier.fillMaxWidth().height(48.dp),
        contentAlignment = Alignment.TopStart,
    ){
        // The 48dp tap target is padded by 13dp on each side, so the back icon is drawn at 22dp.
        ResImage(
            id = R.mipmap.r_back,
            Modifier.size(48.dp).click {
                if(context is Activity) context.finish()
            }.padding(13.dp)
        )
        T6(
            stringResource(R.string.sqyk),
            fontSize = 18f,
            color = c3,
            Modifier.align(Alignment.Center)
        )
        // click is applied after fillMaxHeight and before the 2dp padding, so the record link
        // reacts across the full 48dp bar height, 10dp in from the right edge.
        Box(modifier = Modifier
            .padding(end = 10.dp)
            .align(Alignment.CenterEnd)
            .fillMaxHeight()
            .click {
                AppNav.to(PageVipRecord.route)
            }
            .padding(2.dp)
            .wrapContentWidth(),
        contentAlignment = Alignment.Center,
        ){
            T(I18nHelper.getStr(R.string.code_68a8245e), fontSize = 13f, cMain)
        }
    }
}

// User bar at the top of the VIP page: avatar, user name and the VIP status line.
@Composable
fun UserBar(vm: VipVM = viewModel()) {
    // The by delegates read .value each time the property is used, so UserBar recomposes whenever
    // isVip or mVipInfo changes in the view model.
    val isVip by remember { vm.isVip }
    val vipInfo by remember { vm.mVipInfo }
    val userInfo = UserInfoModel.getInstance().userInfo
    val username = userInfo?.username ?: ""
    val userIcon = userInfo?.userIcon ?: ""
    // For a VIP user, the code_68a8245f string is formatted with vipInfo.toTimeStr(). If vipInfo
    // is still null, the hc_not_activated string is used in its place. Anyone not VIP gets the
    // fixed code_68a82460 string.
    val vipTime = if (isVip) {
        I18nHelper.getStr1(
            R.string.code_68a8245f,
            vipInfo?.toTimeStr() ?: I18nHelper.getStr(R.string.hc_not_activated)
        )
    } else I18nHelper.getStr(R.string.code_68a82460)
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp)
            .height(55.dp),
    ) {
        val (img, name, time) = createRefs()
        // Any icon starting with "http", including "https" addresses, is loaded from the network.
        // An empty or missing icon falls back to the bundled login avatar.
        if (userIcon.startsWith("http")) {
            NetImage(
                userIcon,
                Modifier
                    .size(55.dp)
                    .clip(CircleShape)
                    .constrainAs(img) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    },
            )
        } else {
            ResImage(
                R.mipmap.ic_user_login,
                Modifier
                    .size(55.dp)
                    .clip(CircleShape)
                    .constrainAs(img) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    },
            )
        }
        // Both the name and the status line start 7dp after the avatar. The name is aligned to the
        // avatar's top and the status line to its bottom, so together they fill the 55dp row
        // height.
        T5(username, 18f, c3, Modifier.constrainAs(name) {
            start.linkTo(img.end, 7.dp)
            top.linkTo(img.top)
        })
        T(vipTime!!, 12f, c6, Modifier.constrainAs(time) {
            start.linkTo(img.end, 7.dp)
            bottom.linkTo(img.bottom)
        })
    }
}

/**
 * Returns the state's current value. If called during composition, the caller is subscribed to
 * that state.
 */
private fun userBarFlag(state: MutableState<Boolean>): Boolean {
    return state.value
}

/**
 * Returns the stored VipInfo, which may be null before the data has loaded.
 */
private fun userBarVipInfo(vipInfo: MutableState<VipInfo?>): VipInfo? {
    return vipInfo.value
}

@Composable
fun Part1(vm: VipVM = viewModel()) {
    // vipIndex is an int state holding the selected plan. It drives which DayItem is highlighted
    // and is rewritten by each card's action.
    val vipIndex = remember { vm.vipIndex }
    val types = remember { vm.types }
    val context = LocalActivity.current ?: LocalContext.current

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp)
            .wrapContentHeight()
            .background(white, RCS12)
            .padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp)
                .wrapContentHeight(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            GDVBox(
                width = 8,
                height = 18,
                gradientStart = C82B0F4,
                gradientEnd = CMain,
                radius = 12
            )
            T6(
                text = stringResource(R.string.qxzgmyktc),
                textSize = 16f,
                textColor = C3,
                modifier = Modifier.padding(start = 6.dp)
            )
            // The rule link is a remembered lambda, so the click modifier gets the same instance
            // on each recomposition. Tapping it opens PageVipRule through AppNav.
            T(
                text = stringResource(R.string.ktgz1),
                textSize = 14f,
                textColor = CMain,
                modifier = Modifier.click(remember { {
                    AppNav.to(PageVipRule.route)
                }})
            )
        }

        // The plan rows need at least three card types
        if (types.size < 3) return@Column

        // The three cards use fixed indices 0, 1 and 2 of types. Only the first three entries are
        // shown, even when the list holds more.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 15.dp)
                .height(140.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // select compares against the index of this card, so at most one card is highlighted.
            // For example, vipIndex 1 outlines only the middle card, and a value outside 0..2
            // outlines none.
            DayItem(
                select = vipIndex.intValue == 0,
                t1 = stringResource(R.string.xrzs),
                t2 = stringResource(R.string.f1tian, types[0].expiry_time),
                t3 = types[0].total.toString(),
                t4 = types[0].preferential_amount.toString(),
                action = remember(vm) {{
                    vm.vipIndex.intValue = 0
                    PlusDialogHelper.type = types[0].vip_level
                    PlusDialogHelper.rmb = types[0].total
                    PlusDialogHelper.day = types[0].expiry_time
                }}
            )

            DayItem(
                select = vipIndex.intValue == 1,
                t1 = stringResource(R.string.rmtj),
                t2 = stringResource(R.string.f1tian, types[1].expiry_time),
                t3 = types[1].total.toString(),
                t4 = types[1].preferential_amount.toString(),
                action = remember(vm) {{
                    vm.vipIndex.intValue = 1
                    PlusDialogHelper.type = types[1].vip_level
                    PlusDialogHelper.rmb = types[1].total
                    PlusDialogHelper.day = types[1].expiry_time
                }}
            )

            DayItem(
                select = vipIndex.intValue == 2,
                t1 = stringResource(R.string.gxjb),
                t2 = stringResource(R.string.f1tian, types[2].expiry_time),
                t3 = types[2].total.toString(),
                t4 = types[2].preferential_amount.toString(),
                action = remember(vm) {{
                    vm.vipIndex.intValue = 2
                    PlusDialogHelper.type = types[2].vip_level
                    PlusDialogHelper.rmb = types[2].total
                    PlusDialogHelper.day = types[2].expiry_time
                }}
            )
        }

        // The buy button's click lambda is remembered against both vm and context, so it is
        // rebuilt only if one of them changes. As in VipCardBody, click sits before background, so
        // the tap area matches the 38dp pill inside the padding.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 28.dp, vertical = 20.dp)
                .height(38.dp).click(
                remember(vm, context) { {
                    vm.buyVip(context)
                }})
                .background(
                    brush = Brush.horizontalGradient(
                        listOf(
                            C1F49EF,
                            C65B3FB
                        )
                    ),
                    shape = RCS30
                ),
            contentAlignment = Alignment.Center
        ) {
            T5(
                text = stringResource(R.string.lijigoumai),
                textSize = 16f,
                textColor = white
            )
        }
    }
}

@Composable
fun DayItem(
    select: Boolean,
    t1: String,
    t2: String,
    t3: String,
    t4: String,
    action: () -> Unit
) {
    // The card is 98 × 140dp, and a tap anywhere in it runs action.
    val modifier = Modifier.size(98.dp, 140.dp).click { action() }
    ConstraintLayout(modifier) {
        val (tag, day, price, money, cover, background) = createRefs()
        // The packed chain keeps the ¥ sign and the amount together as one group, instead of
        // spreading them across the free width.
        createHorizontalChain(price, money, chainStyle = ChainStyle.Packed)
        // The background box is 130dp tall and centred in the 140dp card, leaving 5dp above and
        // below. The 20dp tag at the top therefore overlaps the card's upper edge by 15dp.
        val strokeModifier = Modifier
            .constrainAs(background) { centerTo(parent) }
            .background(Brush.horizontalGradient(listOf(ceffcff, c8f5ff)), rCS12)
        // A selected card gets a 2.5dp gradient border from c63c8f4 to cMain. Any other card gets
        // a thin 0.5dp solid border in c63c8f4. Both are drawn over the gradient fill.
        val m = if (select) {
            strokeModifier.border(
                2.5.dp,
                Brush.verticalGradient(listOf(c63c8f4, cMain)),
                rCS12
            )
        } else strokeModifier.border(0.5.dp, c63c8f4, rCS12)
        Box(m.fillMaxWidth().height(130.dp))
        T5(
            t2,
            16f,
            c3,
            Modifier.constrainAs(day) { top.linkTo(background.top, 31.dp);start.linkTo(background.start, 17.dp) })
        // Aligning on baselines keeps the 21sp ¥ sign on the same text line as the 36sp amount,
        // despite the size difference.
        T9(
            "¥",
            21f,
            if (select) cMain else c3,
            Modifier.constrainAs(price) { baseline.linkTo(money.baseline);end.linkTo(money.start) })
        T9(
            t3,
            36f,
            if (select) cMain else c3,
            Modifier.constrainAs(money) {
                top.linkTo(day.bottom, 6.dp)
                end.linkTo(cover.start)
                start.linkTo(price.end)
            })
        // The t4 text is placed 92dp below the card's top, below the price row.
        T(t4, 14f, c9, Modifier.constrainAs(cover) { top.linkTo(background.top, 92.dp);centerTo(parent) })
        // Strike-through line under the t4 text, sized by its length
        Box(
            Modifier
                .width(((t4.length + 1) * 9).dp)
                .height(0.5.dp)
                .background(c9)
                .run {
                    // The line gets its own new reference, because the six destructured ones are
                    // already in use. It is centred on cover and placed right under it.
                    val ref = createRef()
                    constrainAs(ref) {
                        start.linkTo(cover.start)
                        end.linkTo(cover.end)
                        top.linkTo(cover.bottom)
                    }
                })
        Box(
            Modifier
                .constrainAs(tag) { top.linkTo(parent.top);centerHorizontallyTo(parent) }
                .background(Brush.horizontalGradient(listOf(c1F49EF, c65B3FB)), rCS6)
                .size(52.dp, 20.dp), Alignment.Center
        ) {
            T5(t1, 11f, white)
        }
    }
}

/*****我的年费卡充值**/
@Composable
fun Part2() {
    // Unlike the other composables here, this reads LocalContext directly. Whatever context it
    // holds is passed to startFragmentInActivity.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 0.dp)
            .wrapContentHeight()
            .background(white, RCS12)
            .padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        //顶部 标题+领取记录
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp)
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            GDVBox(8,18,C82B0F4,CMain,12)
            // weight(1f) lets the title take the spare width, which pushes the record button to
            // the end of the row.
            T6(
                text = stringResource(R.string.sqyktq),
                fontSize = 16f,
                fontColor = C3,
                modifier = Modifier
                    .padding(start = 6.dp)
                    .weight(1f)
            )
            Box(modifier = Modifier, contentAlignment = Alignment.Center) {
                // The remembered onClick opens PageVipCoupon through AppNav.
                RoundedCornerButtonSolid(65, 32, 18, cdbf6ff, stringResource(R.string.lingqujilu), 12, CMain, onClick = remember { { AppNav.to(PageVipCoupon.route) } })
            }
        }

        //权益描述
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 15.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ResImage(id = R.mipmap.sqyk_c, modifier = Modifier.padding(end = 10.dp).size(27.dp))
            Tm(
                text = stringResource(R.string.kkhzgmqxnmtzzlyzmddkqyxnczzjdk),
                fontSize = 13f,
                maxLines = 2
            )
        }

        //去首页游戏列表
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 24.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ResImage(id = R.mipmap.sqyk01, modifier = Modifier.padding(end = 10.dp).size(27.dp))
            Tm(
                text = stringResource(R.string.jzcnzyx),
                fontSize = 13f,
                maxLines = 2
            )
            // The fragment is built inside the lambda, so each tap starts the holder activity with
            // a new Zk01GameListFragment. The lambda is rebuilt only when context changes.
            val onClick = remember(context) {
                {
                    FragmentHolderActivity.startFragmentInActivity(
                        context,
                        Zk01GameListFragment()
                    )
                }
            }
            Box(
                modifier = Modifier.height(26.dp).wrapContentWidth().click(onClick),
                contentAlignment = Alignment.Center
            ) {
                T(text = stringResource(R.string.ljck), fontSize = 13f, fontColor = CMain)
            }
        }

        // The closing image fills the width and keeps its aspect ratio, so its height follows the
        // screen width.
        ResImage(
            R.mipmap.sqyk_pz,
            Modifier.fillMaxWidth().wrapContentHeight(),
            ContentScale.FillWidth
        )
    }
}

/**
 * Writing intValue notifies every reader of the state. For vipIndex, that would move the
 * highlighted DayItem on the next recomposition.
 */
private fun setPart1StateValue(state: MutableIntState, value: Int) {
    state.intValue = value
}

/*
 * Draws a full-screen overlay holding one draggable floating bubble and several modal prompts,
 * each shown while a shared flag is set. NewFloatLayout reads those flags from FloatLayoutManager,
 * reruns NewFloatLayoutFlb whenever the user info changes, and draws NewFloatBubble only once a
 * FloatItemState is held in fb. A prompt's button clears its own flag before opening a screen, so
 * the prompt goes away on the next recomposition. The bubble moves through snapAndStack (snap to
 * an edge, save, start the timer), startSleepLogic (slide and fade after three seconds) and wakeUp
 * (stop the timer, restore opacity). All three share one sleepJob, and each new timer cancels the
 * previous one.
 */
package com.sy277.app2.float_

import android.app.Activity
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.lifecycle.asFlow
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import com.sy277.app.R
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.community.integral.IntegralDetailFragment
import com.sy277.app.core.view.currency.CurrencyMainFragment
import com.sy277.app.core.view.message.MessageMainFragment
import com.sy277.app.core.view.user.welfare.MyCouponsListFragment
import com.sy277.app.model.UserInfoModel
import com.sy277.app2.utils.I18nHelper
import com.sy277.app2.wv.ui.BrowserActivity
import com.sy277.jp.RCS
import com.sy277.jp.c3
import com.sy277.jp.cff4f5b
import com.sy277.jp.ext.click
import com.sy277.jp.white
import com.sy277.v30.welfare.WelfareMainFragment
import kotlin.math.roundToInt
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun NewFloatLayout(
    activity: Activity,
    modifier: Modifier = Modifier.systemBarsPadding()
) {
    // The LiveData is collected as a flow tied to the lifecycle and starts as null, so the effect
    // below first runs with a null user and runs again once real info arrives.
    val userInfo by UserInfoModel.instance.userInfoLiveData.asFlow().collectAsStateWithLifecycle(null)

    // Only the state holders are remembered here; every read of their value happens during
    // composition, so a change from anywhere recomposes this layout.
    val flbFloat = remember { FloatLayoutManager.flbFloat }
    val flbGet = remember { FloatLayoutManager.flbGet }
    val recharge = remember { FloatLayoutManager.recharge }
    val message = remember { FloatLayoutManager.message }
    val reward = remember { FloatLayoutManager.reward }
    val density = LocalDensity.current
    // The bubble is 60.5dp wide and 70dp tall, so it is not square; the width and height are
    // passed separately all the way down.
    val fbSizeDp = 60.5f.dp
    val fbFlbSizeDp = 70.0f.dp
    // toInt truncates the pixel size: at density 3, 60.5dp gives 181.5, which becomes 181, and
    // 70dp gives 210.
    val fbSizePx = with(density) { fbSizeDp.toPx() }.toInt()
    val fbFlbSizePx = with(density) { fbFlbSizeDp.toPx() }.toInt()
    // This list is shared by every bubble so that vertical stacking can avoid overlaps, and fb
    // holds the one bubble drawn here.
    val floats = remember { mutableStateListOf<FloatItemState>() }
    val fb = remember { mutableStateOf<FloatItemState?>(null) }
    BoxWithConstraints(modifier.fillMaxSize()) {
        // These are the pixel bounds after system bar padding; every position below is measured
        // from the padded corner, not from the raw screen.
        val sw = constraints.maxWidth.toFloat()
        val sh = constraints.maxHeight.toFloat()
        // Keyed on userInfo, so a change cancels the running call and starts a new one with the
        // same lists. Nothing else in this composable writes fb.
        LaunchedEffect(userInfo) {
            NewFloatLayoutFlb(
                sw,
                fbSizePx,
                fbFlbSizePx,
                floats,
                fb,
                userInfo
            )
        }
        // While fb is null no bubble is composed, so its first snap and sleep timer start only
        // when a state appears.
        fb.value.let { f ->
            if (f != null) {
                NewFloatBubble(
                    stateState = FloatLayoutManager.wake,
                    state = f,
                    allStates = floats,
                    screenWidth = sw,
                    screenHeight = sh,
                    sizeWidthDp = fbSizeDp,
                    sizeHeightDp = fbFlbSizeDp,
                    sleepMode = SleepMode.HalfHidden,
                    content = {
                        if (flbFloat.value.second.isNotBlank()) {
                            AsyncImage(
                                R.mipmap.fbflb2,
                                null,
                                Modifier.fillMaxSize(),
                                error = painterResource(R.mipmap.fbflb1)
                            )
                        } else {
                            AsyncImage(
                                R.mipmap.fbflb1,
                                null,
                                Modifier.fillMaxSize()
                            )
                        }
                    },
                    action = {
                        BrowserActivity.newInstance(
                            activity,
                            "https://mobapp.example/#/my_award_list"
                        )
                    })
            }
        }
        // The prompts are drawn in order, and each fills the screen, so if several flags are true
        // the later one (recharge last) sits on top.
        if (reward.value.first) {
            NewFloatToast(
                sw,
                sh,
                content = {
                    com.sy277.app2.jp.compounent.TB(
                        I18nHelper.getStr(R.string.hc_congrats_you_got), 14f, c3
                    )
                    com.sy277.app2.jp.compounent.TB(
                        I18nHelper.getStr(
                            when (reward.value.second) {
                                // The type codes map to both the label and the target screen
                                // below: 2 opens the currency screen, 3 coupons, 4 points, and any
                                // other code falls back to the welfare screen.
                                2 -> R.string.hc_dcoin
                                3 -> R.string.hc_voucher
                                4 -> R.string.hc_point
                                else -> R.string.hc_flcoin
                            }
                        ),
                        17f,
                        cff4f5b
                    )
                    com.sy277.app2.jp.compounent.TB(
                        I18nHelper.getStr(R.string.hc_reward_suffix),
                        14f,
                        c3
                    )
                },
                action = {
                    // 先记下奖励类型，再重置状态
                    val rewardType = reward.value.second
                    reward.value = Pair(false, 1)
                    FragmentHolderActivity.startFragmentInActivity(
                        activity,
                        when (rewardType) {
                            2 -> CurrencyMainFragment()
                            3 -> MyCouponsListFragment()
                            4 -> IntegralDetailFragment()
                            else -> WelfareMainFragment()
                        }
                    )
                }
            )
        }
        // An empty string hides this prompt; the value itself is shown as the highlighted amount.
        if (flbGet.value.isNotBlank()) {
            NewFloatToast(
                sw,
                sh,
                I18nHelper.getStr(R.string.hc_claim),
                {
                    com.sy277.app2.jp.compounent.TB(
                        I18nHelper.getStr(R.string.hc_you_have),
                        14f,
                        c3
                    )
                    com.sy277.app2.jp.compounent.TB(flbGet.value, 17f, cff4f5b)
                    com.sy277.app2.jp.compounent.TB(
                        I18nHelper.getStr(R.string.hc_flcoin_to_claim),
                        14f,
                        c3
                    )
                },
                {
                    // Clearing the text first removes the prompt, so returning from the browser
                    // does not show it again.
                    flbGet.value = ""
                    BrowserActivity.newInstance(
                        activity,
                        "https://mobapp.example/#/my_award_list"
                    )
                }
            )
        }
        // Setting this flag to false inside the action is the only way the prompt is dismissed
        // here.
        if (message.value) {
            NewFloatToast(
                sw,
                sh,
                content = systemMessageToastContent,
                action = {
                    message.value = false
                    FragmentHolderActivity.startFragmentInActivity(
                        activity,
                        MessageMainFragment()
                    )
                }
            )
        }
        if (recharge.value) {
            NewFloatToast(
                sw,
                sh,
                content = rechargeToastContent,
                action = {
                    recharge.value = false
                    FragmentHolderActivity.startFragmentInActivity(
                        activity,
                        CurrencyMainFragment()
                    )
                }
            )
        }
    }

}

/**
 * Shows a prompt card over a dim layer, with caller-supplied text on the left and one button on
 * the right that runs the action.
 */
@Composable
fun NewFloatToast(
    sw: Float,
    sh: Float,
    btn: String = I18nHelper.getStr(R.string.hc_view),
    content: @Composable RowScope.() -> Unit,
    action: () -> Unit
) {
    // The black layer at 25% alpha covers the whole parent so that the card reads as modal.
    Box(
        Modifier
            .fillMaxSize()
            .background(Color.Black.copy(.25f)),
    ) {
        // The card starts at 15% of the width and is 70% wide, so it is centred: with sw 1080 it
        // spans 162 to 918. Its top sits at 34% of the height.
        Row(
            Modifier
                .offset { IntOffset((sw * 0.15f).toInt(), (sh * 0.34f).toInt()) }
                .fillMaxWidth(0.7f)
                .height(50.dp)
                .background(Brush.verticalGradient(listOf(white, Color(0xFFFFF0DE))), RCS)
                .padding(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            content()
            // The weighted spacer takes all the free width, pushing the button to the card's right
            // end whatever the content's length.
            Spacer(Modifier.weight(1f))
            // Only this button runs the action; the card and the dim layer have no click handler
            // of their own.
            Box(
                Modifier
                    .click {
                        action()
                    }
                    .background(cff4f5b, RCS)
                    .padding(horizontal = 12.dp, vertical = 6.dp)
            ) { com.sy277.app2.jp.compounent.T(btn, 13f, white) }
        }
    }
}

/**
 * Draws one draggable bubble at its animated position and alpha, and ties the wake signal,
 * dragging and tapping into the snap and sleep cycle.
 */
@Composable
fun NewFloatBubble(
    stateState: MutableIntState,
    state: FloatItemState,
    allStates: List<FloatItemState>,
    screenWidth: Float,
    screenHeight: Float,
    sizeWidthDp: Dp,
    sizeHeightDp: Dp,
    sleepMode: SleepMode,
    content: @Composable BoxScope.() -> Unit,
    action: () -> Unit,
) {
    // Reading the shared int as a delegated state makes the effect below restart each time its
    // value changes.
    val ss by remember { stateState }
    val sleepJob = remember { mutableStateOf<Job?>(null) }
    val scope = rememberCoroutineScope()

    // Only positive values wake the bubble, so zero or a negative value leaves it asleep.
    LaunchedEffect(ss) {
        if (ss > 0) {
            wakeUp(
                state,
                scope,
                sleepJob
            )
        }
    }
    // Keyed on Unit, this runs once per entry into composition: the first snap to an edge also
    // starts the first sleep timer.
    LaunchedEffect(Unit) {
        snapAndStack(
            scope,
            state,
            screenWidth,
            allStates,
            screenHeight,
            sleepJob,
            sleepMode
        )
    }

    Box(
        modifier = Modifier
            .offset {
                // The offset lambda reads the animated value during layout, so the position
                // animation moves the bubble without recomposing it.
                IntOffset(
                    state.animOffset.value.x.roundToInt(),
                    state.animOffset.value.y.roundToInt()
                )
            }
            .width(sizeWidthDp)
            .height(sizeHeightDp)
            .alpha(state.animAlpha.value)
            // 拖动处理
            .pointerInput(
                Unit,
                floatDragHandler(
                    state,
                    scope,
                    sleepJob,
                    screenWidth,
                    allStates,
                    screenHeight,
                    sleepMode
                )
            )
            .click {
                // A tap on a sleeping bubble only wakes it and snaps it back into full view; the
                // action runs only on a tap while it is awake.
                if (state.isSleeping) {
                    wakeUp(state, scope, sleepJob)
                    snapAndStack(
                        scope,
                        state,
                        screenWidth,
                        allStates,
                        screenHeight,
                        sleepJob,
                        sleepMode
                    )
                } else {
                    wakeUp(state, scope, sleepJob)
                    snapAndStack(
                        scope,
                        state,
                        screenWidth,
                        allStates,
                        screenHeight,
                        sleepJob,
                        sleepMode
                    )
                    // The action is called after the snap coroutine is launched, so the bubble
                    // snaps back even when the action opens another screen.
                    action()
                }
            },
        contentAlignment = Alignment.Center
    ) { content() }
}

/**
 * Starts the three-second timer that, if not cancelled, marks the bubble as sleeping and animates
 * it into its sleep pose.
 */
private fun startSleepLogic(
    scope: CoroutineScope,
    sleepJob: MutableState<Job?>,
    state: FloatItemState,
    screenWidth: Float,
    sleepMode: SleepMode
) {
    // Cancelling first keeps at most one pending timer, so repeated snaps restart the countdown
    // instead of stacking it.
    sleepJob.value?.cancel()

    sleepJob.value = scope.launch {
        delay(3000.milliseconds)
        state.isSleeping = true

        // The side is judged from currentX against half the width, while snapAndStack uses the
        // centre from animOffset.
        val isLeft = state.currentX < screenWidth / 2
        // With screenWidth 1080 and a width of 181, the hidden modes put a right-side bubble at
        // 1080 − 90.5 = 989.5, so half of it is off screen. SemiTransparent puts it at 899, fully
        // visible.
        val targetX: Float = when (sleepMode) {
            // 模式一：半岛模式 (隐藏一半，保持不透明)
            SleepMode.HalfHidden -> if (isLeft) -state.sizeWPx / 2f else screenWidth - state.sizeWPx / 2
            // 模式二：两侧隐藏并透明
            SleepMode.HiddenAndTransparent -> if (isLeft) -state.sizeWPx / 2f else screenWidth - state.sizeWPx / 2
            // 模式三：两侧保留，透明度30%
            SleepMode.SemiTransparent -> if (isLeft) 0f else screenWidth - state.sizeWPx
        }

        // HalfHidden keeps full opacity, while both other modes fade to 0.3.
        val targetAlpha: Float = when (sleepMode) {
            SleepMode.HalfHidden -> 1f
            SleepMode.HiddenAndTransparent -> 0.3f
            SleepMode.SemiTransparent -> 0.3f
        }

        // 位移与透明度动画在各自的协程中同时进行
        launch { slideFloatTo(state, targetX) }
        // Both animations are children of the timer job, so cancelling sleepJob in wakeUp also
        // stops a slide or fade still running.
        launch { fadeFloatTo(state, targetAlpha) }
    }
}


/**
 * Leaves the bubble where it is; snapAndStack is what brings a half-hidden bubble back to the
 * edge.
 */
internal fun wakeUp(
    state: FloatItemState,
    scope: CoroutineScope,
    sleepJob: MutableState<Job?>,
) {
    // 强制取消休眠协程
    sleepJob.value?.cancel()
    // Clearing this flag makes the next tap run the action instead of only waking the bubble.
    state.isSleeping = false
    // 单独重置透明度（如果用户点击它时，它还是浅色的）
    scope.launch {
        // The 200ms fade runs in its own coroutine, outside sleepJob, so cancelling the timer
        // cannot stop it.
        state.animAlpha.animateTo(1f, tween(200))
    }
}

/**
 * Moves the bubble flush to the nearer side edge at a non-overlapping height, stores that
 * position, and only then starts the sleep timer.
 */
internal fun snapAndStack(
    scope: CoroutineScope,
    state: FloatItemState,
    screenWidth: Float,
    allStates: List<FloatItemState>,
    screenHeight: Float,
    sleepJob: MutableState<Job?>,
    sleepMode: SleepMode
) {
    // Everything below runs in a coroutine, so the caller returns at once and the steps keep their
    // order inside it.
    scope.launch {
        val current = state.animOffset.value
        // 决定是在左边还是右边，并计算 Y 轴的防重叠位置
        val isLeft = current.x + state.sizeWPx / 2 < screenWidth / 2
        // The stacking helper receives the shared list and this bubble's id to choose the y; the x
        // is decided only here.
        val adjustedY = FloatUtils.calculateVerticalStacking(
            isLeft,
            current.y,
            state.sizeHPx,
            state.id,
            allStates,
            screenHeight,
            screenWidth
        )

        // 定格 X 轴的物理边缘
        val tx = if (isLeft) 0f else screenWidth - state.sizeWPx

        // 平滑移动到贴边位置
        state.animOffset.animateTo(Offset(tx, adjustedY), tween(400))

        // 保存新位置
        FloatUtils.saveLocation(state.id, tx, adjustedY)

        // 动画结束后，重新开始 3 秒休眠计时
        startSleepLogic(scope, sleepJob, state, screenWidth, sleepMode)
    }
}

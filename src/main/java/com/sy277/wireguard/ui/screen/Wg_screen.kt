/*
 * Draws the full-screen dark Compose UI for a boost connection: a round on/off button, a status
 * label, an elapsed-time counter, the current server card, a bottom sheet for choosing a server,
 * and an info panel. All state comes from WgViewModel (isOpend, nodes, selected, server,
 * isGameInstalled) and is read through `.value`, `intValue` or delegation. User actions go back to
 * it through toogle and switchNode. One LaunchedEffect keyed on the connection flag runs the
 * timer, and another keyed on server picks initServer plus initPackages or initClient. The
 * top-level colors at the end are shared by every composable here.
 */
package com.sy277.wireguard.ui.screen

import androidx.activity.compose.LocalActivity
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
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
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui.icons.Icons
import app.ui.icons.bolt
import app.ui.icons.check
import app.ui.icons.expandMore
import app.ui.icons.info
import app.ui.icons.powerSettingsNew
import app.ui.icons.signalCellularAlt
import com.sy277.app.R
import com.sy277.app.core.tool.ToastT
import com.sy277.app2.jp.compounent.Space
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.ext.click
import com.sy277.wireguard.BoostActivity
import com.sy277.wireguard.model.VpnNode
import com.sy277.wireguard.model.WgViewModel
import kotlinx.coroutines.delay

// --- 主界面 ---
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VpnDarkScreen() {
    // viewModel() returns the instance held by the current ViewModelStoreOwner, so the same
    // WgViewModel survives recomposition and is shared with anything else that asks from the same
    // owner.
    val vm: WgViewModel = viewModel()
    // remember keeps the holder object itself, not its value, so every later `isConnected.value`
    // read sees the view model's current flag.
    val isConnected = remember { vm.isOpend }
    // Local to this screen, so the text goes back to "00:00:00" whenever the composable leaves and
    // re-enters composition.
    var timerText by remember { mutableStateOf("00:00:00") }
    val showSheet = remember { mutableStateOf(false) }
    val nodes = remember { vm.nodes }
    val selected = remember { vm.selected }
    val activity = LocalActivity.current
    val ctx = LocalContext.current
    // Delegated read of the view model's server holder; a change to it re-keys the init effect at
    // the bottom.
    val server by remember { vm.server }

    // 连接计时器
    LaunchedEffect(isConnected.value) {
        // The start time is captured when the effect launches, so the counter restarts from zero
        // on every new connection and when the screen is recomposed from scratch while connected.
        if (isConnected.value) {
            val start = System.currentTimeMillis()
            // The flag is re-checked every tick, so the loop also ends on its own if the value
            // turns false before the key change cancels it.
            while (isConnected.value) {
                // Whole seconds since start. Example: 3725 s gives 3725/3600 = 1 h, 3725%3600/60 =
                // 2 min, 3725%60 = 5 s, shown as "01:02:05". Hours are not wrapped, so 100 h or
                // more prints three digits.
                val elapsed = (System.currentTimeMillis() - start) / 1000
                val hours = elapsed / 3600
                val minutes = elapsed % 3600 / 60
                val seconds = elapsed % 60
                timerText = String.format("%02d:%02d:%02d", hours, minutes, seconds)
                // Suspends for one second between updates; cancellation from the effect re-keying
                // takes effect here.
                delay(1000)
            }
        } else {
            // Disconnected state always shows a zeroed counter.
            timerText = "00:00:00"
        }
    }
    // The whole page scrolls vertically, so smaller screens can still reach the info panel at the
    // bottom.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(DeepBg)
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // --- 顶部栏 ---
        Box(
            modifier = Modifier
                .statusBarsPadding()
                .fillMaxWidth()
                .height(48.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Closes the hosting activity; if LocalActivity is null, the tap does nothing.
            Image(
                painter = painterResource(R.mipmap.back_white),
                contentDescription = null,
                modifier = Modifier
                    .click { activity?.finish() }
                    .size(48.dp)
                    .padding(14.dp)
            )
            // Aligned to the Box center rather than placed after the back icon, so the title stays
            // centered on the screen.
            Row(
                modifier = Modifier
                    .align(Alignment.Center)
                    .wrapContentWidth()
                    .height(48.dp),
                verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center
            ) {
                Icon(
                    imageVector = Icons.Filled.bolt,
                    contentDescription = null,
                    tint = NeonPurple
                )
                Spacer(Modifier.width(8.dp))
                Text(
                    text = "Boost",
                    color = TextWhite,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 1.5.sp
                )
            }
        }

        Spacer(modifier = Modifier.height(8.dp))

        // --- 开关区 ---
        Box(modifier = Modifier.size(280.dp), contentAlignment = Alignment.Center) {
            // Declared before the button so the ripple canvases draw underneath it, and only while
            // connected.
            if (isConnected.value) GlowRippleAnimation()

            NeonSwitchButton(
                isConnected = isConnected.value,
                onClick = {
                    val isInstall = vm.isGameInstalled.value
                    if (isInstall) {
                        // Toggling needs a BoostActivity; if the screen is hosted elsewhere, the
                        // cast yields null and the tap is ignored.
                        val act = activity as? BoostActivity
                        act?.let {
                            vm.toogle(it)
                        }
                    } else {
                        // Without the game installed, the connection is never toggled and only an
                        // error toast appears.
                        ToastT.error(I18nHelper.getStr(R.string.wg_game_tips))
                    }
                }
            )
        }

        // --- 状态文字 ---
        Text(
            text = if (isConnected.value) "CONNECTED" else "TAP TO CONNECT",
            color = if (isConnected.value) NeonCyan else TextGrey,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 1.sp
        )

        Spacer(modifier = Modifier.height(8.dp))

        // --- 计时器 ---
        Text(
            text = timerText,
            color = TextWhite,
            fontSize = 40.sp,
            fontWeight = FontWeight.Light,
            fontFamily = FontFamily.Monospace
        )

        Spacer(modifier = Modifier.height(40.dp))

        // --- 节点选择器 ---
        if (nodes.isNotEmpty()) {
            // selected.intValue is used directly as a list index, so it has to stay within 0 until
            // nodes.size; only emptiness is checked here.
            val currentNode = nodes[selected.intValue]
            // Tapping the card only opens the sheet; the actual switch happens in the sheet's item
            // callback.
            DarkNodeSelector(node = currentNode, onClick = { showSheet.value = true })
        }

        Spacer(modifier = Modifier.height(30.dp))

        // --- 底部信息 ---
        DarkServiceInfo()

        Spacer(modifier = Modifier.height(50.dp))
    }

    // --- 节点选择 Sheet ---
    if (showSheet.value) {
        // Shown while showSheet is true; swipe or outside-tap dismissal resets the flag so the
        // next card tap can reopen it.
        ModalBottomSheet(
            onDismissRequest = { showSheet.value = false },
            containerColor = SurfacePurple,
            contentColor = TextWhite,
            dragHandle = null
        ) {
            Space(16)
            Text(
                text = "Select Server",
                modifier = Modifier.padding(horizontal = 24.dp, vertical = 12.dp),
                color = TextWhite,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleLarge
            )
            // Bottom padding keeps the last server row clear of the sheet's bottom edge.
            LazyColumn(contentPadding = PaddingValues(bottom = 50.dp)) {
                // Rows are built by index, and the callback passes that index to switchNode,
                // ignoring the VpnNode argument, then closes the sheet.
                items(nodes.size) { index ->
                    DarkNodeItem(
                        node = nodes[index],
                        isSelected = index == selected.intValue,
                        onSelect = {
                            vm.switchNode(index)
                            showSheet.value = false
                        }
                    )
                }
            }
        }
    }

    // Init
    LaunchedEffect(server) {
        // Runs on first composition and whenever server changes: with no server yet it loads
        // server data and installed packages using the context, and once one exists it sets up the
        // client.
        if (server == null) {
            vm.initServer()
            vm.initPackages(ctx)
        } else {
            vm.initClient()
        }
    }
}

// --- 子组件 ---
@Composable
fun NeonSwitchButton(isConnected: Boolean, onClick: () -> Unit) {
    // Colors and shadow depth animate between the two states instead of jumping when isConnected
    // changes.
    val bgColor by animateColorAsState(if (isConnected) NeonPurple else SwitchOff, label = "")
    val iconColor by animateColorAsState(if (isConnected) Color.White else TextGrey, label = "")
    // Rising from 0 to 40 dp, with a purple spot color, gives the glow around the connected
    // button.
    val elevation by animateDpAsState(if (isConnected) 40.dp else 0.dp, label = "")
    val interactionSource = remember { MutableInteractionSource() }
    // indication = null removes the default press ripple; the interaction source is remembered so
    // it persists across recompositions.
    Box(
        modifier = Modifier
            .size(120.dp)
            .shadow(elevation, CircleShape, spotColor = NeonPurple)
            .clip(CircleShape)
            .background(bgColor)
            .clickable(interactionSource = interactionSource, indication = null, onClick = { onClick() }),
        contentAlignment = Alignment.Center
    ) {
        // 内环装饰
        Box(
            modifier = Modifier
                .size(110.dp)
                .border(1.dp, Color.White.copy(alpha = 0.1f), CircleShape)
        )

        // The icon switches from a power symbol when off to a bolt when on.
        Icon(
            imageVector = if (isConnected) Icons.Filled.bolt else Icons.Filled.powerSettingsNew,
            contentDescription = null,
            modifier = Modifier.size(56.dp),
            tint = iconColor
        )
    }
}

@Composable
fun GlowRippleAnimation() {
    // One infinite transition drives three rings whose start delays are 0, 1000 and 2000 ms. Each
    // ring grows from 1x to 2.5x and fades from 0.4 to 0 alpha over a linear 3000 ms tween, then
    // restarts.
    val infiniteTransition = rememberInfiniteTransition(label = "")
    // The list is fixed, so the animateFloat calls in this loop happen in the same order on every
    // composition, as remembered state requires.
    for (i in listOf(0, 1000, 2000)) {
        val scale by infiniteTransition.animateFloat(
            initialValue = 1f,
            targetValue = 2.5f,
            animationSpec = infiniteRepeatable(
                animation = tween(3000, delayMillis = i, easing = LinearEasing),
                repeatMode = RepeatMode.Restart
            ), label = ""
        )
        // Uses the same timing as the scale, so each ring reaches full transparency just as it
        // reaches full size.
        val alpha by infiniteTransition.animateFloat(
            initialValue = 0.4f,
            targetValue = 0f,
            animationSpec = infiniteRepeatable(
                animation = tween(3000, delayMillis = i, easing = LinearEasing),
                repeatMode = RepeatMode.Restart
            ), label = ""
        )
        // Each ring gets its own full-size canvas, stacked in the parent Box. In the 280 dp box,
        // radius = 280/3 × scale, which grows from about 93 dp to about 233 dp.
        Canvas(modifier = Modifier.fillMaxSize()) {
            drawCircle(
                brush = Brush.radialGradient(
                    colors = listOf(NeonPurple.copy(alpha = alpha), Color.Transparent)
                ),
                radius = size.minDimension / 3f * scale,
                center = center
            )
        }
    }
}

@Composable
fun DarkNodeSelector(node: VpnNode, onClick: () -> Unit) {
    // Clipped before clickable so the press area follows the 20 dp rounded corners.
    Surface(
        modifier = Modifier
            .fillMaxWidth(0.9f)
            .height(76.dp)
            .clip(RoundedCornerShape(20.dp))
            .clickable { onClick() },
        color = SurfacePurple,
        tonalElevation = 4.dp
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 20.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start
            ) {
                Box(
                    modifier = Modifier
                        .size(42.dp)
                        .background(Color.White.copy(alpha = 0.08f), CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    // Flag text sits in a faint circular badge.
                    Text(node.flag, fontSize = 22.sp)
                }
                Spacer(Modifier.width(16.dp))
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    Text(node.name, color = TextWhite, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    Text(node.region, color = TextGrey, fontSize = 12.sp)
                }
            }
            // A chevron marks the card as opening a chooser.
            Icon(Icons.Default.expandMore, contentDescription = null, tint = TextGrey)
        }
    }
}

@Composable
fun DarkNodeItem(node: VpnNode, isSelected: Boolean, onSelect: (VpnNode) -> Unit) {
    // The selected row gets a faint purple fill and purple, bold name; other rows stay transparent
    // with normal text.
    val bgColor = if (isSelected) NeonPurple.copy(alpha = 0.15f) else Color.Transparent
    val textColor = if (isSelected) NeonPurple else TextWhite
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onSelect(node) }
            .background(bgColor)
            .padding(horizontal = 24.dp, vertical = 18.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start
        ) {
            Text(node.flag, fontSize = 24.sp)
            Spacer(Modifier.width(16.dp))
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(
                    node.name,
                    color = textColor,
                    fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
                )
                Text(
                    node.region,
                    color = TextGrey,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
        Row(
            verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start
        ) {
            // Ping below 60 ms is cyan and 60 or more is red; for example, 59 gives cyan and 60
            // gives red. The icon and the number share the color.
            val pingColor = if (node.ping < 60) NeonCyan else Color(0xFFFF4646)
            Icon(
                imageVector = Icons.Rounded.signalCellularAlt,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = pingColor
            )
            Spacer(Modifier.width(6.dp))
            Text("${node.ping} ms", color = pingColor, fontSize = 13.sp, fontWeight = FontWeight.Medium)
            // The check mark and its spacer appear only on the selected row.
            if (isSelected) {
                Spacer(Modifier.width(12.dp))
                Icon(Icons.Default.check, contentDescription = null, modifier = Modifier.size(20.dp), tint = NeonPurple)
            }
        }
    }
}

@Composable
fun DarkServiceInfo() {
    // Same 90% width as the server card above, so the two line up.
    Column(
        modifier = Modifier.fillMaxWidth(0.9f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.padding(bottom = 12.dp),
            verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start
        ) {
            Icon(Icons.Default.info, contentDescription = null, modifier = Modifier.size(18.dp), tint = NeonPurple)
            Spacer(Modifier.width(8.dp))
            Text(
                text = I18nHelper.getStr(R.string.wg_info),
                color = TextWhite,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
        }
        // Holds ServiceInfoContent in a rounded card whose fill differs from both DeepBg and
        // SurfacePurple.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            color = Color(0xFF1E1033)
        ) {
            ServiceInfoContent()
        }
    }
}

// --- 颜色定义 ---
val DeepBg = Color(0xFF12081F) // 深邃背景
val SurfacePurple = Color(0xFF24123B) // 卡片背景
val NeonPurple = Color(0xFF9D46FF) // 主强调色
val NeonCyan = Color(0xFF00E5FF) // 电蓝
/**
 * TextWhite is used for primary text and TextGrey for secondary lines and for the off-state label
 * and icon.
 */
val TextWhite = Color(0xFFEDE7F6)
val TextGrey = Color(0xFF9E94B5)
val SwitchOff = Color(0xFF2D1F3F) // 关闭状态的按钮底色

/*
 * Builds the annual VIP page from Vip88VM. A top bar holds a back button and the title from the
 * loaded data. Once the data exists, a list follows: the user card, the coupon item, a second
 * benefit, a buy button while the membership is not valid, and a trailing space item. The view
 * model's showDlg flag shows a picture dialog that any tap or dismissal closes. The data is
 * fetched on entry and again whenever JP88VipActivity.freshKey changes. Qy3 takes its view model
 * the same way, and Vip88Button draws the gradient button.
 */
package com.sy277.jp.page.vip88

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sy277.app.R
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.ResImage
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T5
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.C3
import com.sy277.jp.RCS
import com.sy277.jp.RCS12
import com.sy277.jp.ext.click
import com.sy277.jp.white

/** The annual VIP page: the member card, the coupon benefit, the monthly welfare coins. */
@Composable
fun Vip88Screen(vm: Vip88VM = viewModel()) {
    val activity = LocalActivity.current
    // remember keeps the state objects themselves, not their values, so reading .value below still
    // recomposes when the view model updates them.
    val data = remember { vm.data }
    val showDlg = remember { vm.showDlg }
    // The state is remembered once, and its intValue keys the fetch effect at the end.
    val freshKey = remember { JP88VipActivity.freshKey }
    Column(Modifier.fillMaxSize().statusBarsPadding()) {
        Box(Modifier.fillMaxWidth().height(48.dp)) {
            ResImage(R.mipmap.r_back, Modifier.size(48.dp).click { activity?.finish() }.padding(13.dp))
            T(data.value?.yearvipdata?.title ?: "", 17f, C3, Modifier.align(Alignment.Center), true)
        }
        // Until data loads, the column stops after the top bar, and the title above falls back to
        // an empty string.
        val d = data.value ?: return@Column
        LazyColumn(Modifier.fillMaxSize()) {
            item { UserItem(d) }
            item(content = ComposableSingletonsVip88Screen.qy3Item)
            item { Qy2(d) }
            // The button shows only while isValid is false. With a price of 30 its label becomes
            // the localized text followed by " ￥30".
            if (!d.isValid) {
                item {
                    Vip88Button(
                        Modifier.padding(horizontal = 40.dp, vertical = 20.dp).fillMaxWidth().height(44.dp),
                        I18nHelper.getStr(R.string.kaitonghuiyuan) + " ￥" + d.yearvipdata.price,
                        16f, Color(0xFF502505), FontWeight.W600
                    ) { vm.buy88Vip() }
                }
            }
            item(content = ComposableSingletonsVip88Screen.spaceItem)
        }
    }
    // Both a dismissal and a tap on the picture clear showDlg, which is the only thing keeping the
    // dialog open.
    if (showDlg.value) {
        Dialog(onDismissRequest = { showDlg.value = false }) {
            Box(Modifier.click { showDlg.value = false }) { ComposableSingletonsVip88Screen.dialogImage() }
        }
    }
    // Runs getData on first composition and again each time freshKey's value changes, so changing
    // that value forces a reload.
    LaunchedEffect(freshKey.intValue) { vm.getData() }
}

/** The coupon benefit of the annual card: its title and the coupon pictures, three a row. */
@Composable
fun Qy3(vm: Vip88VM = viewModel()) {
    // Nothing is drawn while the data, its yearvipdata or its no1 is missing.
    val no1 = vm.data.value?.yearvipdata?.no1 ?: return
    Column(
        Modifier
            .padding(horizontal = 12.dp)
            .padding(top = 18.dp)
            .fillMaxWidth()
            .background(white, RCS12)
            .padding(16.dp)
    ) {
        T5(s = no1.title, textSize = 15f, color = C3)
        no1.getPages().forEach { row ->
            Row(Modifier.fillMaxWidth().padding(top = 10.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                row.forEach { url ->
                    Box(Modifier.weight(1f).aspectRatio(1.5f)) {
                        // An empty url keeps its weighted 1.5:1 box, so the row stays aligned, but
                        // it draws no picture.
                        if (url.isNotEmpty()) NetImage(url, Modifier.fillMaxSize())
                    }
                }
            }
        }
    }
}

/** The gold gradient button of the annual VIP page. */
@Composable
fun Vip88Button(
    modifier: Modifier,
    text: String,
    fontSize: Float,
    color: Color,
    fontWeight: FontWeight,
    onClick: () -> Unit,
) {
    // The caller's modifier comes first, so its padding sits outside the gradient background. The
    // gradient runs left to right from the lighter gold to the deeper gold, inside the RCS shape.
    Box(
        modifier
            .background(Brush.horizontalGradient(listOf(Color(0xFFFFE3B3), Color(0xFFFFC36E))), RCS)
            .click(onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(text, color = color, fontSize = fontSize.sp, fontWeight = fontWeight)
    }
}

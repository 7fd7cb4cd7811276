/*
 * Shows the sign-in rules dialog while the rule flag held by FuliViewModel is true. The flag is
 * read to decide whether to compose the Dialog, and both the dismiss request and the confirm
 * button write false back to it. This code only ever writes false, so opening the dialog depends
 * on some other writer setting the flag.
 */
package com.sy277.jp.page.fuli

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.runtime.Composable

import com.sy277.jp.c2
import com.sy277.jp.c3
import com.sy277.jp.c7
import com.sy277.jp.ce38214

//签到规则弹窗
@Composable
fun FuliSignRuleDialog() {
    // viewModel() returns the instance kept by the nearest ViewModelStoreOwner, so this dialog
    // reads the same flag as other callers under that owner.
    val dlgViewModel = viewModel<FuliViewModel>()
    // remember keeps the same state object across recompositions, and reading its value below
    // makes this composable recompose when the flag changes.
    val showDialog = remember { dlgViewModel.ruleDlg }
    if(showDialog.value){
        // Dialog stays on screen for as long as it is composed, so a back press or an outside tap
        // closes it only because this clears the flag.
        Dialog(onDismissRequest = { showDialog.value = false }) {
            val scrollableState = rememberScrollState()
            // The first padding sits outside the background, so it insets the card 40dp from the
            // sides and 60dp from the top and bottom. The last padding adds 16dp inside the card.
            Column(
                modifier = Modifier.padding(horizontal = 40.dp, vertical = 60.dp)
                    .background(c2, androidx.compose.foundation.shape.RoundedCornerShape(6.dp))
                    .padding(16.dp)
            ) {
                Text(
                    text = "签到规则",
                    modifier = Modifier.padding(bottom = 6.dp),
                    color = ce38214,
                    textSize = 17f
                )
                // weight(1f) gives this column all the height left over after the title and the
                // button, so long rule text scrolls here and does not push the button off the
                // card.
                Column(
                    Modifier.fillMaxWidth().weight(1f).verticalScroll(scrollableState)
                ) {
                    Text(
                        text = "签到规则：平台不定期更新签到规则，以首页公告栏具体规则为准。\n如若一个月内没有登录，则累计次数清零重新开始。",
                        color = c3,
                        textSize = 14f
                    )
                    //展示额外积分
                    Column(Modifier.fillMaxWidth().wrapContentHeight().padding(top = 12.dp)) {
                        Text(text = "额外积分领取规则：", color = ce38214, textSize = 15f)
                        Text(
                            text = "1.连续签到达到指定天数，可以获得额外的签到积分",
                            color = c3, textSize = 14f,
                            modifier = Modifier.padding(top = 4.dp)
                        )
                        Text(
                            text = "2.只有每30天中指定天数内完成签到，才算获得额外积分",
                            color = c3, textSize = 14f,
                            modifier = Modifier.padding(top = 4.dp)
                        )
                        Text(
                            text = "3.额外积分达成后，需要到达规定时间点后才会给到，达成领取条件后不会丢失，会自动保留",
                            color = c3, textSize = 14f,
                            modifier = Modifier.padding(top = 4.dp)
                        )
                    }
                }
                // The 35dp height includes the 6dp top padding, which leaves 29dp. The default 8dp
                // top and bottom content padding would shrink the label to 13dp, so it is set to
                // zero.
                Button(
                    onClick = { showDialog.value = false },
                    modifier = Modifier.height(35.dp).fillMaxWidth().padding(top = 6.dp),
                    shape = RoundedCornerShape(6.dp),
                    contentPadding = PaddingValues(0.dp),
                    colors = ButtonDefaults.buttonColors(Color.Transparent)) {
                    Text(text = "我知道了", color = c7, textSize = 17f,  modifier = Modifier
                        .textGradient(
                        listOf(
                            centerColor,
                            vipRowEndColor2,
                            vipRowEndColor
                        )
                            ).offset(x = (-2).dp, y = (-3).dp), textAlign = TextAlign.Center)
                }
            }
        }
    }
}

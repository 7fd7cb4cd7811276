/*
 * Renders the email-binding flow as one screen whose body is chosen from the shared view model's
 * page state, with each sub-screen given the same view model. A modal dialog shows a full-square
 * image over the content; the only way shown to close it is a transparent tap area placed over
 * part of that image.
 */
package com.sy277.app.ui.email

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.sy277.app.R
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.CF8F9FB
import com.sy277.jp.white
import com.sy277.jp.component.TitleBar
import com.sy277.jp.ext.click

@Composable
fun BindRootScreen() {
    val vm: BindEmailVM = androidx.lifecycle.viewmodel.compose.viewModel()
    // Collection follows the lifecycle, so page changes are observed only while the screen is at
    // least started.
    val page by vm.page.collectAsStateWithLifecycle()
    val activity = LocalActivity.current
    val showSendCoupon = remember {vm.showSendCoupon}

    // With a Unit key, this runs once when the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        vm.initState()
    }

    // Painting white before the system-bar padding and the light colour after it leaves the bar
    // areas white and the content light.
    Column(
        Modifier
            .background(white)
            .fillMaxSize()
            .systemBarsPadding()
            .background(CF8F9FB),
        Arrangement.Top,
        Alignment.Start
    ) {
        TitleBar(I18nHelper.getStr(R.string.youxiangbangding)) {
            activity?.finish()
        }
        when (page) {
            BindEmailScreenKey.Bind -> {
                BindEmailScreen(vm)
            }
            BindEmailScreenKey.Bound -> {
                BoundEmailScreen(vm)
            }
            BindEmailScreenKey.Change1 -> {
                ChangeEmail1Screen(vm)
            }
            BindEmailScreenKey.Change2 -> {
                ChangeEmail2Screen(vm)
            }
        }
    }

    // This dialog ignores back presses and outside taps.
    if(showSendCoupon.value) {
        Dialog(
            onDismissRequest = {
                vm.showSendCoupon.value = false
            },
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            )
        ) {
            BoxWithConstraints(modifier = Modifier.fillMaxWidth().aspectRatio(1f)){
                NetImage(
                    "https://p1.images.example/mobapp/assets/img/my/email/bindSuccess.webp",
                    Modifier.fillMaxSize(),
                    0,
                    ContentScale.FillBounds
                )
                // Padding is applied before sizing, so the height fraction uses the reduced space.
                // For a 300dp square, the bottom padding is 51dp, the height is 0.134 × 249 ≈
                // 33dp, and the width is 48% of the full width.
                Box(Modifier
                    .padding(bottom = maxHeight*0.17f)
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth(0.48f)
                    .fillMaxHeight(0.134f)
                    .click {
                        vm.showSendCoupon.value = false
                    })
            }
        }
    }
}

package com.sy277.v31.vip

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.SecureFlagPolicy
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sy277.jp.black50

@Composable
fun VipCouponDialog(vm: VipVM = viewModel()) {
    // Back press and outside taps are both disabled, so this onDismissRequest is never triggered
    // by them; couponDialog has to be set false from elsewhere.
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
        // usePlatformDefaultWidth is false, so fillMaxSize spans the whole window and the black50
        // backdrop covers the screen.
        ConstraintLayout(modifier = Modifier.fillMaxSize().background(color = black50)) {

        }
    }
}

@Composable
fun VipGuideDialog(vm: VipVM = viewModel()) {
    // Back press or an outside tap clears vipGuideDialog.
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
        ConstraintLayout(modifier = Modifier.fillMaxSize().background(color = black50)) {

        }
    }
}

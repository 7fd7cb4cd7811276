package com.sy277.v31.vip

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.viewmodel.compose.viewModel

@Composable
fun VipPage(
    vm: VipVM = viewModel()
) {
    // Holders are captured once; reading .value below still recomposes when the VM changes them.
    val couponDialog = remember { vm.couponDialog }
    val vipPlayedGame = remember { vm.vipPlayedGame }
    val vipGuideDialog = remember { vm.vipGuideDialog }
    val thisSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        // The sheet may not be hidden by a swipe
        confirmValueChange = {
            it != SheetValue.Hidden
        }
    )
    // Composed only while the flag is set; dismissing clears it.
    if (vipPlayedGame.value) {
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
    // Keyed on Unit, so initData runs once when the page enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        vm.initData()
        vm.playedGame
    }
}

/*
 * Reads the shared WgViewModel and shows three label-value lines: the service status, the caller's
 * country and the server count. The status checks serverInited before the maintenance flag, so
 * maintenance only shows once servers are loaded. Values recompose as the view model's state
 * changes.
 */
package com.sy277.wireguard.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sy277.wireguard.model.WgViewModel

/** The boost service's state: loading, maintenance or ready, with the caller's region and the servers offered. */
@Composable
fun ServiceInfoContent() {
    val vm: WgViewModel = viewModel()
    val status = when {
        !vm.serverInited.value -> "Loading..."
        vm.isMainTain.value -> "Under maintenance"
        else -> "Available"
    }
    // The server line counts nodes minus one, floored at 0: 5 nodes show 4, and an empty list
    // shows 0.
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        InfoLine("Service", status)
        // A null server, a null ipInfo or a blank country all show "-".
        InfoLine("Your region", vm.server.value?.ipInfo?.country?.ifBlank { null } ?: "-")
        // The first entry mirrors the fastest server.
        InfoLine("Servers", "${(vm.nodes.size - 1).coerceAtLeast(0)}")
    }
}

@Composable
private fun InfoLine(label: String, value: String) {
    // SpaceBetween puts the label at the start and the value at the far end of the full width.
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, color = TextGrey, fontSize = 13.sp)
        Text(value, color = TextWhite, fontSize = 13.sp)
    }
}

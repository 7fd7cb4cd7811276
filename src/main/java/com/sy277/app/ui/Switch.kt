/*
 * A two-state toggle drawn in Compose that keeps no state of its own: it draws whichever look
 * matches isChecked and, on a tap, passes the opposite value to cb. The caller must store the
 * value and recompose with it, or the switch will not move. Checked draws a filled blue pill with
 * a white knob at the end; unchecked draws a grey-bordered translucent pill with a grey knob at
 * the start.
 */
package com.sy277.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun MySwitcher(isChecked: Boolean, cb: (Boolean) -> Unit) {
    // The two branches differ only in colours, border, knob side and knob inset.
    if (isChecked) {
        Box(
            modifier = Modifier
                .width(120.dp)
                .height(56.dp)
                .background(
                    color = Color(0xFF277DFF),
                    shape = CircleShape
                )
                .clickable {
                    // Tapping a checked switch always asks for false.
                    cb.invoke(false)
                },
            contentAlignment = Alignment.TopStart
        ) {
            // The padding comes before fillMaxHeight, so the knob fills 56 - 2×8 = 40dp of height,
            // and aspectRatio(1f) makes it 40dp wide, a circle.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(8.dp)
                    .fillMaxHeight()
                    .aspectRatio(1f)
                    .background(Color.White, CircleShape)
            )
        }
    } else {
        Box(
            modifier = Modifier
                .width(120.dp)
                .height(56.dp)
                .border(6.dp, Color.Gray, CircleShape)
                .background(
                    color = Color.LightGray.copy(alpha = 0.3F),
                    shape = CircleShape
                )
                .clickable {
                    cb.invoke(true)
                },
            contentAlignment = Alignment.TopStart
        ) {
            // The larger 12dp padding gives a 32dp knob, leaving a 6dp gap inside the 6dp border.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(12.dp)
                    .fillMaxHeight()
                    .aspectRatio(1f)
                    .background(Color.Gray, CircleShape)
            )
        }
    }
}

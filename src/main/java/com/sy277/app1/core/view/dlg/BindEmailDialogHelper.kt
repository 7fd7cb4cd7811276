/*
 * Shows a centered, non-dismissable dialog drawn in Compose. A square network image fills the full
 * width, and two invisible tap areas sit over it near the bottom. The upper area closes the dialog
 * and opens the email binding screen. The lower area only closes the dialog. The tap areas are
 * sized as fractions of the square, so they scale with the screen width.
 */
package com.sy277.app1.core.view.dlg

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import com.sy277.app.ui.email.BindEmailActivity
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.pages.game.ComposeDialog
import com.sy277.jp.ext.click

class BindEmailDialogHelper {
    fun showBindEmailDialog(c: Context) {
        val dialog = ComposeDialog(c, width = ViewGroup.LayoutParams.MATCH_PARENT, height = ViewGroup.LayoutParams.WRAP_CONTENT, gravity = Gravity.CENTER)
        // Back presses and outside taps are disabled, so the only way out is one of the two tap
        // areas.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        val view = ComposeView(c)
        view.setContent {
            // A 1:1 aspect ratio makes the height equal the width, which is what the fractional
            // tap areas below are measured against.
            BoxWithConstraints(Modifier.fillMaxWidth().aspectRatio(1f)) {
                NetImage(url = "https://p1.app-assets.example/mobapp/assets/img/my/email/bind_tip.webp", Modifier.fillMaxSize(), 0, contentScale = ContentScale.FillBounds)
                // The padding comes before the size modifiers, so the height fraction applies to
                // what is left after padding. In a 1000 px square, the tap area is 520 px wide and
                // about 113 px tall (0.14 × 810), sitting 190 px above the bottom edge.
                Box(Modifier.padding(bottom = maxHeight * 0.19f).align(Alignment.BottomCenter).fillMaxWidth(0.52f).fillMaxHeight(0.14f).click(remember(dialog, c) {
                    {
                        dialog.dismiss()
                        // The dialog is dismissed before navigating, so it does not stay open
                        // behind the new screen.
                        BindEmailActivity.jump(c)
                    }
                }))
                // The lower area is 52% wide, sits about 106 px above the bottom in a 1000 px
                // square, and only closes the dialog.
                Box(Modifier.padding(bottom = maxHeight * 0.106f).align(Alignment.BottomCenter).fillMaxWidth(0.52f).fillMaxHeight(0.09f).click(remember(dialog) {
                    {
                        dialog.dismiss()
                    }
                }))
            }
        }
        dialog.show(view)
    }
}

package com.sy277.app2.jp.pages.game

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import androidx.appcompat.app.AppCompatDialog

/**
 * A dialog for a view (a ComposeView most often: the dialog is its lifecycle owner), shown at
 * [width] × [height] (pixels or a LayoutParams constant) and placed by [gravity].
 */
class ComposeDialog(context: Context, val width: Int, val height: Int, val gravity: Int) : AppCompatDialog(context) {

    init {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    fun show(view: View) {
        setContentView(view)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(width, height)
            setGravity(gravity)
        }
        show()
    }
}

/*
 * Clips an image view to a rounded rectangle through its outline. The radius is set once from dp.
 */
package com.sy277.app.widget.imageview

import android.content.Context
import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView

/** An image with its corners rounded by [radiusDp]. */
class ClipRoundImageView(context: Context, radiusDp: Int) : AppCompatImageView(context) {

    init {
        val radius = radiusDp * resources.displayMetrics.density
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The outline is read from the view's size each time it is asked for, so the
                // rounded shape follows size changes.
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        // Without this the outline only casts shadows and does not clip the image.
        clipToOutline = true
    }
}

package com.sy277.v22

import android.text.method.LinkMovementMethod

/**
 * Link movement for text views whose clickable spans open pages, shared by every such view.
 */
class CustomLinkMovementMethod : LinkMovementMethod() {
    companion object {
        private val instance by lazy { CustomLinkMovementMethod() }

        @JvmStatic
        fun getInstance(): CustomLinkMovementMethod = instance
    }
}

/*
 * When the shared search editor exists, focuses it and asks for the soft keyboard with an implicit
 * request; with no editor, nothing happens.
 */
package com.sy277.v27.search

import android.content.Context
import android.view.inputmethod.InputMethodManager

private suspend fun showSearchKeyboard() {
    SearchEditor.edit?.apply {
        requestFocus()
        val imm =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }
}

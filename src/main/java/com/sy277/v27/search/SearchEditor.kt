/*
 * Process-wide singleton holding one nullable reference to a text field, starting as null.
 */
package com.sy277.v27.search

import androidx.appcompat.widget.AppCompatEditText

object SearchEditor {
    var edit: AppCompatEditText? = null
}

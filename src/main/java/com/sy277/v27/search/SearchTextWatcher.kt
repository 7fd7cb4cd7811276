/*
 * Turns each text edit into a new search through the view model. beforeTextChanged saves the old
 * text in last, and onTextChanged searches only when the new text differs from it.
 */
package com.sy277.v27.search

import android.text.Editable
import android.text.TextWatcher
import androidx.compose.runtime.MutableState

// 在SearchVM外部定义TextWatcher
class SearchTextWatcher(
    private val vm: SearchVM,
    private val show: MutableState<Boolean>
) : TextWatcher {
    var last: String = ""

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        last = s.toString()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val searchText = s.toString()
        if (searchText == last) return
        println("onTextChanged1 : $searchText")
        // Non-empty text sets clearShowState to true; erasing all the text sets it to false.
        vm.clearShowState.value = searchText.isNotEmpty()
        vm.searchKeyWord = searchText
        show.value = true
        vm.searchClick()
    }

    override fun afterTextChanged(s: Editable?) {}
}

/*
 * Click callback that forwards its stored context and index to the view model's doYuYueAction.
 */
package com.sy277.v26.compose

import android.content.Context

import com.sy277.v26.vm.NewGameViewModel

class YuYueClick(
    private val vm: NewGameViewModel,
    private val context: Context,
    private val index: Int
) : () -> Unit {

    override fun invoke(){
        vm.doYuYueAction(context, index)
    }

}

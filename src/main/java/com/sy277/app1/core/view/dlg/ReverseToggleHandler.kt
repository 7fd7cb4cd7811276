/*
 * Turns a toggle change into a CalendarEventUtil call. True runs addGameReverse with gid, name and
 * online, and false runs deleteGameReverse with gid and name.
 */
package com.sy277.app1.core.view.dlg

import android.content.Context
import androidx.compose.runtime.MutableState
import com.sy277.v26.vm.CalendarEventUtil

internal class ReverseToggleHandler(
    val context: Context,
    val gid: Int,
    val name: String,
    val online: Long,
    val checked: MutableState<Boolean>
) : (Boolean) -> Unit {
    /**
     * The handler never sets checked itself; each branch passes it to a callback that writes the
     * returned value.
     */
    override fun invoke(isChecked: Boolean) {
        if (isChecked) {
            CalendarEventUtil(context).addGameReverse(
                gid,
                name,
                online,
                ReverseAddCallback(checked)
            )
        } else {
            CalendarEventUtil(context).deleteGameReverse(
                gid, name,
                ReverseDeleteCallback(checked)
            )
        }
    }
}

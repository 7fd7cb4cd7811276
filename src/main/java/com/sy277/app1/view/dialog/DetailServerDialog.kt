/*
 * Shows a full-width bottom sheet that lists servers in a two-column grid, with a close button.
 */
package com.sy277.app1.view.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.sy277.app.core.data.model.game.ServerListBean
import com.sy277.app.core.ui.dialog.CustomDialog
import com.sy277.app.databinding.DlgDetailServerBinding

class DetailServerDialog {
    fun show(c: Context, list: List<ServerListBean>) {
        val vb = DlgDetailServerBinding.inflate(LayoutInflater.from(c))
        val dialog = CustomDialog(
            c,
            vb.root, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
        )
        vb.iBtnClose.setOnClickListener { dialog.dismiss() }

        vb.rlv.layoutManager = GridLayoutManager(c, 2)
        // DlgServerAdapter binds each ServerListBean to a cell showing its name and a relative
        // start time. An empty list leaves the grid empty.
        val adapter = DlgServerAdapter(list)
        vb.rlv.adapter = adapter
        dialog.setContentView(vb.root)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }
}

package com.sy277.app1.view.dialog

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.sy277.app.databinding.DlgDetailServerItemBinding

/** A row of dlg_detail_server_item: a server's name and its opening time. */
class DlgServerHolder(val v: View) : BaseViewHolder(v) {
    val vb: DlgDetailServerItemBinding = DlgDetailServerItemBinding.bind(v)
}

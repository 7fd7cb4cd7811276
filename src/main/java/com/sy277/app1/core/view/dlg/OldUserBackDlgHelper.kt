/*
 * Builds two dialogs for returning users from an OldUserBackDataKt. showDlg shows a wrap-content
 * dialog listing rewards in a RecyclerView: a points row first, then one row per non-empty coupon
 * name. Its button runs the callback and then closes the dialog. showNewDlg shows a -1 by -1
 * (MATCH_PARENT) dialog with the end time formatted as yyyy-MM-dd. Tapping its image stores a flag
 * in MMKV and closes the dialog, and when the context is an Activity it also opens the content in
 * BrowserActivity.
 */
package com.sy277.app1.core.view.dlg

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.sy277.app.R
import com.sy277.app.base.BaseRecyclerAdapter
import com.sy277.app.core.ui.dialog.CustomDialog
import com.sy277.app.databinding.DlgNewUserBackBinding
import com.sy277.app.databinding.LayoutDialogOldUserBackBinding
import com.sy277.app1.model.main.OldUserBackDataKt
import com.sy277.app1.model.main.RewardVo
import com.sy277.app1.parseTime
import com.sy277.app2.utils.I18nHelper
import com.sy277.app2.wv.ui.BrowserActivity
import com.tencent.mmkv.MMKV

class OldUserBackDlgHelper {

    fun showDlg(c: Context, b: OldUserBackDataKt, f: () -> Unit) {
        val v = LayoutDialogOldUserBackBinding.inflate(LayoutInflater.from(c))
        val d = CustomDialog(c, v.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        d.setCancelable(false)
        d.setCanceledOnTouchOutside(false)
        d.show()
        v.rlv.layoutManager = LinearLayoutManager(c)
        val ada = BaseRecyclerAdapter.Builder<Any>()
                .bind(RewardVo::class.java, OldUserBackItemHolder(c))
                .build()
        v.rlv.adapter = ada
        v.tvTitle.text = b.content
        val arr = arrayListOf<RewardVo>()
        // Only the points row passes true; every coupon row passes false.
        arr.add(RewardVo("${b.intergral}${I18nHelper.getStr(R.string.jifen)}", b.intergral_explain, true))
        if (b.coupon_names.isNotEmpty()) {
            b.coupon_names.forEach {
                // Null or empty names are skipped, so a list with only blank entries leaves just
                // the points row.
                if (!it.isNullOrEmpty())
                    arr.add(RewardVo(it, b.coupon_explain, false))
            }
        }
        ada.addAllData(arr)
        v.ivClose.setOnClickListener {
            d.dismiss()
        }
        v.llButton.setOnClickListener {
            f()
            d.dismiss()
        }
    }

    fun showNewDlg(c: Context, b: OldUserBackDataKt) {
        val v = DlgNewUserBackBinding.inflate(LayoutInflater.from(c))
        val d = CustomDialog(c, v.root, -1, -1, Gravity.CENTER)
        // endtime is seconds held as text and is scaled to milliseconds; a non-numeric value falls
        // back to 0.
        v.t2.text = ((b.endtime.toLongOrNull() ?: 0L) * 1000).parseTime("yyyy-MM-dd")
        d.setCancelable(false)
        d.setCanceledOnTouchOutside(false)
        d.show()
        v.iv.setOnClickListener {
            MMKV.defaultMMKV().encode(
                    "NEW_USER_COME_BACK", true
            )
            d.dismiss()
            if (c is Activity) {
                BrowserActivity.newInstance(c, b.content)
            }
        }
    }
}

/*
 * Shows a fixed-height bottom sheet of actions for one game: open the download manager, share, or
 * open customer service. Each action dismisses the sheet first, then starts its screen or share
 * flow from the calling Activity.
 */
package com.sy277.app1.view.dialog

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.blankj.utilcode.util.AdaptScreenUtils
import com.sy277.app.R
import com.sy277.app.core.ui.dialog.CustomDialog
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.game.GameDownloadManagerFragment
import com.sy277.app.core.view.kefu.NewKeFuCenterFragment
import com.sy277.app.databinding.DlgDetailSettingBinding
import com.sy277.app1.utils.ShareUtils
import com.sy277.app2.utils.I18nHelper

class DetailMoreDialog {
    fun show(c: Activity, name: String, url: String) {
        val vb = DlgDetailSettingBinding.inflate(LayoutInflater.from(c))
        // The height is fixed at 196 pt converted to pixels.
        val dialog = CustomDialog(
            c,
            vb.root, ViewGroup.LayoutParams.MATCH_PARENT,
            AdaptScreenUtils.pt2Px(196f), Gravity.BOTTOM
        )

        vb.iBtnClose.setOnClickListener { dialog.dismiss() }
        vb.llDown.setOnClickListener {
            dialog.dismiss()
            FragmentHolderActivity.startFragmentInActivity(
                c,
                GameDownloadManagerFragment()
            )
        }
        vb.llShare.setOnClickListener {
            dialog.dismiss()
            val shareUtils = ShareUtils()
            // The share text is the share_content string with every '#' replaced by name, then url
            // appended with no separator. For example, a template "Play # " with name "Foo" and
            // url "u" gives "Play Foo u".
            shareUtils.share(c, I18nHelper.getStr(R.string.share_content).replace("#", name) + url)
        }
        vb.llService.setOnClickListener {
            dialog.dismiss()
            FragmentHolderActivity.startFragmentInActivity(c, NewKeFuCenterFragment())
        }
        dialog.setContentView(vb.root)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }
}

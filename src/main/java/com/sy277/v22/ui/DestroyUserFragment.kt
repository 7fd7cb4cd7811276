/*
 * Builds a page with one confirm button whose tap opens a yes/no dialog. Only the positive button
 * runs destroy(), after dismissing the dialog. destroy() hands a callback to the view model's
 * repository, which shows loading around the request. On failure the only effect is a toast of the
 * message. On success the code shows a toast, sets the MMKV "DESTROY" flag, clears UserInfoModel
 * and pops this fragment, in that order.
 */
package com.sy277.v22.ui

import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.vm.user.UserViewModel
import com.sy277.app.model.UserInfoModel
import com.tencent.mmkv.MMKV

/**
 * Deletes the logged-in account after the user confirms; the account is then forgotten on this
 * device and logged out, and the profile page that opened this closes itself ("DESTROY").
 */
class DestroyUserFragment : BaseFragment<UserViewModel>() {

    override fun getLayoutResId(): Int = R.layout.fragment_destroy_user

    override fun getContentResId(): Int = R.id.ll_content_layout

    override fun initView(state: Bundle?) {
        super.initView(state)
        showSuccess()
        initActionBackBarAndTitle(getS(R.string.code_68a823c7))
        findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            AlertDialog.Builder(_mActivity)
                .setTitle(getS(R.string.tishi))
                .setMessage(getS(R.string.hc_destroy_confirm))
                .setPositiveButton(getS(R.string.shi)) { d, _ ->
                    d.dismiss()
                    destroy()
                }
                .setNegativeButton(getS(R.string.fou)) { d, _ -> d.dismiss() }
                .create().show()
        }
    }

    private fun destroy() {
        // When the view model or its repository is still null, the safe calls skip the request, so
        // the tap does nothing and shows no toast.
        mViewModel?.mRepository?.destroyUser(object : OnBaseCallback<String?>() {
            override fun onBefore() = loading()
            override fun onAfter() = loadingComplete()
            override fun onFailure(msg: String?) {
                // A null or empty message shows no toast at all.
                if (!msg.isNullOrEmpty()) ToastT.error(msg)
            }

            override fun onSuccess(data: String?) {
                ToastT.success(getS(R.string.hc_destroy_success))
                // Written to the default MMKV instance, which keeps it on the device after this
                // fragment and the process are gone.
                MMKV.defaultMMKV().encode("DESTROY", true)
                UserInfoModel.getInstance().destroyUser()
                pop()
            }
        })
    }
}

/*
 * Sends the cropped icon file to the server and turns the callback's outcome into a toast and
 * view-model changes. A successful reply with an OK state refreshes the user, while a failure or a
 * non-OK reply sets iconState to false. The activity's loading indicator is shown before the
 * request and cleared after it.
 */
package com.sy277.v27

import com.sy277.app.R
import com.sy277.app.core.data.model.BaseVo
import com.sy277.app.core.data.repository.user.UserRepository
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.tool.ToastT
import com.sy277.app2.utils.I18nHelper
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Uploads the cropped icon; on success the user is fetched again so the new icon shows, else the
 * row goes back to the old icon.
 */
internal suspend fun uploadIconFile(file: File, a: JPAccountActivity, vm: AccountVM) {
    withContext(Dispatchers.Main) {
        UserRepository().uploadUserIcon(file, object : OnBaseCallback<BaseVo>() {
            override fun onBefore() = a.loading(I18nHelper.getStr(R.string.zhengzaishangchuantupian))
            override fun onAfter() = a.loadingComplete()
            override fun onFailure(msg: String?) {
                // A null or empty message leaves out the toast, though the icon state is still
                // reset.
                vm.iconState.value = false
                if (!msg.isNullOrEmpty()) ToastT.error(msg)
            }

            override fun onSuccess(data: BaseVo?) {
                // A null reply counts as failure, just like a reply whose state is not OK, and the
                // server's msg (possibly null) goes to the error toast.
                if (data?.isStateOK == true) {
                    ToastT.success(I18nHelper.getStr(R.string.xiugaichenggong))
                    vm.freshUser()
                } else {
                    vm.iconState.value = false
                    ToastT.error(data?.msg)
                }
            }
        })
    }
}

internal fun showDelayedToast(txt: String) = ToastT.show(txt)

/*
 * Copies the given card number to the system clipboard, then shows a toast with the localized
 * hc_gift_code_copied string, in that order.
 */
package com.sy277.jp.page.gd.detail

import com.blankj.utilcode.util.ClipboardUtils
import com.sy277.app.R
import com.sy277.app.core.tool.ToastT
import com.sy277.app2.utils.I18nHelper

class CopyCardNoAction(private val cardNo: String) : () -> Unit {
    override fun invoke() {
        ClipboardUtils.copyText(cardNo)
        ToastT.show(I18nHelper.getStr(R.string.hc_gift_code_copied))
    }
}

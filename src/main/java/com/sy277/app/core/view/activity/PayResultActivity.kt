/*
 * Handles a payment-result deep link. It reads the "type" query parameter, shows a success,
 * warning or error toast, and closes itself one second later. initData sends the launching intent
 * through onNewIntent, so the first intent and later ones take the same path.
 */
package com.sy277.app.core.view.activity

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.lifecycle.lifecycleScope
import com.sy277.app.R
import com.sy277.app.core.tool.ToastT
import com.sy277.app2.utils.I18nHelper
import com.sy277.v27.BaseJPActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 支付回调入口
 */
class PayResultActivity:BaseJPActivity() {

    override fun initData() {
        onNewIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        val str = intent?.data?.getQueryParameter("type")
        if (str == "success") {
            ToastT.success(I18nHelper.getStr(R.string.code_68a82137))
        } else if (str == "cancel") {
            ToastT.warning(I18nHelper.getStr(R.string.code_68a82138))
        } else {
            ToastT.payError(I18nHelper.getStr(R.string.code_68a82139))
        }
        lifecycleScope.launch{
            delay(1000)
            finish()    //结束页面
        }
    }

    @Composable
    override fun Content() {
    }
}

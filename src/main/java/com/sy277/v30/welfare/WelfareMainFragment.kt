/*
 * Shows the welfare-coin page in a ComposeView. The balance is read from the cached user info
 * whenever the content composes. The record list is a snapshot state list that one request fills
 * in initView. The page is marked as shown before any data arrives, and the list redraws when the
 * callback replaces rows.
 */
package com.sy277.v30.welfare

import android.os.Bundle
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.platform.ComposeView
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.view.currency.CoinRecordPage
import com.sy277.app.core.view.currency.CoinRow
import com.sy277.app.core.view.currency.plain
import com.sy277.app.core.vm.user.UserViewModel
import com.sy277.app.model.UserInfoModel
import com.sy277.v28.ui.AdaptTheme
import kotlinx.serialization.json.jsonPrimitive

/** My welfare coins (jump type my_fulibi): the balance and how each coin came and went. */
class WelfareMainFragment : BaseFragment<UserViewModel>() {

    /**
     * A snapshot list, so the clear and add calls in the callback redraw CoinRecordPage without
     * calling setContent again.
     */
    private val rows = mutableStateListOf<CoinRow>()

    override fun getLayoutResId() = R.layout.fragment_compose

    override fun getStateEventKey(): Any? = null

    override fun initView(state: Bundle?) {
        super.initView(state)
        initActionBackBarAndTitle(getS(R.string.hc_my_flcoin))
        showSuccess()
        findViewById<ComposeView>(R.id.cv)?.setContent {
            AdaptTheme {
                // A missing user or a null coin value shows "0".
                val balance = UserInfoModel.getInstance().getUserInfo()?.benefitsCoin?.toPlainString() ?: "0"
                CoinRecordPage(getS(R.string.hc_flcoin), balance, emptyList(), 0, rows) {}
            }
        }
        // Only page 0 is requested.
        mViewModel?.getWelfareList(0, object : OnBaseCallback<WelfareListBean?>() {
            override fun onSuccess(data: WelfareListBean?) {
                // Cleared first, so a repeated success replaces the rows instead of appending them
                // again.
                rows.clear()
                data?.list?.forEach {
                    // type_arr names each kind of record by its typeid.
                    val kind = data.type_arr?.get(it.typeid.toString())?.jsonPrimitive?.content
                    // A total of zero or more gets a "+" prefix, so 5 becomes "+5". A negative
                    // total gets no added sign.
                    val amount = (if (it.total >= 0) "+" else "") + it.total.plain()
                    // Title fallback order: remark, then content, then the type name, then empty.
                    // A blank (whitespace-only) value counts as missing.
                    rows.add(CoinRow(it.remark.ifBlank { it.content.ifBlank { kind ?: "" } }, it.logtime, amount))
                }
            }
        })
    }
}

/*
 * The arguments carry the game's RebateInfoData as JSON text, together with the id of any waiting
 * application. initView decodes them, builds the page from Compose state fields and then asks the
 * view model for the user's roles in the game. applyId sets the mode. With an id, the page only
 * offers to recall that application. With an empty id, it shows the role list, the day and remark
 * fields and the apply button. A successful apply stores the returned id and so switches to the
 * waiting mode. A successful recall clears the id and switches back. Neither reloads the page.
 */
package com.sy277.app.core.view.rebate

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.data.model.rebate.RebateInfoData
import com.sy277.app.core.data.model.rebate.RebateServerItem
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.view.transaction.TradeButton
import com.sy277.app.core.view.transaction.TradeField
import com.sy277.app.core.view.transaction.onData
import com.sy277.app.core.vm.rebate.RebateViewModel
import com.sy277.app1.parseTime
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T5
import com.sy277.jp.CMain
import com.sy277.jp.F5
import com.sy277.jp.c3
import com.sy277.jp.c9
import com.sy277.jp.ext.click
import com.sy277.jp.white
import com.sy277.v28.ui.AdaptTheme
import kotlinx.serialization.json.Json

/**
 * Asking for the rebate of a game's recharges: one of the user's roles in it and the day of the
 * recharges. A game with an application still waiting ([applyId]) shows it, to be taken back.
 */
class ApplyRebateFragment : BaseFragment<RebateViewModel>() {

    companion object {
        /**
         * The item is encoded with its own serializer so it travels in the Bundle as a plain
         * string. initView decodes it with the same serializer.
         */
        fun newInstance(gameType: Int, item: RebateInfoData, applyId: String) = ApplyRebateFragment().apply {
            arguments = bundleOf("game_type" to gameType, "item" to Json.encodeToString(RebateInfoData.serializer(), item), "apply_id" to applyId)
        }
    }

    private val roles = mutableStateListOf<RebateServerItem>()
    /**
     * Stays null until the role list arrives, and stays null when that list is empty. apply
     * refuses to send while it is null.
     */
    private val role = mutableStateOf<RebateServerItem?>(null)
    /**
     * Starts at yesterday: the current time minus 86,400,000 ms (one day), formatted as
     * yyyy-MM-dd.
     */
    private val day = mutableStateOf((System.currentTimeMillis() - 86_400_000L).parseTime("yyyy-MM-dd"))
    private val remark = mutableStateOf("")
    /**
     * Held as Compose state so that setting it from a callback swaps the page between the waiting
     * mode and the form.
     */
    private val applyId = mutableStateOf("")

    override fun getLayoutResId() = R.layout.fragment_compose

    override fun getStateEventKey(): Any? = null

    override fun initView(state: Bundle?) {
        super.initView(state)
        initActionBackBarAndTitle(getS(R.string.zizhushengqing))
        showSuccess()
        // A missing argument falls back to "{}". kotlinx serialization decodes that only if every
        // field of RebateInfoData has a default value, and throws otherwise.
        val item = Json.decodeFromString(RebateInfoData.serializer(), requireArguments().getString("item") ?: "{}")
        applyId.value = requireArguments().getString("apply_id") ?: ""
        findViewById<ComposeView>(R.id.cv)?.setContent {
            AdaptTheme {
                Column(Modifier.fillMaxSize().background(F5).verticalScroll(rememberScrollState())) {
                    Row(Modifier.fillMaxWidth().background(white).padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                        NetImage(item.gameicon, Modifier.size(56.dp))
                        Column(Modifier.padding(start = 12.dp)) {
                            T5(item.gamename_a, 16f, c3)
                            T(getS(R.string.zuigaohuikui) + item.max_rate + "%", 13f, CMain, Modifier.padding(top = 4.dp))
                        }
                    }
                    Column(Modifier.fillMaxWidth().padding(top = 8.dp).background(white).padding(vertical = 12.dp)) {
                        // applyId is read during composition, so any change to it redraws this
                        // section.
                        if (applyId.value.isNotEmpty()) {
                            T(getS(R.string.rebate_waiting), 15f, c3, Modifier.padding(16.dp, 8.dp))
                            TradeButton(getS(R.string.rebate_recall), Modifier.padding(16.dp)) {
                                // applyId is cleared only on success. If the recall fails, the
                                // waiting view stays and onData toasts the server's message.
                                mViewModel?.recallRebateApply(applyId.value, onData {
                                    ToastT.success(getS(R.string.trade_done))
                                    applyId.value = ""
                                })
                            }
                        } else {
                            T(getS(R.string.rebate_choose_role), 14f, c3, Modifier.padding(16.dp, 8.dp))
                            // Each role is one tappable line. The line equal to role.value is
                            // drawn in the main colour, and a tap makes that role the chosen one.
                            roles.forEach { r ->
                                T(r.servername + "  " + r.role_name, 15f, if (r == role.value) CMain else c9, Modifier.fillMaxWidth().click { role.value = r }.padding(24.dp, 8.dp))
                            }
                            if (roles.isEmpty()) T(getS(R.string.rebate_no_role), 13f, c9, Modifier.padding(24.dp, 8.dp))
                            // The day is free text: yyyy-MM-dd is only the hint, and the value is
                            // sent trimmed but not checked.
                            TradeField(getS(R.string.rebate_day), day.value, "yyyy-MM-dd") { day.value = it }
                            TradeField(getS(R.string.rebate_remark), remark.value, "") { remark.value = it }
                            TradeButton(getS(R.string.trade_apply), Modifier.padding(16.dp).fillMaxWidth()) { apply(item) }
                        }
                    }
                }
            }
        }
        // The request goes out after setContent, so the form is first drawn with no roles. On
        // success the list is replaced and its first role preselected, or nothing is selected when
        // the reply is null or empty.
        mViewModel?.getRebateRoleList(item.gameid, onData {
            roles.clear()
            roles.addAll(it.orEmpty())
            role.value = roles.firstOrNull()
        })
    }

    private fun apply(item: RebateInfoData) {
        val r = role.value
        if (r == null) {
            ToastT.warning(getS(R.string.rebate_choose_role))
            return
        }
        // Day and remark are trimmed before sending. For example, a remark of "  vip " is sent as
        // "vip".
        mViewModel?.applyRebate(item.gameid, r, day.value.trim(), remark.value.trim(), onData {
            ToastT.success(getS(R.string.trade_applied))
            // A reply without apply_id leaves applyId empty, so the form stays up instead of the
            // waiting view.
            applyId.value = it?.apply_id?.toString() ?: ""
        })
    }
}

/*
 * Builds the customer-service page in Compose from three server answers, each held in its own
 * state field and drawn once it arrives: contact info, VIP service info and the question list. The
 * question list drives both the online status in the top banner and the category tabs below. VIP
 * info is requested only for a logged-in user, at start and again in onUserReLogin, so logging in
 * while the page is open fills that card. Tapping a contact row copies its value. Tapping a
 * question opens KefuItemFragment with the whole category and the tapped index.
 */
package com.sy277.app.core.view.kefu

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.data.model.kefu.KefuInfoData
import com.sy277.app.core.data.model.kefu.KefuItemBean
import com.sy277.app.core.data.model.kefu.KefuQuestionInfoData
import com.sy277.app.core.data.model.kefu.NewKeFuViewModel
import com.sy277.app.core.data.model.kefu.VipKefuInfoData
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.tool.ToastT
import com.sy277.app.model.UserInfoModel
import com.sy277.app.utils.BTUtils
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.TB
import com.sy277.jp.CMain
import com.sy277.jp.RCS12
import com.sy277.jp.c3
import com.sy277.jp.c9
import com.sy277.jp.df
import com.sy277.jp.ext.click
import com.sy277.jp.white
import com.sy277.v28.ui.AdaptTheme

/**
 * The customer-service centre (jump type kefu): the chat with an agent, the contacts of kefu_info,
 * the VIP service of vip_kefu_info for logged-in users, and the common questions by category; a
 * question opens its category (KefuItemFragment) at that question.
 */
class NewKeFuCenterFragment : BaseFragment<NewKeFuViewModel>() {

    private val info = mutableStateOf<KefuInfoData?>(null)
    private val vip = mutableStateOf<VipKefuInfoData?>(null)
    private val questions = mutableStateOf<KefuQuestionInfoData?>(null)
    /**
     * Index of the selected question tab. It is kept when the list changes, so it is bounded again
     * where it is used.
     */
    private val tab = mutableIntStateOf(0)

    override fun getLayoutResId() = R.layout.fragment_compose

    override fun getStateEventKey(): Any? = null

    override fun initView(state: Bundle?) {
        super.initView(state)
        initActionBackBarAndTitle(getS(R.string.kefuzhongxin))
        showSuccess()
        findViewById<ComposeView>(R.id.cv)?.setContent {
            AdaptTheme { KefuCenterPage() }
        }
        mViewModel?.getKefuInfo(object : OnBaseCallback<KefuInfoData>() {
            override fun onSuccess(data: KefuInfoData?) {
                info.value = data
            }
        })
        mViewModel?.getKefuQuestionInfo(object : OnBaseCallback<KefuQuestionInfoData>() {
            override fun onSuccess(data: KefuQuestionInfoData?) {
                questions.value = data
            }
        })
        // Started alongside the other two requests; the answers may arrive in any order because
        // each one sets only its own state.
        loadVip()
    }

    override fun onUserReLogin() {
        loadVip()
    }

    private fun loadVip() {
        // When logged out, no request is made and vip keeps its current value, so the card stays
        // hidden or stays as it was.
        if (!UserInfoModel.getInstance().isLogined) return
        mViewModel?.getVipKefuInfo(object : OnBaseCallback<VipKefuInfoData>() {
            override fun onSuccess(data: VipKefuInfoData?) {
                vip.value = data
            }
        })
    }

    private fun copy(text: String) {
        // The toast shows only when copyString reports success.
        if (BTUtils.copyString(_mActivity, text)) ToastT.success(getS(R.string.emoji_copied))
    }

    @Composable
    private fun KefuCenterPage() {
        Column(Modifier.fillMaxSize().background(white).verticalScroll(rememberScrollState())) {
            Row(
                Modifier.padding(12.dp).fillMaxWidth().background(CMain, RCS12).padding(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(Modifier.weight(1f)) {
                    TB(getS(R.string.kf_online), 16f, white)
                    // Online only when status equals 1; a missing answer shows offline.
                    val online = questions.value?.status == 1
                    T(getS(if (online) R.string.kf_status_online else R.string.kf_status_offline), 12f, white, Modifier.padding(top = 4.dp))
                }
                Box(Modifier.background(white, RCS12).click { KefuUtils.toKefu(_mActivity, false) }.padding(horizontal = 14.dp, vertical = 6.dp)) {
                    T(getS(R.string.lianxikefu), 13f, CMain)
                }
            }
            info.value?.let { data ->
                ContactRow(getS(R.string.kf_qq), data.jyKf?.qqNum ?: "")
                ContactRow(getS(R.string.kf_qq_group), data.jyKf?.qqQun ?: "")
                ContactRow(getS(R.string.kf_wx_official), data.jyKf?.wxGzh ?: "")
                ContactRow(getS(R.string.hc_email_label), data.tsEmail)
                ContactRow(getS(R.string.kf_phone), data.kefuPhone)
            }
            vip.value?.let { data ->
                Column(Modifier.padding(12.dp).fillMaxWidth().background(df, RCS12).padding(14.dp)) {
                    TB(getS(R.string.kf_vip), 15f, c3)
                    // When is_vip is 1, the card shows the qq and wx contacts. Otherwise
                    // need_chongzhi and user_chongzhi are formatted into the kf_vip_need text.
                    if (data.is_vip == 1) {
                        ContactRow(getS(R.string.kf_qq), data.qq)
                        ContactRow(getS(R.string.me_wx_kefu), data.wx)
                    } else {
                        T(getString(R.string.kf_vip_need, data.need_chongzhi, data.user_chongzhi), 13f, c9, Modifier.padding(top = 6.dp))
                    }
                }
            }
            val groups = questions.value?.list.orEmpty()
            if (groups.isNotEmpty()) {
                TB(getS(R.string.kf_questions), 16f, c3, Modifier.padding(start = 16.dp, top = 12.dp))
                Row(Modifier.fillMaxWidth().height(44.dp)) {
                    // The tabs split the row width equally through weight(1f), whatever their
                    // count.
                    groups.forEachIndexed { index, group ->
                        Box(Modifier.weight(1f).height(44.dp).click { tab.intValue = index }, contentAlignment = Alignment.Center) {
                            T(group.name, 14f, if (index == tab.intValue) CMain else c9, bold = index == tab.intValue)
                        }
                    }
                }
                // coerceAtMost keeps the stored tab inside a shorter list from a later answer. For
                // example, tab 3 with 2 groups reads groups[1]. groups is non-empty here, so the
                // index is never below 0.
                val category = KefuItemBean.of(groups[tab.intValue.coerceAtMost(groups.size - 1)])
                category.items.forEachIndexed { index, item ->
                    Row(
                        Modifier.fillMaxWidth().click {
                            // The new fragment receives every item of the category and the tapped
                            // index, not only the tapped question.
                            startFragment(KefuItemFragment.newInstance(category.title, index, category.items))
                        }.padding(horizontal = 16.dp, vertical = 12.dp)
                    ) {
                        T(item?.title1, 14f, c3, Modifier.weight(1f))
                        T(">", 14f, c9)
                    }
                    Box(Modifier.fillMaxWidth().height(0.5.dp).background(df))
                }
            }
        }
    }

    @Composable
    private fun ContactRow(label: String, value: String) {
        // A blank value draws nothing, which is how missing contacts are left out.
        if (value.isBlank()) return
        Row(Modifier.fillMaxWidth().click { copy(value) }.padding(horizontal = 16.dp, vertical = 10.dp)) {
            T(label, 14f, c9, Modifier.weight(1f))
            T(value, 14f, c3)
            T(getS(R.string.hc_copy), 13f, CMain, Modifier.padding(start = 10.dp))
        }
    }
}

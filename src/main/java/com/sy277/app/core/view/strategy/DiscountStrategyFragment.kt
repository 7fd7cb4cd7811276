/*
 * Fetches the guide list once from GameViewModel with argument 1. Only its strategy_recommend part
 * is copied into a Compose snapshot list that the LazyColumn reads, so the pictures appear when
 * the reply arrives. A tap on a picture hands this fragment to that item's own jump.
 */
package com.sy277.app.core.view.strategy

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.vm.game.GameViewModel
import com.sy277.app1.model.game.GameGuideDataVo
import com.sy277.app1.model.game.StrategyGameGuideItemVo
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.jp.CF8F9FB
import com.sy277.jp.ext.click
import com.sy277.v28.ui.AdaptTheme

/**
 * The money-saving guide (jump type gonglv): the recommended strategies of the guide list, each a
 * picture that jumps where it points.
 */
class DiscountStrategyFragment : BaseFragment<GameViewModel>() {

    /**
     * Starts empty. It is replaced as a whole on success and left unchanged on failure.
     */
    private val list = mutableStateListOf<StrategyGameGuideItemVo>()

    override fun getLayoutResId(): Int = R.layout.fragment_compose

    override fun getStateEventKey(): Any? = null

    /**
     * Asks the base class to add a status-bar layout above the page.
     */
    override fun isAddStatusBarLayout(): Boolean = true

    override fun initView(state: Bundle?) {
        super.initView(state)
        showSuccess()
        initActionBackBarAndTitle(getS(R.string.hc_save_money_guide))
        findViewById<ComposeView>(R.id.cv)?.setContent {
            AdaptTheme {
                LazyColumn(
                    Modifier.fillMaxSize().background(CF8F9FB),
                    contentPadding = PaddingValues(12.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // Items have no key, so when the list is replaced, cells are matched by
                    // position.
                    items(list.size) { i ->
                        val vo = list[i]
                        NetImage(
                            vo.pic,
                            Modifier.fillMaxWidth().click { vo.jump(this@DiscountStrategyFragment) },
                            10,
                            ContentScale.FillWidth
                        )
                    }
                }
            }
        }
        // The request is sent after setContent, so the empty page is drawn first.
        mViewModel?.getGameGuideList(1, object : OnBaseCallback<GameGuideDataVo>() {
            override fun onSuccess(data: GameGuideDataVo?) {
                list.clear()
                // A null reply or a missing strategy_recommend leaves the list empty and raises no
                // error.
                data?.strategy_recommend?.let { list.addAll(it) }
            }

            override fun onFailure(msg: String?) {
                super.onFailure(msg)
                // Every failure toasts, falling back to the weizhicuowu string when there is no
                // message.
                ToastT.error(msg ?: getS(R.string.weizhicuowu))
            }
        })
    }
}

/*
 * Shows one game collection: a Compose header with its picture and description, then its games as
 * list rows. The header view is added once in initView and reads the header state. It stays empty
 * until getData stores the server's answer, and then it redraws by itself. getData also sets the
 * page title, which starts blank, and replaces the list rows with the collection's games.
 */
package com.sy277.app.core.view.main

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sy277.app.R
import com.sy277.app.base.BaseListFragment
import com.sy277.app.base.BaseRecyclerAdapter
import com.sy277.app.core.data.model.game.GameCollectionData
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.vm.game.GameViewModel
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.T
import com.sy277.jp.C6
import com.sy277.jp.white
import com.sy277.v26.holder.GameCollectionItemHolder

/**
 * A game collection (jump type gamelist): its picture and description above its games.
 */
class GameCollectionListFragment : BaseListFragment<GameViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance(gameListId: Int): GameCollectionListFragment {
            val fragment = GameCollectionListFragment()
            // The id is the only argument; getData reads it back under the same key and uses 0
            // when it is missing.
            fragment.arguments = Bundle().apply { putInt("game_list_id", gameListId) }
            return fragment
        }
    }

    /**
     * Null until the collection loads; the header composable draws nothing until then.
     */
    private val header = mutableStateOf<GameCollectionData?>(null)

    override fun createAdapter(): BaseRecyclerAdapter<*> {
        return BaseRecyclerAdapter.Builder<Any>()
            .bind(GameInfoVo::class.java, GameCollectionItemHolder(_mActivity))
            .build()
            .setTag(R.id.tag_fragment, this)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(_mActivity)

    override fun getStateEventKey(): Any? = null

    override fun isAddStatusBarLayout(): Boolean = true

    override fun initView(state: Bundle?) {
        super.initView(state)
        showSuccess()
        initActionBackBarAndTitle("")
        addHeaderView(ComposeView(_mActivity).apply {
            setContent {
                header.value?.let { data ->
                    Column(Modifier.fillMaxWidth().background(white)) {
                        // banner_pic is used when it is not empty; otherwise pic is used.
                        NetImage(data.banner_pic.ifEmpty { data.pic }, Modifier.fillMaxWidth(), 0, ContentScale.FillWidth)
                        // An empty description adds neither the text nor its padding.
                        if (data.description.isNotEmpty()) {
                            T(data.description, 13f, C6, Modifier.padding(horizontal = 12.dp, vertical = 10.dp))
                        }
                    }
                }
            }
        })
        getData()
    }

    private fun getData() {
        val id = arguments?.getInt("game_list_id", 0) ?: 0
        mViewModel?.getGameContainer(id, object : OnBaseCallback<GameCollectionData>() {
            override fun onSuccess(data: GameCollectionData?) {
                // A null answer changes nothing: the title, header and list stay as they were.
                data ?: return
                setTitle(data.title)
                header.value = data
                // Clearing before adding keeps a repeated call from listing the games twice.
                clearData()
                addAllData(data.list)
                notifyData()
            }

            override fun onFailure(msg: String?) {
                // The base handling runs first, then the toast; a null message shows the generic
                // error text instead.
                super.onFailure(msg)
                ToastT.error(msg ?: getS(R.string.weizhicuowu))
            }
        })
    }
}

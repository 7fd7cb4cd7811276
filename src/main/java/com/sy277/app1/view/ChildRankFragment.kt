/*
 * Shows one of two rank lists under an image header. The "page" argument chooses between the
 * shared RankFragment.news LiveData (page 1) and RankFragment.benefits (any other value). Each
 * non-empty emission is passed to addAllData. Pull-to-refresh and load-more are both off, so rows
 * come only from those observables. Tapping a game row opens its detail page in a holder activity.
 */
package com.sy277.app1.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sy277.app.R
import com.sy277.app.base.BaseListFragment
import com.sy277.app.base.BaseRecyclerAdapter
import com.sy277.app.config.Constants
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.vm.server.ServerViewModel
import com.sy277.app.databinding.HeaderRankBinding
import com.sy277.base.FragmentBarControl

class ChildRankFragment : BaseListFragment<ServerViewModel>() {
    companion object {
        /**
         * @param page  1: 新游, 其他: 福利
         */
        fun newInstance(page: Int): ChildRankFragment {
            val fragment = ChildRankFragment()
            val bundle = Bundle()
            bundle.putInt("page", page)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Assigned in initView. Reading it any earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: HeaderRankBinding

    override fun barControl(): FragmentBarControl = FragmentBarControl(false)

    override fun createLayoutManager(): RecyclerView.LayoutManager =
        LinearLayoutManager(_mActivity)

    override fun isAddStatusBarLayout(): Boolean = false

    override fun createAdapter(): BaseRecyclerAdapter<*> {
        return BaseRecyclerAdapter.Builder<Any>()
            .bind(GameInfoVo::class.java, RankHolder(_mActivity))
            .build()
            .setTag(R.id.tag_fragment, this)
    }

    private var init = false

    override fun initView(state: Bundle?) {
        super.initView(state)
        binding = HeaderRankBinding.inflate(LayoutInflater.from(_mActivity))
        // Inflating without a parent gives the header no layout params, so they are set here: full
        // width and wrap-content height.
        binding.root.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Missing arguments, or a missing key, fall back to 1, the new-games list.
        val page = arguments?.getInt("page", 1) ?: 1
        binding.ivTop.setImageResource(if (page == 1) R.mipmap.rank_top_new else R.mipmap.rank_top_fuli)
        mRecyclerView.addHeaderView(binding.root)

        mRecyclerView.setPullRefreshEnabled(false)
        mRecyclerView.setLoadingMoreEnabled(false)

        if (page == 1) {
            // Observed with this fragment as the lifecycle owner, so updates arrive only while it
            // is active and stop once it is destroyed. A null value or an empty list is ignored.
            RankFragment.news.observe(this) { rn ->
                rn?.let { rn ->
                    if (rn.list.isNotEmpty()) {
                        addAllData(rn.list)
                    }
                }
            }
        } else {
            RankFragment.benefits.observe(this) { rn ->
                rn?.let { rn ->
                    if (rn.list.isNotEmpty()) {
                        addAllData(rn.list)
                    }
                }
            }
        }
        // Only GameInfoVo rows open a detail page, and clicks on any other item are ignored.
        mDelegateAdapter.setOnItemClickListener { _, _, o ->
            if (o is GameInfoVo) {
                goGameDetail(o.gameid, o.game_type)
            }
        }
        showSuccess()

        init = true
    }

    override fun goGameDetail(gameid: Int, game_type: Int) {
        // Opens the detail page as a fragment hosted in FragmentHolderActivity, passing the game's
        // id and type.
        FragmentHolderActivity.startFragmentInActivity(_mActivity, GameDetailFragment.newInstance(gameid, game_type))
    }

    override fun getStateEventKey(): Any? = Constants.EVENT_KEY_RANK_LIST_STATE
}

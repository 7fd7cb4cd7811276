/*
 * Shows a banner, a list of games and a bottom footer, all from one getExtendData call that uses
 * ids taken from the fragment arguments. newInstance packs a TitleBean into the bundle.
 * onLazyInitView reads id and slider_id from it, turns off refresh and paging, and then calls
 * getData. handleData always adds the banner first. It adds the games, the footer and the data
 * notification only when game_data has a list.
 */
package com.sy277.v21.ui

import android.graphics.Color
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sy277.app.R
import com.sy277.app.base.BaseListFragment
import com.sy277.app.base.BaseRecyclerAdapter
import com.sy277.app.base.holder.VHolder
import com.sy277.app.core.data.model.banner.BannerListVo
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.vm.main.BtGameViewModel
import com.sy277.app1.core.view.main.holder.BottomItemHolder
import com.sy277.app1.model.main.recommend.BottomVo
import com.sy277.base.FragmentBarControl
import com.sy277.v21.data.ExtendData
import com.sy277.v21.data.TitleBean
import com.sy277.v21.ui.holder.JPBannerHolder
import com.sy277.v21.ui.holder.JPGameHolder

/**
 * Use newInstance so the id and slider_id arguments are set.
 */
class JPGameListFragment constructor():BaseListFragment<BtGameViewModel>() {

    /**
     * Defaults match the fallbacks used when reading arguments, so a missing bundle requests id 0
     * and slider "0".
     */
    private var sliderId:String = "0"
    private var extendId:Int = 0
    override fun barControl(): FragmentBarControl {
        return FragmentBarControl(false)
    }


    /**
     * Three row types map to three holders: banners, games and the trailing BottomVo footer.
     */
    override fun createAdapter(): BaseRecyclerAdapter<*> {
        return BaseRecyclerAdapter.Builder<Any>()
            .bind(BannerListVo::class.java, JPBannerHolder(_mActivity,0) as VHolder)
            .bind(GameInfoVo::class.java, JPGameHolder(_mActivity) as VHolder)
            .bind(BottomVo::class.java, BottomItemHolder(_mActivity) as VHolder)
            .build()
            .setTag(R.id.tag_fragment, this)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(_mActivity)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // With refresh and paging both off, getData runs once per lazy init.
        setLoadingMoreEnabled(false)
        setPullRefreshEnabled(false)
        mRecyclerView.setBackgroundColor(Color.parseColor("#f3f3f3"))

        arguments?.let {
            extendId = it.getInt("id",0)
            // This getString overload returns "0" when the key is absent or holds null.
            sliderId = it.getString("slider_id", "0")
        }

        getData()
    }

    private fun getData(){
        mViewModel.getExtendData(extendId,sliderId,object:OnBaseCallback<ExtendData>(){
            override fun onSuccess(data: ExtendData?) {
                // The page leaves its loading state even when data is null and nothing is added.
                showSuccess()
                if (data == null) return
                handleData(data)
            }

            // showSuccess is repeated here, so content replaces the loading state whenever this
            // hook runs, even if onSuccess is skipped.
            override fun onAfter() {
                super.onAfter()
                showSuccess()
            }
        })
    }

    private fun handleData(data:ExtendData){
        // The banner is added before the game list is checked, so it always sits at the top.
        addData(BannerListVo(data.slider_list,1))
        data.game_data?.list?.let {
            addAllData(it)
            addData(BottomVo())
            notifyData()
        }
    }

    override fun getStateEventKey(): Nothing? = null

    companion object{
        fun newInstance(title: TitleBean):JPGameListFragment{
            val fragment = JPGameListFragment()
            val bundle = Bundle()
            bundle.putString("title",title.title)
            // url is parsed as the numeric id; "15" gives 15, while a non-numeric url gives 0.
            bundle.putInt("id",title.url.toIntOrNull() ?: 0)
            bundle.putString("slider_id",title.sliderId)
            fragment.arguments = bundle
            return fragment
        }
    }
}

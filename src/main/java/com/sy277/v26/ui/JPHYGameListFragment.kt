/*
 * Shows a game list page. A full load builds a fixed order of rows: a banner, an H5 block, game
 * sections mixed with plaques, a title and a selected-game list. Load-more then appends plain
 * pages of GameInfoVo. The adapter picks a holder by each row's class, so the types added by
 * handleData and getMore decide what is drawn. onLazyInitView wires the listeners and starts the
 * first load, and both loaders share the page counter.
 */
package com.sy277.v26.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.sy277.app.R
import com.sy277.app.base.BaseListFragment
import com.sy277.app.base.BaseRecyclerAdapter
import com.sy277.app.base.holder.VHolder
import com.sy277.app.core.data.model.banner.BannerListVo
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.data.model.jump.AppJumpInfoBean
import com.sy277.app.core.data.model.mainpage.H5PlayedVo
import com.sy277.app.core.data.model.mainpage.boutique.BoutiqueGameListVo
import com.sy277.app.core.data.model.mainpage.figurepush.GameFigurePushVo
import com.sy277.app.core.data.model.mainpage.gamealbum.GameAlbumListVo
import com.sy277.app.core.data.model.mainpage.gamealbum.GameAlbumVo
import com.sy277.app.core.data.model.tryplay.TryGameItemVo
import com.sy277.app.core.data.model.video.GameVideoInfoVo
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.kt.toParamBean
import com.sy277.app.core.view.main.holder.AdBannerItemHolder
import com.sy277.app.core.view.main.holder.BoutiqueGameItemHolder
import com.sy277.app.core.view.main.holder.GameAlbumItemHolder
import com.sy277.app.core.view.main.holder.GameAlbumListItemHolder
import com.sy277.app.core.view.main.holder.GameFigurePushItemHolder
import com.sy277.app.core.view.main.holder.GameH5PlayedItemHolder
import com.sy277.app.core.view.main.holder.GameNormalItemHolder
import com.sy277.app.core.view.main.holder.GameVideoJZItemHolder
import com.sy277.app.core.view.main.holder.HomeTitleHolder
import com.sy277.app.core.view.main.holder.TryGameItemHolder
import com.sy277.app.core.vm.main.BtGameViewModel
import com.sy277.app.widget.banner.BannerItemView
import com.sy277.app1.core.data.model.game.BtEnterMenuVo
import com.sy277.app1.core.data.model.game.TitleVo
import com.sy277.app1.core.data.model.game.VideoItemVo
import com.sy277.app1.core.view.main.holder.BottomItemHolder
import com.sy277.app1.core.view.main.holder.RecommendGameItemHolder
import com.sy277.app1.core.view.main.holder.RecommendLimitHolder
import com.sy277.app1.core.view.main.holder.RecommendTT1Holder
import com.sy277.app1.core.view.main.holder.RecommendTT2Holder
import com.sy277.app1.core.view.main.holder.RecommendTTGHolder
import com.sy277.app1.core.view.main.holder.RecommendTTHolder
import com.sy277.app1.model.main.recommend.BaseCP
import com.sy277.app1.model.main.recommend.BottomVo
import com.sy277.app1.model.main.recommend.BtEnterVo
import com.sy277.app1.model.main.recommend.CP1
import com.sy277.app1.model.main.recommend.CP2
import com.sy277.app1.model.main.recommend.CP5
import com.sy277.app1.model.main.recommend.CPG
import com.sy277.app1.model.main.recommend.JPYXGameData
import com.sy277.app1.model.main.recommend.NewRecommendLimitDiscountVo
import com.sy277.app1.model.main.recommend.RecommendPage
import com.sy277.app1.model.main.recommend.TablePlaqueVo
import com.sy277.app1.model.main.recommend.YXVo
import com.sy277.app1.model.test.PlayerHolder
import com.sy277.app1.model.test.PlayerUrlVo
import com.sy277.app2.utils.I18nHelper
import com.sy277.base.FragmentBarControl
import com.sy277.v25.holder.BtAdItemHolder
import com.sy277.v25.holder.BtEnterHolder
import com.sy277.v25.holder.VideoItemsHolder
import com.sy277.v26.holder.H5DataVo
import com.sy277.v26.holder.JPH5Holder
import com.sy277.v26.widget.XYYY
import com.sy277.v26.widget.XYYYHolder

class JPHYGameListFragment: BaseListFragment<BtGameViewModel>(){
    /**
     * Turns off the immersive status bar for this page.
     */
    override fun barControl(): FragmentBarControl {
        return FragmentBarControl(immersionBar = false)
    }
    /**
     * Last page fetched by load-more; refresh resets it to 1, and getMore asks for page + 1, so
     * the first load-more requests page 2.
     */
    private var page = 1
    /**
     * Game sections of the last full load; addGameData reads them by index to place them between
     * the plaques.
     */
    private val games = mutableListOf<RecommendPage>()

    companion object {
        @JvmStatic
        fun newInstance(isNeedTitle: Boolean = false): JPHYGameListFragment{
            return JPHYGameListFragment().apply {
                arguments = Bundle().apply {
                    // Read back in onLazyInitView to choose between a titled bar and a hidden
                    // title.
                    putBoolean("need_title", isNeedTitle)
                }
            }
        }

    }

    override fun createLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(_mActivity)
    }

    /**
     * Each bind pairs an item class with the holder that draws it; every row type added by
     * handleData, addCPData and getMore, such as YXVo, CP1 and BottomVo, has a pairing here.
     */
    override fun createAdapter(): BaseRecyclerAdapter<*>? {
        return BaseRecyclerAdapter.Builder<Any>()
            .bind(
                BannerListVo::class.java,
                BannerItemView(_mActivity, 3) as VHolder
            )
            .bind(BoutiqueGameListVo::class.java,
                BoutiqueGameItemHolder(_mActivity) as VHolder)
            .bind(GameInfoVo::class.java, GameNormalItemHolder(_mActivity) as VHolder)
            .bind(
                AppJumpInfoBean::class.java,
                AdBannerItemHolder(_mActivity) as VHolder
            )
            .bind(GameAlbumVo::class.java,
                GameAlbumItemHolder(_mActivity) as VHolder)
            .bind(GameFigurePushVo::class.java,
                GameFigurePushItemHolder(_mActivity) as VHolder)
            .bind(GameAlbumListVo::class.java,
                GameAlbumListItemHolder(_mActivity) as VHolder)
            .bind(H5PlayedVo::class.java,
                GameH5PlayedItemHolder(_mActivity) as VHolder)
            .bind(TryGameItemVo::class.java,
                TryGameItemHolder(_mActivity) as VHolder)
            .bind(
                GameVideoInfoVo::class.java,
                GameVideoJZItemHolder(_mActivity) as VHolder
            )
            .bind(BottomVo::class.java, BottomItemHolder(_mActivity) as VHolder)
            .bind(TitleVo::class.java, HomeTitleHolder(_mActivity) as VHolder)
            .bind(
                NewRecommendLimitDiscountVo::class.java,
                RecommendLimitHolder(_mActivity) as VHolder
            )
            .bind(VideoItemVo::class.java,
                VideoItemsHolder(_mActivity) as VHolder)
            .bind(BtEnterVo::class.java, BtEnterHolder(_mActivity) as VHolder)

            .bind(YXVo::class.java, RecommendGameItemHolder(_mActivity) as VHolder)
            .bind(BtEnterMenuVo::class.java,
                BtAdItemHolder(_mActivity) as VHolder)
            .bind(CPG::class.java, RecommendTTGHolder(_mActivity) as VHolder)
            .bind(CP1::class.java, RecommendTT1Holder(_mActivity) as VHolder)
            .bind(CP2::class.java, RecommendTT2Holder(_mActivity) as VHolder)
            .bind(CP5::class.java, RecommendTTHolder(_mActivity) as VHolder)
            .bind(PlayerUrlVo::class.java, PlayerHolder(_mActivity) as VHolder)
            .bind(H5DataVo::class.java, JPH5Holder(_mActivity) as VHolder)
            .bind(XYYY::class.java, XYYYHolder(_mActivity) as VHolder)
            .build()
            .setTag(R.id.tag_fragment, this)
    }

    override fun onResume() {
        super.onResume()
        // Each resume puts the page back into its success state.
        showSuccess()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        showSuccess()
        // Missing arguments count as no title.
        val needTitle = arguments?.getBoolean("need_title", false) ?: false
        showOrHideStatusBar(needTitle)
        // With a title, the line under it is hidden; without one, the whole title is hidden.
        if (needTitle) {
            setTitleBottomLine(View.GONE)
            initActionBackBarAndTitle(I18nHelper.getStr(R.string.hc_premium_games), true)
        } else {
            hideTitle()
        }
        mRecyclerView.setLoadingListener(object : XRecyclerView.LoadingListener{
            override fun onRefresh() {
                // Refresh starts again from page 1 and rebuilds the whole list through getData.
                page = 1
                getData()
            }

            override fun onLoadMore() {
                // getMore asks for the next page and advances the counter once it succeeds.
                getMore()
            }

        })
        // Only plaque rows (BaseCP) react to a click here, by running the jump held in their data.
        mDelegateAdapter?.setOnItemClickListener { view, position, item ->
            if (item is BaseCP<*>) {
                item.data.jump(_mActivity)
            }
        }
        // First load, which builds the list from scratch.
        getData()
    }

    private fun getMore(){
        // Asks for the page after the current one; with page at 3 it requests 4, and page becomes
        // 4 on success.
        mViewModel?.getH5More(page + 1, object : OnBaseCallback<List<GameInfoVo?>?>(){
            override fun onAfter() {
                super.onAfter()
                // Stops the refresh and load-more indicators once the request is over.
                refreshAndLoadMoreComplete()
            }

            override fun onSuccess(data: List<GameInfoVo?>?) {
                // The counter moves before the null check, so a success with a null list still
                // advances it.
                page++
                data?:return
                addAllData(data)
                // A page shorter than 24 items counts as the last one: 10 items turn off load-more
                // and add the BottomVo footer, while exactly 24 keep load-more on.
                if (data.size < 24){
                    setListNoMore(true)
                    addData(BottomVo())
                }
                notifyData()
            }

        })
    }

    private fun getData(){
        // Fetches the full page data; only a non-null result rebuilds the list.
        mViewModel?.getJPGameList(object :OnBaseCallback<JPYXGameData>(){
            override fun onAfter() {
                super.onAfter()
                refreshAndLoadMoreComplete()
            }

            override fun onSuccess(data: JPYXGameData?) {
               data ?:return
                handleData(data)
            }
        })
    }

    private fun handleData(vo:JPYXGameData){
        // Old rows are cleared and the adapter is told before rebuilding, so no stale rows stay on
        // screen while new ones are added.
        clearData()
        notifyData()
        games.clear()
        // The sections are replaced as a whole, so addGameData indexes only this load's sections.
        games.addAll(vo.game_manage_12345)
        addData(BannerListVo(vo.slider_list, 0))
        // The H5 block is added only if at least one of its two lists has games.
        if (vo.recommend_list.isNotEmpty() || vo.play_list.isNotEmpty()){
            addData(H5DataVo(vo.recommend_list.toMutableList<GameInfoVo?>(),vo.play_list.toMutableList<GameInfoVo?>()))
        }
        // Sections 0 to 3 alternate with plaques pos_1 to pos_4; with 6 sections and all plaques
        // present the order is game0, pos_1, game1, pos_2, game2, pos_3, game3, pos_4, game4,
        // game5.
        addGameData(0)
        vo.indexNewHotTp?.pos_1?.let { addCPData(it) }
        addGameData(1)
        vo.indexNewHotTp?.pos_2?.let { addCPData(it) }
        addGameData(2)
        vo.indexNewHotTp?.pos_3?.let { addCPData(it) }
        addGameData(3)
        vo.indexNewHotTp?.pos_4?.let { addCPData(it) }
        // Adds the sections from index 4 on; with 4 or fewer sections the range is empty, for
        // example 0 until -1 for 3 sections.
        for (i in 0 until games.size-4){
            addGameData(i+4)
        }
        addData(TitleVo())
        addAllData(vo.selectGameList)
        notifyData()
        // Pull-to-refresh is turned off once a full load has been shown.
        mRecyclerView.setPullRefreshEnabled(false)
    }

    private fun addGameData(i:Int){
      games.run {
         // Skips indexes past the end, so a short list just leaves out the missing sections; size
         // 3 and i = 3 give 2 >= 3, which is false.
         if (size-1>=i){
             val data = get(i)
             // A null title becomes an empty string, and param is turned into a parameter bean for
             // the section.
             addData(
                 YXVo(
                 data.line_num,
                 data.title.orEmpty(),
                 data.list,data.param.toParamBean()))
         }
      }
    }

    // The plaque type decides which list item is added
    private fun addCPData(t: TablePlaqueVo?) {
        // A null plaque adds nothing.
        t ?: return
        when (t.tp_type) {
            1 -> {
                addData(CP1(t))
            }
            2 -> {
                addData(CP2(t))
            }
            3 -> {
                addData(CPG(t))
            }
            4 -> {
                // Type 4 keeps only the plaque picture, as a player url row.
                addData(PlayerUrlVo(t.pic))
            }
            5 -> {
                addData(CP5(t))
            }
            6 -> {
                // Type 6 adds a video row only when it has game items; types outside 1 to 6 add
                // nothing.
                if (t.game_items.isEmpty())return
                addData(VideoItemVo(t.game_items))
            }
            else -> {}
        }
    }

}

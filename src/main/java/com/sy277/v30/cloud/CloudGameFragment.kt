/*
 * Shows the cloud game page as one pull-to-refresh list built from a cloud game data response, a
 * paged game list and a locally stored play history. getCloudData fetches the page data, and
 * handleDatas clears the adapter and refills it in a fixed order of banner, history, titled game
 * grids, promo slots and selected games. Load-more calls getList with an incremented page and
 * appends games, stopping after a short page. Each time the page becomes visible, freshHistoryData
 * reads history on the IO dispatcher and inserts, replaces or removes the history row on the main
 * thread. That edit only happens once isInitOk is set by the first handleDatas; until then the
 * history is only kept for handleDatas to add.
 */
package com.sy277.v30.cloud

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.toast.Toaster
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.base.BaseRecyclerAdapter
import com.sy277.app.core.data.model.banner.BannerListVo
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.vm.main.BtGameViewModel
import com.sy277.app.databinding.FragmentCloudGameBinding
import com.sy277.app.db.table.hisotry.HistoryDbHelper
import com.sy277.app.model.UserInfoModel
import com.sy277.app.widget.banner.BannerItemView
import com.sy277.app1.core.data.model.game.VideoItemVo
import com.sy277.app1.core.view.main.holder.BottomItemHolder
import com.sy277.app1.core.view.main.holder.RecommendTT1Holder
import com.sy277.app1.core.view.main.holder.RecommendTT2Holder
import com.sy277.app1.core.view.main.holder.RecommendTTGHolder
import com.sy277.app1.core.view.main.holder.RecommendTTHolder
import com.sy277.app1.model.main.recommend.BaseCP
import com.sy277.app1.model.main.recommend.BottomVo
import com.sy277.app1.model.main.recommend.CP
import com.sy277.app1.model.main.recommend.CP1
import com.sy277.app1.model.main.recommend.CP2
import com.sy277.app1.model.main.recommend.CP5
import com.sy277.app1.model.main.recommend.CPG
import com.sy277.app1.model.main.recommend.CloudGameDataVo
import com.sy277.app1.model.main.recommend.CloudGameHistoryVo
import com.sy277.app1.model.main.recommend.TablePlaqueVo
import com.sy277.app1.model.main.recommend.YXVo
import com.sy277.app1.model.test.PlayerHolder
import com.sy277.app1.model.test.PlayerUrlVo
import com.sy277.app2.utils.I18nHelper
import com.sy277.base.FragmentBarControl
import com.sy277.v21.ui.holder.BannerCPItemView
import com.sy277.v30.cloud.model.CloudTitleVo
import com.sy277.v30.cloud.vh.CloudAdHolder
import com.sy277.v30.cloud.vh.CloudGameItemHolder
import com.sy277.v30.cloud.vh.CloudGamePagesItemHolder
import com.sy277.v30.cloud.vh.CloudHistoryHolder
import com.sy277.v30.cloud.vh.CloudTitleHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 说明：云游戏页面
 */
class CloudGameFragment : BaseFragment<BtGameViewModel>() {

    /**
     * Bound from the root view in bindRecyclerView, which must run before any network callback
     * touches the list.
     */
    private lateinit var vb: FragmentCloudGameBinding

    /**
     * Page number for getCloudGameList: reset to 1 on refresh, raised before each load-more and
     * lowered again when that request fails.
     */
    private var page = 1

    /**
     * Holds the heterogeneous row list; rows are picked by item class, so every row type added
     * below needs a binding in createAdapter.
     */
    private lateinit var mAdapter: BaseRecyclerAdapter<Any>

    override fun barControl(): FragmentBarControl {
        return FragmentBarControl(false)
    }

    override fun initView(state: Bundle?) {
        super.initView(state)
        // Binding must come before getCloudData, because its callbacks use vb and mAdapter.
        showSuccess()
        bindRecyclerView()
        getCloudData()
    }

    override fun getLayoutResId(): Int = R.layout.fragment_cloud_game


    fun createLayoutManager(): LinearLayoutManager = LinearLayoutManager(_mActivity)

    fun createAdapter(): BaseRecyclerAdapter<Any> {
        // Maps each row model class to one holder, so the class of an added item decides how it is
        // drawn; the fragment is attached under R.id.tag_fragment.
        return BaseRecyclerAdapter.Builder<Any>()
            .bind(BannerListVo::class.java, BannerItemView(_mActivity, 0))
            .bind(YXVo::class.java, CloudGamePagesItemHolder(_mActivity))
            .bind(GameInfoVo::class.java, CloudGameItemHolder(_mActivity))
            .bind(CloudGameHistoryVo::class.java, CloudHistoryHolder(_mActivity))
            .bind(CloudTitleVo::class.java, CloudTitleHolder(_mActivity))
            .bind(CP::class.java, BannerCPItemView(_mActivity, 0))
            .bind(CP5::class.java, RecommendTTHolder(_mActivity))
            .bind(CPG::class.java, RecommendTTGHolder(_mActivity))
            .bind(CP1::class.java, RecommendTT1Holder(_mActivity))
            .bind(CP2::class.java, RecommendTT2Holder(_mActivity))
            .bind(VideoItemVo::class.java, CloudAdHolder(_mActivity))
            .bind(PlayerUrlVo::class.java, PlayerHolder(_mActivity))
            .bind(BottomVo::class.java, BottomItemHolder(_mActivity))
            .build()
            .setTag(R.id.tag_fragment, this)
    }


    //初始化XRecyclerView
    private fun bindRecyclerView() {
        vb = FragmentCloudGameBinding.bind(getRootView())
        // Missing arguments or a missing key count as false, which hides the title bar.
        val needTitle = arguments?.getBoolean("need_title", false) ?: false
        if(needTitle){
            vb.clTitle.visibility = View.VISIBLE
            vb.ivBack.setOnClickListener {
                _mActivity.finish()
            }
            vb.tvTitle.text = I18nHelper.getStr(R.string.hc_cloud_game)
        }else{
            vb.clTitle.visibility = View.GONE
        }
        with(vb.xRlv) {
            layoutManager = createLayoutManager()
            adapter = createAdapter().also {
                mAdapter = it
            }
            setPullRefreshEnabled(true)
            setLoadingMoreEnabled(true)
            setLoadingListener(object : XRecyclerView.LoadingListener {
                override fun onRefresh() {
                    // Refresh undoes load-more state: back to page 1, load-more re-enabled after a
                    // short page turned it off, and accumulated selected games dropped before the
                    // full reload.
                    page = 1
                    vb.xRlv.setNoMore(false)
                    vb.xRlv.setLoadingMoreEnabled(true)
                    selectList.clear()
                    getCloudData()
                }

                override fun onLoadMore() {
                    // Incremented before the request because getList reads page; for example, the
                    // first load-more after a refresh asks for page 2.
                    page++
                    getList()
                }
            })
        }

        // Only promo rows wrapping a TablePlaqueVo react here, by calling its jump with the
        // activity; other rows ignore the click.
        mAdapter.setOnItemClickListener { _, _, t ->
            if (t is BaseCP<*>) {
                val data: TablePlaqueVo = t.data
                data.jump(_mActivity)
            }
        }
    }


    override fun onStop() {
        super.onStop()
        // Releases every player held by GSYVideoManager when the fragment stops.
        GSYVideoManager.releaseAllVideos()
    }

    /**
     * 获取云游戏数据
     */
    private fun getCloudData() {
        mViewModel?.getCloudGameData(object : OnBaseCallback<CloudGameDataVo?>() {

            override fun onSuccess(data: CloudGameDataVo?) {
                // A successful but null response leaves the list unchanged; a non-null one is
                // cached for getList and rebuilds the list.
                if (data != null) {
                    mCloudData = data
                    handleDatas(data)
                }
            }

            override fun onFailure(msg: String?) {
                super.onFailure(msg)
                // The failure path stops the refresh indicator itself, while success stops it
                // inside handleDatas; the toast falls back to a string resource when msg is null.
                vb.xRlv.refreshComplete()
                Toaster.show(msg ?: I18nHelper.getStr(R.string.code_68a82442))
            }
        })
    }

    /**
     * Set once the first full build in handleDatas finishes; until then history changes are only
     * stored in mHistoryData.
     */
    private var isInitOk: Boolean = false

    /**
     * 第二个角头是历史记录
     */
    private var mHistoryData: CloudGameHistoryVo? = null
    private var isAddHistoryData: Boolean = false
    private fun freshHistoryData(){
        lifecycleScope.launch(Dispatchers.IO) {
            // With no user info the uid is 0, which counts as logged out, and any history row is
            // removed.
            val uid = UserInfoModel.getInstance().getUserInfo()?.uid ?: 0
            if (uid <= 0) {
                mHistoryData = null
                setNoLoginData()
                return@launch
            }
            val list = HistoryDbHelper().query(uid)
            mHistoryData = CloudGameHistoryVo(list)
            // An empty history stores an empty CloudGameHistoryVo and returns before the adapter
            // is touched.
            if (list.isEmpty()) {
                return@launch
            }
            // Before the first build, handleDatas adds the stored history itself, so the adapter
            // is left alone here.
            if (!isInitOk) return@launch
            if (!this@CloudGameFragment::mAdapter.isInitialized) return@launch
            withContext(Dispatchers.Main) {
                // The history row sits right after the banner, when there is one. Its
                // presence decides whether to replace it in place or insert it.
                val historyIndex = mAdapter.data.indexOfFirst { it is CloudGameHistoryVo }
                if (historyIndex >= 0) {
                    mAdapter.updateData(mHistoryData, historyIndex)
                } else {
                    // Inserted just after the banner: with [banner, title, …] it goes to index 1;
                    // without a banner at index 0 it goes to index 0.
                    mAdapter.addData(if (mAdapter.data.getOrNull(0) is BannerListVo) 1 else 0, mHistoryData)
                    isAddHistoryData = true
                }
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * This is called from the IO coroutine. The adapter check and removal are switched to the
     * main thread.
     */
    private suspend fun setNoLoginData() {
        // Before the first build there is no history row to remove.
        if (!isInitOk) return
        if (!this@CloudGameFragment::mAdapter.isInitialized) return
        withContext(Dispatchers.Main) {
            val historyIndex = mAdapter.data.indexOfFirst { it is CloudGameHistoryVo }
            if (historyIndex >= 0) {
                mAdapter.remove(historyIndex)
            }
        }
    }

    /**
     * Last successful page data, reused by getList to rebuild the list when page is 1.
     */
    private var mCloudData: CloudGameDataVo? = null

    override fun onSupportVisible() {
        super.onSupportVisible()
        freshHistoryData()
    }

    /**
     * 加载精选游戏列表
     */
    private fun getList() {
        // Appends games to the list on success; the spinners are stopped in onAfter.
        mViewModel?.getCloudGameList(page, object : OnBaseCallback<List<GameInfoVo>?>() {
            override fun onSuccess(data: List<GameInfoVo>?) {
                data?.let { list ->

                    if (page == 1) {
                        mCloudData?.let {
                            handleDatas(it)
                        }
                    }

                    // Games go both into selectList, so a later rebuild can re-add every loaded
                    // page, and into the adapter.
                    list.forEach {
                        selectList.add(it)
                        addData(it)
                    }

                    // A page with fewer than 24 games, including an empty one, ends paging:
                    // load-more is disabled, no-more is shown and a BottomVo footer row is
                    // appended. For example, 10 games give 10 rows plus the footer.
                    if (list.isEmpty() || list.size < 24) {
                        vb.xRlv.setLoadingMoreEnabled(false)
                        vb.xRlv.setNoMore(true)

                        addData(BottomVo())
                    }
                }
            }

            override fun onFailure(msg: String?) {
                super.onFailure(msg)
                // Undoes the increment from onLoadMore so the next load-more asks for the same
                // page again; page 3 failing goes back to 2, and the next request is again 3.
                page--
            }

            // Both the refresh and load-more indicators are stopped here rather than in onSuccess
            // or onFailure.
            override fun onAfter() {
                super.onAfter()
                vb.xRlv.refreshComplete()
                vb.xRlv.loadMoreComplete()
            }

        })
    }

    /**
     * Accumulates selected games across pages; handleDatas replaces it only when the response
     * carries selectGameList, otherwise it keeps what refresh or load-more left.
     */
    private val selectList = mutableListOf<GameInfoVo>() //移动端精选游戏


    private fun handleDatas(vo: CloudGameDataVo) {
        // Rebuilds the whole list in a fixed order: banner, history, new game grid, slot pos_1,
        // hot grid, slot pos_0, a title, then every selected game.
        vb.xRlv.refreshComplete()
        vb.xRlv.loadMoreComplete()

        //游戏列表
        //must clear,因为当"刷新数据"时，第二条数据会有一个历史数据
        mAdapter.clear()
        mAdapter.notifyDataSetChanged()
        //移动端精选游戏
        vo.selectGameList?.let {
            selectList.clear()
            selectList.addAll(it)
        }

        //图片列表(这里是轮播图)
        if (vo.sliderList.isNotEmpty()) {
            addData(
                BannerListVo(vo.sliderList, 1)
            )
        }
        //游戏历史列表
        mHistoryData?.let {
            // Only a non-empty history adds a row, right after the banner, the same place
            // freshHistoryData inserts it.
            if (!it.list.isNullOrEmpty()) {
                addData(it)
                isAddHistoryData = true
            }
        }
        //新游推荐
        vo.newGameHot?.let {
            // An empty section adds neither its title nor its grid; a null title falls back to a
            // string resource.
            if (it.list.isNotEmpty()) {
                addData(CloudTitleVo(it.title ?: I18nHelper.getStr(R.string.code_68a82443)))
                addData(
                    YXVo(
                        it.line_num,
                        "",
                        it.list ?: mutableListOf(),
                        null
                    )
                )
            }
        }

        //推荐位1
        vo.yunTablePlaque?.pos_1?.let {
            addCPData(it)
        }
        //热门体验
        vo.newGameBk?.let {
            if (it.list.isNotEmpty()) {
                addData(CloudTitleVo(it.title ?: I18nHelper.getStr(R.string.code_68a82444)))
                addData(
                    YXVo(
                        it.line_num,
                        "",
                        it.list ?: mutableListOf(),
                        null
                    )
                )
            }
        }
        //推荐位2
        vo.yunTablePlaque?.pos_0?.let {
            addCPData(it)
        }


        // This title is always added, even when selectList is empty.
        addData(CloudTitleVo(I18nHelper.getStr(R.string.code_68a82445)))
        //移动端精选游戏
        selectList.forEach {
            addData(it)
        }

        mAdapter.notifyDataSetChanged()
        // Only ever set to true, so after the first build history changes edit the adapter
        // directly.
        isInitOk = true
    }


    /**
     * Turns one promo slot into at most one row chosen by tp_type; any value outside 1 to 6 adds
     * nothing.
     */
    private fun addCPData(t: TablePlaqueVo) {
        //tablePlaque data
        /**
         * tp_type type：1 (大图) cp1，type：2(双图) cp2 type：3(方图) cpg。type
         * ：4 弹窗 播放类型的。type：5 图片 cp5。type：6 轮播图
         */
        when (t.tp_type) {
            1 -> {//大图 CP1

                addData(CP1(t))
            }

            2 -> {//双图 CP2
                addData(CP2(t))
            }

            3 -> {//方图 CPG
                addData(CPG(t))
            }

            4 -> {//弹窗 播放类型的  PlayerUrlVo
                // Type 4 passes only the picture into PlayerUrlVo, with a null pic replaced by an
                // empty string.
                addData(PlayerUrlVo(t.pic ?: ""))
            }

            5 -> {//图片 CP5
                addData(CP5(t))
            }

            6 -> {//轮播图  VideoItemVo
                // A null or empty game_items list adds no row.
                val items: MutableList<TablePlaqueVo.GameItemVo> = t.game_items ?: mutableListOf()
                if (items.isNotEmpty() ) {
                    addData(VideoItemVo(items))
                }
            }
        }
    }

    private fun addData(any: Any?) {
        // Null items are dropped here, so callers can pass nullable values without checking.
        any ?: return
        mAdapter.addData(any)
    }

    override fun isAddStatusBarLayout(): Boolean = false

    companion object {
        /**
         * The flag is stored under need_title, the key that bindRecyclerView reads to show the
         * title bar.
         */
        fun newInstance(isNeedTitle: Boolean = false): CloudGameFragment {
            val fragment = CloudGameFragment()
            val bundle = Bundle()
            bundle.putBoolean("need_title", isNeedTitle)
            fragment.arguments = bundle
            return fragment
        }
    }
}

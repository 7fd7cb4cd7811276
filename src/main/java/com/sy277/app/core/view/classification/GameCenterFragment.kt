/*
 * Shows a paged game list for one of three top tabs (game type "1", "2" or "3"), filtered by a
 * side list of genre and sort tabs. initView reads the arguments, and bindView wires the tabs and
 * both lists before selecting the starting tab. setTabLayoutData rebuilds the side list from fixed
 * sort tabs plus the genres fetched by getGameClassificationList, and initTabs then selects one
 * through onGameTabSelect. That call resets the query fields and refreshes the list, and
 * getGameList sends them page by page. The selected genre id and name are kept in GenreAdapter's
 * static state, and page becomes -1 once the last page has arrived.
 */
package com.sy277.app.core.view.classification

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.sy277.app.R
import com.sy277.app.adapter.AdapterPool
import com.sy277.app.base.BaseFragment
import com.sy277.app.base.BaseRecyclerAdapter
import com.sy277.app.core.data.model.classification.GameTabVo
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.data.model.game.GameNavigationVo
import com.sy277.app.core.data.model.nodata.EmptyDataVo
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.game.GameDownloadManagerFragment
import com.sy277.app.core.vm.game.SearchViewModel
import com.sy277.app.databinding.FragmentGameCenterBinding
import com.sy277.app1.AppModel
import com.sy277.app1.core.view.game.GenreAdapter
import com.sy277.app2.utils.I18nHelper
import com.sy277.v27.JPSearchActivity
import java.util.TreeMap
import ui.fragment.SupportFragment

class GameCenterFragment : BaseFragment<SearchViewModel>() {

    /**
     * Bound in initView; any access before that throws because it is lateinit.
     */
    lateinit var vb: FragmentGameCenterBinding
    /**
     * Empty when the "default_genre_id" argument is absent.
     */
    private var defaultGenreId = "0"

    private var genreAdapter: GenreAdapter? = null
    private var mAdapter: BaseRecyclerAdapter<Any>? = null

   private var firstGT = "1"         // 首页游戏
    /**
     * Current top tab key, "1" to "3"; a "0" argument is replaced by firstGT in initView.
     */
    private var gameType = "0"
    /**
     * Both maps are keyed by the tab strings "1".."3", and mapV is what restoreTabs compares
     * against.
     */
    private val mapFL = TreeMap<String, FrameLayout>()
    private val mapV = TreeMap<String, View>()
    /**
     * Parsed from defaultGenreId, -1 when not an integer; set to -99 after initTabs has applied it
     * once.
     */
    private var recommendGenre = -1
    private var recommendGenreVo: GameTabVo? = null

    private val keys = TreeMap<String, Int>() // key：游戏title    value：index

    /**
     * Rebuilt from scratch by createTreeParams before every request.
     */
    private var treeParams = TreeMap<String, String>()

    private var tabIndex = 0    // 选择的游戏标签位置

    /**
     * Null until the classification request succeeds; until then setTabLayoutData builds only the
     * fixed tabs.
     */
    var gameNavigationListVo: List<GameNavigationVo>? = null
    override fun getLayoutResId(): Int {
        return R.layout.fragment_game_center
    }

    override fun getContentResId(): Int {
       return R.id.ll_content_layout
    }

    /**
     * Arguments are parsed before bindView because bindView ends in selectTab, which reads
     * gameType and recommendGenre.
     */
    override fun initView(state: Bundle?) {
        super.initView(state)
        showSuccess()
        vb = FragmentGameCenterBinding.bind(rootView)

        firstGT = AppModel.firstGameType.toString() //首页游戏

        // For example, a "0" argument and firstGameType 2 give gameType "2".
        gameType = arguments?.getString("game_type", firstGT) ?: firstGT
        if (gameType == "0") {
            gameType = firstGT
        }
        defaultGenreId = arguments?.getString("default_genre_id", "") ?: ""
        // "12" gives 12, while "" or "abc" give -1.
        recommendGenre = runCatching { defaultGenreId.toInt() }.getOrDefault(-1)

        bindView()
        getGameClassificationList()


    }

    private fun bindView() {
        vb.btnSearch.setOnClickListener {
            JPSearchActivity.type = 1
            _mActivity.startActivity(Intent(_mActivity, JPSearchActivity::class.java))
        }
        vb.trTab.visibility = View.VISIBLE
        vb.fl1.visibility = View.GONE
        vb.fl2.visibility = View.GONE
        vb.fl3.visibility = View.GONE
        // t indexes the views (0..2) while t2 is the tab key (1..3); the Int tag stored on each
        // frame is read back by onTabClick.
        for (t in 0..2) {
            val t2 = t + 1
            if (t2 in 1..3) {
                val fl = getFL(t)
                val v = getV(t)
                setTabName(t, t2.toString())
                fl.visibility = View.VISIBLE
                mapFL[t2.toString()] = fl
                mapV[t2.toString()] = v
                fl.setTag(R.id.tag_first, t2)
            }
        }
        initGenreList()
        initList()

        vb.fl1.setOnClickListener { onTabClick(vb.fl1) }
        vb.fl2.setOnClickListener { onTabClick(vb.fl2) }
        vb.fl3.setOnClickListener { onTabClick(vb.fl3) }
        vb.iBtnDownload.setOnClickListener {
            FragmentHolderActivity.startFragmentInActivity(_mActivity, GameDownloadManagerFragment() as SupportFragment)
        }
        vb.iBtnBack.setOnClickListener { pop() }

        // Runs last because selectTab reaches onGameTabSelect, which needs genreAdapter and the
        // game list already set up.
        defaultTab()
    }

    /**
     * Frames without an Int tag are ignored.
     */
    private fun onTabClick(fl: FrameLayout) {
        val tag = fl.getTag(R.id.tag_first)
        if (tag is Int) {
            selectTab(tag.toString())
        }
    }

    private fun initGenreList() {
        vb.rlvGenre.layoutManager = LinearLayoutManager(_mActivity)
        genreAdapter = GenreAdapter()
        // The static selection is stored before loading, and notifyDataSetChanged redraws so the
        // highlight moves to the tapped row.
        genreAdapter?.setOnItemClickListener { adapter, view, position ->
            genreAdapter?.let {
                val genreVo = it.data[position] as GameTabVo
                GenreAdapter.setSGenreId(genreVo.genre_id)
                GenreAdapter.setSGenreName(genreVo.genre_name?:"")
                onGameTabSelect(genreVo)
                it.notifyDataSetChanged()
            }
        }
        vb.rlvGenre.adapter = genreAdapter
    }

    /**
     * A refresh always restarts at page 1, and load more does nothing once page is -1, the marker
     * for the last page.
     */
    private fun initList() {
        vb.recyclerView.layoutManager = LinearLayoutManager(_mActivity)
        mAdapter = AdapterPool.newInstance().getGameCenterListAdapter(_mActivity).setTag(R.id.tag_fragment, this)
        vb.recyclerView.adapter = mAdapter
        vb.recyclerView.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                page = 1
                getGameList()
            }

            override fun onLoadMore() {
                if (page < 0) return
                page++
                getGameList()
            }
        })
        vb.recyclerView.setRefreshTimeVisible(true)
    }

    private fun defaultTab() {
        selectTab(gameType)
    }

    /**
     * Highlights the tab whose indicator view is mapV[gameType] and greys the others; a key
     * missing from mapV leaves all three grey.
     */
    private fun restoreTabs() {
        vb.v1.visibility = if (vb.v1 == mapV[gameType]) View.VISIBLE else View.GONE
        vb.v2.visibility = if (vb.v2 == mapV[gameType]) View.VISIBLE else View.GONE
        vb.v3.visibility = if (vb.v3 == mapV[gameType]) View.VISIBLE else View.GONE
        vb.tv1.setTextColor(ActivityCompat.getColor(_mActivity, if (vb.v1 == mapV[gameType]) R.color.main else R.color.c2))
        vb.tv2.setTextColor(ActivityCompat.getColor(_mActivity, if (vb.v2 == mapV[gameType]) R.color.main else R.color.c2))
        vb.tv3.setTextColor(ActivityCompat.getColor(_mActivity, if (vb.v3 == mapV[gameType]) R.color.main else R.color.c2))
    }

    /**
     * Changing the type rebuilds the side list, because the fixed tabs depend on gameType.
     */
    private fun selectTab(gt: String) {
        gameType = gt
        restoreTabs()
        setTabLayoutData()
    }

    private fun getFL(t: Int): FrameLayout {
        return when (t) {
            0 -> vb.fl1
            1 -> vb.fl2
            2 -> vb.fl3
            else -> vb.fl1
        }
    }

    private fun getV(t: Int): View {
        return when (t) {
            0 -> vb.v1
            1 -> vb.v2
            2 -> vb.v3
            else -> vb.v1
        }
    }

    /**
     * "2" and "3" have their own labels; any other key, "1" included, gets jingcaifuli.
     */
    private fun getTabName(gt: String): String {
        return when (gt) {
            "2" -> getS(R.string.jingpingyouxi)
            "3" -> getS(R.string.h5youxi)
            else -> getS(R.string.jingcaifuli)
        }
    }

    private fun setTabName(t: Int, name: String) {
        when (t) {
            0 -> vb.tv1.text = getTabName(name)
            1 -> vb.tv2.text = getTabName(name)
            2 -> vb.tv3.text = getTabName(name)
            else -> vb.tv1.text = getTabName(name)
        }
    }

    //游戏标签 列表
    private fun getGameClassificationList() {
        // A null result becomes an empty list. No failure handler is overridden here, so a failed
        // request leaves only the fixed tabs.
        mViewModel?.getGameClassificationList(object : OnBaseCallback<List<GameNavigationVo>>() {
            override fun onSuccess(data: List<GameNavigationVo>?) {
                gameNavigationListVo = data ?: ArrayList()
                setTabLayoutData()
                selectGenre()
            }

        })
    }

    /**
     * Only moves the highlight and loads nothing; a non-numeric id throws NumberFormatException,
     * which is caught and printed.
     */
    private fun selectGenre() {
        if (!TextUtils.isEmpty(defaultGenreId)) {
            runCatching {
                GenreAdapter.setSGenreId(defaultGenreId.toInt())
                genreAdapter?.notifyDataSetChanged()
            }.exceptionOrNull()?.printStackTrace()
        }
    }

    /**
     * Runs once from defaultTab and again after genres arrive, and each run ends in a list refresh
     * through initTabs. Final order: hot, new, discount (gameType not "1"), activity ("2" or "3"),
     * then the genres. tabIndex counts the genres before the recommended one plus every prepended
     * tab. Example: gameType "2", genres A, B, C, recommended B: the loop leaves 1, the four
     * prepends make 5, and B sits at index 5.
     */
    private fun setTabLayoutData() {
        val list = ArrayList<GameTabVo>()
        tabIndex = 0

        var hasRecommendGenre = false
        gameNavigationListVo?.forEach {
            val genreVo = GameTabVo(1)
            genreVo.genre_name = it.genre_name
            genreVo.type = it.type
            genreVo.genre_id = it.genre_id
            list.add(genreVo)
            // 推荐分类
            if (recommendGenre!= -1 && recommendGenre == genreVo.genre_id){
                recommendGenreVo = genreVo
                hasRecommendGenre = true
            }

            if (!hasRecommendGenre) tabIndex++
        }
        val hotGame = getHotGameTabVo()
        val newGame = getNewGameTabVo()
        val activityHotGame = getActivityGameTabVo()

        if (gameType == "2" || gameType == "3") {
            list.add(0, activityHotGame)
            tabIndex++
        }

        if(gameType != "1"){
            list.add(0, getDiscountGameTabVo())
            tabIndex++
        }
        list.add(0, newGame)
        tabIndex++
        list.add(0, hotGame)
        tabIndex++
        genreAdapter?.setData(list)
        initTabs(list)
        genreAdapter?.notifyDataSetChanged()
        // tabIndex is read after initTabs, so this scrolls to the recommended genre or, when there
        // is none, to 0.
        vb.rlvGenre.smoothScrollToPosition(tabIndex)
    }

    /**
     * keys maps each tab name to its position; a duplicate name keeps the last index, and a null
     * name is stored under "".
     */
    private fun initTabs(gts: List<GameTabVo>) {
        keys.clear()
        val titleList = ArrayList<String>()
        gts.forEachIndexed { index, gameTabVo ->
            keys[gameTabVo.genre_name ?: ""] = index
            titleList.add("")
        }
        // The recommended genre wins only once; clearing it makes later tab switches start at the
        // first tab.
        recommendGenreVo?.let {
            onGameTabSelect(it)
            recommendGenreVo = null
            recommendGenre = -99
            return
        }
        tabIndex = 0
        // gts is never empty, since hot and new are always added.
        onGameTabSelect(gts[tabIndex])
    }

    //热门游戏
    private fun getHotGameTabVo(): GameTabVo {
        // onGameTabSelect uses only the order "hot" from this tab; the request's game_type comes
        // from the fragment's gameType, not from the types added here.
        val vo = GameTabVo(-1, 2)
        vo.genre_name = I18nHelper.getStr(R.string.remen)
        vo.order = "hot"
        vo.addGameType("1")
        vo.addGameType("2")
        vo.addGameType("3")
        vo.addGameType("4")
        return vo
    }

    //最新游戏
    private fun getNewGameTabVo(): GameTabVo {
        val vo = GameTabVo(-2, 2)
        vo.genre_name = I18nHelper.getStr(R.string.xinyou)
        vo.order = "newest"
        vo.addGameType("1")
        vo.addGameType("2")
        vo.addGameType("3")
        vo.addGameType("4")
        return vo
    }

    //活动游戏
    private fun getActivityGameTabVo(): GameTabVo {
        // Selecting this tab sends has_hd=1 with no order.
        val vo = GameTabVo(-3, 4)
        vo.genre_name = I18nHelper.getStr(R.string.youhuodong)
        vo.has_hd = "1"
        vo.addGameType("2")
        vo.addGameType("3")
        return vo
    }

    //折扣游戏
    private fun getDiscountGameTabVo(): GameTabVo {
        // Added for every top tab except "1".
        val vo = GameTabVo(-5, 2)
        vo.genre_name = I18nHelper.getStr(R.string.zhekoudi)
        vo.order = "discount"
        vo.addGameType("2")
        vo.addGameType("3")
        vo.addGameType("4")
        return vo
    }

    private var order = ""
    private var genreId = ""
    var kw = ""
    private var hasHd = ""
    /**
     * 1 for the first page, and -1 once a short or empty page has arrived.
     */
    private var page = 1
    /**
     * Records whether the current request is for page 1, because onSuccess may change page before
     * onNetAfter reads it.
     */
    private var loadingFirstPage = true
    /**
     * A response shorter than this is treated as the last page.
     */
    private val pageCount = 12

    /**
     * Clearing first means that only one filter from the selected tab is ever sent.
     */
    private fun clearParamValue() {
        order = ""
        genreId = ""
        kw = ""
        hasHd = ""
    }

    /**
     * Example: gameType "2", order "hot", page 1 gives game_type=2, list_type=game_list,
     * order=hot, page=1, pagecount=12, with the keys in TreeMap sorted order.
     */
    private fun createTreeParams() {
        treeParams.clear()
        treeParams["game_type"] = gameType
        if (!TextUtils.isEmpty(order)) treeParams["order"] = order
        if (!TextUtils.isEmpty(genreId)) treeParams["genre_id"] = genreId
        if (!TextUtils.isEmpty(kw)) treeParams["kw"] = kw
        if (!TextUtils.isEmpty(hasHd)) treeParams["has_hd"] = hasHd
        treeParams["page"] = page.toString()
        treeParams["pagecount"] = pageCount.toString()
        treeParams["list_type"] = "game_list"

        treeParams.keys.forEach { treeParams[it] }
    }

    /**
     * Data that is not a GameTabVo still refreshes, using the cleared fields. The local genreId
     * shadows the field, hence this.genreId.
     */
    private fun onGameTabSelect(data: Any?) {
        if (data != null && data is GameTabVo) {
            clearParamValue()
            val genreId = data.genre_id
            GenreAdapter.setSGenreId(genreId)
            val genreName = data.genre_name
            GenreAdapter.setSGenreName(genreName?:"")
            // 1：分类  2：排序  3：关键字  4：活动
            when (data.tab_type) {
                1 -> this.genreId = data.genre_id.toString()
                2 -> order = data.order ?: ""
                3 -> kw = data.kw ?: ""
                4 -> hasHd = data.has_hd ?: ""
            }
        }
        // Refreshing the list runs onRefresh, which resets page to 1 and calls getGameList.
        vb.recyclerView.refresh()
    }

    /**
     * Returns silently when there is no view model, so the refresh spinner is never completed.
     */
    private fun getGameList() {
        mViewModel ?: return
        createTreeParams()
        loadingFirstPage = page == 1
        mViewModel!!.getGameList(treeParams, object : OnBaseCallback<List<GameInfoVo>>() {
            override fun onBefore() {
                super.onBefore()

                onNetBefore()
            }

            override fun onAfter() {
                super.onAfter()

                onNetAfter()
            }

            override fun onFailure(message: String?) {
                super.onFailure(message)
                // A failed load more steps page back, so the next scroll asks for the same page
                // again; page 1 stays at 1.
                if (page > 1) page--
                message?.let {
                    ToastT.error(it)
                }
            }

            override fun onSuccess(data: List<GameInfoVo>?) {
                // Example: a first page of 5 items clears the old rows, adds 5, and since 5 < 12
                // marks no more; a full page of 12 keeps paging.
                if (null != data && data.isNotEmpty()) {
                    if (page == 1) mAdapter!!.clear()
                    mAdapter?.addAllData(data)
                    if (data.size < pageCount) {
                        page = -1
                        vb.recyclerView.setNoMore(true)
                    }
                    mAdapter?.notifyDataSetChanged()
                } else {
                    // An empty first page shows the empty placeholder, and an empty later page
                    // just stops paging.
                    if (page == 1) {
                        mAdapter?.clear()
                        mAdapter?.addData(EmptyDataVo(R.mipmap.img_empty_data_1))
                    }
                    page = -1
                    vb.recyclerView.setNoMore(true)
                    mAdapter?.notifyDataSetChanged()
                }
            }
        })
    }

    /**
     * Disables the three tabs while the request runs, and onNetAfter enables them again.
     */
    private fun onNetBefore() {
        vb.fl1.isEnabled = false
        vb.fl2.isEnabled = false
        vb.fl3.isEnabled = false
    }

    private fun onNetAfter() {
        vb.fl1.isEnabled = true
        vb.fl2.isEnabled = true
        vb.fl3.isEnabled = true
        // Uses loadingFirstPage rather than page, because page may already be -1.
        if (loadingFirstPage) {
            vb.recyclerView.refreshComplete()
        } else {
            vb.recyclerView.loadMoreComplete()
        }
    }

    companion object {
        fun newInstance(game_type: String): GameCenterFragment {
            val fragment = GameCenterFragment()
            val bundle = Bundle()
            bundle.putString("game_type", game_type)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * default_genre_id must parse as an integer to be preselected and highlighted.
         */
        fun newInstance(game_type: String, default_genre_id: String): GameCenterFragment {
            val fragment = GameCenterFragment()
            val bundle = Bundle()
            bundle.putString("game_type", game_type)
            bundle.putString("default_genre_id", default_genre_id)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getStateEventKey(): Void? {
        return null
    }

}

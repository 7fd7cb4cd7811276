/*
 * Shows a game hall with up to four type buttons ("1", "2", "3", and "wx" only when
 * AppModel.isCN() is true), a vertical genre tab list and a paged game list. A type click goes
 * through selectTab, which restyles the buttons in restoreTabs and rebuilds the genre tabs in
 * setTabLayoutData; initTabs then picks one tab, and onGameTabSelect turns it into a single query
 * filter and refreshes the list. The list's refresh and load-more callbacks keep page and
 * isRefreshing, then call getGameList or getWXGameList depending on gameType. GenreAdapter's
 * static sGenreId and sGenreName hold the current genre selection, and the companion's
 * defaultGenreId carries a requested genre until it is applied.
 */
package com.sy277.v21.ui

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.shape.view.ShapeButton
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.sy277.app.R
import com.sy277.app.adapter.AdapterPool
import com.sy277.app.base.BaseFragment
import com.sy277.app.base.BaseRecyclerAdapter
import com.sy277.app.core.data.model.classification.GameTabVo
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.data.model.game.GameNavigationVo
import com.sy277.app.core.data.model.game.wx.WxGameDataVo
import com.sy277.app.core.data.model.nodata.EmptyDataVo
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.vm.game.SearchViewModel
import com.sy277.app.databinding.NewFindFragmentGameCenterBinding
import com.sy277.app1.AppModel
import com.sy277.app1.core.view.game.GenreAdapter
import com.sy277.app2.utils.I18nHelper
import com.sy277.base.FragmentBarControl
import com.sy277.jp.ext.logE
import java.util.TreeMap
import kotlin.properties.Delegates

class NewFindGameCenterFragment : BaseFragment<SearchViewModel>() {
    /**
     * Assigned in onCreate; reading it earlier throws IllegalStateException because of the notNull
     * delegate.
     */
    private var isShowWxGame: Boolean by Delegates.notNull()

    lateinit var vb: NewFindFragmentGameCenterBinding

    private var gameType = "1" // selected tab: "1", "2", "3" or "wx"

    /**
     * Type key to its button, filled only for buttons that bindView makes visible; restoreTabs and
     * onNetAfter look up the selected button here.
     */
    private val mapButton = TreeMap<String, ShapeButton>()
    private var genreAdapter: GenreAdapter? = null
    private var mAdapter: BaseRecyclerAdapter<Any?>? = null

    /**
     * Category names from the first wx response that has any; setTabLayoutData turns entry n into
     * a tab with id 10000 + n.
     */
    private val mWxCategoryList = mutableListOf<String>()

    /**
     * Set when setTabLayoutData meets the genre whose id equals recommendGenre; initTabs selects
     * it once and then clears it.
     */
    private var recommendGenreVo: GameTabVo? = null

    private val gameTabs: MutableList<GameTabVo> = mutableListOf()
    /**
     * Position of the tab the genre list scrolls to, counted in setTabLayoutData and reset to 0 by
     * initTabs when there is no recommended tab.
     */
    private var tabIndex = 0

    /**
     * Genre name to position in gameTabs; a null name is stored under "", and a repeated name
     * keeps the later position.
     */
    private val keys = TreeMap<String, Int>()

    /**
     * Rebuilt by createTreeParams before each non-wx request; clearParamValue runs first, so one
     * tab selection sets at most one of order, genreId, kw and hasHd.
     */
    private var treeParams: TreeMap<String, String> = TreeMap()
    private var order = ""
    private var genreId = ""
    var kw = ""
    private var hasHd = ""

    /**
     * One-based page number; -1 marks the last page, which makes onLoadMore return early until
     * onRefresh sets it back to 1.
     */
    private var page = 1
    /**
     * Tells onNetAfter whether to end the refresh indicator or the load-more indicator.
     */
    private var isRefreshing = false
    private val pageCount = 12

    override fun getLayoutResId(): Int {
        return R.layout.new_find_fragment_game_center
    }

    override fun getContentResId(): Int {
        return R.id.ll_content_layout
    }

    override fun barControl(): FragmentBarControl {
        return FragmentBarControl(false)
    }

    private var hasInit = false
    private var hasInitWxList = false

    companion object {
        /**
         * need_title is read back in initView to show or hide the status bar and title.
         */
        fun newInstance(isNeedTitle: Boolean = false): NewFindGameCenterFragment {
            val fragment = NewFindGameCenterFragment()
            val args = Bundle()
            args.putBoolean("need_title", isNeedTitle)
            fragment.arguments = args
            return fragment
        }

        /**
         * Requested genre id as text; "0" means nothing is pending, and selectGenre and
         * onSupportVisible set it back to "0" after using it.
         */
        var defaultGenreId = "0"

        /**
         * Shared across instances; onTabClick sets it and onStart and onStop reset it to false.
         */
        var isWxType: Boolean = false

        var isWxSDKJump: Boolean = false
    }

    var gameNavigationListVo: List<GameNavigationVo>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isShowWxGame = AppModel.isCN()
        // The host package name is compared with a fixed value; on a match the shared flag is set
        // to true.
        if (_mActivity.packageName == "com.rallavan.btgame") {
            isWxSDKJump = true
        }
    }

    override fun onStart() {
        super.onStart()
        isWxType = false
    }

    override fun onStop() {
        super.onStop()
        isWxType = false
    }

    private var recommendGenre = -1;
    override fun initView(state: Bundle?) {
        super.initView(state)
        showSuccess()
        vb = NewFindFragmentGameCenterBinding.bind(rootView)
        val needTitle = arguments?.getBoolean("need_title", false) ?: false
        vb.vStatusBar.visibility = if (needTitle) View.VISIBLE else View.GONE
        if (needTitle) {
            setTitleBottomLine(View.GONE)
            initActionBackBarAndTitle(I18nHelper.getStr(R.string.hc_game_hall), true)
        } else {
            hideTitle()
        }

        // A non-numeric id becomes 0, e.g. "12" gives 12 and "abc" gives 0; -1 means no
        // recommendation and initTabs later sets -99 once the tab is used.
        recommendGenre = defaultGenreId.toIntOrNull() ?: 0

        // bindView selects type "1" at once, with only the fixed tabs; the classification request
        // then rebuilds the tabs when the server genres arrive.
        bindView()
        getGameClassificationList()
    }


    /**
     * Indexes 0 to 3 map to btn1 to btn4; any other index falls back to btn1.
     */
    private fun getButton(index: Int): ShapeButton {
        val button: ShapeButton
        when (index) {
            0 -> {
                button = vb.btn1
            }
            1 -> {
                button = vb.btn2
            }
            2 -> {
                button = vb.btn3
            }
            3 -> {
                button = vb.btn4
            }
            else -> {
                button = vb.btn1
            }
        }
        return button
    }

    private fun bindView() {
        vb.btn1.visibility = View.GONE
        vb.btn2.visibility = View.GONE
        vb.btn3.visibility = View.GONE
        vb.btn4.visibility = View.GONE
        vb.btn4.setEnabled(isShowWxGame)

        // i = 0..2 gives k = 1..3 and the types "1", "2", "3"; i = 3 gives k = 4, which adds "wx"
        // only when wx games are shown. The tag_first tag holds the type key that onTabClick
        // reads.
        for (i in 0..3) {
            val k: Int = i + 1

            if (1 <= k && k < 4) {
                val gt = k.toString()
                val btn: ShapeButton = getButton(i)
                setTabName(i, gt)
                btn.visibility = View.VISIBLE
                mapButton[gt] = btn
                btn.setTag(R.id.tag_first, gt)
            } else if (k == 4 && this.isShowWxGame) {
                val btn: ShapeButton = getButton(i)
                setTabName(i, "wx")
                btn.visibility = View.VISIBLE
                mapButton["wx"] = btn
                btn.setTag(R.id.tag_first, "wx")
            }
        }

        initGenreList()
        initList()

        vb.btn1.setOnClickListener {
            onTabClick(vb.btn1)
        }
        vb.btn2.setOnClickListener {
            onTabClick(vb.btn2)
        }
        vb.btn3.setOnClickListener {
            onTabClick(vb.btn3)
        }
        // btn4 gets a click listener only when wx games are shown.
        if (isShowWxGame) {
            vb.btn4.setOnClickListener {
                onTabClick(vb.btn4)
            }
        }

        defaultTab()
    }

    private fun setTabName(index: Int, gameType: String) {
        val tabName = getTabName(gameType)
        getButton(index).setText(tabName)
    }

    /**
     * Any unknown type gets the same label as "1".
     */
    private fun getTabName(gameType: String): String {
        return when (gameType) {
            "1" -> {
                getS(R.string.jingcaifuli)
            }
            "2" -> {
                getS(R.string.jingpingyouxi)
            }
            "3" -> {
                getS(R.string.h5youxi)
            }
            "wx" -> {
                getS(R.string.wechatyouxi)
            }
            else -> {
                getS(R.string.jingcaifuli)
            }
        }
    }

    /**
     * A String tag also updates the shared isWxType before selecting; a missing tag does nothing.
     */
    private fun onTabClick(btn: ShapeButton) {
        val tag = btn.getTag(R.id.tag_first)

        if (tag != null) {
            if (tag is Int) {
                selectTab(tag.toString())
            } else if (tag is String) {
                isWxType = tag == "wx"
                selectTab(tag)
            }
        }
    }

    private fun initGenreList() {
        vb.rlvGenre.layoutManager = LinearLayoutManager(this._mActivity)
        genreAdapter = GenreAdapter()
        // Each item in the genre adapter is cast to GameTabVo here.
        genreAdapter?.setOnItemClickListener { adapter, view, position ->
            val vo: GameTabVo=(adapter.data[position] as GameTabVo)
            clickGenreTab(vo)
        }
        vb.rlvGenre.adapter = genreAdapter
    }

    /**
     * Writes the static genre selection before onGameTabSelect and then redraws the genre list
     * against it; a null tab does nothing.
     */
    private fun clickGenreTab(vo:GameTabVo?){
        vo?.let {
            println(it.genre_name)
            println(it.genre_id)
            GenreAdapter.sGenreId = it.genre_id
            GenreAdapter.sGenreName = it.genre_name ?: ""
            onGameTabSelect(it)
            genreAdapter?.notifyDataSetChanged()
        }
    }

    private fun initList() {
        val layoutManager = LinearLayoutManager(this._mActivity)
        vb.recyclerView.layoutManager = layoutManager
        // The adapter carries this fragment under tag_fragment.
        mAdapter =
            AdapterPool.newInstance().getGameCenterListAdapter(_mActivity).setTag(R.id.tag_fragment, this@NewFindGameCenterFragment)
        vb.recyclerView.adapter = mAdapter

        vb.recyclerView.setLoadingListener(object : XRecyclerView.LoadingListener {
            // A pull or a call to refresh() restarts from page 1; "wx" uses the mini-game request
            // and the other types use the game list request.
            override fun onRefresh() {
                page = 1
                isRefreshing = true
                "onRefresh : $gameType".logE()
                if (gameType == "wx") {
                    getWXGameList()
                } else {
                    getGameList()
                }

            }

            override fun onLoadMore() {
                // A negative page means the previous response was the last page.
                if (page < 0) {
                    return
                }
                ++page
                isRefreshing = false
                if (gameType == "wx") {
                    getWXGameList()
                } else {
                    getGameList()
                }
            }
        })
        vb.recyclerView.setRefreshTimeVisible(true)
    }

    private fun defaultTab() {
        selectTab(gameType)
    }

    /**
     * The button for gameType gets the active color with white text and is disabled, so it can't
     * be clicked again; the others are enabled with grey colors. btn4 is styled only when wx is
     * shown, and a type with no button leaves all styles unchanged.
     */
    private fun restoreTabs() {
        val tab_active = Color.parseColor("#288dff")
        val grey_bg = Color.parseColor("#EFEFEF")
        val grey_text = Color.parseColor("#666666")

        if (mapButton.containsKey(gameType)) {
            val btn = mapButton[gameType]
            btn?.setEnabled(false)

            // region btn1
            var isActive: Boolean = vb.btn1 === btn
            vb.btn1.setEnabled(!isActive)
            vb.btn1.setTextColor(if (isActive) Color.WHITE else grey_text)

            var shapeDrawableBuilder = vb.btn1.shapeDrawableBuilder
            shapeDrawableBuilder.solidColor = if (isActive) tab_active else grey_bg
            shapeDrawableBuilder.intoBackground()
            // endregion

            // region btn2
            isActive = vb.btn2 === btn
            vb.btn2.setEnabled(!isActive)
            vb.btn2.setTextColor(if (isActive) Color.WHITE else grey_text)

            shapeDrawableBuilder = vb.btn2.shapeDrawableBuilder
            shapeDrawableBuilder.solidColor = if (isActive) tab_active else grey_bg
            shapeDrawableBuilder.intoBackground()
            // endregion

            // region btn3
            isActive = vb.btn3 === btn
            vb.btn3.setEnabled(!isActive)
            vb.btn3.setTextColor(if (isActive) Color.WHITE else grey_text)

            shapeDrawableBuilder = vb.btn3.shapeDrawableBuilder
            shapeDrawableBuilder.solidColor = if (isActive) tab_active else grey_bg
            shapeDrawableBuilder.intoBackground()
            // endregion

            if (isShowWxGame) {
                // region btn4
                isActive = vb.btn4 === btn
                vb.btn4.setEnabled(!isActive)
                vb.btn4.setTextColor(if (isActive) Color.WHITE else grey_text)

                shapeDrawableBuilder = vb.btn4.shapeDrawableBuilder
                shapeDrawableBuilder.solidColor = if (isActive) tab_active else grey_bg
                shapeDrawableBuilder.intoBackground()
                // endregion
            }
        }
    }

    /**
     * gameType must be set first because restoreTabs and setTabLayoutData both read it.
     */
    private fun selectTab(gt: String) {
        ("selectTab : " + gt).logE()
        this.gameType = gt
        this.restoreTabs()
        this.setTabLayoutData()
    }

    private fun getGameClassificationList() {

        // Null or not, the result rebuilds the tabs, applies defaultGenreId and sets hasInit; no
        // failure handler is given, so after a failure hasInit stays false and onResume clicks
        // btn1 again.
        mViewModel?.getGameClassificationList(object : OnBaseCallback<List<GameNavigationVo>>() {
            override fun onSuccess(data: List<GameNavigationVo>?) {
                // Null data drops any earlier navigation list, so only the fixed tabs remain.
                if (null == data) {
                    gameNavigationListVo = null
                    setTabLayoutData()
                    selectGenre()
                    hasInit = true
                    return
                }
                gameNavigationListVo = data
                setTabLayoutData()
                selectGenre()
                hasInit = true
            }
        })
    }

    /**
     * An empty id is skipped; a non-numeric one is caught and printed; in either case the pending
     * id becomes "0" afterwards. "0" itself is not empty, so it sets sGenreId to 0.
     */
    private fun selectGenre() {
        if (!TextUtils.isEmpty(defaultGenreId)) {
            try {
                GenreAdapter.sGenreId = defaultGenreId.toInt()
                genreAdapter?.notifyDataSetChanged()

            } catch (e: Exception) {
                e.printStackTrace()
            }
            defaultGenreId = "0"
        }
    }

    /**
     * For "wx" with known categories the tabs are id 9999 followed by one per category, e.g.
     * ["a","b"] gives 9999, 10000, 10001. Otherwise the server genres come first and fixed tabs
     * are added in front; for type "2" with genres A(5), B(7), C(9) and recommendGenre 7 the tabs
     * are hot, new, discount, activity, A, B, C and tabIndex counts 1 + 4 = 5, B's position.
     */
    private fun setTabLayoutData() {
        gameTabs.clear()
        tabIndex = 0

        if ("wx" == gameType && mWxCategoryList.size > 0) {
            val vo = GameTabVo(9999)
            vo.genre_id = 9999
            vo.genre_name = I18nHelper.getStr(R.string.code_68a82301)
            gameTabs.add(vo)
            var idx = 0
            for (s in mWxCategoryList) {
                val vo1 = GameTabVo(idx + 10000)
                vo1.genre_id = idx + 10000
                vo1.genre_name = I18nHelper.getGameType(s)
                gameTabs.add(vo1)
                idx++
            }
            hasInitWxList = true
        } else {
            // Once the match is found, the later genres stop adding to tabIndex; with no match,
            // tabIndex counts every genre.
            var findRecommend = false
            gameNavigationListVo?.let {
                it.forEach { gn ->
                    val vo = GameTabVo(1)
                    vo.genre_name = gn.genre_name
                    vo.type = gn.type
                    vo.genre_id = gn.genre_id
                    gameTabs.add(vo)
                    if (this.recommendGenre != -1 && this.recommendGenre == vo.genre_id) {
                        this.recommendGenreVo = vo
                        findRecommend = true
                    }

                    if (!findRecommend) this.tabIndex++
                }
            }

            val vo1 = getHotGameTabVo()
            val vo2 = getNewGameTabVo()
            val vo3 = getActivityGameTabVo()

            if ("2" == gameType || "3" == gameType) {
                gameTabs.add(0, vo3)
                this.tabIndex++
            }

            // "wx" reaches this branch only while no categories are known, and then gets just the
            // hot and new tabs.
            if ("1" != gameType && "wx" != gameType) {
                val vo0 = getDiscountGameTabVo()
                gameTabs.add(0, vo0)
                this.tabIndex++
            }

            gameTabs.add(0, vo2)
            this.tabIndex++


            gameTabs.add(0, vo1)
            this.tabIndex++
        }
        // initTabs runs before the redraw and the scroll, and it may reset tabIndex to 0, so the
        // scroll lands on the recommended tab only when one matched.
        genreAdapter?.setData(gameTabs)
        this.initTabs(gameTabs)
        genreAdapter?.notifyDataSetChanged()

        vb.rlvGenre.smoothScrollToPosition(this.tabIndex)
    }

    /**
     * Both branches of setTabLayoutData add at least one tab, so gts[0] exists. The recommended
     * tab wins once; recommendGenre becomes -99, so later rebuilds pick the first tab unless a
     * genre's id is -99.
     */
    private fun initTabs(gts: List<GameTabVo>) {
        keys.clear()
        var i = 0
        val titles = mutableListOf<String>()
        gts.forEach { gt ->
            keys[gt.genre_name ?: ""] = i
            i++
            titles.add("")
        }

        if (this.recommendGenreVo != null) {
            this.onGameTabSelect(recommendGenreVo!!)
            this.recommendGenreVo = null
            this.recommendGenre = -99
            return
        }

        this.tabIndex = 0
        this.onGameTabSelect(gts[tabIndex])
    }

    /**
     * order "discount" is copied into the request by onGameTabSelect when the tab's tab_type is 2.
     */
    private fun getDiscountGameTabVo(): GameTabVo {
        val vo = GameTabVo(-5, 2)
        vo.genre_name = I18nHelper.getStr(R.string.zhekoudi)
        vo.order = "discount"
        vo.addGameType("2")
        vo.addGameType("3")
        return vo
    }

    /**
     * has_hd "1" becomes the has_hd request value when the tab's tab_type is 4.
     */
    private fun getActivityGameTabVo(): GameTabVo {
        val vo = GameTabVo(-3, 4)
        vo.genre_name = I18nHelper.getStr(R.string.youhuodong)
        vo.has_hd = "1"
        vo.addGameType("2")
        vo.addGameType("3")
        return vo
    }

    private fun getNewGameTabVo(): GameTabVo {
        val vo = GameTabVo(-2, 2)
        vo.genre_name = I18nHelper.getStr(R.string.xinyou)
        vo.order = "newest"
        vo.addGameType("1")
        vo.addGameType("2")
        vo.addGameType("3")
        return vo
    }

    private fun getHotGameTabVo(): GameTabVo {
        val vo = GameTabVo(-1, 2)
        vo.genre_name = I18nHelper.getStr(R.string.remen)
        vo.order = "hot"
        vo.addGameType("1")
        vo.addGameType("2")
        vo.addGameType("3")
        return vo
    }

    /**
     * Empties all four filters, so a new tab selection never keeps a filter from the previous one.
     */
    private fun clearParamValue() {
        this.order = ""
        this.genreId = ""
        this.kw = ""
        this.hasHd = ""
    }

    /**
     * game_type, page, pagecount and list_type are always sent; the other four only when
     * non-empty. For type "2", order "hot" and page 1 the sorted map is game_type=2,
     * list_type=game_list, order=hot, page=1, pagecount=12.
     */
    private fun createTreeParams() {
        this.treeParams.clear()
        this.treeParams["game_type"] = this.gameType

        if (!TextUtils.isEmpty(this.order)) treeParams["order"] = this.order
        if (!TextUtils.isEmpty(this.genreId)) treeParams["genre_id"] = this.genreId
        if (!TextUtils.isEmpty(this.kw)) treeParams["kw"] = kw
        if (!TextUtils.isEmpty(this.hasHd)) treeParams["has_hd"] = this.hasHd

        treeParams["page"] = this.page.toString()
        treeParams["pagecount"] = this.pageCount.toString()
        treeParams["list_type"] = "game_list"

        for (k in treeParams.keys) {
            val v = treeParams[k]
        }
    }

    /**
     * tab_type 1 filters by genre id, 2 by order, 3 by keyword and 4 by has_hd; any other type
     * sends no filter. Data that is not a GameTabVo keeps the old filters but still refreshes, and
     * refresh() runs the onRefresh callback set in initList.
     */
    private fun onGameTabSelect(data: Any?) {
        if (data != null && data is GameTabVo) {
            this.clearParamValue()
            val gt = data
            GenreAdapter.sGenreId = gt.genre_id
            GenreAdapter.sGenreName = gt.genre_name ?: ""
            when (gt.tab_type) {
                4 -> this.hasHd = gt.has_hd ?: ""
                1 -> this.genreId = gt.genre_id.toString()
                3 -> this.kw = gt.kw ?: ""
                2 -> this.order = gt.order ?: ""
            }
        }

        vb.recyclerView.refresh()
    }

    private fun getWXGameList() {
        if (mViewModel == null) return
        val treeMap = TreeMap<String, String>()
        treeMap["api"] = "get_minigame_list"
        // Only category tabs (ids from 10000) send category_name, so the 9999 tab requests all
        // mini-games.
        if (GenreAdapter.sGenreId >= 10000 && GenreAdapter.sGenreName.isNotEmpty()) {
            treeMap["category_name"] = GenreAdapter.sGenreName
        }
        treeMap["page"] = page.toString()
        treeMap["pagecount"] = pageCount.toString()
        mViewModel!!.getWXGameList(treeMap, object : OnBaseCallback<WxGameDataVo>() {
            override fun onAfter() {
                super.onAfter()
                onNetAfter()
            }

            override fun onBefore() {
                super.onBefore()
                onNetBefore()
            }

            override fun onSuccess(data: WxGameDataVo?) {
                // Categories are read only until the wx tabs are built; that rebuild selects a tab
                // and refreshes, so a second request follows.
                if (!hasInitWxList && data?.category_list?.isNotEmpty() == true) {
                    mWxCategoryList.clear()
                    mWxCategoryList.addAll(data.category_list!!)
                    setTabLayoutData()
                }
                if (data?.list?.isNotEmpty() == true) {
                    // Page 1 replaces the list; a page shorter than pageCount ends paging, e.g. 7
                    // items on page 2 sets page to -1.
                    if (page == 1) {
                        mAdapter!!.clear()
                    }
                    mAdapter?.addAllData(data.list as MutableList<*>)
                    if (data.list!!.size < pageCount) {
                        page = -1
                        vb.recyclerView.setNoMore(true)
                    }
                    mAdapter?.notifyDataSetChanged()
                } else {
                    // An empty first page shows the placeholder; an empty later page just ends
                    // paging.
                    if (page == 1) {
                        mAdapter?.clear()
                        mAdapter?.addData(EmptyDataVo(R.mipmap.img_empty_data_1))
                    }
                    page = -1
                    vb.recyclerView.setNoMore(true)
                    mAdapter?.notifyDataSetChanged()
                }
            }

            // Only a toast is shown; page keeps its value, so a later load more asks for the next
            // page.
            override fun onFailure(message: String?) {
                super.onFailure(message)
                ToastT.error(message?:I18nHelper.getStr(R.string.hc_no_data))
            }
        })
    }

    private fun getGameList() {
        if (mViewModel == null) return
        createTreeParams()
        mViewModel!!.getGameList(
            treeParams,
            object : OnBaseCallback<List<GameInfoVo>>() {
                override fun onAfter() {
                    super.onAfter()
                    onNetAfter()
                }

                override fun onBefore() {
                    super.onBefore()
                    onNetBefore()
                }

                // Failure ends paging and shows the placeholder only if the list holds nothing.
                override fun onFailure(message: String?) {
                    super.onFailure(message)
                    page = -1
                    vb.recyclerView.setNoMore(true)
                    mAdapter?.apply {
                        if (mAdapter?.data?.isEmpty() == true) {
                            this.addData(EmptyDataVo(R.mipmap.img_empty_data_1))
                        }
                    }
                }

                override fun onSuccess(data: List<GameInfoVo>?) {
                    if (data?.isNotEmpty() == true) {
                        if (page == 1) {
                            mAdapter!!.clear()
                        }
                        mAdapter?.addAllData(data)
                        if (data.size < pageCount) {
                            page = -1
                            vb.recyclerView.setNoMore(true)
                        }
                        mAdapter?.notifyDataSetChanged()
                    } else {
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
     * Until the classification list has loaded, each resume clicks btn1, which reselects type "1"
     * and refreshes the list.
     */
    override fun onResume() {
        super.onResume()
        if (!hasInit) {
            vb.btn1.performClick()
        }
    }

    /**
     * Buttons stay disabled while a request runs, so the type can't change mid-request.
     */
    private fun onNetBefore() {
        vb.btn1.setEnabled(false)
        vb.btn2.setEnabled(false)
        vb.btn3.setEnabled(false)
        vb.btn4.setEnabled(false)
    }

    private fun onNetAfter() {
        vb.btn1.setEnabled(true)
        vb.btn2.setEnabled(true)
        vb.btn3.setEnabled(true)
        vb.btn4.setEnabled(true)
        // The selected type's button is disabled again to match restoreTabs.
        if (this.mapButton.containsKey(this.gameType)) {
            val btn = mapButton[this.gameType]
            btn?.setEnabled(false)
        }
        // A pull-to-refresh ends the refresh indicator, even when it set the page to -1, and then
        // restores the no-more state that refreshComplete clears. Anything else ends the load-more
        // indicator.
        if (isRefreshing) {
            vb.recyclerView.refreshComplete()
            vb.recyclerView.setNoMore(page < 0)
        } else {
            vb.recyclerView.loadMoreComplete()
        }
    }

    override fun getStateEventKey(): Void? {
        return null as Void?
    }

    /**
     * A genre requested after setup switches to type "1" if needed and then selects the tab with
     * that id, e.g. "15" on type "3" picks genre 15 under type "1"; with no matching tab only the
     * type switch happens, and a non-numeric id becomes 0.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        if (hasInit && defaultGenreId != "0") {
            val id = defaultGenreId.toIntOrNull() ?: 0
            defaultGenreId = "0"
            if(gameType != "1"){
                selectTab("1")
            }
            var vo: GameTabVo
            gameTabs.forEach {
                vo = it
                if (vo.genre_id == id) {
                    clickGenreTab(vo)
                    return
                }
            }
        }

    }
}

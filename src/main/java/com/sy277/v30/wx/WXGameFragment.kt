/*
 * Lists mini games by category, with a strip of recently played games above the list. A fixed
 * default tab, plus category tabs built from the first response that carries a category list, fill
 * the genre list on the left. Picking a tab writes its id and name into GenreAdapter's static
 * fields and refreshes the list. getWXGameList then reads those fields to decide whether to send
 * category_name. Paging lives in page, which drops to -1 after a short or empty page so load-more
 * stops. The history strip is rebuilt from the local database each time the fragment becomes
 * visible.
 */
package com.sy277.v30.wx

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.AdaptScreenUtils
import com.rallavan.btgame.wxapi.WXJump
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.base.BaseRecyclerAdapter
import com.sy277.app.base.holder.VHolder
import com.sy277.app.core.data.model.classification.GameTabVo
import com.sy277.app.core.data.model.game.wx.WxGameDataVo
import com.sy277.app.core.data.model.game.wx.WxGameHolder
import com.sy277.app.core.data.model.game.wx.WxGameVo
import com.sy277.app.core.data.model.game.wx.WxGameVo_
import com.sy277.app.core.data.model.nodata.EmptyDataVo
import com.sy277.app.core.data.model.nodata.NoMoreDataVo
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.view.main.holder.GameNoMoreItemHolder
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder
import com.sy277.app.core.vm.game.SearchViewModel
import com.sy277.app.databinding.FragmentWxGameBinding
import com.sy277.app.db.DBUtils
import com.sy277.app.glide.GlideUtils
import com.sy277.app1.core.view.game.GenreAdapter
import com.sy277.app2.utils.I18nHelper
import com.sy277.v21.ui.NewFindGameCenterFragment
import java.util.ArrayList
import java.util.TreeMap

class WXGameFragment : BaseFragment<SearchViewModel>() {

    private lateinit var vb: FragmentWxGameBinding

    /**
     * Holds the default tab first, then one tab per category name in server order.
     */
    private val gameTabs: MutableList<GameTabVo> = ArrayList<GameTabVo>()
    /**
     * When this is non-null at initTabs time, it is selected instead of the first tab, then
     * cleared so later rebuilds fall back to the first tab.
     */
    private var recommendGenreVo: GameTabVo? = null
    private var recommendGenre = -1
    private var genreAdapter: GenreAdapter? = null

    @SuppressLint("NotifyDataSetChanged")
    private lateinit var mAdapter: BaseRecyclerAdapter<Any>
    /**
     * Starts at 1 and counts up on load-more. It becomes -1 once the server has no more rows,
     * which onLoadMore treats as the end.
     */
    private var page = 1
    /**
     * Sent as pagecount; a response with fewer items than this marks the last page.
     */
    private val pageCount = 12
    private var tabIndex = 0

    private val mWxCategoryList: MutableList<String> = mutableListOf()
    /**
     * Set once category tabs exist, so later responses neither rebuild the tabs nor reset the
     * selection.
     */
    private var hasInitWxList = false

    override fun getLayoutResId(): Int {
        return R.layout.fragment_wx_game
    }

    override fun initView(state: Bundle?) {
        super.initView(state)
        vb = FragmentWxGameBinding.bind(rootView)

        vb.search.setOnClickListener {
            WxQueryDialog(requireActivity()).show()
        }

        initGenreList()
        initList()
        setTabLayoutData()
    }

    private fun setTabLayoutData() {
        gameTabs.clear()
        tabIndex = 0
        // Id 9999 is below the 10000 threshold in getWXGameList, so the default tab requests games
        // without category_name.
        var gt = GameTabVo(9999)
        gt.genre_id = 9999
        gt.genre_name = I18nHelper.getStr(R.string.hc_default)
        gameTabs.add(gt)

        if (mWxCategoryList.isNotEmpty()) {
            mWxCategoryList.forEachIndexed { idx, it ->
                // Category tabs get ids from 10000 upward
                val genreId = idx + 10000
                gt = GameTabVo(genreId)
                gt.genre_id = genreId
                gt.genre_name = it
                gameTabs.add(gt)
            }
            // Stays false while no categories are known, so the next successful response can still
            // supply them.
            hasInitWxList = true
        }

        genreAdapter?.setData(gameTabs)
        // initTabs selects a tab, and that selection refreshes the list; so this whole method also
        // starts a new page-1 request.
        initTabs(gameTabs)
        genreAdapter?.notifyDataSetChanged()
        vb.rlvType.smoothScrollToPosition(tabIndex)
    }

    private fun initTabs(gts: List<GameTabVo>) {
        if (recommendGenreVo != null) {
            onGameTabSelect(recommendGenreVo!!)
            recommendGenreVo = null
            recommendGenre = -99
            return
        }
        tabIndex = 0
        onGameTabSelect(gts[tabIndex])
    }

    private fun onGameTabSelect(vo: GameTabVo) {
        // getWXGameList reads these static fields to build its request, so they must be set before
        // the refresh below.
        GenreAdapter.sGenreId = vo.genre_id
        GenreAdapter.sGenreName = vo.genre_name ?: ""
        // The refresh goes through the loading listener's onRefresh, which resets page to 1 before
        // fetching.
        vb.rlv.refresh()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initGenreList() {
        val linearLayoutManager = LinearLayoutManager(_mActivity)
        vb.rlvType.layoutManager = linearLayoutManager
        genreAdapter = GenreAdapter()
        val adapter = genreAdapter
        // The statics are updated before notifyDataSetChanged, so rebound rows see the new
        // selection.
        adapter!!.setOnItemClickListener { _, _, position ->
            val vo = adapter.data[position] as GameTabVo
            GenreAdapter.sGenreId = vo.genre_id
            GenreAdapter.sGenreName = vo.genre_name ?: ""
            this.genreAdapter?.notifyDataSetChanged()
            onGameTabSelect(vo)
        }
        vb.rlvType.adapter = adapter
    }

    private fun initList() {
        val manager = LinearLayoutManager(_mActivity)
        vb.rlv.layoutManager = manager
        // Each item class maps to its own holder: game rows, the empty placeholder and the no-more
        // footer.
        mAdapter = BaseRecyclerAdapter.Builder<Any>()
            .bind(
                NoMoreDataVo::class.java,
                GameNoMoreItemHolder(_mActivity) as VHolder
            )
            .bind(
                WxGameVo::class.java,
                WxGameHolder(_mActivity) as VHolder
            )
            .bind(
                EmptyDataVo::class.java,
                EmptyItemHolder(_mActivity) as VHolder
            ).build()
            .setTag(R.id.tag_fragment, this)
        vb.rlv.adapter = mAdapter
        vb.rlv.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                page = 1
                getWXGameList()
            }

            override fun onLoadMore() {
                // A negative page means the last page has already arrived.
                if (page < 0) {
                    return
                }
                // Incremented before the request; onFailure steps it back if the request fails.
                page++
                getWXGameList()
            }

        })
        vb.rlv.setRefreshTimeVisible(true)
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        initHistory()
    }

    @SuppressLint("SetTextI18n")
    private fun initHistory() {
        // Sorted by the last field, descending, so the newest entries come first.
        val list = DBUtils.getWxBox().query().orderDesc(WxGameVo_.last).build().find()
        if (list.isEmpty()) {
            vb.history.visibility = View.GONE
            return
        }
        // At most 10 entries are shown.
        if (list.size > 10) {
            addHistoryView(list.subList(0, 10))
        } else {
            addHistoryView(list)
        }
        vb.history.visibility = View.VISIBLE
    }

    private fun addHistoryView(list: List<WxGameVo>) {
        // Cleared first, so becoming visible again does not add the entries a second time.
        vb.ll.removeAllViews()
        list.forEach {
            // Each entry is 70pt wide with a 10pt gap on its right.
            vb.ll.addView(createPlayedView(it), LinearLayout.LayoutParams(
                AdaptScreenUtils.pt2Px(70f), ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
                setMargins(0, 0, AdaptScreenUtils.pt2Px(10f), 0)
            })
        }
    }

    private fun createPlayedView(bean: WxGameVo?): View {
        val v = LayoutInflater.from(_mActivity).inflate(R.layout.item_palyed_wx_game, null)
        val mIcon = v.findViewById<AppCompatImageView>(R.id.icon)
        val mName = v.findViewById<AppCompatTextView>(R.id.name)!!
        if (bean != null) {
            GlideUtils.loadRoundImage(_mActivity, bean.logo_square, mIcon)
            // Caps the name width; for example, density 3.0 gives 162 px.
            mName.maxWidth = (density * 54f).toInt()
            mName.text = bean.appname
            v.setOnClickListener {
                // The flag chooses an SDK launch or a URL launch; onCreate sets it for one package
                // name.
                if (NewFindGameCenterFragment.isWxSDKJump) {
                    WXJump.sdkJump(_mActivity as Activity, bean)
                } else {
                    WXJump.urlJump(_mActivity as Activity, bean)
                }
            }
        }
        return v
    }

    /**
     * The page that the request asked for decides which indicator stops. refreshComplete clears
     * the no-more state, so a last first page sets it again.
     */
    private fun onNetAfter(firstPage: Boolean) {
        if (firstPage) {
            vb.rlv.refreshComplete()
            // A negative page here means the first page was also the last one.
            vb.rlv.setNoMore(page < 0)
        } else {
            vb.rlv.loadMoreComplete()
        }
    }

    private fun getWXGameList() {
        // Without a view model nothing is requested, and no loading indicator is stopped.
        if (mViewModel == null) return
        val map = TreeMap<String, String>()
        map["api"] = "get_minigame_list"
        // Only category tabs (ids from 10000 upward) filter by name; the default tab fetches every
        // game.
        if (GenreAdapter.sGenreId >= 10000 && GenreAdapter.sGenreName.isNotEmpty()) {
            map["category_name"] = GenreAdapter.sGenreName
        }

        map["page"] = page.toString()
        map["pagecount"] = pageCount.toString()
        // Captured before the request, because page may become -1 or be decremented before onAfter
        // runs.
        val firstPage = page == 1
        mViewModel.getWXGameList(map, object : OnBaseCallback<WxGameDataVo>() {
            override fun onAfter() {
                super.onAfter()
                onNetAfter(firstPage)
            }

            override fun onSuccess(data: WxGameDataVo?) {
                if (data != null) {
                    if (!data.channel_tag.isNullOrEmpty()) {
                        WXJump.channelTag = data.channel_tag
                    }
                }
                // Categories are taken only once. setTabLayoutData then reselects the first tab,
                // which refreshes the list and asks for page 1 again.
                if (!hasInitWxList && !data?.category_list.isNullOrEmpty()) {
                    mWxCategoryList.clear()
                    mWxCategoryList.addAll(data?.category_list!!)
                    setTabLayoutData()
                }

                val list = data?.list
                if (list != null && list.isNotEmpty()) {
                    // Page 1 replaces the rows; later pages append to them.
                    if (page == 1) mAdapter.clear()
                    mAdapter.addAllData(list as MutableList<*>)
                    // For example, 7 items against a pageCount of 12 sets page to -1 and shows
                    // no-more.
                    if (list.size < pageCount) {
                        page = -1
                        vb.rlv.setNoMore(true)
                    }
                } else {
                    // An empty first page shows the placeholder; an empty later page only ends
                    // paging.
                    if (page == 1) {
                        mAdapter.clear()
                        mAdapter.addData(EmptyDataVo(R.mipmap.img_empty_data_1))
                    }
                    page = -1
                    vb.rlv.setNoMore(true)
                }
                mAdapter.notifyDataSetChanged()
            }

            override fun onFailure(msg: String?) {
                super.onFailure(msg)
                // Undoes the load-more increment so the next load-more retries the same page;
                // pages 1 and -1 are left as they are.
                if (page > 1) page--
                ToastT.error(msg ?: I18nHelper.getStr(R.string.hc_no_data))
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // SDK launching is switched on only when the app runs under this package name.
        if (_mActivity.packageName == "com.rallavan.btgame") {
            NewFindGameCenterFragment.isWxSDKJump = true
        }
    }
}

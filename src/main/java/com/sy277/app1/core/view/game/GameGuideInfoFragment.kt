/*
 * Shows one game guide. It reads a news id from the fragment arguments, asks GameViewModel for the
 * guide detail, and fills a game header with the name, a secondary name, the icon and a tap that
 * opens the game. It then rebuilds a single list from the guide as an ordered mix of row types,
 * each bound to its own holder: a title row, an optional extend_1 row, and the body split into
 * text rows and image rows. setUI, doSplit and findUrls all append to the same mAdapter in that
 * order after one clear, and only setUI notifies it at the end.
 */
package com.sy277.app1.core.view.game

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.base.BaseRecyclerAdapter
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.vm.game.GameViewModel
import com.sy277.app.databinding.FragmentGuideInfoBinding
import com.sy277.app.glide.GlideUtils
import com.sy277.app1.core.view.game.holder.GuideActivateHolder
import com.sy277.app1.core.view.game.holder.GuideImageHolder
import com.sy277.app1.core.view.game.holder.GuidePHolder
import com.sy277.app1.core.view.game.holder.GuideTitleHolder
import com.sy277.app1.model.game.GameGuideDetailVo
import com.sy277.app1.model.game.GameGuideItemVo
import com.sy277.app1.model.game.GuideA
import com.sy277.app1.model.game.GuideP
import com.sy277.app1.model.game.GuideS
import com.sy277.app1.model.game.GuideT
import com.sy277.app2.utils.I18nHelper
import org.jsoup.Jsoup
import org.jsoup.nodes.Document

class GameGuideInfoFragment : BaseFragment<GameViewModel>() {

    companion object {
        /**
         * Stores the id under "news_id", the key initView reads back; an id of 0 makes getData
         * skip the request entirely.
         */
        fun newInstance(newsId: Int): GameGuideInfoFragment {
            val fragment = GameGuideInfoFragment()
            val bundle = Bundle()
            bundle.putInt("news_id", newsId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var newsId: Int = 0
    /**
     * Matches http or https links whose host is word-character labels joined by dots and whose
     * path has at least one /segment before an image extension, e.g. host a.b with path /c/d.png;
     * a segment holding any other character, such as a hyphen, stops the match there.
     */
    private val regex: Regex = Regex("http(s)?://(\\w*\\.)+\\w+(/\\w+)+\\.(png|jpeg|jpg|gif|bmp|webp|ico)")

    override fun getLayoutResId(): Int {
        return R.layout.fragment_guide_info
    }

    override fun getStateEventKey(): Void? {
        return null
    }

    override fun getContentResId(): Int {
        return R.id.ll_content_layout
    }

    lateinit var mAdapter: BaseRecyclerAdapter<Any>
    lateinit var b: FragmentGuideInfoBinding

    override fun initView(state: Bundle?) {
        super.initView(state)
        showSuccess()
        newsId = arguments?.getInt("news_id", 0) ?: 0
        initActionBackBarAndTitle(getS(R.string.youxigonglue))
        b = FragmentGuideInfoBinding.bind(rootView)

        b.xRlv.apply {
            setLoadingMoreEnabled(false)
            setPullRefreshEnabled(false)
            layoutManager = LinearLayoutManager(_mActivity)
            // Each data class picks its row holder: GuideT is the title row, GuideA the extend_1
            // row, GuideS the text rows and GuideP the image rows; the fragment is stored on the
            // adapter under tag_fragment.
            mAdapter = BaseRecyclerAdapter.Builder<Any>()
                .bind(GuideS::class.java, GuidePHolder(_mActivity))
                .bind(GuideP::class.java, GuideImageHolder(_mActivity))
                .bind(GuideT::class.java, GuideTitleHolder(_mActivity))
                .bind(GuideA::class.java, GuideActivateHolder(_mActivity))
                .build()
                .setTag(R.id.tag_fragment, this@GameGuideInfoFragment)
            adapter = mAdapter
        }

        getData()
    }

    private fun getData() {
        if (newsId == 0) return
        mViewModel?.getGuideData(newsId, object : OnBaseCallback<GameGuideDetailVo>() {
            override fun onFailure(msg: String?) {
                super.onFailure(msg)
                ToastT.error(msg ?: getS(R.string.weizhicuowu))
            }

            override fun onSuccess(data: GameGuideDetailVo?) {
                // If any of the three parts is missing, the header and list are left as they were.
                if (null == data || null == data.info || null == data.gameinfo) return
                b.apply {
                    val g = data.gameinfo
                    tvName.text = g.gamename_a ?: ""
                    val gameNameB = g.gamename_b ?: ""
                    // Secondary name row: game types 3 and 9 get the H5 label, appended after
                    // gamename_b when there is one, e.g. type 9 with gamename_b "X" shows "X "
                    // plus the label; other types show only gamename_b and hide the row when it is
                    // empty.
                    if (gameNameB.isEmpty()) {
                        //无B游戏名
                        if (g.game_type == 3 || g.game_type == 9) {
                            b.tvName2.visibility = View.VISIBLE
                            b.tvName2.text = I18nHelper.getStr(R.string.hc_h5_game)
                        } else {
                            b.tvName2.visibility = View.GONE
                        }
                    } else {
                        //有B游戏名
                        b.tvName2.visibility = View.VISIBLE
                        if (g.game_type == 3 || g.game_type == 9) {
                            b.tvName2.text = "$gameNameB ${I18nHelper.getStr(R.string.hc_h5_game)}"
                        } else {
                            b.tvName2.text = gameNameB
                        }
                    }

                    GlideUtils.loadRoundImage(_mActivity, g.gameicon, iv)

                    v.setOnClickListener {
                        goGameDetail(g.gameid, g.game_type)
                    }

                    setUI(data.info, g)
                }
            }
        })
    }

    private fun setUI(vo: GameGuideItemVo, g: GameInfoVo) {
        // Clearing first makes a repeated response replace the rows instead of appending a second
        // copy.
        mAdapter.clear()
        mAdapter.addData(
            GuideT(
                vo.title,
                vo.xiaobian,
                vo.fabutime,
                vo.hits
            )
        )
        val len = vo.extend_1.length
        // The extra row is added only for a non-empty extend_1, and always directly after the
        // title.
        if (len > 0) {
            mAdapter.addData(GuideA(vo.extend_1 ?: ""))
        }

        val content = vo.content ?: ""
        doSplit(content)

        // A single notify shows every row appended above, including those from doSplit and
        // findUrls.
        mAdapter.notifyDataSetChanged()
    }

    private fun doSplit(str: String) {
        // Each line is handled on its own: its visible text becomes one text row and every image
        // link in its raw markup follows as image rows, so within one line text always comes
        // first. E.g. the line <p>Hi<img src=...d.png></p> yields GuideS "Hi" and then GuideP
        // holding the link.
        val sp = str.split("\n")
        for (item in sp) {
            val d: Document = Jsoup.parse(item)
            val txt = d.body().text()
            val len = txt.length
            // A line whose markup has no visible text, such as a bare image tag, adds no text row.
            if (len > 0) {
                mAdapter.addData(GuideS(txt))
            }
            findUrls(item)
        }
    }

    private fun findUrls(txt: String) {
        val allUrls: Sequence<MatchResult> = regex.findAll(txt)
        // Each match becomes its own image row, so a link that appears twice in a line is shown
        // twice.
        for (item in allUrls) {
            mAdapter.addData(
                GuideP(item.value)
            )
        }
    }
}

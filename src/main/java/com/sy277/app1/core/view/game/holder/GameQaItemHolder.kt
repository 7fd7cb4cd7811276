/*
 * Binds a game's Q&A summary row. A player line is chosen by whether p is zero, and a question
 * line by whether q is zero. An ask button opens GameQaCollListFragment for item.gameid inside
 * FragmentHolderActivity.
 */
package com.sy277.app1.core.view.game.holder

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import com.blankj.utilcode.util.ScreenUtils
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.community.qa.GameQaCollListFragment
import com.sy277.app.databinding.ItemDetailQaBinding
import com.sy277.app.utils.CommonUtils
import com.sy277.app1.model.game.GameQaVo

class GameQaItemHolder(c: Context?) :
    AbsItemHolder<GameQaVo, GameQaItemHolder.VHolder>(c) {
    val density = ScreenUtils.getScreenDensity()
    override fun onBindViewHolder(holder: VHolder, item: GameQaVo) {
        holder.bd?.run {
            /**
             * 玩过的人数
             */
            if (item.p == 0) {
                // When p is 0, the row shows a fixed prompt instead of a player count.
                tvUserCountPlayedGame.text = getS(R.string.youxihaobuhaowanwenwendajiaba)
            } else {
                val player = StringBuilder().append(getS(R.string.you3))
                val playerLen = player.toString().length

                val len = player.append(item.ps).toString().length
                val users = player.append(getS(R.string.renwanguogaiyouxi)).toString()
                val spanString = SpannableString(users)
                spanString.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FFA200")),
                    playerLen,
                    len,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                if (item.ps.endsWith(getS(R.string.wan4))) {
                    spanString.setSpan(
                        AbsoluteSizeSpan((density * 17f).toInt()),
                        playerLen,
                        len - 1,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                } else {
                    spanString.setSpan(
                        AbsoluteSizeSpan((density * 17f).toInt()),
                        playerLen,
                        len,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
                // When p is nonzero, the label shown is the fixed R.string.wanjiawendaqu text.
                tvUserCountPlayedGame.text = getS(R.string.wanjiawendaqu)
            }
            /**
             * solved已解决
             */
            if (item.q == 0)  //没有任何问答信息
            {
                // When q is 0, a fixed prompt replaces the solved-count sentence, and a is not
                // read.
                tvQuestionCountSolved.text = getS(R.string.youxihaobuhaowanzenmewanganjingqingjiaodashenba)

            } else {
                // The resource takes q and then a, each formatted by CommonUtils.formatNumber, as
                // its two format arguments.
                val solved = mContext.resources.getString(
                    R.string.string_game_solved_count,
                    CommonUtils.formatNumber(item.q),
                    CommonUtils.formatNumber(item.a),
                )
                // The formatted string is parsed as HTML, so any markup in the resource is shown
                // as styled text rather than as tags.
                tvQuestionCountSolved.text = Html.fromHtml(solved)
            }
            // The listener is set again on every bind, so it opens the list for the gameid of the
            // item bound most recently.
            tvAskQuestions.setOnClickListener {
                FragmentHolderActivity.startFragmentInActivity(
                    mContext,
                    GameQaCollListFragment.newInstance(item.gameid)
                )
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.item_detail_qa
    }

    override fun createViewHolder(v: View?): VHolder {
        return VHolder(v)
    }

    class VHolder(v: View?) : AbsHolder(v) {
        /**
         * bd is null only when the view is null. In that case nothing is bound.
         */
        val bd: ItemDetailQaBinding? = v?.let { ItemDetailQaBinding.bind(it) }
    }
}

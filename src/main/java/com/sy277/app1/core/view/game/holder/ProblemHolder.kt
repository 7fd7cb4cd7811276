/*
 * Gives a game-detail problem row two actions, feedback and customer service, each opening a
 * fragment inside FragmentHolderActivity. The row shows no item data, and the item serves only to
 * hand its vo to the feedback page.
 */
package com.sy277.app1.core.view.game.holder

import android.content.Context
import android.view.View

import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.kefu.NewKeFuCenterFragment
import com.sy277.app.databinding.ItemGameDetailProblemBinding
import com.sy277.app1.core.data.model.game.GameProblemVo
import com.sy277.app1.core.view.game.GameFeedbackFragment

class ProblemHolder(c: Context) : AbsItemHolder<GameProblemVo, ProblemHolder.VHolder>(c) {

    override fun getLayoutResId(): Int {
        return R.layout.item_game_detail_problem
    }

    override fun createViewHolder(view: View): VHolder {
        return VHolder(view)
    }

    override fun onBindViewHolder(holder: VHolder, item: GameProblemVo) {
        holder.vb?.apply {
            tvFeedback.setOnClickListener {
                // The vo is handed over through a class-level field on GameFeedbackFragment, set
                // just before the no-argument fragment is created. The feedback page therefore
                // sees the vo of the row tapped last.
                GameFeedbackFragment.vo = item.vo
                FragmentHolderActivity.startFragmentInActivity(
                    mContext, GameFeedbackFragment()
                )
            }
            // The customer-service page needs no item data, so this click ignores the item.
            tvCustomer.setOnClickListener {
                FragmentHolderActivity.startFragmentInActivity(
                    mContext, NewKeFuCenterFragment()
                )
            }
        }
    }

    class VHolder(v: View?) : AbsHolder(v) {
        /**
         * The binding is null when the view is null, and neither click is wired then.
         */
        var vb: ItemGameDetailProblemBinding? = v?.let { ItemGameDetailProblemBinding.bind(it) }
    }
}

/*
 * Binds a recommend-feed item that shows a horizontal pager of guide cards and a "more" link.
 * onBindViewHolder gives tvMore a right-arrow icon and makes it open GameGuideListFragment in
 * FragmentHolderActivity. It then calls createViews, which inflates one card per GameGuideItemVo
 * into a list of views that MyPagerAdapter pages through. Tapping a card opens a web page in
 * BrowserActivity, built from the item's news_id and the current user's uid and token.
 */
package com.sy277.app1.core.view.main

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.ScreenUtils
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.databinding.RecommendItemGuideBinding
import com.sy277.app.databinding.RecommendItemGuideInfoBinding
import com.sy277.app.glide.GlideUtils
import com.sy277.app.model.UserInfoModel
import com.sy277.app1.core.view.game.GameGuideListFragment
import com.sy277.app1.core.view.main.holder.MyPagerAdapter
import com.sy277.app1.model.game.GameGuideItemVo
import com.sy277.app1.model.main.recommend.RecommendGuideVo
import com.sy277.app2.wv.ui.BrowserActivity
import ui.fragment.SupportFragment

class RecommendGuideHolder(val c: Context?) :
    AbsItemHolder<RecommendGuideVo, RecommendGuideHolder.VHolder>(c) {

    override fun getLayoutResId(): Int {
        return R.layout.recommend_item_guide
    }

    override fun createViewHolder(view: View): VHolder {
        return VHolder(view)
    }

    override fun onBindViewHolder(holder: VHolder, item: RecommendGuideVo) {
        holder.bd?.apply {
            var drawable = c?.let {
                ContextCompat.getDrawable(it, R.mipmap.xy_right2)
            }
            // setCompoundDrawables draws with the drawable's existing bounds, so the 10x13 pt size
            // is converted to pixels and set first.
            drawable?.setBounds(0, 0, AdaptScreenUtils.pt2Px(10f), AdaptScreenUtils.pt2Px(13f))
            drawable?.let {
                tvMore.setCompoundDrawables(null, null, it, null)
            }
            tvMore.setOnClickListener {
                FragmentHolderActivity.startFragmentInActivity(
                    mContext,
                    GameGuideListFragment() as SupportFragment
                )
            }
            val datas = mutableListOf<View>()
            createViews(datas, item.list)
            // The ratio of a 293 pt page width to the screen width is passed to MyPagerAdapter;
            // for example, if 293 pt is 810 px on a 1080 px screen, f is 0.75.
            val f = AdaptScreenUtils.pt2Px(293f) / ScreenUtils.getScreenWidth().toFloat()
            val adapter = MyPagerAdapter(
                datas, f, false
            )
            vp.adapter = adapter
        }
    }

    private fun createViews(page: MutableList<View>, list: List<GameGuideItemVo>?) {
        // A null list adds no pages, so the adapter receives an empty list.
        list?.forEach { vo ->
            val binding =
                RecommendItemGuideInfoBinding.inflate(LayoutInflater.from(mContext))
            GlideUtils.loadRoundImage(mContext, vo.pic, binding.iv, R.mipmap.img_placeholder_v_1)
            binding.tvName.text = vo.title
            binding.tvNick.text = vo.xiaobian
            binding.tvDes.text = vo.title2
            binding.vAction.setOnClickListener {
                // Auth is read when the card is tapped, not when it is bound, so a login made
                // after binding is picked up; with no auth the uid falls back to 0.
                val authVo = UserInfoModel.getInstance().userAuth
                val uid = authVo?.uid ?: 0
                val token = authVo?.token ?: ""
                val url =
                    "https://mobile.portal.example/index.php/Index/view/?id=${vo.news_id}&uid=${uid}&token=${token}"
                (mContext as? Activity)?.let {
                    BrowserActivity.newInstance(it, url)
                }
            }
            page.add(binding.root)
        }
    }

    class VHolder(view: View?) : AbsHolder(view) {
        /**
         * bd is null when no view is given, and onBindViewHolder then skips all binding.
         */
        val bd = view?.let { RecommendItemGuideBinding.bind(view) }
    }
}

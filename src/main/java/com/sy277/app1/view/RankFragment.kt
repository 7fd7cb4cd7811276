/*
 * Shows a two-page ranking screen: a ViewPager2 holding two ChildRankFragment pages (created with
 * 1 and 2) and two buttons that act as tabs. The isLeft flag is the single record of the selected
 * tab. Button clicks, page swipes and onSupportVisible all set or read it, then call setTabs to
 * restyle both buttons. initView must run first, since it binds vb and sets init, which
 * onSupportVisible checks. initView also requests the rank list once and publishes its two parts
 * into the companion LiveData fields.
 */
package com.sy277.app1.view

import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.config.Constants
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.vm.server.ServerViewModel
import com.sy277.app.databinding.FRankBinding
import com.sy277.app2.jp.home.rank.PHBDataVo
import com.sy277.app2.jp.home.rank.RankingNew

class RankFragment : BaseFragment<ServerViewModel>() {

    /**
     * Kept in the companion so the values are shared across instances rather than held per
     * fragment; they start as null and stay null until a successful rank request returns a
     * non-null result.
     */
    companion object {
        val news = MutableLiveData<RankingNew?>(null)
        val benefits = MutableLiveData<RankingNew?>(null)
    }

    lateinit var vb: FRankBinding
    private var init = false
    /**
     * True when page 0 is selected, false for page 1.
     */
    private var isLeft = true
    override fun getStateEventKey(): Any {
        return Constants.EVENT_KEY_RANK_LIST_STATE
    }

    override fun getContentResId(): Int {
        return R.id.ll_content_layout
    }

    override fun getLayoutResId(): Int {
        return R.layout.f_rank
    }

    override fun initView(state: Bundle?) {
        super.initView(state)
        vb = FRankBinding.bind(getRootView())
        showSuccess()
        with(vb) {
            val fs = mutableListOf(
                ChildRankFragment.newInstance(1),
                ChildRankFragment.newInstance(2)
            )
            val adapter = object : FragmentStateAdapter(childFragmentManager, lifecycle) {
                override fun getItemCount(): Int = fs.size

                override fun createFragment(position: Int): Fragment = fs[position]
            }
            vp.adapter = adapter
            btn1.setOnClickListener {
                isLeft = true
                setTabs()
                vp.setCurrentItem(0, false)
            }
            btn2.setOnClickListener {
                isLeft = false
                setTabs()
                vp.setCurrentItem(1, false)
            }

            // Runs the first button's handler to set the initial selection to page 0; the page
            // callback is registered afterwards, so it is not yet listening during this jump.
            btn1.performClick()

            vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // Keeps the buttons in step when the user swipes instead of tapping.
                override fun onPageSelected(position: Int) {
                    isLeft = position ==0
                    setTabs()
                }
            })
        }

        init = true

        // Only a non-null success result is used; on failure or null the LiveData values keep
        // whatever they held before.
        mViewModel.getRankList(1, object : OnBaseCallback<PHBDataVo>() {
            override fun onSuccess(vo: PHBDataVo?) {
                if (vo != null) {
                    news.value = vo.rankingNew
                    benefits.value = vo.rankingBenefits
                }
            }
        })
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        if (init) {
            // The one-argument setCurrentItem scrolls smoothly, unlike the button handlers, which
            // jump without animation.
            vb.vp.setCurrentItem(if (isLeft) 0 else 1)
            setTabs()
        }
    }

    private fun setTabs() {
        with(vb) {
            // The selected button is disabled so it cannot be pressed again and gets a stroke of
            // size 2; the other is enabled with stroke size 0, and btn2 below mirrors these
            // choices.
            btn1.isEnabled = !isLeft
            btn1.setTextColor(Color.parseColor(if (isLeft) "#288dff" else "#808080"))
            btn1.shapeDrawableBuilder.apply {
                solidColor = Color.parseColor(if (isLeft) "#EFF6FF" else "#f3f3f3")
                if (isLeft) {
                    setStrokeColor(Color.parseColor("#288dff"))
                    strokeSize = 2
                } else {
                    strokeSize = 0
                }
            }.intoBackground()
            btn2.isEnabled = isLeft
            btn2.setTextColor(Color.parseColor(if (!isLeft) "#288dff" else "#808080"))
            btn2.shapeDrawableBuilder.apply {
                solidColor = Color.parseColor(if (isLeft) "#f3f3f3" else "#EFF6FF")
                if (!isLeft) {
                    setStrokeColor(Color.parseColor("#288dff"))
                    strokeSize = 2
                } else {
                    strokeSize = 0
                }
            }.intoBackground()
        }
    }
}

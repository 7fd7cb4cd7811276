/*
 * Shows a two-page coupon screen: a ViewPager with PlusCouponListFragment at position 0 and
 * CouponListFragment at position 1, under two text tabs. Tab clicks move the pager and restyle the
 * tabs, and swipes reach the same styling through onPageSelected, so select keeps the tab look in
 * step with the visible page. The starting page comes from the "page" argument that newInstance
 * writes, 0 for left and 1 for right. Everything is wired in initView, which must run before
 * select because select reads vb.
 */
package com.sy277.app.core.view.coupon

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.vm.coupon.CouponViewModel
import com.sy277.app.databinding.FragmentCouponBinding

class CouponFragment : BaseFragment<CouponViewModel>() {
    /**
     * Starting page index from the arguments; only 1 changes the initial page, and any other value
     * leaves the pager on position 0.
     */
    private var page = 0
    /**
     * Both child pages are created once in initView and handed out by the adapter's getItem; they
     * stay null until then.
     */
    private var page1: PlusCouponListFragment? = null
    private var page2: CouponListFragment? = null

    lateinit var vb: FragmentCouponBinding
    override fun getLayoutResId(): Int {
        return R.layout.fragment_coupon
    }

    override fun getContentResId(): Int {
        return R.id.ll_content_layout
    }

    override fun initView(state: Bundle?) {
        super.initView(state)
        showSuccess()

        // Missing arguments or a missing key both give 0, the left page.
        page = arguments?.getInt("page", 0) ?: 0

        initActionBackBarAndTitle(R.string.lingquanzhongxin, true)

        vb = FragmentCouponBinding.bind(rootView)

        page1 = PlusCouponListFragment()
        page2 = CouponListFragment()

        // Setting currentItem also fires onPageSelected when the page actually changes, so select
        // can run twice with the same flag, which leaves the same result.
        vb.tvTab1.setOnClickListener {
            vb.vp.currentItem = 0
            select(true)
        }

        vb.tvTab2.setOnClickListener {
            vb.vp.currentItem = 1
            select(false)
        }

        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed
        // state, while the other page stays at started.
        vb.vp.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment {
                // The !! relies on page1 and page2 being assigned above, before this adapter is
                // set.
                if (position == 0) return page1!!
                return page2!!
            }

            override fun getCount(): Int {
                return 2
            }
        }

        vb.vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                select(position == 0)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // Reuses the tab click path, e.g. newInstance(false) stores page 1, so the pager moves to
        // item 1 and tab 2 is styled as selected.
        if (page == 1) {
            vb.tvTab2.performClick()
        }
    }

    /**
     * The selected tab gets #222222, bold and 17sp text with its indicator view visible; the other
     * gets #666666, normal weight and 15sp with its indicator gone.
     */
    private fun select(isLeft: Boolean) {
        vb.run {
            if (isLeft) {
                tvTab1.setTextColor(Color.parseColor("#222222"))
                tvTab1.paint.typeface = Typeface.DEFAULT_BOLD

                tvTab2.setTextColor(Color.parseColor("#666666"))
                tvTab2.paint.typeface = Typeface.DEFAULT
                tvTab2.setTextColor(Color.parseColor("#666666"))

                vTab1.visibility = View.VISIBLE
                vTab2.visibility = View.GONE

                tvTab1.textSize = 17f
                tvTab2.textSize = 15f
            } else {
                tvTab2.setTextColor(Color.parseColor("#222222"))
                tvTab2.paint.typeface = Typeface.DEFAULT_BOLD

                tvTab1.setTextColor(Color.parseColor("#666666"))
                tvTab1.paint.typeface = Typeface.DEFAULT
                tvTab1.setTextColor(Color.parseColor("#666666"))

                vTab2.visibility = View.VISIBLE
                vTab1.visibility = View.GONE

                tvTab1.textSize = 15f
                tvTab2.textSize = 17f
            }
        }
    }

    override fun getStateEventKey(): Void? {
        return null
    }

    companion object {
        /**
         * isLeft true stores page 0 and false stores page 1, which initView reads back.
         */
        fun newInstance(isLeft: Boolean = true): CouponFragment {

            val f = CouponFragment()
            val b = Bundle()
            b.putInt("page", if (isLeft) 0 else 1)
            f.arguments = b
            return f
        }
    }
}

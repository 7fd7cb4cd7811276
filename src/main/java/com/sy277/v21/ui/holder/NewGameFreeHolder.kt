/*
 * Binds one entry of a new-game list: icon, banner, names, a paged coupon strip, a download button
 * and links to the game's detail page. onBindViewHolder splits coupon_list into two-per-page pairs
 * for a ViewPager2 and reopens the page last seen for that game from lastIndexes. It then wires
 * buttons that either ask the hosting NewGameListFragment to claim coupons or open
 * GameDetailFragment. The page callback is kept on VHolder so the next bind can unregister it
 * first. Download state flows through a HolderDLEasyDlListener that OneKeyDownloadHelper supplies
 * when it already holds one for the game id.
 */
package com.sy277.v21.ui.holder

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import cn.cj.dl.model.DlProgress

import com.hjq.toast.Toaster
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.databinding.ItemNewGameFreeBinding
import com.sy277.app.glide.GlideUtils
import com.sy277.app1.model.main.recommend.CouponInfoVo
import com.sy277.app1.model.main.recommend.LimitDiscountContainerDataGameVo
import com.sy277.app1.view.GameDetailFragment
import com.sy277.app2.utils.I18nHelper
import com.sy277.v21.ui.NewGameListFragment
import com.sy277.v21.ui.adapter.NewGameFreeCouponPagerAdapter
import com.sy277.v24.HolderDLEasyDlListener
import com.sy277.v24.OneKeyDownloadHelper

import java.io.File
import java.util.Locale

/**
 * Holds coupon page positions across binds, so a recycled row can reopen the page a user last
 * reached for that game.
 */
class NewGameFreeHolder(c: Context?) :
    AbsItemHolder<LimitDiscountContainerDataGameVo, NewGameFreeHolder.VHolder>(c) {

    /**
     * The page last scrolled in each game's coupon pager, keyed by game id.
     */
    private val lastIndexes = HashMap<String, Int>()

    override fun getLayoutResId(): Int {
        return R.layout.item_new_game_free
    }

    override fun createViewHolder(view: View): VHolder {
        return VHolder(view)
    }

    override fun onBindViewHolder(holder: VHolder, item: LimitDiscountContainerDataGameVo) {
        // A VHolder built from a null view has no binding, and then nothing is bound.
        val vb = holder.vb ?: return

        GlideUtils.loadRoundImage(mContext, item.gameicon, vb.icon)
        GlideUtils.loadNormalImage(mContext, item.pic ?: "", vb.ivPic)

        // With no gamename_b, the second line appears only for game_type "3", showing the H5
        // label; with a gamename_b, it shows that name, formatted with the H5 suffix for type "3".
        if (item.gamename_b.isNullOrEmpty()) {
            if (item.game_type == "3") {
                vb.tvName2.visibility = View.VISIBLE
                vb.tvName2.text = I18nHelper.getStr(R.string.hc_h5_game)
            } else {
                vb.tvName2.visibility = View.GONE
            }
        } else {
            vb.tvName2.visibility = View.VISIBLE
            if (item.game_type == "3") {
                vb.tvName2.text = I18nHelper.getStr1(R.string.hc_fmt_h5_game_suffix, item.gamename_b)
            } else {
                vb.tvName2.text = "${item.gamename_b}"
            }
        }

        vb.tvTitle.text = item.gamename_a ?: ""
        vb.tvGenre.text = item.genre_str?.replace(" • ", "·") ?: ""
        // A null online_time falls back to a string resource.
        vb.tvOnline.text = "${item.online_time ?: I18nHelper.getStr(R.string.code_68a822fa)}"
        vb.tvSong.text = "¥" + item.coupon_amount

        // Claims a single coupon only when the host fragment is a NewGameListFragment, passing the
        // row's layout position; with any other host the click does nothing.
        val adapter = NewGameFreeCouponPagerAdapter {
            if (_mFragment != null && _mFragment is NewGameListFragment) {
                (_mFragment as NewGameListFragment).getCoupon(it, holder.layoutPosition)
            }
        }

        val couponList: List<CouponInfoVo?> = item.coupon_list ?: ArrayList()
        var availableGetCoupons = false
        var pageCount = 0
        // Recycled views keep their pager, so the callback from the previous bind must go;
        // otherwise it would keep writing positions under the previous game's id.
        holder.pageCallback?.let { vb.vp.unregisterOnPageChangeCallback(it) }
        holder.pageCallback = null
        if (!couponList.isNullOrEmpty()) {
            for (couponInfo in couponList) {
                // One coupon with status 1 is enough; the flag picks both the button label and
                // what the button does.
                if (couponInfo?.status == 1) {
                    availableGetCoupons = true
                    break
                }
            }
            vb.tvGetAndDownload.text = I18nHelper.getStr(
                if (availableGetCoupons) R.string.code_68a822fb
                else R.string.code_68a822fc
            )

            // Two coupons per page; an odd last coupon gets a page of its own
            pageCount = couponList.size / 2 + if (couponList.size % 2 == 1) 1 else 0
            // Pairs coupons by page: with 5 coupons pageCount is 3, giving (0,1), (2,3) and
            // (4,null).
            val couponItems = ArrayList<Pair<CouponInfoVo?, CouponInfoVo?>>()
            for (i in 0 until pageCount) {
                // Only the last page of an odd-sized list gets a null second slot, so index 2*i+1
                // stays in range.
                if (pageCount - 1 == i && couponList.size % 2 == 1) {
                    couponItems.add(Pair(couponList[2 * i], null))
                } else {
                    couponItems.add(Pair(couponList[2 * i], couponList[2 * i + 1]))
                }
            }

            adapter.setData(couponItems)

            vb.vp.adapter = adapter
            // Restores the page recorded for this game by the scroll callback below.
            vb.vp.setCurrentItem(lastIndexes[item.gameid] ?: 0)
            // onPageScrolled fires repeatedly while swiping, so the stored value follows the first
            // page displayed during the scroll.
            vb.vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    lastIndexes[item.gameid] = position
                }
            }.also { holder.pageCallback = it })
        } else {
            // With no coupons pageCount stays 0 and no callback is registered; the empty adapter
            // clears coupons left from the previous game.
            vb.tvGetAndDownload.text = I18nHelper.getStr(R.string.code_68a822fc)
            adapter.setData(ArrayList())
            vb.vp.adapter = adapter
        }
        // The left arrow toasts on the first page instead of moving.
        vb.ivLeft.setOnClickListener {
            if (vb.vp.currentItem > 0)
                vb.vp.setCurrentItem(vb.vp.currentItem - 1)
            else Toaster.show(I18nHelper.getStr(R.string.code_68a822fd))
        }
        vb.ivRight.setOnClickListener {
            // Compares against the pageCount captured at this bind; with no coupons every tap
            // toasts.
            if (vb.vp.currentItem < pageCount - 1)
                vb.vp.setCurrentItem(vb.vp.currentItem + 1)
            else Toaster.show(I18nHelper.getStr(R.string.code_68a822fe))
        }

        // Claims all coupons while any is claimable; otherwise the same button opens the detail
        // page.
        vb.tvGetAndDownload.setOnClickListener {
            if (availableGetCoupons) {
                if (_mFragment != null && _mFragment is NewGameListFragment) {
                    (_mFragment as NewGameListFragment).getAllCoupon(
                        item,
                        holder.layoutPosition
                    )
                }
            } else {
                // Unparsable ids and types become 0 for navigation, while the download key below
                // uses -1.
                val gameId = item.gameid?.toIntOrNull() ?: 0
                val gameType = item.game_type?.toIntOrNull() ?: 0
                val xyGameDetailFragment = GameDetailFragment.newInstance(gameId, gameType)
                FragmentHolderActivity.startFragmentInActivity(mContext, xyGameDetailFragment)
            }
        }

        val gameId = item.gameid?.toIntOrNull() ?: -1
        val listener = getDownloadListener(gameId, vb.tvDownload)
        val gameInfo = item.toGameInfo()
        // Restores the button's text from any existing download state before the click handler is
        // attached.
        OneKeyDownloadHelper.resumeState(vb.tvDownload, gameInfo, listener)
        vb.tvDownload.setOnClickListener {
            OneKeyDownloadHelper.clickDownload(mContext, gameInfo, listener)
        }
        vb.ivPic.setOnClickListener {
            val gameId1 = item.gameid?.toIntOrNull() ?: 0
            val gameType1 = item.game_type?.toIntOrNull() ?: 0
            val gameDetailFragment = GameDetailFragment.newInstance(gameId1, gameType1)
            FragmentHolderActivity.startFragmentInActivity(mContext, gameDetailFragment)
        }
        vb.vAction.setOnClickListener {
            val gameId = item.gameid?.toIntOrNull() ?: 0
            val gameType = item.game_type?.toIntOrNull() ?: 0
            val gameDetailFragment = GameDetailFragment.newInstance(gameId, gameType)
            FragmentHolderActivity.startFragmentInActivity(mContext, gameDetailFragment)
        }

    }

    /**
     * Reuses the listener OneKeyDownloadHelper holds for this game id and rebinds it to the
     * current TextView, so a download started under an earlier binding reports to the visible row;
     * otherwise builds a new one.
     */
    private fun getDownloadListener(gameId: Int, tv: TextView): HolderDLEasyDlListener {
        var listener = OneKeyDownloadHelper.getDL(gameId)
        if (listener == null) {
            listener = object : HolderDLEasyDlListener(gameId, tv) {
                override fun onWait() {
                    freshText("0.0%")
                }

                override fun onProgress(progress: DlProgress) {
                    // Raising size to at least 1 avoids dividing by zero; current 512 of size 2048
                    // gives 25.0%, and results above 100 show as 0.0.
                    val size = progress.size.coerceAtLeast(1)
                    val value = progress.current * 100.0 / size
                    val v = if (value > 100.0) 0.0 else value
                    // Locale.CHINESE fixes the decimal separator as a period whatever the device
                    // locale.
                    freshText("${String.format(Locale.CHINESE, "%.1f", v)}%")
                }

                override fun onFinish(file: File) {
                    // The label says open if the game is already installed and install otherwise;
                    // install(file) runs in both cases.
                    if (OneKeyDownloadHelper.checkInstalled(gameId, null)) {
                        freshText(I18nHelper.getStr(R.string.hc_open))
                    } else {
                        freshText(I18nHelper.getStr(R.string.hc_install))
                    }
                    OneKeyDownloadHelper.install(file)
                }
            }
        } else {
            listener.bindText(tv)
        }
        return listener
    }

    /**
     * Binds ItemNewGameFreeBinding once at construction, with a null binding for a null view.
     * pageCallback keeps the pager callback from the last bind so it can be removed on rebind.
     */
    class VHolder(v: View?) : AbsHolder(v) {

        var vb: ItemNewGameFreeBinding? = null
        var pageCallback: ViewPager2.OnPageChangeCallback? = null

        init {
            vb = if (v == null) null else ItemNewGameFreeBinding.bind(v)
        }

    }

}

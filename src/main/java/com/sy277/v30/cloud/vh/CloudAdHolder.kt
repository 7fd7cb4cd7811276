/*
 * Shows a recommended-games card as a swipeable pager, one page per game, each page with an icon,
 * names, a video preview, an optional accelerator badge, a discount label and a button that opens
 * the game's detail screen. onBindViewHolder inflates every page through createPage, hands the
 * page roots to a VideoPagerAdapter and releases all GSY video playback both when a new page is
 * selected and once binding ends. Navigation goes through the shared _mFragment, so clicks do
 * nothing while it is null.
 */
package com.sy277.v30.cloud.vh

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager

import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.databinding.CloudItemAdBinding
import com.sy277.app.databinding.ItemCloudVideoPageBinding
import com.sy277.app.glide.GlideLoadHelper
import com.sy277.app1.core.data.model.game.VideoItemVo
import com.sy277.app1.model.main.recommend.TablePlaqueVo
import com.sy277.app2.utils.I18nHelper
import com.sy277.v25.adapter.VideoPagerAdapter

import java.math.BigDecimal

class CloudAdHolder(context: Context) :
    AbsItemHolder<VideoItemVo, CloudAdHolder.VHolder>(context) {

    override fun getLayoutResId(): Int {
        return R.layout.cloud_item_ad
    }

    override fun createViewHolder(view: View?): VHolder {
        return VHolder(view)
    }

    override fun onBindViewHolder(holder: VHolder, item: VideoItemVo) {
        // VHolder leaves bd null when it was built without a view; binding then stops here.
        val mBinding = holder.bd ?: return

        val videoLayoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        mBinding.nsh.layoutParams = videoLayoutParams

        val list: MutableList<ItemCloudVideoPageBinding> = ArrayList()
        val viewList: MutableList<ConstraintLayout> = ArrayList()
        // Every entry gets a freshly inflated page, so an empty list leaves the pager with no
        // pages.
        item.list.forEach {
            val viewBinding = createPage(it)
            list.add(viewBinding)
            viewList.add(viewBinding.root)
        }
        val adapter = VideoPagerAdapter(viewList, 0.82857144f)
        mBinding.vp.setAdapter(adapter)
        // Stop any playing preview when the user swipes to another page
        mBinding.vp.clearOnPageChangeListeners()
        // The listeners were cleared just above, so rebinding a reused holder keeps a single
        // listener rather than stacking them.
        mBinding.vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                GSYVideoManager.releaseAllVideos()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        // Stops playback left over from whatever this holder showed before.
        GSYVideoManager.releaseAllVideos()
    }

    private fun createPage(item: TablePlaqueVo.GameItemVo): ItemCloudVideoPageBinding {
        val viewBinding = ItemCloudVideoPageBinding.inflate(LayoutInflater.from(mContext))
        GlideLoadHelper.loadBTPortrait(item.gameicon, viewBinding.icon)

        viewBinding.tvName.setText(item.gamename_a)
        val nameB = item.gamename_b
        // Type "3" adds the hc_h5_game text: with no second name it becomes the whole line,
        // otherwise it follows the name after a space.
        if (nameB.isEmpty()) {
            if (TextUtils.equals("3", item.game_type)) {
                viewBinding.tvName2.setVisibility(View.VISIBLE)
                viewBinding.tvName2.setText(I18nHelper.getStr(R.string.hc_h5_game))
            } else {
                viewBinding.tvName2.setVisibility(View.GONE)
            }
        } else {
            viewBinding.tvName2.setVisibility(View.VISIBLE)
            if (TextUtils.equals("3", item.game_type)) {
                viewBinding.tvName2.setText(nameB + " " + I18nHelper.getStr(R.string.hc_h5_game))
            } else {
                viewBinding.tvName2.setText(nameB)
            }
        }
        // The stub may only be inflated once, so the R.id.tag_first tag marks that it has been
        // inflated, and later binds only toggle its visibility.
        if (item.game_accelerator == 1) {
            val tag = viewBinding.vsSpeed.getTag(R.id.tag_first)
            if (tag == null) {
                viewBinding.vsSpeed.inflate()
                viewBinding.vsSpeed.setTag(R.id.tag_first, "true")
            }
            viewBinding.vsSpeed.setVisibility(View.VISIBLE)
        } else {
            viewBinding.vsSpeed.setVisibility(View.GONE)
        }
        viewBinding.player.setUp(item.video_url ?: "", "http://mp4.videohost.example/frame/" + item.gameid + ".jpeg")
        // The flash discount is used only while is_flash is 1 and the current time is before
        // flash_discount_endtime; after that the regular discount applies. A value below 10 shows
        // the label, for example 8.5, while null counts as 10 and shows nothing.
        if (item.hide_discount_label == 0) {
            if (item.is_flash == 1 && System.currentTimeMillis() < item.flash_discount_endtime) {
                if ((item.flash_discount ?: BigDecimal.TEN).compareTo(BigDecimal.TEN) < 0) {
                    viewBinding.tvDiscount.setText(item.flashDiscountStr())
                    viewBinding.tvDiscount.setVisibility(View.VISIBLE)
                }
            } else {
                if ((item.discount ?: BigDecimal.TEN).compareTo(BigDecimal.TEN) < 0) {
                    viewBinding.tvDiscount.setText(item.discountStr())
                    viewBinding.tvDiscount.setVisibility(View.VISIBLE)
                }
            }
        } else {
            viewBinding.tvDiscount.setVisibility(View.GONE)
        }
        // cloud_game 1 or 3 labels the button with the yunwan text, and any other value uses
        // xiazai.
        if (item.cloud_game != 1 && item.cloud_game != 3) {
            viewBinding.tvDownload.setText(getS(R.string.xiazai))
        } else {
            viewBinding.tvDownload.setText(getS(R.string.yunwan))
        }
        viewBinding.tvDownload.setOnClickListener {
            // A null or non-numeric gameid becomes 0, and a missing or non-numeric game_type
            // becomes 1.
            _mFragment?.goGameDetail(item.gameid?.toIntOrNull() ?: 0, item.game_type?.toIntOrNull() ?: 1)
        }
        viewBinding.vAction.setOnClickListener {
            _mFragment?.goGameDetail(item.gameid?.toIntOrNull() ?: 0, item.game_type?.toIntOrNull() ?: 1)
        }
        return viewBinding
    }

    class VHolder(view: View?) : AbsHolder(view) {
        /**
         * Binds the ad layout only when a view exists; with a null view bd stays null.
         */
        val bd: CloudItemAdBinding? = view?.let { CloudItemAdBinding.bind(it) }
    }
}

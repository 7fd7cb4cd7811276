/*
 * Binds a BannerListVo to a carousel banner shown as one RecyclerView item. On bind it sizes the
 * banner from the screen's shorter side and an aspect ratio picked by the game type given at
 * construction. If the list has entries, it then ties the banner to the fragment lifecycle, gives
 * it an image adapter and circle indicator, and starts it. A click maps the banner position back
 * to its list entry and hands it to jumpByKotlin.
 */
package com.sy277.app.widget.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.sy277.app.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.banner.BannerListVo;
import com.sy277.app.core.data.model.banner.BannerVo;
import com.sy277.app1.core.view.main.ImageAdapter;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

public class BannerItemView extends BaseItemHolder<BannerListVo, BannerItemView.ViewHolder> {
    /**
     * Only read in onBindViewHolder, to choose the banner's aspect ratio.
     */
    private int mGameType;

    public BannerItemView(Context context, int gameType) {
        super(context);
        this.mGameType = gameType;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.common_banner_view;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, BannerListVo vo) {
        // Using the shorter side gives the same width whether the device is in portrait or
        // landscape.
        int mLayoutWidth= Math.min(ScreenUtils.getScreenWidth(),ScreenUtils.getScreenHeight());
        int pxdp=AdaptScreenUtils.pt2Px(23f);
        // game types 3 and 9 use a flatter banner aspect ratio
        float sd = mGameType == 3 || mGameType == 9 ? 0.43466666f : 0.67236465f;
        // Example: with a shorter side of 1080 px, a 60 px inset and the taller ratio, (1080 - 60)
        // * 0.67236465 = 685.81, which rounds to 686.
        int mLayoutHeight = Math.round((mLayoutWidth-pxdp) * sd);
        int bannerHeight=mLayoutHeight+ AdaptScreenUtils.pt2Px(6f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight);
        holder.mBannerView.setLayoutParams(params);
        // The height is set before this check, so the item keeps its size even when there is no
        // data.
        if (vo.getData()==null || vo.getData().isEmpty()) return;
        holder.mBannerView
                .addBannerLifecycleObserver(_mFragment)//添加生命周期观察者
                .setAdapter(new ImageAdapter(vo.getData()))
                .setIndicator(new CircleIndicator(mContext))
                .start();
        // The position indexes vo.getData() directly, and any exception from the lookup or the
        // jump is printed and swallowed.
        holder.mBannerView.setOnBannerListener((data, position) -> {
            try {
                BannerVo bannerVo = vo.getData().get(position);
                if(bannerVo!=null){
                    jumpByKotlin(bannerVo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // In a staggered grid the banner spans all columns; other layout managers leave the params
        // unchanged.
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
            p.setFullSpan(true);
        }
    }

    static class ViewHolder extends AbsHolder {
        private Banner mBannerView;

        ViewHolder(View itemView) {
            super(itemView);
            mBannerView = (Banner) findViewById(R.id.banner);
        }
    }

}

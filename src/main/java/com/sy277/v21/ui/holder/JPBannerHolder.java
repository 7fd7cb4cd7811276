/*
 * Binds a BannerListVo row into an image carousel. The BannerVo list goes straight to an
 * ImageAdapter, the IndicatorView follows page selection, and a tap passes the BannerVo at that
 * position to jumpByKotlin. In a staggered grid the row is made full width when attached.
 */
package com.sy277.v21.ui.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.sy277.app.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.banner.BannerListVo;
import com.sy277.app.core.data.model.banner.BannerVo;
import com.sy277.app1.core.view.main.ImageAdapter;
import com.sy277.v21.ui.widget.IndicatorView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnPageChangeListener;

public class JPBannerHolder extends BaseItemHolder<BannerListVo, JPBannerHolder.ViewHolder> {

    private int mGameType;

    public JPBannerHolder(Context context, int game_type) {
        super(context);
        mGameType = game_type;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.jp_common_banner_view;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, BannerListVo data) {
        // A null or empty list returns before any banner setup, so the views are left as they
        // were.
        if (data.getData() == null || data.getData().isEmpty()) return;
        holder.indicatorView.setData(data.getData().size());
        holder.mBannerView
                .addBannerLifecycleObserver(_mFragment)
                .setAdapter(new ImageAdapter(data.getData()))
                .addOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        holder.indicatorView.updateIndex(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                }).start();
        holder.mBannerView.setOnBannerListener((data1, position) -> {
            try {
                // The list is read through data at tap time. A position past its end throws
                // IndexOutOfBoundsException, which is caught and printed.
                BannerVo vo = data.getData().get(position);
                if (vo != null) {
                    jumpByKotlin(vo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Full span keeps the banner across every column of a staggered grid; the params of any
        // other layout manager are not touched.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    static class ViewHolder extends AbsHolder {
        private Banner mBannerView;
        private IndicatorView indicatorView;

        ViewHolder(View itemView) {
            super(itemView);
            // The layout jp_common_banner_view must provide views with the ids banner and
            // indicator.
            mBannerView = (Banner) findViewById(R.id.banner);
            indicatorView = (IndicatorView) findViewById(R.id.indicator);
        }
    }

}

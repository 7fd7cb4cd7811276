/*
 * Shows a horizontal image carousel as one list row. onBindViewHolder sizes the banner from the
 * screen width and copies each Slider2 of the CP item into a BannerVo. It feeds that list to an
 * ImageAdapter and keeps the IndicatorView in step with the selected page. A tap looks up the
 * BannerVo at the tapped position and hands it to jumpByKotlin, and onViewAttachedToWindow makes
 * the row span every column under a staggered grid.
 */
package com.sy277.v21.ui.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.sy277.app.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.banner.BannerVo;
import com.sy277.app1.core.view.main.ImageAdapter;
import com.sy277.app1.model.main.recommend.CP;
import com.sy277.app1.model.main.recommend.Slider2;
import com.sy277.v21.ui.widget.IndicatorView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

public class BannerCPItemView extends BaseItemHolder<CP, BannerCPItemView.ViewHolder> {

    private int mGameType;

    public BannerCPItemView(Context context, int game_type) {
        super(context);
        mGameType = game_type;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.cp_common_banner_view;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, CP data) {
        // Banner width is the screen width minus 30 dp, and its height keeps a 710:130 ratio. For
        // example, a 1080 px screen at density 3 gives 990 px wide and 990 * 130 / 710 = 181 px
        // high after integer division.
        int realWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30);
        int realHeight = realWidth * 130 / 710;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, realHeight);
        holder.mBannerView.setLayoutParams(layoutParams);
        List<BannerVo> bannerVoList = new ArrayList<>();

        // Only pic, page type, game type, jump target and param are copied, so these are the only
        // fields a tap can carry to jumpByKotlin.
        if (data.getData() != null) {
            for (Slider2 key : data.getData()) {
                BannerVo vo = new BannerVo();
                vo.setPic(key.getPic());
                vo.setPageType(key.getPageType());
                vo.setGame_type(key.getGame_type());
                vo.setJumpTarget(key.getJumpTarget());
                vo.setParam(key.getParam());
                bannerVoList.add(vo);
            }
        }
        // With a null or empty slide list the row keeps its sized height but gets no adapter,
        // indicator count or click listener.
        if (data.getData() == null || data.getData().isEmpty()) return;

        // The indicator count and the adapter both come from bannerVoList, so the position given
        // to updateIndex refers to the same list a tap reads.
        holder.mIndicator.setData(bannerVoList.size());
        holder.mBannerView.addBannerLifecycleObserver(_mFragment)
                .setAdapter(new ImageAdapter(bannerVoList))
                .addOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        holder.mIndicator.updateIndex(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                }).start();
        // The listener reads from the bannerVoList captured at bind time. A position outside that
        // list throws inside the try and is only printed, so the tap does nothing.
        holder.mBannerView.setOnBannerListener((data1, position) -> {
            try {
                BannerVo vo = bannerVoList.get(position);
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
        // Full span stretches the banner across all columns of a StaggeredGridLayoutManager; under
        // any other layout manager the params are left as they are.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    static class ViewHolder extends AbsHolder {
        private Banner mBannerView;
        private IndicatorView mIndicator;

        ViewHolder(View itemView) {
            super(itemView);
            // Both views are looked up once per inflated row and reused on every bind.
            mBannerView = (Banner) findViewById(R.id.banner);
            mIndicator = (IndicatorView) findViewById(R.id.indicator);
        }
    }

}

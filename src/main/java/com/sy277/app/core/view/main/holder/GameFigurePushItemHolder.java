/*
 * Binds one promotional figure item: a rounded image with a placeholder, a tag line and a title,
 * with the tag tinted from a color string in the data. The tag gets a rounded outline drawable
 * sized from the screen density. A click on the row is passed to jumpByKotlin with the bound item.
 * The ViewHolder keeps the tag's inflated colors and background, so a bad color string restores
 * them on a reused view instead of leaving the previous item's styling.
 */
package com.sy277.app.core.view.main.holder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.sy277.app.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.mainpage.figurepush.GameFigurePushVo;
import com.sy277.app.utils.BTUtils;
import com.sy277.app.glide.GlideUtils;

public class GameFigurePushItemHolder extends BaseItemHolder<GameFigurePushVo, GameFigurePushItemHolder.ViewHolder> {
    /**
     * Screen density, used to turn design sizes into pixels; at density 3.0 the tag gets a 12px
     * corner radius and a stroke of (int) 2.4 = 2px.
     */
    private float density ;

    public GameFigurePushItemHolder(Context context) {
        super(context);
        this.density = BTUtils.getScreenDensity(mContext);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_game_figure_push;
    }

    @Override
    public ViewHolder createViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, GameFigurePushVo data) {
        GlideUtils.loadRoundImage(mContext, data.getPic(), holder.mIvFigurePush,R.mipmap.img_placeholder_v_2);
        holder.mTvIdTag.setText(data.getTitle2());
        holder.mTvGameTitle.setText(data.getTitle());
        try {
            // A malformed or null color string throws here. The tag then falls back to the text color
            // and background it had when the layout was inflated.
            int mTitleColor = Color.parseColor(data.getTitle2_color());
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(4.0F * density);
            // The stroke width is truncated to an int, so at density 2.0 the outline is (int) 1.6
            // = 1px wide.
            bg.setStroke((int) (0.8 * density), mTitleColor);
            holder.mTvIdTag.setTextColor(mTitleColor);
            holder.mTvIdTag.setBackground(bg);
        } catch (Exception e) {
            e.printStackTrace();
            // Views are reused across items, so without this reset a tag could keep the color and
            // outline of an earlier item whose color did parse.
            holder.mTvIdTag.setTextColor(holder.mDefaultTagColors);
            holder.mTvIdTag.setBackground(holder.mDefaultTagBg);
        }
        // The listener is replaced on every bind so the click always refers to the item now shown.
        holder.mLlGameFigurePush.setOnClickListener(v->{
            jumpByKotlin(data);
        });

    }

    public class ViewHolder extends AbsHolder {

        private LinearLayout mLlGameFigurePush;
        private AppCompatImageView mIvFigurePush;
        private AppCompatTextView mTvIdTag;
        private AppCompatTextView mTvGameTitle;
        /**
         * Captured once when the view is inflated, before any bind changes the tag, so it holds
         * the layout's own defaults.
         */
        private ColorStateList mDefaultTagColors;
        private Drawable mDefaultTagBg;

        public ViewHolder(View itemView) {
            super(itemView);

            mLlGameFigurePush = (LinearLayout) findViewById(R.id.ll_game_figure_push);
            mIvFigurePush = (AppCompatImageView) findViewById(R.id.iv_figure_push);
            mTvIdTag = (AppCompatTextView) findViewById(R.id.tv_id_tag);
            mTvGameTitle = (AppCompatTextView) findViewById(R.id.tv_game_title);
            mDefaultTagColors = mTvIdTag.getTextColors();
            mDefaultTagBg = mTvIdTag.getBackground();
        }
    }
}

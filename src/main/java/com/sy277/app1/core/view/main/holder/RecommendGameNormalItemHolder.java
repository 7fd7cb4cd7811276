/*
 * Binds a GameInfoVo into an item_game_normal_recommend row, with child views looked up once by id
 * in ViewHolder. onBindViewHolder branches on game type. Type 1 shows a bordered first-label badge
 * and filled flexbox chips from createBTTagView. Other types reuse the badge view as a solid
 * discount pill and list outlined chips from createTagView next to the client size and genre. Both
 * chip builders fall back to the color_list palette via getColor, and the coupon icon and action
 * text are set for every type.
 */
package com.sy277.app1.core.view.main.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.sy277.app.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.AbsItemHolder;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.utils.BTUtils;
import com.sy277.app.glide.GlideUtils;
import com.sy277.app2.model.kt.GameLabelKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecommendGameNormalItemHolder extends AbsItemHolder<GameInfoVo, RecommendGameNormalItemHolder.ViewHolder> {
    protected int gameNameMaxWidth = 194;
    /**
     * Density factor read once, by which every dp value in this holder is multiplied.
     */
    private final float density;

    /**
     * Fallback colors for chips whose label has an empty or unparsable bgcolor.
     */
    protected List<String> colorList;

    public RecommendGameNormalItemHolder(Context context) {
        super(context);
        density = BTUtils.getScreenDensity(mContext);
        colorList = Arrays.asList(mContext.getResources().getStringArray(R.array.color_list));
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    /**
     * Maps any non-negative position onto the palette by modulo; with 5 colors, position 6 uses
     * index 1.
     */
    public String getColor(int position) {
        return position < colorList.size() ? colorList.get(position) : colorList.get(position % colorList.size());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_game_normal_recommend;
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(ViewHolder helper, GameInfoVo item) {
        // The last row, judged by the inherited position and listSize, hides its bottom divider.
        if (position == listSize - 1) {
            helper.mViewBottomLine.setVisibility(View.GONE);
        } else {
            helper.mViewBottomLine.setVisibility(View.VISIBLE);
        }

        GlideUtils.loadRoundImage(mContext, item.getGameicon(), helper.mGameIconIV);
        int gameType = item.getGame_type();
        helper.mLlRootview.setVisibility(View.VISIBLE);
        // Captures this bind's id and type so a recycled row opens the game it now shows. The
        // click is ignored when there is no host fragment.
        helper.mLlRootview.setOnClickListener(view -> {
            if (_mFragment != null) {
                _mFragment.goGameDetail(item.getGameid(), gameType);
            }
        });

        String gamename = item.getGamename_a();
        helper.mTvGameName.setText(gamename);
        helper.mTvTag.setVisibility(View.VISIBLE);
        // Each branch sets visibility on the views it uses, because rows are recycled between the
        // two layouts.
        if (gameType == 1) {
            helper.mIvSpeedTag.setVisibility(View.GONE);
            if (item.getFirst_label() != null) {
                try {
                    // An unparsable or missing first-label color throws, and the catch hides the
                    // badge.
                    int mColor = Color.parseColor(item.getFirst_label().getBgcolor());
                    String tagName = item.getFirst_label().getLabel_name();
                    GradientDrawable drawable = new GradientDrawable();
                    float cornerRadius = 24 * density;
                    drawable.setCornerRadius(cornerRadius);
                    // The border is truncated to whole pixels: 1 px at densities 2 and 3, and 0 at
                    // density 1.
                    float borderWidth = 0.5f * density;
                    drawable.setStroke((int) borderWidth, mColor);

                    helper.mTvTag.setBackground(drawable);
                    helper.mTvTag.setText(tagName);
                    helper.mTvTag.setPadding((int) (4 * density), (int) (1 * density), (int) (4 * density), (int) (1 * density));
                    helper.mTvTag.setTextColor(mColor);
                    helper.mTvTag.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    helper.mTvTag.setVisibility(View.GONE);
                }
            } else {
                helper.mTvTag.setVisibility(View.GONE);
            }

            helper.mTvGameBtType.setVisibility(View.VISIBLE);
            helper.mTvGameBtType.setText(item.getGenreStr());

            helper.mLlGameDiscount.setVisibility(View.GONE);
            helper.mFlexBoxLayout.setVisibility(View.VISIBLE);
            helper.mFlexBoxLayout.setMaxLine(2);
            // Clears chips from a previous bind before adding this item's labels, and wraps to at
            // most two lines.
            helper.mFlexBoxLayout.removeAllViews();

            int tagCount = 0;
            if (item.getGame_labels() != null && item.getGame_labels().size() > 0) {
                for (GameLabelKt tag : item.getGame_labels()) {
                    View tagView = createBTTagView(tag, tagCount);

                    float height = 14 * density;

                    FlexboxLayout.LayoutParams flParams = new FlexboxLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            (int) height);

                    // Chips are 14 dp tall with 3 dp gaps above and to the right; this padding
                    // overrides the vertical padding createBTTagView set.
                    flParams.setMargins(0, (int) (3 * density), (int) (3 * density), 0);
                    int padding = (int) (4 * density);
                    tagView.setPadding(padding, 0, padding, 0);
                    helper.mFlexBoxLayout.addView(tagView, flParams);
                    tagCount++;
                }
            }

        } else {
            helper.mLlGameDiscount.setVisibility(View.VISIBLE);
            helper.mFlexBoxLayout.setVisibility(View.GONE);
            helper.mTvGameBtType.setVisibility(View.GONE);
            helper.mTvGameSize.setVisibility(View.VISIBLE);
            // The client size is shown with an M suffix; it is hidden again further down for types
            // 3 and 9.
            helper.mTvGameSize.setText(item.getClient_size() + "M");
            helper.mTvGameType.setVisibility(View.VISIBLE);
            helper.mTvGameType.setText(item.getGenreStr());
            helper.mViewMidLine.setVisibility(View.VISIBLE);

            // mTvTag is reused here as a discount pill. showDiscount 0 hides it, 1 shows
            // discountStr and 2 shows flashDiscountStr. Any other value hides it, although the
            // background is still assigned below.
            if (item.showDiscount() == 0) {
                helper.mTvTag.setVisibility(View.GONE);
            } else {
                helper.mTvTag.setVisibility(View.VISIBLE);
                GradientDrawable tagDrawable = new GradientDrawable();
                tagDrawable.setCornerRadius(24 * density);
                helper.mTvTag.setPadding((int) (4 * density), (int) (1 * density), (int) (4 * density), (int) (1 * density));
                helper.mTvTag.setTextColor(ContextCompat.getColor(mContext, lib.core.R.color.white));
                if (item.showDiscount() == 1) {
                    helper.mTvTag.setText(item.discountStr());
                    tagDrawable.setColor(Color.parseColor("#FF3600"));
                } else if (item.showDiscount() == 2) {
                    helper.mTvTag.setText(item.flashDiscountStr());
                    tagDrawable.setColor(Color.parseColor("#FF3600"));
                    tagDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                } else {
                    helper.mTvTag.setVisibility(View.GONE);
                }

                helper.mTvTag.setBackground(tagDrawable);
            }

            // Types 3 and 9 hide the size text and its divider.
            if (gameType == 3 || gameType == 9) {
                helper.mTvGameSize.setVisibility(View.GONE);
                helper.mViewMidLine.setVisibility(View.GONE);
            }


            helper.mLlGameTagContainer.removeAllViews();
            int tagCount = 0;
            List<GameLabelKt> tagList = new ArrayList<>();
            tagList.clear();

            if (item.getGame_labels() != null) {
                tagList.addAll(item.getGame_labels());
            }

            // The first label, if present, goes after all game labels.
            if (item.getFirst_label() != null) {
                tagList.add(item.getFirst_label());
            }

            int tagSize = tagList.size();

            // With three or more chips, for example two game labels plus a first label, the genre
            // and its divider are hidden. Types 3 and 9 keep the genre.
            if (tagSize >= 3 && !(gameType == 3 || gameType == 9)) {
                helper.mViewMidLine.setVisibility(View.GONE);
                helper.mTvGameType.setVisibility(View.GONE);
            }

            for (GameLabelKt tag : tagList) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only the last chip has no right margin; three chips get 4 dp, 4 dp and 0.
                params.setMargins(0, 0, tagCount == tagSize - 1 ? 0 : (int) (4 * density), 0);
                params.gravity = Gravity.CENTER_VERTICAL;

                // These chips are outlined, unlike the filled chips built in the type 1 branch.
                View tagView = createTagView(tag, tagCount);
                helper.mLlGameTagContainer.addView(tagView, params);
                tagCount++;
            }

            helper.mTvGameIntro.setText(item.getGame_summary());
        }

        // The coupon icon follows isHasCoupon for every game type.
        if (item.isHasCoupon()) {
            helper.mIvCoupon.setVisibility(View.VISIBLE);
        } else {
            helper.mIvCoupon.setVisibility(View.GONE);
        }


        // The text defaults to xiazai and is replaced by kaishi for types 3 and 9, so each bind
        // resets it.
        helper.mTvGameDetail.setText(getS(R.string.xiazai));
        if (gameType == 3 || gameType == 9) {
            helper.mTvGameDetail.setText(getS(R.string.kaishi));
        }
    }

    /**
     * Builds an outlined, single-line chip: a 1 dp border and text in the tag color, over a white
     * fill with 2 dp corners. The tag color is the label's bgcolor when it parses, otherwise the
     * palette entry for position.
     */
    private View createTagView(GameLabelKt tag, int position) {
        AppCompatTextView tagTV = new AppCompatTextView(mContext);
        tagTV.setPadding((int) (4 * density), (int) (1 * density), (int) (4 * density), (int) (1 * density));
        tagTV.setTextSize(10);
        tagTV.setIncludeFontPadding(false);
        tagTV.setGravity(Gravity.CENTER);
        tagTV.setText(tag.getLabel_name());
        tagTV.setSingleLine(true);
        GradientDrawable tagDrawable = new GradientDrawable();
        int borderWidth = (int) (1 * density);
        int tagColor;
        if (TextUtils.isEmpty(tag.getBgcolor())) {
            tagColor = Color.parseColor(getColor(position));
        } else {
            try {
                tagColor = Color.parseColor(tag.getBgcolor());
            } catch (Exception e) {
                e.printStackTrace();
                tagColor = Color.parseColor(getColor(position));
            }
        }
        tagDrawable.setStroke(borderWidth, tagColor);
        tagDrawable.setColor(Color.parseColor("#FFFFFF"));
        tagDrawable.setCornerRadius(2 * density);
        tagTV.setBackground(tagDrawable);
        tagTV.setTextColor(tagColor);

        return tagTV;
    }

    /**
     * Builds a filled chip for type 1 rows. A parseable bgcolor colors the text. The fill takes
     * the same value with 1A inserted after '#', which turns #RRGGBB into the #AARRGGBB form with
     * that alpha. An empty bgcolor gives white text on the palette color.
     */
    private View createBTTagView(GameLabelKt tag, int position) {
        AppCompatTextView tagTV = new AppCompatTextView(mContext);
        tagTV.setPadding((int) (4 * density), (int) (1 * density), (int) (4 * density), (int) (1 * density));
        tagTV.setTextSize(10);
        tagTV.setIncludeFontPadding(false);
        tagTV.setGravity(Gravity.CENTER);
        tagTV.setText(tag.getLabel_name());
        tagTV.setGravity(Gravity.CENTER);
        GradientDrawable tagDrawable = new GradientDrawable();
        if (TextUtils.isEmpty(tag.getBgcolor())) {
            tagTV.setTextColor(Color.WHITE);
            tagDrawable.setColor(Color.parseColor(getColor(position)));
        } else {
            try {
                tagTV.setTextColor(Color.parseColor(tag.getBgcolor()));
                // A parse failure on either line falls to the catch, which fills with the palette
                // color. If only this line fails, the text keeps the color already set above.
                tagDrawable.setColor(Color.parseColor(tag.getBgcolor().replace("#", "#1A")));
            } catch (Exception e) {
                e.printStackTrace();
                tagDrawable.setColor(Color.parseColor(getColor(position)));
            }
        }
        // The radius of 4 is in raw pixels, not multiplied by density.
        tagDrawable.setCornerRadius(4);
        tagTV.setBackground(tagDrawable);
        return tagTV;
    }

    /**
     * Caches each row view found by id so binding does no lookups. Each cast must match the widget
     * type in item_game_normal_recommend, or construction throws ClassCastException.
     */
    public class ViewHolder extends AbsHolder {
        private LinearLayout mLlRootview;
        private AppCompatImageView mGameIconIV;
        private AppCompatImageView mIvSpeedTag;
        private AppCompatTextView mTvGameName;
        private AppCompatTextView mTvTag;
        private AppCompatTextView mTvGameBtType;
        private FlexboxLayout mFlexBoxLayout;
        private LinearLayout mLlGameDiscount;
        private AppCompatTextView mTvGameSize;
        private View mViewMidLine;
        private AppCompatTextView mTvGameType;
        private LinearLayout mLlGameTagContainer;
        private AppCompatTextView mTvGameIntro;
        private AppCompatTextView mTvGameDetail;
        private View mViewBottomLine;
        private AppCompatImageView mIvCoupon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mLlRootview = (LinearLayout) itemView.findViewById(R.id.ll_rootview);
            mGameIconIV = (AppCompatImageView) itemView.findViewById(R.id.gameIconIV);
            mIvSpeedTag = (AppCompatImageView) itemView.findViewById(R.id.iv_speed_tag);
            mTvGameName = (AppCompatTextView) itemView.findViewById(R.id.tv_game_name);
            mTvTag = (AppCompatTextView) itemView.findViewById(R.id.tv_tag);
            mTvGameBtType = (AppCompatTextView) itemView.findViewById(R.id.tv_game_bt_type);
            mFlexBoxLayout = (FlexboxLayout) itemView.findViewById(R.id.flex_box_layout);
            mLlGameDiscount = (LinearLayout) itemView.findViewById(R.id.ll_game_discount);
            mTvGameSize = (AppCompatTextView) itemView.findViewById(R.id.tv_game_size);
            mViewMidLine = itemView.findViewById(R.id.view_mid_line);
            mTvGameType = (AppCompatTextView) itemView.findViewById(R.id.tv_game_type);
            mLlGameTagContainer = (LinearLayout) itemView.findViewById(R.id.ll_game_tag_container);
            mTvGameIntro = (AppCompatTextView) itemView.findViewById(R.id.tv_game_intro);
            mTvGameDetail = (AppCompatTextView) itemView.findViewById(R.id.tv_game_detail);
            mViewBottomLine = itemView.findViewById(R.id.view_bottom_line);
            mIvCoupon = (AppCompatImageView) itemView.findViewById(R.id.ivCoupon);
        }
    }
}

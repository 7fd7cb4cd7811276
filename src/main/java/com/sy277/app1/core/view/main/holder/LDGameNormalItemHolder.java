/*
 * Binds one GameInfoVo into an item_game_normal_ld row. onBindViewHolder picks one of two layouts
 * by game type. Type 1 shows a bordered first-label badge, the genre and up to two lines of filled
 * tag chips in a flexbox. Every other type shows a discount text, a single row of chips ending
 * with the first label, and either the summary or a flash-discount countdown built by getLDTime.
 * Chips come from createBTTagView, which falls back to the color_list palette through getColor
 * when a label has no usable color.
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
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.flexbox.FlexboxLayout;
import com.sy277.app.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.AbsItemHolder;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.utils.BTUtils;
import com.sy277.app.databinding.ItemGameNormalLdBinding;
import com.sy277.app.glide.GlideUtils;
import com.sy277.app1.AppModel;
import com.sy277.app2.model.kt.GameLabelKt;
import com.sy277.app2.utils.I18nHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LDGameNormalItemHolder extends AbsItemHolder<GameInfoVo, LDGameNormalItemHolder.ViewHolder> {
    protected int gameNameMaxWidth = 194;
    /**
     * Screen density from BTUtils, read once. Every dp size below is this factor times a dp count;
     * for example, 4 dp of padding at density 3 is 12 px.
     */
    private final float density;

    /**
     * Palette of color strings from R.array.color_list, used for tags whose own bgcolor is empty
     * or cannot be parsed.
     */
    protected List<String> colorList;

    public LDGameNormalItemHolder(Context context) {
        super(context);
        density = BTUtils.getScreenDensity(mContext);
        colorList = Arrays.asList(mContext.getResources().getStringArray(R.array.color_list));
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    /**
     * Cycles through the palette by position. With 5 colors, position 7 gives index 7 % 5 = 2;
     * lower positions map to themselves, as the modulo would give anyway. An empty palette would
     * make the modulo divide by zero.
     */
    public String getColor(int position) {
        return position < colorList.size() ? colorList.get(position) : colorList.get(position % colorList.size());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_game_normal_ld;
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(ViewHolder helper, GameInfoVo item) {
        ItemGameNormalLdBinding vb = helper.vb;
        // position and listSize are inherited from the base holder, and the last row hides its
        // bottom divider.
        if (position == listSize - 1) {
            vb.viewBottomLine.setVisibility(View.GONE);
        } else {
            vb.viewBottomLine.setVisibility(View.VISIBLE);
        }

        GlideUtils.loadRoundImage(mContext, item.getGameicon(), vb.gameIconIV);
        int gameType = item.getGame_type();
        vb.llRootview.setVisibility(View.VISIBLE);
        // The listener captures this bind's item and gameType, so a recycled row opens the game it
        // currently shows. Nothing happens when no host fragment is set.
        vb.llRootview.setOnClickListener(view -> {
            if (_mFragment != null) {
                _mFragment.goGameDetail(item.getGameid(), gameType);
            }
        });

        String gamename = item.getGamename_a();
        vb.tvGameName.setText(gamename);
        vb.tvTag.setVisibility(View.VISIBLE);
        // Type 1 takes this branch and all other types take the discount layout. Each branch sets
        // visibility on the views that differ, because a recycled row may still hold the other
        // layout's state.
        if (gameType == 1) {
            vb.ivSpeedTag.setVisibility(View.GONE);
            if (item.getFirst_label() != null) {
                try {
                    // A missing or malformed bgcolor makes parseColor throw, and the catch hides
                    // the badge rather than showing it uncolored.
                    int mColor = Color.parseColor(item.getFirst_label().getBgcolor());
                    String tagName = item.getFirst_label().getLabel_name();
                    GradientDrawable drawable = new GradientDrawable();
                    float cornerRadius = 24 * density;
                    drawable.setCornerRadius(cornerRadius);
                    // The stroke width is truncated to whole pixels: 0.5 × 3 = 1.5 becomes 1 px,
                    // and at density 1 it becomes 0.
                    float borderWidth = 0.5f * density;
                    drawable.setStroke((int) borderWidth, mColor);

                    vb.tvTag.setBackground(drawable);
                    vb.tvTag.setText(tagName);
                    vb.tvTag.setPadding((int) (4 * density), (int) (1 * density), (int) (4 * density), (int) (1 * density));
                    vb.tvTag.setTextColor(mColor);
                    vb.tvTag.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    vb.tvTag.setVisibility(View.GONE);
                }
            } else {
                vb.tvTag.setVisibility(View.GONE);
            }

            vb.tvGameBtType.setVisibility(View.VISIBLE);
            vb.tvGameBtType.setText(item.getGenreStr());

            vb.llGameDiscount.setVisibility(View.GONE);
            vb.flexBoxLayout.setVisibility(View.VISIBLE);
            vb.flexBoxLayout.setMaxLine(2);
            // Old chips are removed first so recycled rows do not accumulate tags, and
            // setMaxLine(2) limits the wrap to two lines.
            vb.flexBoxLayout.removeAllViews();

            int tagCount = 0;
            if (item.getGame_labels() != null && item.getGame_labels().size() > 0) {
                for (GameLabelKt tag : item.getGame_labels()) {
                    // tagCount is passed as the palette index, so successive labels without a
                    // color get successive palette entries.
                    View tagView = createBTTagView(tag, tagCount);

                    float height = 14 * density;

                    FlexboxLayout.LayoutParams flParams = new FlexboxLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            (int) height);

                    // Each chip is 14 dp tall with a 3 dp gap above and to its right. The padding
                    // set next replaces the vertical padding that createBTTagView applied.
                    flParams.setMargins(0, (int) (3 * density), (int) (3 * density), 0);
                    int padding = (int) (4 * density);
                    tagView.setPadding(padding, 0, padding, 0);
                    vb.flexBoxLayout.addView(tagView, flParams);
                    tagCount++;
                }
            }
        } else {
            vb.llGameDiscount.setVisibility(View.VISIBLE);
            vb.flexBoxLayout.setVisibility(View.GONE);
            vb.tvGameBtType.setVisibility(View.GONE);
            vb.tvGameType.setVisibility(View.VISIBLE);
            vb.tvGameType.setText(item.getGenreStr());

            // The discount text size is 16 when AppModel reports CN, otherwise 12.
            vb.tvDiscount1.setTextSize(AppModel.INSTANCE.isCN() ? 16 : 12);
            item.isLowDiscount();
            // showDiscount selects the text: 1 gives discountStr, 2 gives flashDiscountStr, and 0
            // or any other value clears the view.
            if (item.showDiscount() == 0) {
                vb.tvDiscount1.setText("");
            } else if (item.showDiscount() == 1) {
                vb.tvDiscount1.setText(item.discountStr());
            } else if (item.showDiscount() == 2) {
                vb.tvDiscount1.setText(item.flashDiscountStr());
            } else {
                vb.tvDiscount1.setText("");
            }

            vb.llGameTagContainer.removeAllViews();
            int tagCount = 0;
            // Game labels come first, and the first label, if present, is appended last.
            List<GameLabelKt> tagList = new ArrayList<>();
            tagList.clear();

            if (item.getGame_labels() != null) {
                tagList.addAll(item.getGame_labels());
            }

            if (item.getFirst_label() != null) {
                tagList.add(item.getFirst_label());
            }

            int tagSize = tagList.size();

            for (GameLabelKt tag : tagList) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only the last chip has no right margin; with three tags the margins are 4 dp, 4
                // dp and 0.
                params.setMargins(0, 0, tagCount == tagSize - 1 ? 0 : (int) (4 * density), 0);
                params.gravity = Gravity.CENTER_VERTICAL;

                View tagView = createBTTagView(tag, tagCount);
                vb.llGameTagContainer.addView(tagView, params);
                tagCount++;
            }

            // An empty countdown (no end time, already ended, or an exact whole-hour remainder)
            // falls back to the grey, non-bold summary and hides tvIntro1.
            String flashTime = getLDTime(item.getFlash_discount_endtime());
            if (TextUtils.isEmpty(flashTime)) {
                vb.tvGameIntro.setText(item.getGame_summary());
                vb.tvGameIntro.setTextColor(Color.parseColor("#808080"));
                vb.tvGameIntro.getPaint().setFakeBoldText(false);
                vb.tvIntro1.setVisibility(View.GONE);
            } else {
                vb.tvGameIntro.setText(flashTime);
                vb.tvGameIntro.getPaint().setFakeBoldText(true);
                vb.tvIntro1.setVisibility(View.VISIBLE);
            }
        }

        // The secondary name row is hidden when gamename_b is null or empty.
        String youxibie = item.getGamename_b();
        if (TextUtils.isEmpty(youxibie)) {
            vb.tvName2.setVisibility(View.GONE);
        } else {
            vb.tvName2.setVisibility(View.VISIBLE);
            vb.tvName2.setText(youxibie);
        }

        // Types 3 and 9 get the kaishi text on the action view; all other types get xiazai.
        if (gameType == 3 || gameType == 9) {
            vb.tvGameDetail.setText(getS(R.string.kaishi));
        } else {
            vb.tvGameDetail.setText(getS(R.string.xiazai));
        }
    }

    /**
     * Turns an end time in seconds into whole days plus rounded-up hours. Example: 2 days 5 h 30
     * min remaining gives days 2, hours 5 and leave2 30 min. The result is "02", then the
     * code_68a8212b text, then "06", then the code_68a8212d text.
     */
    private String getLDTime(long timeEnd) {
        // A zero or negative end time means no flash discount and yields an empty string.
        if (timeEnd <= 0) return "";
        BigDecimal decimal = new BigDecimal(timeEnd);
        timeEnd = Long.valueOf(decimal.toPlainString());

        String countDownStr = "";
        // The seconds are scaled to milliseconds before the current clock is subtracted. A past
        // end time makes countdown negative, so both parts below are skipped and the result is
        // empty.
        long countdown = timeEnd * 1000 - System.currentTimeMillis();
        // 计算相差的天数
        long days = countdown / (24 * 60 * 60 * 1000);
        //相差小时
        long leave1 = countdown % (24 * 60 * 60 * 1000);
        //计算小时
        long hours = leave1 / (60 * 60 * 1000);
        //相差分钟
        long leave2 = leave1 % (60 * 60 * 1000);

        // Day counts from 1 to 9 are zero-padded to two digits; zero days adds nothing.
        if (days > 0 && days < 10) {
            countDownStr += "0" + days + I18nHelper.getStr(R.string.code_68a8212b);
        } else if (days > 9) {
            countDownStr += days + I18nHelper.getStr(R.string.code_68a8212b);
        }

        // a partial hour is rounded up
        if (leave2 > 0) {
        // The hour part appears only when leave2 is above zero, so an exact whole-hour remainder
        // adds no hours at all. A remainder of 23 h 30 min shows as 24.
        if (hours + 1 > 0 && hours + 1 < 10) {
            countDownStr += "0" + (hours + 1) + I18nHelper.getStr(R.string.code_68a8212d);
        } else {
            countDownStr += (hours + 1) + I18nHelper.getStr(R.string.code_68a8212d);
        }
        }

        return countDownStr;
    }

    /**
     * Builds a filled chip with white text. The fill is the label's own bgcolor when it parses,
     * otherwise the palette entry for position. The corner radius of 4 is in raw pixels and is not
     * scaled by density.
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
                tagTV.setTextColor(Color.WHITE);
                tagDrawable.setColor(Color.parseColor(tag.getBgcolor()));
            } catch (Exception e) {
                e.printStackTrace();
                tagDrawable.setColor(Color.parseColor(getColor(position)));
            }
        }
        tagDrawable.setCornerRadius(4);
        tagTV.setBackground(tagDrawable);
        return tagTV;
    }


    /**
     * Holds the view binding for the row, created once per item view.
     */
    public class ViewHolder extends AbsHolder {
        ItemGameNormalLdBinding vb;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            vb = ItemGameNormalLdBinding.bind(itemView);
        }
    }
}

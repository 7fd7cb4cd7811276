/*
 * Binds one GameInfoVo into a row of the item_favourite_game layout. The holder class supplies the
 * layout id and wraps each inflated row in a ViewHolder that keeps its view binding.
 * onBindViewHolder then fills the names, icon, genre, a discount badge and an action area. Whether
 * the game is online decides the status text, the detail button colors and what a tap on vAction
 * does: open the game detail through the hosting fragment, or show a toast. Sizes are written in
 * dp and turned into pixels with the screen density read once in the constructor.
 */
package com.sy277.app.core.view.community.user.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.sy277.app.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.AbsItemHolder;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.utils.BTUtils;
import com.sy277.app.core.tool.ToastT;
import com.sy277.app.databinding.ItemFavouriteGameBinding;
import com.sy277.app.glide.GlideUtils;
import com.sy277.app.utils.CommonUtils;
import com.sy277.app2.utils.I18nHelper;

public class GameFootPrintItemHolder extends AbsItemHolder<GameInfoVo,GameFootPrintItemHolder.ViewHolder>{


    /**
     * Screen density factor. Every pixel size below is a dp value times this; for example, 6 dp of
     * padding at density 3.0 gives 18 px, and the int cast truncates any fraction.
     */
    private float density;
    protected int gameNameMaxWidth = 194;
    public GameFootPrintItemHolder(Context context) {
        super(context);
        // Read once here and reused for all later binds of this holder.
        density = BTUtils.getScreenDensity(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_favourite_game;
    }

    @Override
    public GameFootPrintItemHolder.ViewHolder createViewHolder(View root) {
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, GameInfoVo gameInfo) {
        ItemFavouriteGameBinding vb = holder.vb;

        String gameName = gameInfo.getGamename_a();
        vb.name1.setText(gameName);

        //第二个游戏名字
        String gameName2 = gameInfo.getGamename_b();
        // With no second name, name2 shows only the h5youxi label for game_type 3 and is hidden
        // otherwise.
        if (TextUtils.isEmpty(gameName2)) {
            if (gameInfo.getGame_type() == 3) {
                vb.name2.setVisibility(View.VISIBLE);
                vb.name2.setText(I18nHelper.getStr(R.string.h5youxi));
            } else {
                vb.name2.setVisibility(View.GONE);
            }
        } else {
            // Names longer than five characters get the smaller 10.5 size. Setting 12 in the else
            // branch undoes a smaller size left on a reused row.
            if (gameName2.length() > 5) {
                vb.name2.setTextSize(10.5f);
            }else {
                vb.name2.setTextSize(12f);
            }
            vb.name2.setVisibility(View.VISIBLE);
            // For type 3 the h5youxi label is appended after a space.
            if (gameInfo.getGame_type() == 3) {
                vb.name2.setText(gameName2 + " " + I18nHelper.getStr(R.string.h5youxi));
            } else {
                vb.name2.setText(gameName2);
            }
        }
        //icon
        GlideUtils.loadRoundImage(mContext, gameInfo.getGameicon(), vb.icon);

        //discount
        vb.tvDiscount.setVisibility(View.VISIBLE);
        vb.tvGenre.setVisibility(View.VISIBLE);
        vb.tvGenre.setText(gameInfo.getGameTypeName());

        // showDiscount picks the badge: 0 hides it, 2 shows the flash discount, and 1 shows the
        // regular discount. Any other value also hides it, but only after the padding and
        // background have been set.
        if (gameInfo.showDiscount() == 0) {
            vb.tvDiscount.setVisibility(View.GONE);
        } else {
            vb.tvDiscount.setVisibility(View.VISIBLE);
            vb.tvDiscount.setPadding(
                    (int) (6 * density),
                    (int) (1 * density),
                    (int) (6 * density),
                    (int) (1 * density)
            );
            vb.tvDiscount.setTextColor(Color.parseColor("#FFFFFF"));
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(24 * density);
            if (gameInfo.showDiscount() == 2) {
                // Case 2 takes its value from getFlash_discount and case 1 from getDiscount. Both
                // append the zhe string and use the same fill color.
                vb.tvDiscount.setText(gameInfo.getFlash_discount() + getS(R.string.zhe));
                drawable.setColor(Color.parseColor("#FF3600"));
                drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            } else if (gameInfo.showDiscount() == 1) {
                vb.tvDiscount.setText(gameInfo.getDiscount() + getS(R.string.zhe));
                drawable.setColor(Color.parseColor("#FF3600"));
            } else {
                vb.tvDiscount.setVisibility(View.GONE);
            }
            vb.tvDiscount.setBackground(drawable);
        }

        // The detail button gets new params on every bind: a 58 dp square pinned to the parent's
        // end with a 15 dp end margin. Its top and bottom are tied to the icon, which centers it
        // vertically on the icon. At density 2.0 that is 116 px with a 30 px margin.
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams((int) (58 * density), (int) (58 * density));
        lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.topToTop = vb.icon.getId();
        lp.bottomToBottom = vb.icon.getId();
        lp.setMarginEnd((int) (15 * density));
        vb.tvDetail.setLayoutParams(lp);

        // Both branches set tv1's text, color, drawable padding and left drawable, plus tvDetail's
        // ring, text color and the vAction click handler. This way a reused row does not keep the
        // other state's look or action.
        if (gameInfo.isGameOnline()) {
            vb.tv1.setTextColor(ContextCompat.getColor(mContext, R.color.color_8e8e94));
            String playCount = CommonUtils.formatNumber(gameInfo.getPlay_count());
            String text = getS(R.string.you3) + playCount + getS(R.string.renwanguogaiyouxi);
            int startIndex = 1, endIndex = startIndex + playCount.length();
            Spannable spannable = new SpannableString(text);
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_main)), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            vb.tv1.setMovementMethod(LinkMovementMethod.getInstance());
            vb.tv1.setText(getS(R.string.duorentuijian));
            // The play-count icon sits left of tv1, 6 dp from the text.
            vb.tv1.setCompoundDrawablePadding((int) (6f * density));
            vb.tv1.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.ic_game_play_count), null, null, null);

            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.OVAL);
            gradientDrawable.setCornerRadius(250f * density);
            gradientDrawable.setColor(ContextCompat.getColor(mContext, lib.core.R.color.white));
            // A 1 dp ring in color_main around a white fill. The offline branch uses color_cccccc
            // for both the ring and the text.
            gradientDrawable.setStroke((int) (1f * density), ContextCompat.getColor(mContext, R.color.color_main));
            vb.tvDetail.setTextColor(ContextCompat.getColor(mContext, R.color.color_main));
            vb.tvDetail.setText(getS(R.string.xiangqing));
            vb.tvDetail.setBackground(gradientDrawable);
            vb.vAction.setOnClickListener(v -> {
                // The tap does nothing when no fragment is attached to the holder; otherwise it
                // opens the detail with the game id and type.
                if (_mFragment != null) {
                    _mFragment.goGameDetail(gameInfo.getGameid(), gameInfo.getGame_type());
                }
            });
        } else {
            //已下架
            vb.tv1.setText(getS(R.string.yixiajia));
            vb.tv1.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff0000));
            // Clearing the padding and icon removes what the online branch set on a reused row.
            vb.tv1.setCompoundDrawablePadding(0);
            vb.tv1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.OVAL);
            gradientDrawable.setCornerRadius(250f * density);
            gradientDrawable.setColor(ContextCompat.getColor(mContext, lib.core.R.color.white));
            gradientDrawable.setStroke((int) (1f * density), ContextCompat.getColor(mContext, R.color.color_cccccc));
            vb.tvDetail.setTextColor(ContextCompat.getColor(mContext, R.color.color_cccccc));
            vb.tvDetail.setText(getS(R.string.xiangqing));
            vb.tvDetail.setBackground(gradientDrawable);
            // Offline games only show the gaiyouxiyituichujianghu toast instead of opening a
            // detail page.
            vb.vAction.setOnClickListener(v -> ToastT.normal(getS(R.string.gaiyouxiyituichujianghu)));
        }

    }


    /**
     * Keeps the view binding made once per inflated row, so every bind reaches the row's views
     * through vb.
     */
    public class  ViewHolder extends AbsHolder {

        ItemFavouriteGameBinding vb;
        public ViewHolder(View itemView) {
            super(itemView);
            vb = ItemFavouriteGameBinding.bind(itemView);
        }

    }
}

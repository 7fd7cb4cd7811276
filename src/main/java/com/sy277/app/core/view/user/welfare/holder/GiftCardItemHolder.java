/*
 * Binds a MyGiftCardItem row showing the game icon, the names, the date the card was received and
 * the card code with a copy button. A tap on the action area opens the game's detail page through
 * the holder's fragment. Each ViewHolder builds the copy button's round background once, and every
 * bind reuses it.
 */
package com.sy277.app.core.view.user.welfare.holder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.sy277.app.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.AbsItemHolder;
import com.sy277.app.core.data.model.welfare.MyGiftCardItem;
import com.sy277.app.utils.BTUtils;
import com.sy277.app.core.tool.ToastT;
import com.sy277.app.databinding.ItemGiftCardBinding;
import com.sy277.app.glide.GlideUtils;

public class GiftCardItemHolder extends AbsItemHolder<MyGiftCardItem, GiftCardItemHolder.ViewHolder> {

    public GiftCardItemHolder(Context _mContext) {
        super(_mContext);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, MyGiftCardItem itemData) {
        ItemGiftCardBinding vb = holder.vb;
        GlideUtils.loadRoundImage(mContext, itemData.getGameicon(), vb.icon);
        // The first line joins gamename_a and cardname with one space; gamename_b goes on the
        // second line.
        vb.name1.setText(itemData.getGamename_a() + " " + itemData.getCardname());
        vb.name2.setText(itemData.getGamename_b());
        vb.vAction.setOnClickListener(v -> {
            // When the holder has no fragment, the tap does nothing.
            if (_mFragment != null) {
                _mFragment.goGameDetail(itemData.getGameid(),itemData.getGame_type());
            }
        });
        // gettime is parsed as seconds and multiplied by 1000 for milliseconds ("120" becomes
        // 120000) before formatting as a date. Text that is not a number throws, the exception is
        // caught and tvTime is left unchanged.
        String gettime = itemData.getGettime();
        try {
            long timestamp = Long.parseLong(gettime) * 1000L;
            String time = BTUtils.formatTimeStamp(timestamp, "yyyy-MM-dd");
            vb.tvTime.setText(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        vb.tvGiftCode.setText(itemData.getCard());
        vb.tvGiftCode.setSelected(true);
        vb.tvCopy.setOnClickListener(v -> {
            // The toast appears only when copyString reports success.
            if (BTUtils.copyString(mContext, itemData.getCard())) {
                ToastT.success(getS(R.string.libaomayifuzhi));
            }

        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_gift_card;
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends AbsHolder {
        ItemGiftCardBinding vb;

        public ViewHolder(View itemView) {
            super(itemView);
            vb = ItemGiftCardBinding.bind(itemView);

            // Screen density turns the dp sizes into pixels: at density 3 the circle is 162 px
            // across and the stroke is 3 px.
            float mDensity = BTUtils.getScreenDensity(GiftCardItemHolder.this.mContext);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.OVAL);
            gradientDrawable.setSize((int) (54 * mDensity), (int) (54 * mDensity)); // 圆点的尺寸

            gradientDrawable.setColor(ContextCompat.getColor(GiftCardItemHolder.this.mContext, lib.core.R.color.white)); // 点的颜色

            gradientDrawable.setStroke((int) (1 * mDensity), ContextCompat.getColor(GiftCardItemHolder.this.mContext, R.color.color_main));
            vb.tvCopy.setBackground(gradientDrawable);
        }
    }

}

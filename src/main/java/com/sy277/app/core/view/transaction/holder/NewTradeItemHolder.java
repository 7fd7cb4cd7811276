/*
 * Binds one trade listing into a list row. The base holder inflates the layout from
 * getLayoutResId, createViewHolder caches the row's views, and onBindViewHolder fills in the
 * image, title, game name, price and a recharge summary. The summary is one concatenated string in
 * which only the day count and the two-decimal total are recoloured.
 */
package com.sy277.app.core.view.transaction.holder;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.sy277.app.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.AbsItemHolder;
import com.sy277.app.core.data.model.transaction.TradeGoodInfoVo;
import com.sy277.app.utils.BTUtils;
import com.sy277.app.glide.GlideUtils;
import com.sy277.app.utils.CommonUtils;

public class NewTradeItemHolder extends AbsItemHolder<TradeGoodInfoVo, NewTradeItemHolder.ViewHolder> {
    /**
     * Screen density, read once when the holder is constructed.
     */
    protected float density;

    public NewTradeItemHolder(Context context) {
        super(context);
        density = BTUtils.getScreenDensity(mContext);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_transaction_list_new;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, TradeGoodInfoVo data) {
        //设置商品图片
        GlideUtils.loadRoundImage(mContext, data.getGoods_pic(), holder.mIvTransactionImage, R.mipmap.ic_placeholder);
        //设置商品标题
        holder.mTvTransactionTitle.setText(data.getGoods_title());
        //设置商品游戏名称
        holder.mTvTransactionGameName.setText(data.getGamename());
        //设置商品价格
        holder.mTvTransactionPrice.setText(data.getGoods_price());
        //设置商品充值金额
        final String formatXhPayTotal=CommonUtils.saveTwoSizePoint(data.getXh_pay_total());
        final String formatText01=getS(R.string.cixiaohaoyichuangjian);
        final String formatText02=getS(R.string.yuan);
        // The order of the pieces matters: the span offsets below assume the day count sits right
        // after formatText01 and the total sits right before formatText02.
        final String format=formatText01+data.getCdays()+ getS(R.string.tianleijichongzhi)+formatXhPayTotal+formatText02;
        SpannableStringBuilder spannableString=new SpannableStringBuilder(format);
        // Converted with +"" exactly as in the concatenation above, so this length matches the
        // characters actually inserted.
        final int cdaysLen=(data.getCdays()+"").length();
        final int rechargeLen=formatXhPayTotal.length();
        final int formatTotalLen=format.length();
        // Colours the day count. For example, if formatText01 is 6 characters and cdays is 15, the
        // span covers [6, 8).
        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.main)),formatText01.length(), formatText01.length()+cdaysLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Colours the total, measured back from the end. For example, with a total length of 20, a
        // one-character formatText02 and "100.00" (6 characters), the span is [13, 19).
        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.main)),formatTotalLen-formatText02.length()-rechargeLen, formatTotalLen-formatText02.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.mTvTransactionXhRecharge.setText(spannableString);
    }


    /**
     * Non-static inner class, so each instance holds the outer holder. It looks up the row's views
     * once, so binding only sets their content.
     */
    public class ViewHolder extends AbsHolder {
        private AppCompatTextView mTvTransactionTime;
        private AppCompatImageView mIvTransactionImage;
        private AppCompatTextView mTvTransactionTitle;
        private AppCompatTextView mTvTransactionGameName;
        private AppCompatTextView mTvTransactionPrice;
        private AppCompatTextView mTvTransactionXhRecharge;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvTransactionTime = (AppCompatTextView) findViewById(R.id.tv_transaction_time);//时间
            mIvTransactionImage = (AppCompatImageView) findViewById(R.id.iv_transaction_image);//商品图
            mTvTransactionTitle = (AppCompatTextView) findViewById(R.id.tv_transaction_title);//商品标题
            mTvTransactionGameName = (AppCompatTextView) findViewById(R.id.tv_transaction_game_name);//商品游戏名称
            mTvTransactionPrice = (AppCompatTextView) findViewById(R.id.tv_transaction_price);//商品价格
            mTvTransactionXhRecharge = (AppCompatTextView) findViewById(R.id.tv_transaction_xh_recharge);//商品充值金额
        }
    }
}

/*
 * Binds one recycle record to a list row: time, round game icon, game name, account, real recharge
 * and reward amount. It also shows either a redeem button or a delete icon. Both controls call
 * back into the hosting XhRecycleRecordListFragment through _mFragment and do nothing when the
 * host is any other fragment. ViewHolder finds the row's views once, and onBindViewHolder rewrites
 * all of them on each bind.
 */
package com.sy277.app.core.view.recycle.holder;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.sy277.app.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.AbsItemHolder;
import com.sy277.app.core.data.model.recycle.XhRecycleRecordVo;
import com.sy277.app.core.view.recycle.XhRecycleRecordListFragment;
import com.sy277.app.glide.GlideUtils;
import com.sy277.app.utils.BTUtils;

public class XhRecycleRecordHolder extends AbsItemHolder<XhRecycleRecordVo, XhRecycleRecordHolder.ViewHolder> {

    public XhRecycleRecordHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_game_xh_recycle_record;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, XhRecycleRecordVo vo) {
        // add_time is in seconds; for example, 1,700,000,000 s becomes 1,700,000,000,000 ms.
        holder.mTvRecycleTime.setText(BTUtils.formatTimeStamp(vo.getAdd_time() * 1000L, getS(R.string.huishoushijian) + ": yyyy/MM/dd HH:mm"));
        GlideUtils.loadRoundImage(mContext, vo.getGameicon(), holder.mIvGameIcon);
        holder.mTvGameName.setText(vo.getGamename_a());
        holder.mTvXhAccount.setText(getS(R.string.xiaohaomao) + vo.getXh_showname());
        holder.mTvRewardReal.setText(getS(R.string.shijichongzhimao) + vo.getRmb_total());
        holder.mTvRewardCount.setText("+" + vo.getHs_gold_total());
        // A can_ransom of 1 shows redeem and hides delete; any other value does the reverse. The
        // hidden control loses its listener because a reused row would otherwise keep the previous
        // record's click action. INVISIBLE rather than GONE keeps the row layout the same size.
        if (vo.getCan_ransom() == 1) {
            holder.mTvRedemption.setVisibility(View.VISIBLE);
            // The lambda captures this bind's vo, so a click acts on the record currently shown in
            // the row.
            holder.mTvRedemption.setOnClickListener(view -> {
                if (_mFragment != null){
                    if (_mFragment instanceof XhRecycleRecordListFragment){
                        ((XhRecycleRecordListFragment)_mFragment).redemptionRecord(vo);
                    }
                }
            });

            holder.mIvDeleteRecord.setVisibility(View.INVISIBLE);
            holder.mIvDeleteRecord.setOnClickListener(null);
        } else {
            holder.mTvRedemption.setVisibility(View.INVISIBLE);
            holder.mTvRedemption.setOnClickListener(null);

            holder.mIvDeleteRecord.setVisibility(View.VISIBLE);
            holder.mIvDeleteRecord.setOnClickListener(view -> {
                if (_mFragment != null){
                    if (_mFragment instanceof XhRecycleRecordListFragment){
                        ((XhRecycleRecordListFragment)_mFragment).deleteRecord(vo);
                    }
                }
            });
        }
    }

    /**
     * Casts assume the row layout declares these ids with matching view types; a mismatch fails
     * when the holder is created, not when it is bound.
     */
    public class ViewHolder extends AbsHolder {
        private final AppCompatTextView mTvRecycleTime;
        private final AppCompatImageView mIvDeleteRecord;
        private final AppCompatImageView mIvGameIcon;
        private final AppCompatTextView mTvGameName;
        private final AppCompatTextView mTvXhAccount;
        private final AppCompatTextView mTvRewardReal;
        private final AppCompatTextView mTvRewardCount;
        private final AppCompatTextView mTvRedemption;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvRecycleTime = (AppCompatTextView) findViewById(R.id.tv_recycle_time);
            mIvDeleteRecord = (AppCompatImageView) findViewById(R.id.iv_delete_record);
            mIvGameIcon = (AppCompatImageView) findViewById(R.id.iv_game_icon);
            mTvGameName = (AppCompatTextView) findViewById(R.id.tv_game_name);
            mTvXhAccount = (AppCompatTextView) findViewById(R.id.tv_xh_account);
            mTvRewardReal = (AppCompatTextView) findViewById(R.id.tv_reward_real);
            mTvRewardCount = (AppCompatTextView) findViewById(R.id.tv_reward_count);
            mTvRedemption = (AppCompatTextView) findViewById(R.id.tv_redemption);
        }
    }
}

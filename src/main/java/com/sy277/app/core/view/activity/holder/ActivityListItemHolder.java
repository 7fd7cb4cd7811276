/*
 * Binds one activity entry to a list row: it loads the entry's picture into the image view, shows
 * the publish time as a date and shows the "new" marker only while the entry's end time is still
 * in the future. The nested ViewHolder looks up the three row views once, and onBindViewHolder
 * fills them on each bind.
 */
package com.sy277.app.core.view.activity.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.sy277.app.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.AbsItemHolder;
import com.sy277.app.utils.BTUtils;
import com.sy277.jp.page.fuli.ActivityInfoKt;

public class ActivityListItemHolder extends AbsItemHolder<ActivityInfoKt, ActivityListItemHolder.ViewHolder> {

    public ActivityListItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_list_activity;
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(final ViewHolder holder, final ActivityInfoKt data) {
        // The picture is center-cropped and the placeholder shows until it loads; with
        // DiskCacheStrategy.DATA only the downloaded source data is cached on disk, not the
        // resized result.
        Glide.with(mContext)
                .applyDefaultRequestOptions(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.DATA))
                .asBitmap()
                .load(data.getPic())
                .centerCrop()
                .placeholder(R.mipmap.img_placeholder_v_1)
                .into(holder.mIvGameImage);

        // Rows are reused, so the time and marker are reset before parsing; if parsing then
        // throws, the row shows no date and no marker rather than values left over from another
        // entry.
        holder.mTvTime.setText("");
        holder.mIvNew.setVisibility(View.GONE);
        try {
            // Fabutime and endtime arrive as numeric strings in seconds and are multiplied by 1000
            // to get milliseconds, so "1000" becomes 1000000; a null or non-numeric fabutime
            // throws and is caught below.
            long fabutime = Long.parseLong(data.getFabutime())*1000;
            long endTime=0;
            // An empty endtime leaves endTime at 0, and since the current time is never below 0,
            // the marker stays hidden.
            if (!TextUtils.isEmpty(data.getEndtime())) {
                endTime = Long.parseLong(data.getEndtime())*1000;
            }
            if(System.currentTimeMillis()<endTime){
                holder.mIvNew.setVisibility(View.VISIBLE);
            }else{
                holder.mIvNew.setVisibility(View.GONE);
            }
            holder.mTvTime.setText(BTUtils.formatTimeStamp(fabutime, "yyyy-MM-dd"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class ViewHolder extends AbsHolder {
        private AppCompatTextView mTvTime;
        private AppCompatImageView mIvGameImage;
        private AppCompatImageView mIvNew;

        public ViewHolder(View view) {
            super(view);
            mTvTime = view.findViewById(R.id.tv_time);
            mIvGameImage = view.findViewById(R.id.iv_game_image);
            mIvNew = view.findViewById(R.id.ivNew);
        }
    }
}

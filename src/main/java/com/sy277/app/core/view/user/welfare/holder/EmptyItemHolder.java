/*
 * Binds the EmptyDataVo placeholder row, with an optional message, an icon, an optional layout
 * callback and a height chosen by the item's layout width value. getLayoutWidth of 1 gives a
 * match-parent height with no top padding, and 2 gives a wrap-content height with the item's top
 * padding. Any other value keeps the defaults of match-parent height and zero padding. When
 * attached inside a staggered grid, the row spans every column.
 */
package com.sy277.app.core.view.user.welfare.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.AbsItemHolder;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;

import lib.core.R;

public class EmptyItemHolder extends AbsItemHolder<EmptyDataVo,EmptyItemHolder.ViewHolder>{
    public EmptyItemHolder(Context _mContext) {
        super(_mContext);
    }
    @Override
    protected void onBindViewHolder(ViewHolder holder, EmptyDataVo itemData) {
        // An empty message hides the text view instead of showing blank text.
        if(TextUtils.isEmpty(itemData.getEmptyWord())){
            holder.mTvErrorDesc.setVisibility(View.GONE);
        }else{
            holder.mTvErrorDesc.setVisibility(View.VISIBLE);
            // If the colour resource id cannot be resolved, getColor throws; the exception is
            // caught and the message is hidden.
            try{
                holder.mTvErrorDesc.setText(itemData.getEmptyWord());
                holder.mTvErrorDesc.setTextColor(ContextCompat.getColor(mContext,itemData.getResEmptyWordColor()));
            }catch (Exception e){
                e.printStackTrace();
                holder.mTvErrorDesc.setVisibility(View.GONE);
            }
        }

        // Icon, callback and sizing share one try, so a failure in any step skips the steps after
        // it; a bad icon id, for example, leaves the root's size and padding untouched.
        try{
            holder.mIvErrorIcon.setImageResource(itemData.getEmptyResourceId());

            // The callback gets the holder before the root's layout params and padding are set, so
            // the lines below overwrite any it sets on the root.
            if (itemData.getOnLayoutListener() != null) {
                itemData.getOnLayoutListener().onLayout(holder);
            }

            int layoutWidth=itemData.getLayoutWidth();
            int padding_top=0;
            // -1 and -2 are the values of ViewGroup.LayoutParams.MATCH_PARENT and WRAP_CONTENT.
            int layoutHeight=-1;
            if(layoutWidth==1){
                layoutHeight=-1;
            }else if(layoutWidth==2){
                layoutHeight=-2;
                padding_top=itemData.getPaddingTop();
            }

            ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,layoutHeight);
            holder.mLlRootView.setLayoutParams(layoutParams);
            holder.mLlRootView.setPadding(0,padding_top,0,0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.empty_data_view;
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    /**
     * The root id comes from the app's R while the icon and text ids come from lib.core.R; the
     * root background is set to transparent once per holder.
     */
    public class ViewHolder extends AbsHolder{
        private AppCompatImageView mIvErrorIcon;
        private AppCompatTextView mTvErrorDesc;
        private LinearLayout mLlRootView;

        public ViewHolder(View itemView) {
            super(itemView);
            mLlRootView =itemView.findViewById(com.sy277.app.R.id.ll_rootView);
            mIvErrorIcon = itemView.findViewById(R.id.iv_error_icon);
            mTvErrorDesc = itemView.findViewById(R.id.tv_error_desc);
            mLlRootView.setBackgroundColor(ContextCompat.getColor(EmptyItemHolder.this.mContext, R.color.transparent));
        }
    }

    /**
     * Marks the row full-span only when the layout manager is staggered, so the placeholder covers
     * all columns instead of one cell.
     */
    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(true);
        }
    }

}

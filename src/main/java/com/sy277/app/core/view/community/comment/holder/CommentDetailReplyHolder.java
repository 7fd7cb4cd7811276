/*
 * Binds one reply under a comment into a list row showing the replier's avatar, nickname, level
 * and VIP mark, the reply time, the reply text and a like counter. `onBindViewHolder` fills the
 * row from a `ReplyInfoVo`, and its click handlers route through three private helpers that act on
 * the hosting fragment. The text is one `SpannableString` carrying two clickable ranges: an
 * optional "reply to" nickname prefix that opens that user's page, and the rest, which starts a
 * reply to this item. Liking and replying only reach a `CommentDetailFragment` host; opening a
 * user page works from any non-null host fragment.
 */
package com.sy277.app.core.view.community.comment.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.sy277.app.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.AbsItemHolder;
import com.sy277.app.core.data.model.community.CommunityInfoVo;
import com.sy277.app.core.data.model.community.comment.ReplyInfoVo;
import com.sy277.app.core.view.community.comment.CommentDetailFragment;
import com.sy277.app.core.view.community.user.CommunityUserFragment;
import com.sy277.app.glide.GlideUtils;
import com.sy277.app.model.UserInfoModel;
import com.sy277.app.utils.BTUtils;

/**
 * Row renderer for a `ReplyInfoVo`, inflating `item_comment_detail_reply` and caching its views in
 * the inner `ViewHolder`.
 */
public class CommentDetailReplyHolder extends AbsItemHolder<ReplyInfoVo,CommentDetailReplyHolder.ViewHolder> {

    public CommentDetailReplyHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_comment_detail_reply;
    }

    @Override
    public CommentDetailReplyHolder.ViewHolder createViewHolder(View view) {
        return new CommentDetailReplyHolder.ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(final CommentDetailReplyHolder.ViewHolder holder, final ReplyInfoVo item) {

        //评论人信息
        CommunityInfoVo user_info = item.getCommunity_info();
        // Without user info, the avatar, nickname, level and listeners are reset so a reused row
        // shows nothing from an earlier item.
        if (user_info != null) {
            GlideUtils.loadCircleImage(mContext, user_info.getUser_icon(), holder.mCivPortrait, R.mipmap.ic_user_login);
            holder.mTvUserNickname1.setText(user_info.getUser_nickname());
            holder.mFlUserLevel.setVisibility(View.VISIBLE);
            UserInfoModel.Companion.setUserLevel(user_info.getUser_level(), holder.mIvUserLevel, holder.mTvUserLevel);
            holder.mCivPortrait.setOnClickListener(view -> goToUserMinePage(user_info.getUser_id()));
            holder.mTvUserNickname1.setOnClickListener(view -> goToUserMinePage(user_info.getUser_id()));

            // A positive VIP level turns the nickname gold and shows the plus icon; zero or below
            // resets both, since recycled rows may carry the VIP styling.
            if (user_info.getVip_level() > 0) {
                holder.mTvUserNickname1.setTextColor(Color.parseColor("#DAA73E"));
                holder.mIvPlus.setVisibility(View.VISIBLE);
            } else {
                holder.mTvUserNickname1.setTextColor(Color.parseColor("#5A5A5A"));
                holder.mIvPlus.setVisibility(View.GONE);
            }
        } else {
            GlideUtils.loadCircleImage(mContext, null, holder.mCivPortrait, R.mipmap.ic_user_login);
            holder.mTvUserNickname1.setText("");
            holder.mFlUserLevel.setVisibility(View.GONE);
            holder.mCivPortrait.setOnClickListener(null);
            holder.mTvUserNickname1.setOnClickListener(null);
            holder.mTvUserNickname1.setTextColor(Color.parseColor("#5A5A5A"));
            holder.mIvPlus.setVisibility(View.GONE);
        }

        try {
            // `reply_time` is in seconds and the formatter takes milliseconds, so 60 becomes
            // 60000; the `long` literal keeps the product from overflowing `int`.
            long commentTime = item.getReply_time() * 1000L;
            holder.mTvCommentTime.setText(BTUtils.formatTimeStamp(commentTime, "MM-dd HH:mm"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        //被回复的评论信息
        CommunityInfoVo to_info = item.getTo_community_info();
        // With no target user the id falls back to 0 and the nickname to empty, which leaves
        // `showSpanReply` false, so the id 0 never reaches a click handler.
        int to_uid = to_info == null ? 0 : to_info.getUser_id();
        String to_nickname = to_info == null ? "" : to_info.getUser_nickname();
        boolean showSpanReply = false;
        if (!TextUtils.isEmpty(to_nickname)) {
            to_nickname = getS(R.string.huifuat) + to_nickname + ":";
            showSpanReply = true;
        }

        // Final copies are needed because `to_nickname` is reassigned above, and the anonymous
        // span classes below capture these values.
        final String span_to_nickname = to_nickname;
        final String reply_content = item.getContent();
        final int span_to_uid = to_uid;
        SpannableString content = new SpannableString(span_to_nickname + reply_content);
        int color = ContextCompat.getColor(mContext, R.color.color_336ba7);
        if (showSpanReply) {
            // If the prefix plus nickname plus colon has length N, the blue nickname link covers
            // [2, N), so the first two characters of the prefix stay outside the link and
            // uncoloured.
            int spanLen = span_to_nickname.length();
            content.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                    ds.setColor(color);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    goToUserMinePage(span_to_uid);
                }
            }, 2, spanLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // The reply link starts where the prefix ends, so with no prefix `spanLen` is 0 and the
        // whole text is one tap target that starts a reply to this item.
        int spanLen = span_to_nickname.length();
        content.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Only the underline is turned off; the colour is left as the text view's own, so
                // the reply body does not look like a link.
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                replyComment(item);
            }
        }, spanLen, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // `ClickableSpan`s get no taps unless the text view has a link movement method, so both
        // links above rely on this call.
        holder.mTvCommentReply.setMovementMethod(LinkMovementMethod.getInstance());
        holder.mTvCommentReply.setText(content);

        holder.mTvReplyPraise.setText(String.valueOf(item.getLike_count()));
        // A `me_like` of 1 means already liked: the icon and colour switch to the selected state,
        // and disabling the view stops taps from reaching the listener set below.
        if (item.getMe_like() == 1) {
            holder.mTvReplyPraise.setTextColor(ContextCompat.getColor(mContext, R.color.color_main));
            holder.mTvReplyPraise.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.ic_new_game_comment_like_select), null, null, null);
            holder.mTvReplyPraise.setEnabled(false);
        } else {
            holder.mTvReplyPraise.setTextColor(ContextCompat.getColor(mContext, lib.core.R.color.color_999999));
            holder.mTvReplyPraise.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.ic_new_game_comment_like), null, null, null);
            holder.mTvReplyPraise.setEnabled(true);
        }
        holder.mTvReplyPraise.setOnClickListener(v -> setReplyLike(item.getRid()));
    }

    /**
     * Forwards the like to the host only when it is a `CommentDetailFragment`; under any other
     * host, or none, the tap does nothing.
     */
    private void setReplyLike(int reply_id) {
        if (_mFragment != null && _mFragment instanceof CommentDetailFragment) {
            ((CommentDetailFragment)_mFragment).setReplyLike(reply_id);
        }
    }

    /**
     * Hands the whole item to a `CommentDetailFragment` host so it can start a reply; other hosts
     * ignore the tap.
     */
    private void replyComment(ReplyInfoVo item) {
        if (_mFragment != null && _mFragment instanceof CommentDetailFragment) {
            ((CommentDetailFragment)_mFragment).replyComment(item);
        }
    }

    /**
     * Pushes the community user page for the given id onto the host fragment; does nothing before
     * a fragment is attached.
     */
    private void goToUserMinePage(int user_id) {
        if (_mFragment != null) {
            _mFragment.start(CommunityUserFragment.newInstance(user_id));
        }
    }

    public class ViewHolder extends AbsHolder {
        private AppCompatImageView mCivPortrait;
        private AppCompatTextView mTvUserNickname1, mTvCommentReply, mTvCommentTime, mTvReplyPraise, mTvUserLevel;
        private FrameLayout mFlUserLevel;
        private AppCompatImageView mIvUserLevel, mIvPlus;

        /**
         * Looks each child view up once per inflated row, so later binds to the recycled row only
         * set values.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mCivPortrait = (AppCompatImageView) findViewById(R.id.civ_portrait);
            mTvUserNickname1 = (AppCompatTextView) findViewById(R.id.tv_user_nickname_1);
            mTvCommentReply = (AppCompatTextView) findViewById(R.id.tv_comment_reply);
            mTvCommentTime = (AppCompatTextView) findViewById(R.id.tv_comment_time);
            mTvReplyPraise = (AppCompatTextView) findViewById(R.id.tv_reply_praise);
            mFlUserLevel = (FrameLayout) findViewById(R.id.fl_user_level);
            mIvUserLevel = (AppCompatImageView) findViewById(R.id.iv_user_level);
            mTvUserLevel = (AppCompatTextView) findViewById(R.id.tv_user_level);
            mIvPlus = (AppCompatImageView) findViewById(R.id.ivPlus);
        }
    }
}

/*
 * Renders one game comment as a list row and handles the taps on it. onBindViewHolder fills the
 * row from a CommentInfoData: avatar and nickname, release time, like and reply counts, up to
 * three picture thumbnails, and a reply preview built by setReplyList and setReplyData as
 * clickable spanned text. Navigation and actions go through the host fragment `_mFragment`, and
 * likes and replies are handed to GameDetailFragment. The reply dialog is created lazily and
 * reused. `targetCid` links showEditDialog to commentRelease: the first stores the target comment
 * id, and the second sends a reply only when that id is not -1.
 */
package com.sy277.app1.core.view.game.holder;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.sy277.app.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.AbsItemHolder;
import com.sy277.app.core.data.model.community.CommunityInfoVo;
import com.sy277.app.core.data.model.community.comment.CommentInfoData;
import com.sy277.app.core.data.model.community.comment.PicInfoVo;
import com.sy277.app.core.data.model.community.comment.ReplyInfoVo;
import com.sy277.app.utils.BTUtils;
import com.sy277.app.core.tool.ToastT;
import com.sy277.app.core.tool.utilcode.KeyboardUtils;
import com.sy277.app.core.ui.dialog.CustomDialog;
import com.sy277.app.core.view.community.comment.CommentDetailFragment;
import com.sy277.app.core.view.community.user.CommunityUserFragment;
import com.sy277.app.glide.GlideUtils;
import com.sy277.app1.ui.activity.PreviewActivity;
import com.sy277.app1.view.GameDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class NewCommentItemHolder extends AbsItemHolder<CommentInfoData, NewCommentItemHolder.ViewHolder> {
    /**
     * Comment id that the next reply is sent to. It is set by showEditDialog, and commentRelease
     * refuses to send while it is still -1.
     */
    private int targetCid = -1;
    /**
     * Screen density is used to turn dp values into pixels for padding, span sizes and the dialog
     * background. The initializer runs after the superclass constructor, so mContext must already
     * be set by then.
     */
    private float density = BTUtils.getScreenDensity(mContext);
    private CustomDialog mEditDialog;
    private EditText mEtComment;
    private AppCompatTextView mTvCommentRelease;

    public NewCommentItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_game_comment_list_new;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, CommentInfoData data) {
        // Each view is reset on every bind because holders are recycled. When community_info is
        // null, the avatar and nickname views keep whatever the previous bind left in them.
        CommunityInfoVo community_info = data.getCommunity_info();
        if (community_info != null) {
            GlideUtils.loadCircleImage(mContext, community_info.getUser_icon(), holder.ivIcon, R.mipmap.ic_user_login);
            holder.tvNick.setText(community_info.getUser_nickname());
            if (community_info.getVip_level() > 0) {// vip
                holder.tvNick.setTextColor(Color.parseColor("#F4B756"));
                holder.mIvPlus.setImageResource(R.mipmap.detail_plus);
            } else {
                holder.tvNick.setTextColor(Color.parseColor("#333333"));
                holder.mIvPlus.setImageResource(R.mipmap.detail_vip);
            }
        }
        try {
            // release_time is a string of seconds, so it is multiplied by 1000 to get
            // milliseconds. If parsing fails, the exception is only printed and the time view
            // keeps its previous text.
            long timestamp = Long.parseLong(data.getRelease_time()) * 1000;
            holder.mTvTime.setText(BTUtils.formatTimeStamp(timestamp, "MM-dd HH:mm"));
        } catch(Exception e) {
            e.printStackTrace();
        }

        // The badge is shown only when hq_status is exactly 2.
        holder.ivHighQuality.setVisibility(data.getHq_status() == 2 ? View.VISIBLE : View.GONE);

        holder.mTvCommentLike.setText(String.valueOf(data.getLike_count()));
        holder.mTvComments.setText(String.valueOf(data.getReply_count()));
        // When me_like is 1, the like view is disabled, so its click listener cannot send a second
        // like for the same comment.
        if(data.getMe_like() == 1) {
            holder.mTvCommentLike.setTextColor(ContextCompat.getColor(mContext, R.color.color_main));
            holder.mTvCommentLike.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.ic_new_game_comment_like_select), null, null, null);
            holder.mTvCommentLike.setEnabled(false);
        } else {
            holder.mTvCommentLike.setTextColor(ContextCompat.getColor(mContext, lib.core.R.color.color_999999));
            holder.mTvCommentLike.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.ic_new_game_comment_like), null, null, null);
            holder.mTvCommentLike.setEnabled(true);
        }

        holder.mTvCommentContent.setText(data.getContent());

        List<PicInfoVo> pics = data.getPics();
        if(pics != null && !pics.isEmpty()) {
            // All picture slots are hidden first, and then only as many as there are pictures are
            // shown again. This clears slots left visible by a recycled row.
            holder.mLlCommentPics.setVisibility(View.VISIBLE);
            holder.mIvCommentPic1.setVisibility(View.GONE);
            holder.mIvCommentPic2.setVisibility(View.GONE);
            holder.mFlCommentPic3.setVisibility(View.GONE);
            holder.mFlCommentPicShadow.setVisibility(View.GONE);
            if(!pics.isEmpty()) { //第一张
                holder.mIvCommentPic1.setVisibility(View.VISIBLE);
                GlideUtils.loadNormalImage(mContext, pics.get(0).getPic_path(), holder.mIvCommentPic1, R.mipmap.ic_placeholder);
            }
            if(pics.size() >= 2) { //第二张
                holder.mIvCommentPic2.setVisibility(View.VISIBLE);
                GlideUtils.loadNormalImage(mContext, pics.get(1).getPic_path(), holder.mIvCommentPic2, R.mipmap.ic_placeholder);
            }
            if(pics.size() >= 3) { //第三张
                holder.mFlCommentPic3.setVisibility(View.VISIBLE);
                holder.mIvCommentPic3.setVisibility(View.VISIBLE);
                GlideUtils.loadNormalImage(mContext, pics.get(2).getPic_path(), holder.mIvCommentPic3, R.mipmap.ic_placeholder);
                // With more than three pictures, an overlay on the third slot shows the remaining
                // count. For example, 5 pictures gives "+2".
                if(pics.size() > 3) { //遮罩
                    holder.mFlCommentPicShadow.setVisibility(View.VISIBLE);
                    holder.mTvMoreCommentPic.setText("+" + (pics.size() - 3));
                }
            }
        } else {
            holder.mLlCommentPics.setVisibility(View.GONE);
        }

        List<ReplyInfoVo> reply_list = data.getReply_list();
        if(data.getReply_list() != null) {
            holder.mFlCommentReply.setVisibility(View.VISIBLE);
            // The list is copied so that adding the "more" row never changes the data object's own
            // reply list.
            List<ReplyInfoVo> list = new ArrayList<>(reply_list);
            ReplyInfoVo replyInfoVo = new ReplyInfoVo();
            int reply_count = data.getReply_count();
            // When there are more than three replies, a sentinel reply with cid -1 is appended.
            // setReplyData renders it as the "see all" line. For example, 3 previews with
            // reply_count 7 give 4 rows, and the last row includes 7.
            if(reply_count > 3) {
                replyInfoVo.setCid(-1);
                list.add(replyInfoVo);
            }
            setReplyList(holder, list, reply_count);
        } else {
            holder.mFlCommentReply.setVisibility(View.GONE);
        }

        if(data.isLast()) {//最后一条
            holder.vLine.setVisibility(View.GONE);
        } else {
            holder.vLine.setVisibility(View.VISIBLE);
        }

        // Listeners are set again on every bind so that each lambda captures this bind's data
        // rather than a recycled row's data.
        holder.mLlCommentInfo.setOnClickListener(v -> commentToDetail(data.getCid()));
        holder.mFlCommentReply.setOnClickListener(v -> commentToDetail(data.getCid()));
        holder.mTvComments.setOnClickListener(v -> commentReply(data.getCid(), data));
        holder.ivIcon.setOnClickListener(v -> goUserCommentList(data.getUid()));
        holder.tvNick.setOnClickListener(v -> goUserCommentList(data.getUid()));
        holder.mTvCommentLike.setOnClickListener(v -> commentLikeOrNot(data.getCid(), data));
        holder.mIvCommentPic1.setOnClickListener(v -> showCommentPics(data.getPics(), 0));
        holder.mIvCommentPic2.setOnClickListener(v -> showCommentPics(data.getPics(), 1));
        holder.mIvCommentPic3.setOnClickListener(v -> showCommentPics(data.getPics(), 2));
        // The overlay sits over the third thumbnail, so tapping it also opens the preview at index
        // 2. The preview can then be swiped to the rest.
        holder.mFlCommentPicShadow.setOnClickListener(v -> showCommentPics(data.getPics(), 2));
    }

    /**
     * Holds the total reply count from the most recent setReplyList call. setReplyData reads it
     * when it builds the sentinel row, so the field must be assigned before the rows are built.
     */
    private int reply_count = 0;

    private void setReplyList(@NonNull ViewHolder holder, List<ReplyInfoVo> reply_list, int reply_count) {
        this.reply_count = reply_count;
        // Rows from an earlier bind of this recycled holder are removed before the new ones are
        // added.
        holder.mLlReplyList.removeAllViews();

        for(int i = 0, size = reply_list.size(); i < size; i++) {
            ReplyInfoVo replyInfoBean = reply_list.get(i);
            AppCompatTextView tv = new AppCompatTextView(mContext);
            setReplyData(tv, replyInfoBean, i);
            // Each row gets 4dp of vertical padding, converted to pixels with density.
            tv.setPadding(0, (int) (4 * density), 0, (int) (4 * density));
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            holder.mLlReplyList.addView(tv, param);
        }
    }

    public void setReplyData(AppCompatTextView tv, ReplyInfoVo replyInfoBean, int position) {
        tv.setTextSize(13);
        tv.setTextColor(ContextCompat.getColor(mContext, R.color.color_1e1e1e));
        tv.setLineSpacing(0, 1.1f);
        // AbsoluteSizeSpan takes pixels here, so multiplying by density gives 12dp. This instance
        // is set on the target nickname; the sender nickname gets its own instance.
        AbsoluteSizeSpan bereavementInfoSS = new AbsoluteSizeSpan((int) (12 * density));

        // The sentinel row appended by onBindViewHolder is shown as plain text in the link color,
        // with no spans and no click handling.
        if(replyInfoBean.getCid() == -1) {
            String checkMore = getS(R.string.chakanquanbu) + reply_count + getS(R.string.tiaohuifuyou);
            tv.setTextSize(12);
            tv.setText(checkMore);
            tv.setTextColor(ContextCompat.getColor(mContext, R.color.color_336ba7));
        } else {
            CommunityInfoVo community_info = replyInfoBean.getCommunity_info();
            CommunityInfoVo to_community_info = replyInfoBean.getTo_community_info();
            String userNickname = community_info == null ? null : community_info.getUser_nickname();
            String touserNickname = to_community_info == null ? null : to_community_info.getUser_nickname();
            String content = replyInfoBean.getContent();
            // Missing nicknames become "" so that every length-based span offset below stays
            // inside the string.
            if(TextUtils.isEmpty(userNickname)) {
                userNickname = "";
            }
            if(TextUtils.isEmpty(touserNickname)) {
                touserNickname = "";
            }
            boolean hasTo = false;
            // hasTo is true only when the target nickname is non-empty. That requires
            // to_community_info to be non-null, so the later getVip_level call on it cannot see
            // null.
            if(!TextUtils.isEmpty(touserNickname)) {
                hasTo = true;
                touserNickname = getS(R.string.huifuat) + touserNickname;
            }
            // The text is the sender nickname, then the prefixed target nickname (if any), then
            // ":", then the content. All span offsets below are computed from these part lengths.
            SpannableString ss = new SpannableString(userNickname + touserNickname + ":" + content);
            //点击跳转
            final int nicknameColor = ContextCompat.getColor(mContext, R.color.color_336ba7);
            int bS = 0;
            int bE = userNickname.length();
            // This is the sender nickname length plus one. The size span at the end uses it, so
            // that span reaches one character past the nickname.
            int useNicknameEnd = userNickname.length() + 1;

            // The sender nickname range opens that user's page. updateDrawState drops the
            // underline and applies the link color. With an empty nickname the range is empty.
            ss.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false); // 去掉下划线
                    ds.setColor(nicknameColor);
                }

                @Override
                public void onClick(@NonNull View view) {
                    goUserCommentList(replyInfoBean.getUid());
                }
            }, bS, bE, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            if(community_info != null && community_info.getVip_level() > 0) {
                ForegroundColorSpan ufs = new ForegroundColorSpan(Color.parseColor("#DAA73E"));
                ss.setSpan(ufs, 0, userNickname.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            if(hasTo) {
                // The target span starts two characters past the sender nickname and ends one past
                // the prefixed target. For example, a 3-character sender and a 7-character
                // prefixed target give the range 5 to 11.
                bS = userNickname.length() + 2;
                bE = userNickname.length() + touserNickname.length() + 1;

                ss.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false); // 去掉下划线
                        ds.setColor(nicknameColor);
                    }

                    @Override
                    public void onClick(@NonNull View view) {
                        goUserCommentList(replyInfoBean.getTouid());
                    }
                }, bS, bE, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                // A VIP target gets the fixed color over the same range as its clickable span.
                if(to_community_info.getVip_level() > 0) {
                    int tmp = userNickname.length() + touserNickname.length() + 1;
                    ForegroundColorSpan ufs = new ForegroundColorSpan(Color.parseColor("#DAA73E"));
                    ss.setSpan(ufs, bS, tmp, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                ss.setSpan(bereavementInfoSS, bS, bE, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // The content range starts just after ":". For example, 3 + 7 + 1 = 11, and it runs to
            // the end of the text. Tapping it opens the comment detail, with this row's position
            // passed as the second argument.
            bS = userNickname.length() + touserNickname.length() + 1;
            ss.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false); // 去掉下划线
                }

                @Override
                public void onClick(@NonNull View view) {
                    commentToDetail(replyInfoBean.getCid(), position);
                }
            }, bS, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // A separate span object is used here, since setting an attached span again would
            // move it away from the target nickname.
            ss.setSpan(new AbsoluteSizeSpan((int) (12 * density)), 0, useNicknameEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // LinkMovementMethod is required for the ClickableSpans to receive taps. Without it,
            // the spans only change how the text looks.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            tv.setText(ss);
        }
    }

    private void goUserCommentList(int uid) {
        // Every navigation helper does nothing when no host fragment is attached.
        if(_mFragment != null) {
            _mFragment.start(CommunityUserFragment.newInstance(uid));
        }
    }

    private void commentToDetail(int comment_id) {
        // -1 is passed as the second argument when the whole comment, rather than a single reply
        // row, opens the detail page.
        commentToDetail(comment_id, -1);
    }

    private void commentToDetail(int comment_id, int reply_id) {
        if(_mFragment != null) {
            _mFragment.start(CommentDetailFragment.newInstance(comment_id, reply_id));
        }
    }

    private void commentLikeOrNot(int targetId, CommentInfoData data) {
        // The host fragment must be a GameDetailFragment here, because it is cast directly after
        // the login check.
        if(_mFragment != null && _mFragment.checkLogin()) {
            GameDetailFragment baseMvPFragment = (GameDetailFragment) _mFragment;
            baseMvPFragment.setCommentLike(targetId,data);
        }
    }

    private void showCommentPics(List<PicInfoVo> pics, int index) {
        if(_mFragment != null && pics != null) {
            // The preview gets the high-resolution path of every picture, not only the thumbnails
            // shown, and opens at the tapped index.
            ArrayList<String> list = new ArrayList<>();
            for(PicInfoVo picInfoVo : pics) {
                list.add(picInfoVo.getHighPicPath());
            }
            PreviewActivity.Companion.launch(_mFragment.requireActivity(), list, index);
        }
    }

    private void showCommentPrize() {
        if(_mFragment != null) {
            _mFragment.showCommentRuleDialog();
        }
    }

    private void commentReply(int cid, CommentInfoData data) {
        // A reply dialog opens only for a logged-in user. checkLogin is called again when the
        // reply is sent.
        if(_mFragment != null && _mFragment.checkLogin()) {
            showEditDialog(cid, data);
        }
    }

    /**
     * 输入评论
     */
    private void showEditDialog(int targetCid, CommentInfoData data) {
        this.targetCid = targetCid;
        // The dialog, its views and most listeners are created only on the first call and kept
        // for later calls; the release listener is set on every call.
        if(mEditDialog == null) {
            // The dialog, its views, the text watcher, the dismiss listener and the input
            // background are set up only on the first call and reused afterwards.
            View editView = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_edit_comment, null);
            mEditDialog = new CustomDialog(mContext, editView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            mEtComment = editView.findViewById(R.id.et_comment);
            mTvCommentRelease = editView.findViewById(R.id.tv_comment_release);
            mEtComment.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                        int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                        int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The watcher works on trimmed text. Longer input is cut to 149 characters,
                    // and the setText call re-enters this watcher with the shorter text, which
                    // then passes the check.
                    String text = mEtComment.getText().toString().trim();
                    if(text.length() > 149) {//字数保持在149字以内
                        mEtComment.setText(text.substring(0, 149));
                        //光标移动到最后
                        mEtComment.setSelection(mEtComment.getText().toString().length());
                        ToastT.warning(getS(R.string.qinzishuchaoguola));
                    }
                    // The release button is enabled only while the trimmed text is non-empty. This
                    // keeps the button state in step after every edit, including clear() on
                    // dismiss.
                    if(text.isEmpty()) {
                        mTvCommentRelease.setEnabled(false);
                        mTvCommentRelease.setTextColor(ContextCompat.getColor(mContext, R.color.color_b7b7b7));
                    } else {
                        mTvCommentRelease.setEnabled(true);
                        mTvCommentRelease.setTextColor(ContextCompat.getColor(mContext, R.color.color_007aff));
                    }
                }
            });
            mEditDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing here makes the next opening start empty, and the watcher disables
                    // the release button. Hiding the keyboard is posted so that it runs after the
                    // dismiss has been handled.
                    mEtComment.getText().clear();
                    mEtComment.post(() -> KeyboardUtils.hideSoftInput(mContext, mEtComment));
                }
            });
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(ContextCompat.getColor(mContext, R.color.color_f4f5f6));
            // The input background is a rounded rectangle with an 18dp corner radius and a 1dp
            // stroke, converted with density.
            gradientDrawable.setCornerRadius(18 * density);
            gradientDrawable.setStroke((int) (1 * density), ContextCompat.getColor(mContext, R.color.color_efefef));
            mEtComment.setBackground(gradientDrawable);
            mEtComment.setHint(getS(R.string.huifutata));
        }
        // The release listener is replaced on every call so that it sends the reply with the
        // comment data from the latest tap. The reused dialog would otherwise keep the first
        // comment.
        mTvCommentRelease.setOnClickListener(v -> commentRelease(data));
        // Showing the keyboard is posted so that it runs after the dialog's input view is laid out
        // and can take focus.
        mEtComment.post(() -> KeyboardUtils.showSoftInput(mContext, mEtComment));
        mEditDialog.show();
    }

    /**
     * 输入评论并发布
     */
    private void commentRelease(CommentInfoData data) {
        if(_mFragment != null && _mFragment.checkLogin()) {
            // The trimmed text is checked again at send time: empty text, text over 150
            // characters, or no target id stops the send.
            String commentPubInfo = mEtComment.getText().toString().trim();
            if(TextUtils.isEmpty(commentPubInfo)) {
                ToastT.warning(getS(R.string.qingshuruneirong));
                return;
            }
            if(commentPubInfo.length() > 150) {
                ToastT.warning(getS(R.string.qinzishuchaoguole));
                return;
            }
            if(targetCid == -1) return;
            // Sending is delegated only when the host is a GameDetailFragment. The dialog and the
            // release button are passed along with the text, the empty string, the target id and
            // the comment data.
            if(_mFragment instanceof GameDetailFragment) {
                GameDetailFragment baseMvPFragment = (GameDetailFragment) _mFragment;
                baseMvPFragment.setCommentReply(mEditDialog, mTvCommentRelease, commentPubInfo, "", targetCid, data);
            }
        }
    }


    /**
     * Looks up every view of a comment row once per holder. The field initializers run after the
     * AbsHolder constructor returns, so each findViewById call happens after super(itemView).
     */
    public class ViewHolder extends AbsHolder {
        private AppCompatImageView ivIcon = ((AppCompatImageView) findViewById(R.id.civ_portrait));
        private AppCompatTextView tvNick = ((AppCompatTextView) findViewById(R.id.tv_user_nickname));
        private AppCompatImageView mIvPlus = ((AppCompatImageView) findViewById(R.id.ivPlus));
        private AppCompatTextView mTvTime = ((AppCompatTextView) findViewById(R.id.tv_time));

        private LinearLayout mLlCommentInfo = ((LinearLayout) findViewById(R.id.ll_comment_info));

        private AppCompatTextView mTvCommentContent = ((AppCompatTextView) findViewById(R.id.tv_comment_content));

        private LinearLayout mLlCommentPics = ((LinearLayout) findViewById(R.id.ll_comment_pics));
        private AppCompatImageView mIvCommentPic1 = ((AppCompatImageView) findViewById(R.id.iv_comment_pic_1));
        private AppCompatImageView mIvCommentPic2 = ((AppCompatImageView) findViewById(R.id.iv_comment_pic_2));
        private FrameLayout mFlCommentPic3 = ((FrameLayout) findViewById(R.id.fl_comment_pic_3));
        private AppCompatImageView mIvCommentPic3 = ((AppCompatImageView) findViewById(R.id.iv_comment_pic_3));
        private FrameLayout mFlCommentPicShadow = ((FrameLayout) findViewById(R.id.fl_comment_pic_shadow));
        private AppCompatTextView mTvMoreCommentPic = ((AppCompatTextView) findViewById(R.id.tv_more_comment_pic));

        private FrameLayout mFlCommentReply = ((FrameLayout) findViewById(R.id.fl_comment_reply));
        private LinearLayout mLlReplyList = ((LinearLayout) findViewById(R.id.ll_reply_list));

        private AppCompatImageView ivHighQuality = ((AppCompatImageView) findViewById(R.id.ivGood));
        private AppCompatTextView mTvComments = ((AppCompatTextView) findViewById(R.id.tv_comments));
        private AppCompatTextView mTvCommentLike = ((AppCompatTextView) findViewById(R.id.tv_comment_like));

        private View vLine = findViewById(R.id.vDivider);

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}

/*
 * Shows one comment and its replies in a list and lets the user like the comment or a reply and
 * post replies. A first load asks for page one of the detail, clears the list and adds the comment
 * header followed by its replies or an empty placeholder; load-more asks only for further reply
 * pages and appends them. The bottom bar's views are looked up once in setBottomView and filled by
 * setViewValue on each detail load. The field rid decides whether a post goes to the comment (0)
 * or to a chosen reply. The edit dialog, with its input field and release button, is built only on
 * the first showEditDialog call.
 */
package com.sy277.app.core.view.community.comment;

import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sy277.app.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.community.comment.CommentInfoData;
import com.sy277.app.core.data.model.community.comment.ReplyInfoVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.inner.OnBaseCallback;
import com.sy277.app.core.tool.ToastT;
import com.sy277.app.core.ui.dialog.CustomDialog;
import com.sy277.app.core.view.community.comment.holder.CommentDetailInfoHolder;
import com.sy277.app.core.view.community.comment.holder.CommentDetailReplyHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.community.comment.CommentViewModel;

import java.util.List;

/**
 * 评论详情
 */
public class CommentDetailFragment extends BaseListFragment<CommentViewModel>
        implements View.OnClickListener {

    /**
     * Comment id taken from the arguments and sent with every request.
     */
    private int cid;
    /**
     * Reply target for setCommentReply: 0 posts to the comment itself, otherwise the rid of the
     * reply chosen in replyComment.
     */
    private int rid;
    /**
     * Set back to 1 on each detail load and raised by one before each load-more request.
     */
    private int page = 1;
    private int pageCount = 12;

    /*底部控件*/
    private AppCompatTextView mTvCommentCount;
    private AppCompatImageView mIvActionCommentPrize;
    private EditText mEtComment;
    private AppCompatTextView mTvCommentRelease;
    private CustomDialog mEditDialog;
    private FrameLayout mFlWriteComment, mFlComment;
    private LinearLayoutManager layoutManager;
    /**
     * Index of the reply to scroll to after the first load, or -1 for none.
     */
    private int replyPosition;
    /**
     * Makes the jump to replyPosition happen only once, so later refreshes and reloads keep the
     * user's scroll position.
     */
    private boolean isSetReplyPosition = false;
    /**
     * Flips on each tap of the comment button so taps alternate between jumping to the replies and
     * going back to the top.
     */
    private boolean isScroll = false;

    public static CommentDetailFragment newInstance(int cid) {
        // -1 means no reply position, so setReplyPosition does not scroll.
        return newInstance(cid, -1);
    }

    /**
     * @param cid           评论ID
     * @param replyPosition 点击的评论位置
     * @return newInstance
     */
    public static CommentDetailFragment newInstance(int cid, int replyPosition) {
        Bundle bundle = new Bundle();
        bundle.putInt("cid", cid);
        bundle.putInt("replyPosition", replyPosition);
        CommentDetailFragment fragment = new CommentDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // One row type for each kind of item getCommentDetailData adds: the CommentInfoData
        // header, the ReplyInfoVo rows and the EmptyDataVo placeholder used when there are no
        // replies.
        return new BaseRecyclerAdapter.Builder()
                .bind(EmptyDataVo.class, new EmptyItemHolder(_mActivity))
                .bind(CommentInfoData.class, new CommentDetailInfoHolder(_mActivity))
                .bind(ReplyInfoVo.class, new CommentDetailReplyHolder(_mActivity))
                .build().setTag(R.id.tag_fragment, this);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Kept in a field because setReplyPosition and onClick scroll with it.
        layoutManager = new LinearLayoutManager(_mActivity);
        return layoutManager;
    }

    @Override
    protected boolean isAddStatusBarLayout() {
        return true;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void initView(Bundle state) {
        // If the arguments lack replyPosition it falls back to -1; if there are no arguments at
        // all, cid stays 0.
        if (getArguments() != null) {
            cid = getArguments().getInt("cid");
            replyPosition = getArguments().getInt("replyPosition", -1);
        }
        super.initView(state);
        initActionBackBarAndTitle("");
        setTitleBottomLine(View.GONE);
        showSuccess();
        setBottomView();
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.color_f5f5f5));
        // Runs after setBottomView because setViewValue writes into the bottom views it looks up.
        initData();
    }

    private void setBottomView() {
        // Inflated without a parent, so the match-parent width is set by hand below before the
        // view is added.
        View bottomView = LayoutInflater.from(_mActivity).inflate(R.layout.layout_comment_detail_bottom, null);
        mFlWriteComment = bottomView.findViewById(R.id.fl_write_comment);
        mFlComment = bottomView.findViewById(R.id.fl_comment);
        mTvCommentCount = bottomView.findViewById(R.id.tv_comment_count);
        mIvActionCommentPrize = bottomView.findViewById(R.id.iv_action_comment_prize);

        mFlWriteComment.setOnClickListener(this);
        mIvActionCommentPrize.setOnClickListener(this);
        mFlComment.setOnClickListener(this);
        bottomView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //评论数
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(ContextCompat.getColor(_mActivity, R.color.color_ff4f4f));
        // density turns dp into pixels; at density 3, a 6dp radius becomes 18px.
        gradientDrawable.setCornerRadius(6f * density);
        mTvCommentCount.setBackground(gradientDrawable);
        mTvCommentCount.setVisibility(View.GONE);

        //写评论
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ContextCompat.getColor(_mActivity, R.color.color_f4f5f6));
        drawable.setCornerRadius(18f * density);
        drawable.setStroke((int) (1f * density), ContextCompat.getColor(_mActivity, R.color.color_efefef));
        mFlWriteComment.setBackground(drawable);

        // Without the list's bottom container the bar is never attached, although its listeners
        // are still set.
        if (mFlListBottom != null) {
            mFlListBottom.setVisibility(View.VISIBLE);
            mFlListBottom.addView(bottomView);
        }
    }

    /**
     * The reply-count badge appears only when the count is above 0, and the like button is
     * disabled once me_like is 1, so the comment cannot be liked twice from here.
     */
    private void setViewValue(CommentInfoData data) {
        setTitle(data.getGamename_a());
        if (data.getReply_count() > 0) {
            mTvCommentCount.setText(String.valueOf(data.getReply_count()));
            mTvCommentCount.setVisibility(View.VISIBLE);
        } else {
            mTvCommentCount.setVisibility(View.GONE);
        }
        if (data.getMe_like() == 1) {
            mIvActionCommentPrize.setImageResource(R.mipmap.ic_comment_praise_select);
            mIvActionCommentPrize.setEnabled(false);
        } else {
            mIvActionCommentPrize.setImageResource(R.mipmap.ic_comment_praise);
            mIvActionCommentPrize.setEnabled(true);
        }
    }

    @Override
    protected void onUserReLogin() {
        super.onUserReLogin();
        initData();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        initData();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // A negative page stops any further reply requests.
        if (page < 0) return;
        page++;
        getCommentReplyData();
    }

    @Override
    public int getPageCount() {
        return pageCount;
    }

    /**
     * Scrolls so adapter position replyPosition + 2 is at the top; for example replyPosition 3
     * puts position 5 there. The flag is set even for -1, so this check runs only once.
     */
    private void setReplyPosition() {
        if (replyPosition != -1) {
            notifyData();
            layoutManager.scrollToPositionWithOffset(replyPosition + 2, 0);
        }
        isSetReplyPosition = true;
    }

    private void initData() {
        // Resetting the page makes load-more count again from the first page after any reload.
        page = 1;
        getCommentDetailData();
    }

    /**
     * 获取评论详情数据
     */
    private void getCommentDetailData() {
        if (mViewModel == null) return;
        page = 1;
        mViewModel.getCommentDetailData(cid, page, pageCount, new OnBaseCallback<CommentInfoData>() {
            @Override
            public void onAfter() {
                super.onAfter();
                refreshAndLoadMoreComplete();
            }

            @Override
            public void onSuccess(CommentInfoData data) {
                // A successful load rebuilds the whole list, while null data leaves it as it was.
                if (data != null) {
                    clearData();
                    setViewValue(data);
                    addData(data);
                    List<ReplyInfoVo> replyInfoVoList = data.getReply_list();
                    if (replyInfoVoList != null && !replyInfoVoList.isEmpty()) {
                        addAllData(replyInfoVoList);
                    } else {
                        // With no replies, a placeholder row is added and paging is ended, so
                        // load-more never asks for page 2.
                        addData(new EmptyDataVo(R.mipmap.img_empty_data_2).setLayout(2).setPaddingTop((int) (24f * density)));
                        setListNoMore(true);
                    }
                    // page is always 1 here since it was reset above, so the flag alone decides
                    // whether to scroll.
                    if (page == 1 && !isSetReplyPosition) {
                        setReplyPosition();
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                if (message != null && !message.isBlank())
                    ToastT.error(message);
            }
        });
    }

    /**
     * 获取评论回复列表
     */
    private void getCommentReplyData() {
        if (mViewModel == null) return;
        mViewModel.getCommentReplyData(cid, page, pageCount, new OnBaseCallback<List<ReplyInfoVo>>() {
            @Override
            public void onAfter() {
                super.onAfter();
                refreshAndLoadMoreComplete();
            }

            @Override
            public void onSuccess(List<ReplyInfoVo> replyInfoVoList) {
                // A null list changes nothing and keeps paging open; an empty list ends paging.
                if (replyInfoVoList == null) return;
                if (replyInfoVoList.isEmpty()) {
                    setListNoMore(true);
                } else {
                    addAllData(replyInfoVoList);
                }
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                // A failed page also ends paging, so load-more does not keep asking for the same
                // page.
                setListNoMore(true);
                if (message != null && !message.isBlank())
                    ToastT.error(message);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The release button sits in the edit dialog. Trimmed text must be non-empty and at most
        // 150 characters; a 151-character post would get a warning and not be sent.
        if (id == R.id.tv_comment_release) {
            if (checkLogin()) {
                String trim = mEtComment.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    ToastT.warning(getS(R.string.qingshuruneirong));
                    return;
                }
                if (trim.length() > 150) {
                    ToastT.warning(getS(R.string.qinzishuchaoguole));
                    return;
                }
                setCommentReply(trim);
            } else {
                // When the login check fails, the open dialog is closed and the text is kept out
                // of any request.
                if (mEditDialog != null && mEditDialog.isShowing()) {
                    mEditDialog.dismiss();
                }
            }
        } else if (id == R.id.iv_action_comment_prize) {
            if (checkLogin()) {
                // A successful like reloads page one, and setViewValue then shows the selected
                // icon and disables the button.
                setCommentLike(cid);
                return;
            }
        } else if (id == R.id.fl_write_comment) {
            if (checkLogin()) {
                // Resetting rid to 0 makes the post go to the comment even if a reply was chosen
                // earlier.
                rid = 0;
                showEditDialog(getS(R.string.huifutata));
                return;
            }
        } else if (id == R.id.fl_comment) {
            // The first tap puts adapter position 2 at 44dp from the top; the next tap
            // smooth-scrolls back to position 0.
            if (!isScroll) {
                notifyData();
                layoutManager.scrollToPositionWithOffset(2, (int) (44 * density));
            } else {
                notifyData();
                mRecyclerView.smoothScrollToPosition(0);
            }
            isScroll = !isScroll;
        }
    }

    /**
     * 评论点赞
     */
    private void setCommentLike(int cid) {
        if (!checkLogin() || mViewModel == null) return;
        mViewModel.setCommentLike(cid, new OnBaseCallback<String>() {
            @Override
            public void onSuccess(String data) {
                initData();
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                if (message != null && !message.isBlank())
                    ToastT.error(message);
            }
        });
    }

    /**
     * 回复点赞
     */
    public void setReplyLike(final int rid) {
        // Unlike a comment like, a successful reply like updates the row in place, so reply pages
        // already loaded are not thrown away.
        if (!checkLogin() || mViewModel == null) return;
        mViewModel.setReplyLike(rid, new OnBaseCallback<String>() {
            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                if (message != null && !message.isBlank())
                    ToastT.error(message);
            }

            @Override
            public void onSuccess(String data) {
                refreshCommentList(rid, 1);
            }
        });
    }

    /**
     * 发布评论(回复)
     *
     * @param content 内容
     */
    public void setCommentReply(String content) {
        if (!checkLogin() || mViewModel == null) return;
        // rid travels as a string, so "0" means a reply to the comment itself.
        mViewModel.setCommentReply(cid, content, String.valueOf(rid), new OnBaseCallback<String>() {
            @Override
            public void onBefore() {
                super.onBefore();
                // The release button is disabled for the length of the request to block double
                // posting, and onAfter enables it again. The button only exists after
                // showEditDialog has built the dialog.
                mTvCommentRelease.setEnabled(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                mTvCommentRelease.setEnabled(true);
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                if (message != null && !message.isBlank())
                    ToastT.error(message);
            }

            @Override
            public void onSuccess(String data) {
                // After a successful post the list is reloaded from page one and the dialog is
                // closed; its dismiss listener then clears the text.
                ToastT.success(getS(R.string.huifuchenggong));
                initData();
                if (mEditDialog != null && mEditDialog.isShowing()) {
                    mEditDialog.dismiss();
                }
            }
        });
    }

    /**
     * 刷新评论列表 点赞
     *
     * @param rid  当前评论回复id
     * @param type 1=点赞
     */
    private void refreshCommentList(int rid, int type) {
        // Scans the loaded items for the first ReplyInfoVo with a matching rid. With type 1, a
        // like count of 5 becomes 6 and me_like becomes 1; other type values leave the item
        // unchanged.
        if (mDelegateAdapter == null) return;
        List<Object> list = mDelegateAdapter.getData();
        for (Object object : list) {
            if (object instanceof ReplyInfoVo) {
                ReplyInfoVo replyInfoVo = (ReplyInfoVo) object;
                if (replyInfoVo.getRid() == rid) {
                    if (type == 1) {
                        replyInfoVo.setLike_count(replyInfoVo.getLike_count() + 1);
                        replyInfoVo.setMe_like(1);
                        notifyData();
                    }
                    break;
                }
            }
        }
    }

    public void replyComment(ReplyInfoVo replyInfoVo) {
        // rid is set before the dialog opens; if the reply has no community_info, rid still
        // changes but no dialog appears.
        if (replyInfoVo == null || !checkLogin()) return;
        rid = replyInfoVo.getRid();
        if (replyInfoVo.getCommunity_info() != null)
            showEditDialog(getS(R.string.huifumao) + replyInfoVo.getCommunity_info().getUser_nickname());
    }

    private void showEditDialog(String hint) {
        // The dialog is built once and reused after that; only the hint changes between openings.
        if (mEditDialog == null) {
            View view = LayoutInflater.from(_mActivity).inflate(R.layout.layout_dialog_edit_comment, null);
            mEditDialog = new CustomDialog(_mActivity, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            mEtComment = view.findViewById(R.id.et_comment);
            mTvCommentRelease = view.findViewById(R.id.tv_comment_release);
            mEtComment.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Text over 149 trimmed characters is cut to its first 149 characters and the
                    // cursor is moved to the end. For example, 160 typed characters become 149.
                    // The setText call fires this listener again, and that second pass finds 149
                    // characters and does not cut them.
                    String trim = mEtComment.getText().toString().trim();
                    if (trim.length() > 149) {
                        mEtComment.setText(trim.substring(0, 149));
                        mEtComment.setSelection(mEtComment.getText().toString().length());
                        ToastT.warning(getS(R.string.qinzishuchaoguola));
                    }
                    // The release button is enabled and turns blue only while the trimmed text is
                    // non-empty.
                    if (trim.isEmpty()) {
                        mTvCommentRelease.setEnabled(false);
                        mTvCommentRelease.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_b7b7b7));
                    } else {
                        mTvCommentRelease.setEnabled(true);
                        mTvCommentRelease.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_007aff));
                    }
                }
            });
            mTvCommentRelease.setOnClickListener(this);
            mEditDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Clearing the text on every dismiss means the next opening, whether for the
                    // comment or a reply, starts with an empty field and the keyboard is hidden.
                    mEtComment.getText().clear();
                    hideSoftInput();
                }
            });

            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(ContextCompat.getColor(_mActivity, R.color.color_f4f5f6));
            drawable.setCornerRadius(18f * density);
            drawable.setStroke((int) (1f * density), ContextCompat.getColor(_mActivity, R.color.color_efefef));
            mEtComment.setBackground(drawable);
        }
        mEtComment.setHint(hint);
        showSoftInput(mEtComment);
        mEditDialog.show();
    }
}

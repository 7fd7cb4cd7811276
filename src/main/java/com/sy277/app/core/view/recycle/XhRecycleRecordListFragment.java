/*
 * Shows a paged list of recycle records under a header of totals, and lets each row be deleted or
 * redeemed after a confirmation dialog. initView adds the header, then calls initData, which sets
 * page to 1 and requests that page through the view model; onRefresh and onStateRefresh take the
 * same path, while onLoadMore requests the next page. Every request callback reads the shared page
 * field: page 1 fills the header and replaces the list, later pages append, and -1 marks the end.
 * Rows reach deleteRecord and redemptionRecord through the adapter's fragment tag, and a
 * successful delete or redeem reloads from page 1.
 */
package com.sy277.app.core.view.recycle;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sy277.app.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.recycle.XhRecycleRecordListData;
import com.sy277.app.core.data.model.recycle.XhRecycleRecordVo;
import com.sy277.app.core.inner.OnBaseCallback;
import com.sy277.app.core.inner.OnCommonDialogClickListener;
import com.sy277.app.core.tool.ToastT;
import com.sy277.app.core.ui.dialog.CustomDialog;
import com.sy277.app.core.view.recycle.holder.XhRecycleRecordHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.recycle.RecycleViewModel;
import com.sy277.app.utils.CommonUtils;

import java.util.List;

public class XhRecycleRecordListFragment extends BaseListFragment<RecycleViewModel> {
    /**
     * Page to request next. It starts at 1, and only initData resets it to 1. It becomes -1 when a
     * later page comes back with no list, which blocks onLoadMore until the next reset.
     */
    private int page = 1;
    /**
     * Page size sent with every request and also reported to the base list through getPageCount.
     */
    private int pageCount = 12;
    /**
     * Header views written only from page 1 responses, so they keep the totals from the last
     * reload.
     */
    private AppCompatTextView mXhRecycledCount;
    private AppCompatTextView mXhGetBenefit;

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // The tag gives row holders a reference to this fragment, which they need to call
        // deleteRecord and redemptionRecord.
        return new BaseRecyclerAdapter.Builder<>()
                .bind(EmptyDataVo.class, new EmptyItemHolder(_mActivity))
                .bind(XhRecycleRecordVo.class, new XhRecycleRecordHolder(_mActivity))
                .build()
                .setTag(R.id.tag_fragment, this);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    protected boolean isAddStatusBarLayout() {
        return true;
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        initActionBackBarAndTitle(getS(R.string.huishoujilu));
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.color_f5f5f5));
        // Must run before initData, or the first page's onSuccess would write to null header
        // views.
        addHeaderView();
        setPullRefreshEnabled(true);
        setLoadingMoreEnabled(true);
        initData();
    }

    private void addHeaderView() {
        View headerView = LayoutInflater.from(_mActivity).inflate(R.layout.layout_header_xh_recycle_record, null);
        mXhRecycledCount = headerView.findViewById(R.id.xh_recycled_count);
        mXhGetBenefit = headerView.findViewById(R.id.xh_get_benefit);
        // The header is inflated with no parent, so it has no layout params until this sets full
        // width and wrapped height.
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addHeaderView(headerView);
    }

    @Override
    public int getPageCount() {
        return pageCount;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        initData();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Once page is -1 the end has been reached; without this return page would become 0 and
        // page 0 would be requested.
        if (page < 0) {
            return;
        }
        page++;
        getXhRecycleRecordListData();
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        initData();
    }

    private void initData() {
        page = 1;
        getXhRecycleRecordListData();
    }

    private void getXhRecycleRecordListData() {
        if (mViewModel != null) {
            mViewModel.getXhRecycleRecord(page, pageCount, new OnBaseCallback<XhRecycleRecordListData>() {

                @Override
                public void onAfter() {
                    // Shows the content state and stops both refresh and load-more indicators when
                    // the request ends.
                    super.onAfter();
                    showSuccess();
                    refreshAndLoadMoreComplete();
                }

                @Override
                public void onSuccess(XhRecycleRecordListData data) {
                    // A null response leaves the list, the header and page as they were.
                    if (data == null) {
                        return;
                    }
                    if (page == 1) {
                        mXhRecycledCount.setText(String.valueOf(data.getXh_total()));
                        mXhGetBenefit.setText(String.valueOf(data.getGold_total()));
                    }

                    List<XhRecycleRecordVo> list = data.getXh_list();
                    if (null != list) {
                        // Page 1 replaces the current rows; any later page appends. For example,
                        // page 2 adds up to 12 rows after the first 12.
                        if (page == 1) {
                            clearData();
                        }
                        addAllData(list);
                    } else {
                        // With no list, page 1 shows the empty placeholder. A later page instead
                        // sets page to -1 so onLoadMore stops. In both cases no-more is set and
                        // the adapter is refreshed.
                        if (page == 1) {
                            clearData();
                            addData(new EmptyDataVo(R.mipmap.img_empty_data_1).setLayout(2));
                        } else {
                            page = -1;
                        }
                        setListNoMore(true);
                        notifyData();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                    // Undoes the increment from onLoadMore: if page 3 fails, page goes back to 2,
                    // so the next load-more asks for 3 again. Page 1 and -1 stay unchanged.
                    if (page > 1) {
                        page--;
                    }
                    // An empty failure message shows no toast.
                    if (TextUtils.isEmpty(msg)) return;
                    ToastT.error(msg);
                }
            });
        }
    }

    /**
     * Asks for confirmation before deleting. Confirm sends the record's rid and leaves the dialog
     * open; only a successful delete closes it.
     */
    public void deleteRecord(XhRecycleRecordVo vo) {
        CommonUtils.createCommonDialog(_mActivity,
                getS(R.string.shanchujilu),
                getS(R.string.quedingyaoshanchuzhetiaojilume),
                getS(R.string.cancel),
                getS(R.string.querenshanchu),
                ContextCompat.getColor(_mActivity, lib.core.R.color.color_999999),
                ContextCompat.getColor(_mActivity, R.color.color_main),
                new OnCommonDialogClickListener() {
                    @Override
                    public void onCancel(CustomDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(CustomDialog dialog) {
                        xhRecycleDelete(vo.getRid(), dialog);
                    }
                }).show();
    }

    /**
     * On success, closes the dialog, shows a toast and reloads from page 1, which also refreshes
     * the header totals. On failure the dialog stays open and a non-empty message is shown as an
     * error.
     */
    private void xhRecycleDelete(String rid, CustomDialog dialog) {
        if (mViewModel != null) {
            mViewModel.xhRecycleDelete(rid, new OnBaseCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                    ToastT.success(_mActivity, R.string.shanchuchenggong);
                    initData();
                }

                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                    if (TextUtils.isEmpty(msg)) return;
                    ToastT.error(msg);
                }
            });
        }
    }

    /**
     * 赎回
     *
     * @param vo vo
     */
    public void redemptionRecord(XhRecycleRecordVo vo) {
        // Message layout is prompt, blank line, then the amount. For example, a 20-character
        // prompt and amount 150 give a 25-character text: characters 0 to 20 are dark, and 20 to
        // 25 (both newlines plus "150") are red at 22 times density pixels.
        String strS = getS(R.string.shuhuixiaohaoxuyaokouchuwodedaibi);
        String rewardSymbol = vo.getHs_gold_total() + "";
        StringBuilder sb = new StringBuilder(strS);
        sb.append("\n\n");
        sb.append(rewardSymbol);
        SpannableString spannableString = new SpannableString(sb);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(_mActivity, R.color.color_312d2d)), 0, strS.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(_mActivity, R.color.color_ff4949)), strS.length(), sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan((int) (22 * density)), strS.length(), sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        CustomDialog customDialog = CommonUtils.createCommonDialog(_mActivity,
                getS(R.string.shuhuixiaohao),
                spannableString,
                getS(R.string.cancel),
                getS(R.string.querenshuhui),
                ContextCompat.getColor(_mActivity, lib.core.R.color.color_999999),
                ContextCompat.getColor(_mActivity, R.color.color_main),
                new OnCommonDialogClickListener() {
                    @Override
                    public void onCancel(CustomDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(CustomDialog dialog) {
                        // Redemption is keyed by the record's account username, not by rid as in
                        // delete.
                        xhRecycleRansom(vo.getXh_username(), dialog);
                    }
                });
        // The message view is looked up after show(), and its multi-line text is then centered.
        customDialog.show();
        AppCompatTextView tv = customDialog.findViewById(R.id.tv_dialog_message);
        tv.setGravity(Gravity.CENTER);
    }

    /**
     * Same flow as xhRecycleDelete: success closes the dialog, toasts and reloads from page 1,
     * while failure keeps the dialog open.
     */
    private void xhRecycleRansom(String username, CustomDialog dialog) {
        if (mViewModel != null) {
            mViewModel.xhRecycleRansom(username, new OnBaseCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                    ToastT.success(getS(R.string.shuhuichenggong));
                    initData();
                }

                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                    if (TextUtils.isEmpty(msg)) return;
                    ToastT.error(msg);
                }
            });
        }
    }
}

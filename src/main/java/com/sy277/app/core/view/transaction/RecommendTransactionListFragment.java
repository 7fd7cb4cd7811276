/*
 * Shows one page of recommended trade listings below a header image. Pull-to-refresh calls
 * getData, which requests page 1 with 20 items in the "normal" scene. The callback then replaces
 * the whole list, either with recommend_list followed by a no-more footer or with an empty
 * placeholder when the response is null. Load-more is turned off and the page number is fixed, so
 * only that first page is ever shown. Tapping a listing opens its detail fragment.
 */
package com.sy277.app.core.view.transaction;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.sy277.app.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.nodata.NoMoreDataVo;
import com.sy277.app.core.data.model.transaction.TradeData;
import com.sy277.app.core.data.model.transaction.TradeGoodInfoVo;
import com.sy277.app.core.inner.OnBaseCallback;
import com.sy277.app.core.view.main.holder.GameNoMoreItemHolder;
import com.sy277.app.core.view.transaction.holder.NewTradeItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.transaction.TransactionViewModel;
import com.sy277.app.databinding.HeaderPicBinding;

import java.util.List;
import java.util.TreeMap;

public class RecommendTransactionListFragment extends BaseListFragment<TransactionViewModel> {

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // The adapter picks a row holder by the class of each data item, so trade listings, the
        // empty placeholder and the no-more footer can share one list.
        return new BaseRecyclerAdapter.Builder<>()
                .bind(TradeGoodInfoVo.class, new NewTradeItemHolder(_mActivity))
                .bind(EmptyDataVo.class, new EmptyItemHolder(_mActivity))
                .bind(NoMoreDataVo.class, new GameNoMoreItemHolder(_mActivity))
                .build();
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

        // Marks the page loaded right away so the list and header show while the first request
        // runs.
        showSuccess();

        initActionBackBarAndTitle(R.string.jingxuanremen);
        setTitleBold();

        HeaderPicBinding mHeaderPicBinding = HeaderPicBinding.inflate(getLayoutInflater());
        View view = mHeaderPicBinding.getRoot();
        int sw = ScreenUtils.getScreenWidth();
        // The header keeps a 75:24 width-to-height ratio. Multiplying before dividing keeps
        // integer precision, so a 1080-pixel width gives 25920 / 75 = 345 pixels.
        int sh = sw * 24 / 75;
        view.setLayoutParams(new FrameLayout.LayoutParams(sw,sh));
        addHeaderView(view);

        // Load-more stays off, so the list never asks for a second page.
        setListNoMore(true);
        setPullRefreshEnabled(true);
        setLoadingMoreEnabled(false);



        mDelegateAdapter.setOnItemClickListener((adapter, holder, view1) -> {
            // The third argument is the clicked data item; the type check skips the placeholder
            // and footer rows.
            if (view1 != null && (view1 instanceof TradeGoodInfoVo)) {
                TradeGoodInfoVo vo = (TradeGoodInfoVo) view1;
                start(TransactionGoodDetailFragment.newInstance(vo.getGid(), vo.getGameid(), vo.getGoods_pic()));
            }
        });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Each pull-to-refresh sends a new request, and its result replaces the list.
        getData();
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Runs on every return to this fragment, not only the first time it is shown.
        setRefresh();
    }

    private final int action_transaction_good_detail = 1382;

    private void getData() {
        // Without a view model, no request is sent.
        if (mViewModel != null) {
            TreeMap<String, String> params = new TreeMap<>();
            params.put("page", String.valueOf(1));
            params.put("pagecount", String.valueOf(20));
            params.put("scene", "normal");
            mViewModel.getTradeGoodList(params, new OnBaseCallback<TradeData>() {
                @Override
                public void onAfter() {
                    super.onAfter();
                    // Ends both the refresh and the load-more indicators once the request is over.
                    mRecyclerView.loadMoreComplete();
                    mRecyclerView.refreshComplete();
                }

                @Override
                public void onFailure(String message) {
                    super.onFailure(message);
                }

                @Override
                public void onSuccess(TradeData data) {
                    // A null response clears the list and leaves only the empty placeholder.
                    if (data == null) {
                        clearData();
                        addData(new EmptyDataVo(R.mipmap.img_empty_data_2));
                    } else {
                        showSuccess();
                        clearData();
                        List<TradeGoodInfoVo> list = data.getRecommend_list();
                        // An empty recommend_list adds no listing rows, but the no-more footer is
                        // still added after it.
                        if (!list.isEmpty()) {
                            addAllData(list);
                        }
                        addData(new NoMoreDataVo());
                        // Redraws the list after clearing it and adding the new rows.
                        notifyData();
                    }
                }
            });
        }
    }
}

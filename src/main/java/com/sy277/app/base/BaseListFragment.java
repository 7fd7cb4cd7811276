package com.sy277.app.base;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sy277.app.R;
import com.sy277.app.databinding.FragmentListBinding;
import com.sy277.base.AbsViewModel;

import java.util.Collection;

/**
 * A page holding one list (the layout fragment_list): the adapter of {@link #createAdapter()}
 * laid out by {@link #createLayoutManager()}, pulled to refresh ({@link #onRefresh()}) and
 * scrolled to its end to load more ({@link #onLoadMore()}) where enabled.
 */
public abstract class BaseListFragment<VM extends AbsViewModel<?>> extends BaseFragment<VM>
        implements XRecyclerView.LoadingListener {

    protected XRecyclerView mRecyclerView;
    protected FrameLayout mFlListBottom;
    private BaseRecyclerAdapter listAdapter;

    protected abstract BaseRecyclerAdapter createAdapter();

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    /** How many items a page of the list holds. */
    protected int getPageCount() {
        return 12;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_list;
    }

    @Override
    public int getContentResId() {
        return R.id.content_layout;
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        FragmentListBinding binding = FragmentListBinding.bind(getRootView());
        mRecyclerView = binding.recyclerView;
        mFlListBottom = binding.flListBottom;
        mRecyclerView.setLayoutManager(createLayoutManager());
        listAdapter = createAdapter();
        mRecyclerView.setAdapter(listAdapter);
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    public void setPullRefreshEnabled(boolean enabled) {
        if (mRecyclerView != null) mRecyclerView.setPullRefreshEnabled(enabled);
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        if (mRecyclerView != null) mRecyclerView.setLoadingMoreEnabled(enabled);
    }

    /** Reloads the list as a pull would. */
    public void setRefresh() {
        if (mRecyclerView != null) mRecyclerView.refresh();
    }

    public void refreshAndLoadMoreComplete() {
        if (mRecyclerView == null) return;
        mRecyclerView.refreshComplete();
        mRecyclerView.loadMoreComplete();
    }

    public void setListNoMore(boolean noMore) {
        if (mRecyclerView != null) mRecyclerView.setNoMore(noMore);
    }

    public void setListViewBackgroundColor(int color) {
        if (mRecyclerView != null) mRecyclerView.setBackgroundColor(color);
    }

    public void addHeaderView(View view) {
        if (mRecyclerView != null) mRecyclerView.addHeaderView(view);
    }

    @SuppressWarnings("unchecked")
    public void addData(Object item) {
        if (listAdapter != null) listAdapter.addData(item);
    }

    public void addAllData(Collection<?> items) {
        if (listAdapter != null) listAdapter.addAllData(items);
    }

    public void addDataWithNotifyData(Object item) {
        addData(item);
        notifyData();
    }

    public void notifyItemData(int position) {
        if (listAdapter != null) listAdapter.notifyItemChanged(position);
    }

    public void clearData() {
        if (listAdapter != null) listAdapter.clear();
    }

    public void notifyData() {
        if (listAdapter != null) listAdapter.notifyDataSetChanged();
    }
}

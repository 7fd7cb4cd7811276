/*
 * Binds the fragment_list layout in initView and puts the subclass's layout manager and adapter on
 * an XRecyclerView. The fragment registers itself as the list's loading listener, with refresh and
 * load-more both off until a subclass turns them on. The other methods forward to the list or the
 * adapter, and each does nothing if initView has not run yet. Subclasses load their data in
 * onRefresh and onLoadMore, then call refreshAndLoadMoreComplete to end the list's loading state.
 */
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
    protected FragmentListBinding flb;
    /**
     * Set by initView from createAdapter; until then the data methods below do nothing.
     */
    protected BaseRecyclerAdapter mDelegateAdapter;

    protected abstract BaseRecyclerAdapter createAdapter();

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    /** How many items a page of the list holds. */
    protected int getPageCount() {
        // A page size for the subclasses' requests; nothing in this class reads it.
        return 12;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_list;
    }

    @Override
    public int getContentResId() {
        // Points the base class's error state at content_layout, so an error hides only that view
        // and not the whole layout.
        return R.id.content_layout;
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        // getRootView is the layout that BaseFragment inflated, which already exists when initView
        // runs from onViewCreated.
        FragmentListBinding binding = FragmentListBinding.bind(getRootView());
        flb = binding;
        mRecyclerView = binding.recyclerView;
        mFlListBottom = binding.flListBottom;
        mRecyclerView.setLayoutManager(createLayoutManager());
        mDelegateAdapter = createAdapter();
        mRecyclerView.setAdapter(mDelegateAdapter);
        mRecyclerView.setLoadingListener(this);
        // Both are off by default, so onRefresh and onLoadMore are not called until a subclass
        // turns them on with setPullRefreshEnabled or setLoadingMoreEnabled.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    public void setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener listener) {
        if (mDelegateAdapter != null) mDelegateAdapter.setOnItemClickListener(listener);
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
        // Both states are ended, because either a refresh or a load-more may be the one in
        // progress.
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
        if (mDelegateAdapter != null) mDelegateAdapter.addData(item);
    }

    public void addAllData(Collection<?> items) {
        if (mDelegateAdapter != null) mDelegateAdapter.addAllData(items);
    }

    public void addDataWithNotifyData(Object item) {
        addData(item);
        notifyData();
    }

    public void notifyItemData(int position) {
        if (mDelegateAdapter != null) mDelegateAdapter.notifyItemChanged(position);
    }

    public void clearData() {
        if (mDelegateAdapter != null) mDelegateAdapter.clear();
    }

    public void notifyData() {
        if (mDelegateAdapter != null) mDelegateAdapter.notifyDataSetChanged();
    }
}

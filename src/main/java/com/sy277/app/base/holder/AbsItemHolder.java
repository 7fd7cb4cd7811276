package com.sy277.app.base.holder;

import android.util.SparseArray;
import android.content.Context;
import android.view.View;

import androidx.annotation.StringRes;

import com.sy277.app.base.BaseFragment;
import com.sy277.app2.utils.I18nHelper;

/**
 * Makes and binds the rows of one item class in a {@link com.sy277.app.base.BaseRecyclerAdapter}:
 * the layout {@link #getLayoutResId()}, its view holder, and [item] put into it. Its fragment is
 * the one the adapter is tagged with under R.id.tag_fragment.
 */
public abstract class AbsItemHolder<T, VH extends AbsHolder> {

    protected Context mContext;
    protected BaseFragment<?> _mFragment;
    /** The adapter's tags (R.id.tag_fragment: the fragment of the list). */
    public final SparseArray<Object> tags = new SparseArray<>();
    /** The row being bound and the length of the adapter's list. */
    protected int position;
    protected int listSize;

    public AbsItemHolder(Context context) {
        mContext = context;
    }

    public abstract int getLayoutResId();

    public abstract VH createViewHolder(View view);

    protected abstract void onBindViewHolder(VH holder, T item);

    /** A row's view was made; it carries the adapter's tags. */
    protected void initView(View view) {
    }

    public void onViewAttachedToWindow(VH holder) {
    }

    public void onViewDetachedFromWindow(VH holder) {
    }

    protected String getS(@StringRes int id) {
        return I18nHelper.getStr(id);
    }

    public void setFragment(BaseFragment<?> fragment) {
        _mFragment = fragment;
    }

    public final void dispatchInitView(View view) {
        initView(view);
    }

    @SuppressWarnings("unchecked")
    public final void dispatchBind(AbsHolder holder, Object item, int position, int listSize) {
        this.position = position;
        this.listSize = listSize;
        dispatchBind(holder, item);
    }

    @SuppressWarnings("unchecked")
    public final void dispatchBind(AbsHolder holder, Object item) {
        onBindViewHolder((VH) holder, (T) item);
    }
}

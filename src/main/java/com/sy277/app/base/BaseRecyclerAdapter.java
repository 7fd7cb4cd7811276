/*
 * Keeps the bound item classes and their holders in two parallel lists whose index is the view
 * type. getItemViewType maps an item to an index, and row creation, binding, attaching and
 * detaching all look up the holder by that index. One holder instance serves every row of its type
 * and makes an AbsHolder for each new row view. Tags given to setTag reach both the holders and
 * each newly created row view.
 */
package com.sy277.app.base;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sy277.app.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.AbsItemHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list of mixed items, each row made by the {@link AbsItemHolder} bound to its item's class.
 * Its tags go onto every row view; the one under R.id.tag_fragment becomes the holders' fragment.
 */
public class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<AbsHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, Object data);
    }

    /**
     * Has the same size and order as holders; a class bound twice keeps only its first index,
     * because indexOf finds the first match.
     */
    private final List<Class<?>> classes;
    private final List<AbsItemHolder<?, ?>> holders;
    private final List<T> data = new ArrayList<>();
    /**
     * Applied to a row view only when the view is created, so a tag set after rows exist reaches
     * the holders but not those views.
     */
    private final SparseArray<Object> tags = new SparseArray<>();
    private OnItemClickListener onItemClickListener;

    private BaseRecyclerAdapter(List<Class<?>> classes, List<AbsItemHolder<?, ?>> holders) {
        this.classes = classes;
        this.holders = holders;
    }

    public static class Builder<T> {
        private final List<Class<?>> classes = new ArrayList<>();
        private final List<AbsItemHolder<?, ?>> holders = new ArrayList<>();

        public Builder<T> bind(Class<?> itemClass, AbsItemHolder<?, ?> holder) {
            classes.add(itemClass);
            holders.add(holder);
            return this;
        }

        public BaseRecyclerAdapter<T> build() {
            return new BaseRecyclerAdapter<>(classes, holders);
        }
    }

    public BaseRecyclerAdapter<T> setTag(int key, Object tag) {
        tags.put(key, tag);
        // Read again on each call, so the holders' fragment follows the latest tag_fragment value,
        // or becomes null when that tag holds something other than a BaseFragment.
        Object fragment = tags.get(R.id.tag_fragment);
        for (AbsItemHolder<?, ?> h : holders) {
            h.tags.put(key, tag);
            h.setFragment(fragment instanceof BaseFragment ? (BaseFragment<?>) fragment : null);
        }
        return this;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public List<T> getData() {
        return data;
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Each change to the data notifies the whole list, except updateData, which notifies only its
     * own row.
     */
    public void addData(T item) {
        data.add(item);
        notifyDataSetChanged();
    }

    public void addData(int position, T item) {
        data.add(position, item);
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public void addAllData(Collection<?> items) {
        if (items == null) return;
        data.addAll((Collection<? extends T>) items);
        notifyDataSetChanged();
    }

    public void updateData(T item, int position) {
        // A position out of range is ignored instead of throwing.
        if (position < 0 || position >= data.size()) return;
        data.set(position, item);
        notifyItemChanged(position);
    }

    public void remove(int position) {
        if (position < 0 || position >= data.size()) return;
        data.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An exact class match is tried first, and only then the first bound superclass or
        // interface. With Object bound at index 0 and GameInfoVo at 1, a GameInfoVo item gets 1
        // from the exact match instead of 0.
        Object item = data.get(position);
        Class<?> c = item == null ? null : item.getClass();
        int i = classes.indexOf(c);
        if (i >= 0) return i;
        for (i = 0; i < classes.size(); i++) {
            if (c != null && classes.get(i).isAssignableFrom(c)) return i;
        }
        // Null items and items of unbound classes fail here, so every class placed in the data
        // must be bound in the builder.
        throw new IllegalStateException("No item holder bound to " + c);
    }

    @NonNull
    @Override
    public AbsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AbsItemHolder<?, ?> holder = holders.get(viewType);
        // Inflated against the parent without being attached, so the root's layout params of the
        // layout are resolved for the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(holder.getLayoutResId(), parent, false);
        for (int i = 0; i < tags.size(); i++) view.setTag(tags.keyAt(i), tags.valueAt(i));
        // The shared holder's dispatchInitView runs for each new row view before that row's view
        // holder is made.
        holder.dispatchInitView(view);
        return holder.createViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AbsHolder vh, int position) {
        T item = data.get(position);
        // vh.getItemViewType() is the index that getItemViewType chose, so the holder that made
        // this row also binds it.
        holders.get(vh.getItemViewType()).dispatchBind(vh, item, position, data.size());
        if (onItemClickListener != null) {
            // The listener is set at bind time, so rows bound before setOnItemClickListener is
            // called only get the click after their next bind.
            vh.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(v, position, item));
        }
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onViewAttachedToWindow(@NonNull AbsHolder vh) {
        super.onViewAttachedToWindow(vh);
        ((AbsItemHolder) holders.get(vh.getItemViewType())).onViewAttachedToWindow(vh);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onViewDetachedFromWindow(@NonNull AbsHolder vh) {
        super.onViewDetachedFromWindow(vh);
        ((AbsItemHolder) holders.get(vh.getItemViewType())).onViewDetachedFromWindow(vh);
    }
}

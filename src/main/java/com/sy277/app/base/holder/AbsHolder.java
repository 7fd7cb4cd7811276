/*
 * Wraps a row's view for the recycler and finds its child views by id, typed as whatever view
 * class the caller assigns.
 */
package com.sy277.app.base.holder;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

/** The view holder of an {@link AbsItemHolder}'s rows. */
public class AbsHolder extends RecyclerView.ViewHolder {

    public AbsHolder(View itemView) {
        super(itemView);
    }

    public View getView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(@IdRes int id) {
        // The cast is unchecked, so a wrong target type fails at the caller's assignment rather
        // than here.
        return (T) itemView.findViewById(id);
    }
}

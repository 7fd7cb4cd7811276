/*
 * Draws the end-of-list marker with the platform's one-line list layout rather than a layout of
 * its own. Binding only restyles that layout's built-in text view and sets the load-complete
 * string.
 */
package com.sy277.app.core.view.main.holder;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.sy277.app.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.AbsItemHolder;
import com.sy277.app.core.data.model.nodata.NoMoreDataVo;

/** The row at the end of a list that has no more pages. */
public class GameNoMoreItemHolder extends AbsItemHolder<NoMoreDataVo, AbsHolder> {

    public GameNoMoreItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResId() {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    public AbsHolder createViewHolder(View view) {
        return new AbsHolder(view);
    }

    @Override
    protected void onBindViewHolder(AbsHolder holder, NoMoreDataVo item) {
        // android.R.id.text1 is the TextView inside simple_list_item_1. No field of the item is
        // read, so every NoMoreDataVo looks the same.
        TextView tv = holder.findViewById(android.R.id.text1);
        tv.setGravity(Gravity.CENTER);
        // With one argument, setTextSize takes scaled pixels, so 12 follows the user's font size.
        tv.setTextSize(12);
        tv.setText(getS(R.string.xc_load_complete));
    }
}

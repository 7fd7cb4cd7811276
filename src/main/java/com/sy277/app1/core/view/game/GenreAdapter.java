/*
 * Draws the genre rows of a list and marks one as selected by comparing each row's genre_id with
 * the static sGenreId. sGenreId and sGenreName are shared by the whole process. convert reads the
 * selection only when a row binds, so whoever changes it must set these fields and then have the
 * adapter redraw. setData swaps the backing list without notifying, so a notify call must follow
 * it.
 */
package com.sy277.app1.core.view.game;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sy277.app.R;
import com.sy277.app.core.data.model.classification.GameTabVo;
import com.sy277.app2.utils.I18nHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The genre column of the game centre. The selected genre is kept in sGenreId / sGenreName, which
 * the list requests read too; the row whose genre_id matches it is drawn selected.
 */
public class GenreAdapter extends BaseQuickAdapter<GameTabVo, BaseViewHolder> {

    /**
     * Starts at 0, so until a genre is set, only a row whose genre_id is 0 draws as selected.
     */
    public static int sGenreId = 0;
    public static String sGenreName = "";

    public static void setSGenreId(int genreId) {
        sGenreId = genreId;
    }

    public static void setSGenreName(String genreName) {
        sGenreName = genreName;
    }

    public GenreAdapter() {
        super(R.layout.item_genre, new ArrayList<>());
    }

    public void setData(List<GameTabVo> list) {
        // A null list becomes an empty one, so later binds and counts see zero rows.
        mData = list == null ? new ArrayList<>() : list;
    }

    @Override
    protected void convert(BaseViewHolder helper, GameTabVo item) {
        boolean selected = item.getGenre_id() == sGenreId;
        String name = item.getGenre_name();
        TextView tv = helper.itemView.findViewById(R.id.tv_genre_name);
        // A null genre name reaches I18nHelper.getGameType as an empty string.
        tv.setText(I18nHelper.getGameType(name == null ? "" : name));
        tv.setTextColor(ContextCompat.getColor(mContext, selected ? R.color.c2 : R.color.c6));
        tv.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        helper.itemView.findViewById(R.id.v_genre_indicator).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        // Gives the selected row a light grey fill and every other row white, alongside the bold
        // text and the visible indicator.
        helper.itemView.setBackgroundColor(selected ? 0xFFF8F8F8 : Color.WHITE);
    }
}

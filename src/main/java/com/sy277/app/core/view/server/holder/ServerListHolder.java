/*
 * Fills one list row for a game's server opening: main name, an optional second line, genre, open
 * time with server name, icon, and a tap that opens the game's detail page through the hosting
 * fragment. The ViewHolder binds the layout once when the row is created, and onBindViewHolder
 * refills it each time the row is reused, so every branch sets visibility explicitly to clear what
 * the previous item left behind.
 */
package com.sy277.app.core.view.server.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.sy277.app.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.AbsItemHolder;
import com.sy277.app.databinding.ItemGameinfoServerNewBinding;
import com.sy277.app.glide.GlideUtils;
import com.sy277.app.utils.BTUtils;
import com.sy277.app2.jp.pages.kfb.ServerListKt;
import com.sy277.app2.utils.I18nHelper;

import java.util.Objects;

public class ServerListHolder extends AbsItemHolder<ServerListKt, ServerListHolder.ViewHolder> {

    public ServerListHolder(Context mContext) {
        super(mContext);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, ServerListKt data) {
        ItemGameinfoServerNewBinding vb = holder.vb;
        int position = holder.getLayoutPosition();

        vb.tvGameName.setText(data.getGamename_a());

        String gameName2 = data.getGamename_b();
        // Game types 3 and 9 always show the second line: the h5youxi label when there is no
        // second name, or the second name wrapped in the code_68a82169 string otherwise; other
        // types show the raw second name or hide the view.
        if (TextUtils.isEmpty(gameName2)) {
            if (data.getGame_type() == 3 || data.getGame_type() == 9) {
                vb.tvName2.setVisibility(View.VISIBLE);
                vb.tvName2.setText(I18nHelper.getStr(R.string.h5youxi));
            } else {
                vb.tvName2.setVisibility(View.GONE);
            }
        } else {
            vb.tvName2.setVisibility(View.VISIBLE);
            if (data.getGame_type() == 3 || data.getGame_type() == 9) {
                vb.tvName2.setText(I18nHelper.getStr1(R.string.code_68a82169, gameName2));
            } else {
                vb.tvName2.setText(gameName2);
            }
        }

        // A null genre string throws here; separators become a compact dot, so "RPG • Card" shows
        // as "RPG·Card".
        vb.tvGenre.setText(Objects.requireNonNull(data.getGenre_str()).replace(" • ", "·"));


        // Layout positions 0 and 1 hide vTop and every later position shows it.
        if (position < 2) {
            vb.vTop.setVisibility(View.GONE);
        } else {
            vb.vTop.setVisibility(View.VISIBLE);
        }

        // begintime is in seconds; multiplying by the long 1000L converts to milliseconds in long
        // arithmetic, so 90 becomes 90000.
        long time = data.getBegintime() * 1000L;
        // Shows date and time, then a tab and the server name, in a single text view.
        vb.tvTime.setText(BTUtils.formatTimeStamp(time, "MM-dd\tHH:mm") + "\t" + data.getServername());

        GlideUtils.loadRoundImage(mContext, data.getGameicon(), vb.icon);

        vb.vAction.setOnClickListener(v -> {
            goGameDetail(data.getGameid(), data.getGame_type());
        });
    }

    private void goGameDetail(int gameId, int game_type) {
        // With no attached fragment the tap does nothing.
        if (_mFragment != null) {
            _mFragment.goGameDetail(gameId, game_type);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_gameinfo_server_new;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    public static class ViewHolder extends AbsHolder {

        ItemGameinfoServerNewBinding vb;

        public ViewHolder(View itemView) {
            super(itemView);
            vb = ItemGameinfoServerNewBinding.bind(itemView);
        }
    }
}

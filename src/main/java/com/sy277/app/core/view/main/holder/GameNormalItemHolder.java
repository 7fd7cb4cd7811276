/*
 * Binds a game row through view binding: the shared info layout, an action area and one of three
 * badge states. A click on the action area opens the download URL with an ACTION_VIEW intent for
 * game type 0. For every other type it asks the hosting fragment to open the game detail. The
 * badge state is chosen in order: free, then hot, then a default that may show a play label or a
 * discount. getDownloadListener gives a progress listener for a game id. It reuses the one
 * OneKeyDownloadHelper already holds, or builds one that writes percent text and installs the
 * finished file.
 */
package com.sy277.app.core.view.main.holder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import cn.cj.dl.model.DlProgress;

import com.blankj.utilcode.util.ActivityUtils;
import com.sy277.app.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.AbsItemHolder;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.databinding.ItemGameNormalBinding;
import com.sy277.app2.utils.I18nHelper;
import com.sy277.v24.HolderDLEasyDlListener;
import com.sy277.v24.OneKeyDownloadHelper;

import java.io.File;
import java.util.Locale;

public class GameNormalItemHolder extends AbsItemHolder<GameInfoVo, GameNormalItemHolder.ViewHolder> {

    public GameNormalItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_game_normal;
    }

    @Override
    public ViewHolder createViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, GameInfoVo data) {
        ItemGameNormalBinding vb = holder.vb;
        vb.gil.setData(data);
        holder.setGameid(data.getGameid());
        int game_type = data.getGame_type();

        // The type is read again from data when clicked, while the detail call passes the
        // game_type captured at bind time.
        vb.vAction.setOnClickListener(v -> {
            if (data.getGame_type() == 0) {
                Uri uri = Uri.parse(data.getGameDownloadUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                ActivityUtils.startActivity(intent);
            } else {
                // If no fragment is attached the click does nothing.
                if (_mFragment != null) {
                    _mFragment.goGameDetail(data.getGameid(), game_type);
                }
            }
        });

        // Free takes priority over hot: an item with is_free 1 and is_hot 1 shows only the free
        // layout.
        if (data.is_free() == 1) {
            vb.llFree.setVisibility(View.VISIBLE);
            vb.ivRewan.setVisibility(View.GONE);
            vb.tvDownload.setVisibility(View.GONE);

            vb.jpGroup.setVisibility(View.GONE);

            vb.tvDownload.setEnabled(false);

            // The daily-gift line is hidden when free_desc is null or its amount is empty;
            // otherwise the localized prefix is joined to the amount.
            if (data.getFree_desc() == null || TextUtils.isEmpty(data.getFree_desc().getAmount())) {
                vb.tvFree.setVisibility(View.GONE);
            } else {
                vb.tvFree.setVisibility(View.VISIBLE);
                vb.tvFree.setText(I18nHelper.getStr(R.string.hc_daily_gift) + data.getFree_desc().getAmount());
            }

        } else if (data.is_hot() == 1) {
            vb.ivRewan.setVisibility(View.VISIBLE);
            vb.ivRewan.setImageResource(R.mipmap.gi_rewan);

            vb.llFree.setVisibility(View.GONE);
            vb.tvDownload.setVisibility(View.GONE);

            vb.jpGroup.setVisibility(View.GONE);

            vb.tvDownload.setEnabled(false);
        } else {
            // Every badge view is hidden first because the holder may still show a previous item's
            // badges.
            vb.ivRewan.setVisibility(View.GONE);
            vb.llFree.setVisibility(View.GONE);
            vb.tvDownload.setVisibility(View.GONE);
            vb.jpGroup.setVisibility(View.GONE);

            // Types 3 and 9 show the play label, and type 2 with showDiscount 1 shows the discount
            // group. Any other type shows no badge.
            if (game_type == 3 || game_type == 9) {
                vb.tvDownload.setText(getS(R.string.kaishiwan));
                vb.tvDownload.setVisibility(View.VISIBLE);
            } else if (data.showDiscount() == 1 && game_type == 2) {
                vb.jpGroup.setVisibility(View.VISIBLE);
                vb.tvJpZk.setText(data.discountStrWithoutZhe());
            }
        }
    }

    private HolderDLEasyDlListener getDownloadListener(int gameId, AppCompatTextView tvDownload) {
        // An existing listener for this game is pointed at the new text view, so a running
        // download keeps updating a reused row.
        HolderDLEasyDlListener holderDLEasyDlListener = OneKeyDownloadHelper.INSTANCE.getDL(gameId);
        if (null != holderDLEasyDlListener) {
            holderDLEasyDlListener.bindText(tvDownload);
            return holderDLEasyDlListener;
        }
        return new HolderDLEasyDlListener(gameId, tvDownload) {
            @Override
            public void onWait() {
                freshText("0.0%");
            }

            @Override
            public void onProgress(@NonNull DlProgress progress) {
                long size = progress.getSize();
                // An unknown or zero size is forced to 1 to avoid dividing by zero.
                if (size <= 0) {
                    size = 1;
                }
                // For example, current 512 of size 2048 gives 25.0, shown as "25.0%".
                double rate = (progress.getCurrent() * 100D / size);
                // A rate above 100, such as when the size was forced to 1, is shown as 0.
                if (rate > 100) {
                    rate = 0;
                }
                // Exactly 100 shows a string resource instead of a percentage.
                if (rate != 100D) {
                    freshText(String.format(Locale.CHINESE, "%.1f", rate) + "%");
                } else {
                    freshText(I18nHelper.getStr(R.string.code_68a82103));
                }
            }

            @Override
            public void onFinish(File f) {
                // The label depends on whether the game is already installed, and install is
                // called on the file in both cases.
                if (OneKeyDownloadHelper.INSTANCE.checkInstalled(gameId, null)) {
                    freshText(I18nHelper.getStr(R.string.code_68a82104));
                } else {
                    freshText(I18nHelper.getStr(R.string.code_68a82103));
                }
                OneKeyDownloadHelper.INSTANCE.install(f);
            }
        };
    }

    public class ViewHolder extends AbsHolder {

        /**
         * Set on every bind, so it always holds the id of the item now shown.
         */
        private int gameid;

        public int getGameid() {
            return gameid;
        }

        public void setGameid(int gameid) {
            this.gameid = gameid;
        }

        ItemGameNormalBinding vb;

        public ViewHolder(View itemView) {
            super(itemView);
            vb = ItemGameNormalBinding.bind(itemView);
        }
    }
}

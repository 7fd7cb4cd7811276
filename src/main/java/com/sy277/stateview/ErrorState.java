/*
 * Fills the shared empty layout with an error message and icon. A device with no connection always
 * gets the check-network text. A connected device shows a weak-network message for view tag "1"
 * and a server-error message for tag "2".
 */
package com.sy277.stateview;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.sy277.app.core.tool.utilcode.NetWorkUtils;

import lib.core.R;

public class ErrorState extends BaseStateControl {

    @Override
    public int onCreateView() {
        return R.layout.common_empty_view;
    }

    @Override
    public boolean onReloadEvent(Context context, View view) {
        return false;
    }

    @Override
    public boolean isVisible() {
        return super.isVisible();
    }

    @Override
    public void onViewCreate(Context context, View view) {
        AppCompatTextView tvDesc = view.findViewById(R.id.tv_error_desc);
        AppCompatImageView ivErrorIcon = view.findViewById(R.id.iv_error_icon);
        if (NetWorkUtils.isConnected(context)) {
            // With a null tag or any other tag value, nothing is set here, so the layout's own
            // default text and image remain.
            if (view.getTag() != null) {
                if (view.getTag().equals("1")) {
                    tvDesc.setText(context.getString(R.string.core_network_weak));
                    ivErrorIcon.setImageResource(R.mipmap.empty_network);
                } else if (view.getTag().equals("2")) {
                    tvDesc.setText(context.getString(R.string.core_server_error));
                    ivErrorIcon.setImageResource(R.mipmap.empty_server);
                }
            }
        } else {
            tvDesc.setText(context.getString(R.string.core_check_network));
            ivErrorIcon.setImageResource(R.mipmap.empty_network);
        }
    }
}

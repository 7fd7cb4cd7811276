package com.sy277.app.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Shares a web page (title, text, link; the image link rides along in the text when there is no
 * link) through the system's share sheet; the listener hears whether the sheet could open.
 */
public class ShareHelper {

    public interface OnShareListener {
        void onSuccess();

        void onError(String error);

        void onCancel();
    }

    private final Activity activity;
    private final OnShareListener listener;

    public ShareHelper(Activity activity, OnShareListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void showNormalShare(String title, String text, String targetUrl, String imageUrl) {
        if (activity == null || activity.isFinishing()) {
            if (listener != null) listener.onCancel();
            return;
        }
        String link = TextUtils.isEmpty(targetUrl) ? imageUrl : targetUrl;
        StringBuilder body = new StringBuilder(text == null ? "" : text);
        if (!TextUtils.isEmpty(link)) {
            if (body.length() > 0) body.append('\n');
            body.append(link);
        }
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title == null ? "" : title)
                .putExtra(Intent.EXTRA_TEXT, body.toString());
        try {
            activity.startActivity(Intent.createChooser(send, title));
            if (listener != null) listener.onSuccess();
        } catch (ActivityNotFoundException e) {
            if (listener != null) listener.onError(e.getMessage());
        }
    }
}

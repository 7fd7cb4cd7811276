/*
 * Masks personal data, shortens counts, rounds amounts, tidies and checks URLs, and builds a
 * two-button dialog in code. The helpers are static and keep no state. The dialog builder lays out
 * its views by hand: a rounded white column holds the title, the message and a row of two buttons,
 * and each button passes the finished CustomDialog to the listener. Sizes are given in dp and
 * turned into pixels with the screen density.
 */
package com.sy277.app.utils;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.sy277.app.R;
import com.sy277.app.core.inner.OnCommonDialogClickListener;
import com.sy277.app.core.ui.dialog.CustomDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class CommonUtils {

    /** A name with all but its first character masked: "张三丰" gives "张**". */
    public static String getHideRealName(String name) {
        // Null and empty input both give "" rather than null.
        if (TextUtils.isEmpty(name)) return "";
        // Keeps only the first char; "张三丰" keeps "张", and the loop then adds one '*' for each of
        // the two remaining chars.
        StringBuilder sb = new StringBuilder(name.substring(0, 1));
        for (int i = 1; i < name.length(); i++) sb.append('*');
        return sb.toString();
    }

    /** An ID number with its first 4 and last 4 characters shown and the rest masked. */
    public static String getHideIdCard(String idCard) {
        // Eight chars or fewer would leave nothing to mask between the kept 4 + 4, so such input
        // is returned as given, with null turned into "".
        if (TextUtils.isEmpty(idCard) || idCard.length() <= 8) return idCard == null ? "" : idCard;
        StringBuilder sb = new StringBuilder(idCard.substring(0, 4));
        // For an 18-char ID, i runs from 4 to 13, which adds ten '*' between the kept first 4 and
        // last 4 chars.
        for (int i = 4; i < idCard.length() - 4; i++) sb.append('*');
        return sb.append(idCard.substring(idCard.length() - 4)).toString();
    }

    /** 12345 gives "1.2万"; counts under ten thousand stay as they are. */
    public static String formatNumber(int count) {
        // Negative counts also take this branch and come back unchanged.
        if (count < 10000) return String.valueOf(count);
        // The result is cut down, not rounded: 12345 gives 1.2345, which becomes 1.2; 19999 gives
        // 1.9, not 2.0. For 10000 the quotient 1.0 loses its ".0" to stripTrailingZeros and gives
        // "1万".
        return BigDecimal.valueOf(count).divide(BigDecimal.valueOf(10000), 1, RoundingMode.DOWN)
                .stripTrailingZeros().toPlainString() + "万";
    }

    /** An amount to two decimals: "12.5" gives "12.50"; what is no number comes back as it is. */
    public static String saveTwoSizePoint(String value) {
        try {
            // Spaces are trimmed before parsing. HALF_UP turns "1.005" into "1.01". A null value
            // throws here and is caught below.
            return new BigDecimal(value.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (Exception e) {
            // Covers null and text that is not a number, so the caller always gets a non-null
            // string.
            return value == null ? "" : value;
        }
    }

    /** [value] to [scale] decimals, rounded by the BigDecimal rounding mode [roundingMode]. */
    public static float saveFloatPoint(float value, int scale, int roundingMode) {
        // Float.toString gives the short decimal form, so 0.1f is rounded as 0.1 and not as its
        // long binary value. roundingMode goes through RoundingMode.valueOf(int), the legacy
        // BigDecimal.ROUND_ codes.
        return new BigDecimal(Float.toString(value)).setScale(scale, RoundingMode.valueOf(roundingMode)).floatValue();
    }

    /** [url] without empty uid, username and token parameters. */
    public static String filterUrlWithUidAndToken(String url) {
        if (TextUtils.isEmpty(url)) return url;
        // The query is everything after the first '?'; a URL without one is returned unchanged.
        int q = url.indexOf('?');
        if (q < 0) return url;
        StringBuilder kept = new StringBuilder();
        for (String part : url.substring(q + 1).split("&")) {
            // Only parameters with an empty value are dropped, so "uid=5" stays. Empty pieces left
            // by "&&" are dropped too. "x?uid=&id=5&token=" becomes "x?id=5".
            if (part.equals("uid=") || part.equals("username=") || part.equals("token=") || part.isEmpty()) continue;
            if (kept.length() > 0) kept.append('&');
            kept.append(part);
        }
        // When no parameter is left, the '?' goes as well: "x?uid=" gives "x".
        return kept.length() == 0 ? url.substring(0, q) : url.substring(0, q + 1) + kept;
    }

    /** True for an http or https address with a host. */
    public static boolean downloadUrlVerification(String url) {
        if (TextUtils.isEmpty(url)) return false;
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) && !TextUtils.isEmpty(uri.getHost());
    }

    /**
     * A dialog with [title], [message] (in the AppCompatTextView R.id.tv_dialog_message) and two buttons, which
     * hand the dialog to [listener].
     */
    public static CustomDialog createCommonDialog(Context context, String title, CharSequence message,
                                                  String cancel, String confirm, int cancelColor, int confirmColor,
                                                  OnCommonDialogClickListener listener) {
        // Density turns dp into pixels; at a density of 3 the 300dp dialog is 900px wide and the
        // corners are 30px.
        float d = context.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(10 * d);
        box.setBackground(bg);
        TextView tvTitle = text(context, title, 17, Color.parseColor("#333333"));
        tvTitle.setPadding(0, (int) (20 * d), 0, 0);
        box.addView(tvTitle);
        TextView tvMessage = text(context, message, 14, Color.parseColor("#666666"));
        // The id lets callers find the message view and change its text after the dialog is built.
        tvMessage.setId(R.id.tv_dialog_message);
        tvMessage.setPadding((int) (20 * d), (int) (14 * d), (int) (20 * d), (int) (20 * d));
        box.addView(tvMessage);
        LinearLayout buttons = new LinearLayout(context);
        box.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * d)));
        // The dialog is created before the buttons so their click lambdas can capture it and pass
        // it to the listener.
        CustomDialog dialog = new CustomDialog(context, box, (int) (300 * d), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        TextView tvCancel = text(context, cancel, 15, cancelColor);
        tvCancel.setOnClickListener(v -> {
            // With a null listener, clicks do nothing; this code never dismisses the dialog
            // itself.
            if (listener != null) listener.onCancel(dialog);
        });
        // A width of 0 with weight 1 on each button splits the row in half; the height of -1 is
        // MATCH_PARENT, filling the 48dp row.
        buttons.addView(tvCancel, new LinearLayout.LayoutParams(0, -1, 1f));
        TextView tvConfirm = text(context, confirm, 15, confirmColor);
        tvConfirm.setOnClickListener(v -> {
            if (listener != null) listener.onConfirm(dialog);
        });
        buttons.addView(tvConfirm, new LinearLayout.LayoutParams(0, -1, 1f));
        return dialog;
    }

    /**
     * Builds each label: centred text, with its size in sp so it follows the user's font scale.
     */
    private static TextView text(Context context, CharSequence s, int sp, int color) {
        TextView tv = new AppCompatTextView(context);
        tv.setText(s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }
}

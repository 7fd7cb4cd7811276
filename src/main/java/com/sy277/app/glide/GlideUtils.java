/*
 * Wraps Glide loads into ImageViews. The placeholder shows while loading and, except for local
 * files, on failure. Every variant first drops the call when the context is null or a destroyed
 * activity, or when the view is null. The shorter overloads fill in the default placeholder and 6
 * dp corners.
 */
package com.sy277.app.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.sy277.app.R;

import java.io.File;

/** Loads images into views: as they are, with rounded corners, or in a circle. */
public class GlideUtils {

    /**
     * Glide.with rejects a destroyed activity, so such a context ends the call before it is
     * reached.
     */
    private static boolean gone(Context context) {
        return context == null || (context instanceof android.app.Activity && ((android.app.Activity) context).isDestroyed());
    }

    public static void loadNormalImage(Context context, String url, ImageView iv) {
        loadNormalImage(context, url, iv, R.mipmap.ic_placeholder);
    }

    public static void loadNormalImage(Context context, String url, ImageView iv, int placeholder) {
        if (gone(context) || iv == null) return;
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(iv);
    }

    public static void loadRoundImage(Context context, String url, ImageView iv) {
        loadRoundImage(context, url, iv, R.mipmap.ic_placeholder);
    }

    public static void loadRoundImage(Context context, String url, ImageView iv, int placeholder) {
        loadRoundImage(context, url, iv, placeholder, 6);
    }

    /** With corners of [radiusDp]. */
    public static void loadRoundImage(Context context, String url, ImageView iv, int placeholder, int radiusDp) {
        if (gone(context) || iv == null) return;
        // Converts dp to pixels, cuts the result to an int and keeps it at least 1, because
        // RoundedCorners takes only a positive radius: 6 dp at density 2.75 gives 16.5, so 16.
        int radius = Math.max(1, (int) (radiusDp * context.getResources().getDisplayMetrics().density));
        // CenterCrop runs first, so the corners round the cropped image that fills the view.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder)
                .transform(new CenterCrop(), new RoundedCorners(radius)).into(iv);
    }

    public static void loadCircleImage(Context context, String url, ImageView iv, int placeholder) {
        if (gone(context) || iv == null) return;
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).transform(new CircleCrop()).into(iv);
    }

    public static void loadLocalImage(Context context, String path, ImageView iv) {
        // A null path is dropped too, since a File cannot be built from null.
        if (gone(context) || iv == null || path == null) return;
        Glide.with(context).load(new File(path)).placeholder(R.mipmap.ic_placeholder).into(iv);
    }
}

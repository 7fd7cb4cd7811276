/*
 * Draws a resource image, clipped to a circle, in the center of an ArcProgress; the circle's
 * diameter is the arc rect's right edge minus twice the stroke width. The resource is decoded once
 * in the constructor and scaled once on the first draw, then reused, so later size changes are not
 * picked up. Each draw copies the scaled bitmap and composites it into a circular mask on an
 * offscreen layer.
 */
package com.sy277.app.widget.arc_progress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

public class onImageCenter implements ArcProgress.OnCenterDraw {
    private Context context;
    private int rid;
    private Bitmap mBmp;
    private Bitmap mTarget;

    public onImageCenter(Context context, int rid) {
        this.context = context;
        this.rid = rid;
        mBmp = BitmapFactory.decodeResource(context.getResources(), rid);
    }

    @Override
    public void draw(Canvas canvas, RectF rectF, float centerX, float centerY, float strokeWidth, int progress) {
        if (mTarget == null) {
            // rectF.right is used as the full width: e.g. right 200 and stroke 10 give a 180 px
            // square.
            mTarget = Bitmap.createScaledBitmap(mBmp,
                    (int) (rectF.right - strokeWidth * 2),
                    (int) (rectF.right - strokeWidth * 2),
                    false);
        }
        Bitmap bitmap = Bitmap.createBitmap(mTarget, 0, 0, mTarget.getWidth(), mTarget.getHeight());
        float left = centerX - bitmap.getWidth() / 2;
        float top = centerY - bitmap.getHeight() / 2;

        // draw a circle mask, then draw the bitmap clipped to it
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The offscreen layer lets SRC_IN keep only the bitmap pixels that overlap the circle just
        // drawn, rather than blending with what is already on the canvas.
        int layer = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
        canvas.drawCircle(centerX, centerY, (rectF.right - strokeWidth * 2) / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, left, top, paint);
        canvas.restoreToCount(layer);
    }
}

// Stand-in for ShapeView's ShapeDrawableBuilder (ShapeView is not served): a view's background as a shape of solid colour and stroke, keeping the corner radius of the background it starts from.
package com.hjq.shape.builder;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class ShapeDrawableBuilder {
    private final View view;
    private int solidColor;
    private int strokeColor;
    private int strokeSize;
    private float radius;

    /**
     * Unlike ShapeView's builder, which reads the view's shape XML attributes, this one reads only
     * a GradientDrawable background's solid colour and corner radius; stroke starts unset.
     */
    public ShapeDrawableBuilder(View view) {
        this.view = view;
        Drawable background = view.getBackground();
        if (background instanceof GradientDrawable) {
            GradientDrawable shape = (GradientDrawable) background;
            if (shape.getColor() != null) solidColor = shape.getColor().getDefaultColor();
            radius = shape.getCornerRadius();
        }
    }

    public int getSolidColor() {
        return solidColor;
    }

    public ShapeDrawableBuilder setSolidColor(int color) {
        solidColor = color;
        return this;
    }

    public ShapeDrawableBuilder setStrokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public int getStrokeSize() {
        return strokeSize;
    }

    public ShapeDrawableBuilder setStrokeSize(int size) {
        strokeSize = size;
        return this;
    }

    public void intoBackground() {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(solidColor);
        if (strokeSize > 0) shape.setStroke(strokeSize, strokeColor);
        shape.setCornerRadius(radius);
        view.setBackground(shape);
    }
}

// Stand-in for ShapeView's ShapeButton (ShapeView is not served): a AppCompatButton whose background a ShapeDrawableBuilder sets.
package com.hjq.shape.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.hjq.shape.builder.ShapeDrawableBuilder;

public class ShapeButton extends AppCompatButton {
    private ShapeDrawableBuilder shapeDrawableBuilder;

    public ShapeButton(Context context) {
        super(context);
    }

    public ShapeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Made on first call from the background, whereas ShapeView applies it from XML attributes at
     * construction.
     */
    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        if (shapeDrawableBuilder == null) shapeDrawableBuilder = new ShapeDrawableBuilder(this);
        return shapeDrawableBuilder;
    }
}

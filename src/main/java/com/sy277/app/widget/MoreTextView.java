/*
 * A vertical LinearLayout that shows a text view clamped to a fixed number of lines, with an arrow
 * image below it, and switches between the clamped height and the full text height when clicked.
 * The constructor first builds both child views, then reads styled attributes into bindTextView,
 * then installs the click handler; bindTextView depends on the child views already existing. Arrow
 * visibility is decided in posted runnables, once layout has produced a line count, and combines
 * that count with the isExpandViewVisible flag. expand() animates the text height and the arrow
 * rotation together and then notifies the optional listener.
 */
package com.sy277.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.sy277.app.R;

public class MoreTextView extends LinearLayout {
    protected AppCompatTextView contentView;
    protected AppCompatImageView expandView;

    protected String text;
    protected float textSize;
    protected int textColor;
    protected int maxLine;

    public int defaultTextColor = Color.BLACK;
    public int defaultTextSize = 12;
    public int defaultLine = 3;

    private boolean isExpand;
    private boolean isExpandViewVisible = true;
    private OnExpandListener mOnExpandListener;


    public MoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
        initWithAttrs(context, attrs);
        bindListener();
    }

    public interface OnExpandListener {
        void onExpand(boolean isExpand);
    }

    public void setOnExpandListener(OnExpandListener listener) {
        mOnExpandListener = listener;
    }

    protected void initWithAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MoreTextStyle);
        int color = typedArray.getColor(R.styleable.MoreTextStyle_textColor, defaultTextColor);
        // The default of 12 is used directly as pixels, which matches the COMPLEX_UNIT_PX unit
        // applied in bindTextView.
        textSize = typedArray.getDimensionPixelSize(R.styleable.MoreTextStyle_textSize, defaultTextSize);
        maxLine = typedArray.getInt(R.styleable.MoreTextStyle_maxLine, defaultLine);
        text = typedArray.getString(R.styleable.MoreTextStyle_text);
        bindTextView(color, textSize, maxLine, text);
        typedArray.recycle();
    }

    protected void initialize() {
        setOrientation(VERTICAL);
        setGravity(Gravity.END);

        //init text
        contentView = new AppCompatTextView(getContext());
        addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        //init expand arrow
        expandView = new AppCompatImageView(getContext());
        int intDp3 = dip2px(getContext(), 3);
        expandView.setPadding(intDp3, intDp3, intDp3, intDp3);
        expandView.setImageResource(R.mipmap.text_ic_expand);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(expandView, lp);
    }

    protected void bindTextView(int color, float textSize, final int line, String text) {
        //bind content
        contentView.setTextColor(color);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        contentView.setText(text);
        // Fixing the height to line height times line clamps the view to that many visible lines
        // while the whole text is still laid out, so getLineCount still reports every line; e.g. a
        // 40 px line height and 3 lines give 120 px.
        contentView.setHeight(contentView.getLineHeight() * line);
        // The line count is only known after layout, so the arrow check is deferred to the view's
        // message queue.
        post(new Runnable() {
            @Override
            public void run() {
                boolean auto = contentView.getLineCount() > line;
                expandView.setVisibility(auto && isExpandViewVisible ? View.VISIBLE : View.GONE);
            }
        });
    }

    protected void bindListener() {
        //expand listener
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expand();
            }
        });
    }

    public void expand() {
        // The flag is flipped first, so the branch below picks the target state: true means grow
        // to the full text height.
        isExpand = !isExpand;
        contentView.clearAnimation();
        // Starting from the current height means a click during a running animation (cancelled
        // just above) continues from wherever the height stopped.
        final int startValue = contentView.getHeight();
        final int endValue;
        final RotateAnimation animation;

        if (isExpand) {
            // endValue is a change in height, not a height: e.g. a 40 px line height, 7 lines and
            // a 120 px start give 160, ending at 280 px.
            endValue = contentView.getLineHeight() * contentView.getLineCount() - startValue;
            if (expandView.getVisibility() == View.VISIBLE) {
                animation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(350);
                // setFillAfter keeps the arrow at its end angle after the rotation finishes, so it
                // stays flipped while expanded.
                animation.setFillAfter(true);
                expandView.startAnimation(animation);
            }
        } else {
            endValue = contentView.getLineHeight() * maxLine - startValue;
            if (expandView.getVisibility() == View.VISIBLE) {
                animation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(350);
                animation.setFillAfter(true);
                expandView.startAnimation(animation);
            }
        }

        Animation baseAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The real height is set on every frame instead of transforming the drawing, so
                // views laid out below the text move with it.
                contentView.setHeight((int) (startValue + endValue * interpolatedTime));
            }
        };
        baseAnimation.setDuration(350);
        contentView.startAnimation(baseAnimation);

        // The listener fires right away with the new state, before the height animation has run.
        if (mOnExpandListener != null) {
            mOnExpandListener.onExpand(isExpand);
        }
    }

    public AppCompatTextView getTextView() {
        return contentView;
    }

    public void setText(CharSequence content) {
        contentView.setText(content);
        // The same deferred check as in bindTextView, against the stored maxLine.
        post(() -> expandView.setVisibility(contentView.getLineCount() > maxLine && isExpandViewVisible ? View.VISIBLE : View.GONE));
    }

    public void setArrowVisible(boolean isVisible) {
        this.isExpandViewVisible = isVisible;
        if (expandView != null) {
            // Posted runnables run in order, so this overrides any line-count check already queued
            // by setText or bindTextView; passing true shows the arrow even when the text fits.
            post(() -> expandView.setVisibility(isVisible ? View.VISIBLE : View.GONE));
        }
    }

    public boolean isExpand() {
        return isExpand;
    }

    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 2.75 gives
        // 8.25 + 0.5, which becomes 8.
        return (int) (dpValue * scale + 0.5f);
    }

    public int getMoreTextLineCount() {
        return contentView == null ? 0 : contentView.getLineCount();
    }

    public int getMaxLine() {
        return maxLine;
    }
}

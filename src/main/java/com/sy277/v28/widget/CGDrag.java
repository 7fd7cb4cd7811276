/*
 * Hosts a CloudGameFloat button inside a ConstraintLayout and lets the user drag it. onMeasure
 * reads the saved side and top offset from MMKV and places the button there. onTouchEvent starts a
 * drag only when the press lands in mRect, then moves and clamps mRect with the finger.
 * changePosition re-anchors the button to the left or right edge, depending on which half its
 * centre is in.
 */
package com.sy277.v28.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.sy277.app.R;
import com.tencent.mmkv.MMKV;

public class CGDrag extends ConstraintLayout {
    private final String ALIGN = "CG_DRAG_VIEW_ALIGN_RIGHT";
    private final String TOP = "CG_DRAG_VIEW_ALIGN_RIGHT";

    private int mStartX, mStartY;       //记录手指按下时的位置
    private Rect mRect = new Rect();    //记录按钮的区域位置
    private int mScreenHeight, mScreenWidth;
    private int mWidth;                 //按钮图片的宽度

    private int deltaX, deltaY;         //手指与按钮相对移动的位置
    private Handler mHandler = new Handler();

    private CloudGameFloat cloudGameFloat = null;

    public CGDrag(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The button is handled as a square of this side; mRect's width and height both use it,
        // not the child's measured size.
        this.mWidth = dp2px(42);

        cloudGameFloat = new CloudGameFloat(context);
        // The id is required because ConstraintSet connects views by id.
        cloudGameFloat.setId(R.id.cloud_game_float);
        addView(cloudGameFloat, new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT));
    }

    private void changePosition(boolean alignLeft, int top) {
        // A fresh set holds only the constraints below, so each call anchors the button to exactly
        // one horizontal edge, with top as its top margin.
        ConstraintSet set = new ConstraintSet();
        set.connect(cloudGameFloat.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, top);
        if (alignLeft) set.connect(cloudGameFloat.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        else set.connect(cloudGameFloat.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        set.applyTo(this);
    }

    private int dp2px(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 42 dp at density
        // 2.75 gives 115.5 + 0.5 = 116 px.
        return (int) (density * dp + 0.5);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(w, h);
        // The position is reloaded from MMKV only when the offered size differs from the last one,
        // such as on first layout.
        if (w == mScreenWidth && h == mScreenHeight) return;
        mScreenWidth = w;
        mScreenHeight = h;
        MMKV kv = MMKV.defaultMMKV();
        //取出按钮上一次退出的时候位置，这里初始化在右边底部
        boolean isFloatAlignRight = kv.decodeBool(ALIGN, true);
        // The default top puts the button's centre at three quarters of the height; for example,
        // 1920 px high with a 126 px button gives 1440 - 63 = 1377.
        int floatTopY = kv.decodeInt(TOP, mScreenHeight * 3 / 4 - mWidth / 2);
        //设置按钮的区域
        mRect.set(isFloatAlignRight ? (mScreenWidth - mWidth) : 0,
                floatTopY, isFloatAlignRight ? w : mWidth,
                (floatTopY + mWidth));
        changePosition(!isFloatAlignRight, floatTopY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mRect.contains(x, y)) {
                    //记录触发时的坐标，移动时判断两个坐标的间隔值
                    mStartX = x;
                    mStartY = y;
                    //记录触摸的点与拖动按钮的相对位置
                    deltaX = x - mRect.left;
                    deltaY = y - mRect.top;
                } else {
                    // Returning false on a press outside the button lets the touch fall through,
                    // and this view then gets no further events of that gesture.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //重新设置区域，必须让各边数据保持同步
                mRect.left = x - deltaX;
                // Left and top are clamped at 0 first, then right and bottom push the box back
                // inside. For example, width 1080, button 126, finger 1050 and deltaX 20 give left
                // 1030 and right 1156, corrected to 954 and 1080.
                if (mRect.left < 0) {
                    mRect.left = 0;
                }
                mRect.top = y - deltaY;
                if (mRect.top < 0) {
                    mRect.top = 0;
                }
                mRect.right = (mRect.left + mWidth);
                if (mRect.right > mScreenWidth) {
                    mRect.right = (mScreenWidth);
                    mRect.left = (mScreenWidth - mWidth);
                }
                mRect.bottom = (mRect.top + mWidth);
                if (mRect.bottom > mScreenHeight) {
                    mRect.bottom = (mScreenHeight);
                    mRect.top = (mScreenHeight - mWidth);
                }
                // Only the side and the top reach the layout: the button is drawn against the
                // nearer edge while mRect.left follows the finger.
                changePosition(isLeft(), mRect.top);
                break;
            case MotionEvent.ACTION_UP:
                int absX = Math.abs(mStartX - x);
                int absY = Math.abs(y - mStartY);
                //通过按下时的坐标与松开时的坐标差，判断水平距离，这里的等于约等于无移动
                if (absX < 10) {
                    if (absY < 10) {

                    }

                }
                break;
        }
        // Once a press has started on the button, every following move and release is consumed
        // here.
        return true;
    }

    private boolean isLeft() {
        // Equal to checking that the centre, (left + right) / 2, is at most half the width; for
        // example, 400 + 526 = 926 <= 1080 picks the left edge.
        return mRect.left + mRect.right <= mScreenWidth;
    }

    public CloudGameFloat getCloudGameFloat() {
        return cloudGameFloat;
    }
}

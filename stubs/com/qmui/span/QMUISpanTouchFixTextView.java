// Stand-in for QMUI's QMUISpanTouchFixTextView (not served): a text view whose touchable spans
// take taps while every other touch goes on to its parent.
package com.qmui.span;

import android.content.Context;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

public class QMUISpanTouchFixTextView extends AppCompatTextView {
    private boolean needForceEventToParent = false;

    public QMUISpanTouchFixTextView(Context context) {
        super(context);
    }

    public QMUISpanTouchFixTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Spans are tapped through a link movement method, without the view taking focus. */
    public void setMovementMethodDefault() {
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(0);
    }

    /** When true, a touch that hits no span is not handled here, so the parent gets it. */
    public void setNeedForceEventToParent(boolean needForceEventToParent) {
        this.needForceEventToParent = needForceEventToParent;
        setFocusable(!needForceEventToParent);
        setClickable(!needForceEventToParent);
        setLongClickable(!needForceEventToParent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!needForceEventToParent || !(getText() instanceof Spannable) || getLayout() == null) {
            return super.onTouchEvent(event);
        }
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        int offset = getLayout().getOffsetForHorizontal(getLayout().getLineForVertical(y), x);
        ClickableSpan[] spans = ((Spannable) getText()).getSpans(offset, offset, ClickableSpan.class);
        if (spans.length == 0) return false;
        return getMovementMethod().onTouchEvent(this, (Spannable) getText(), event);
    }
}

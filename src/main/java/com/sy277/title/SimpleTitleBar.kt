/*
 * Builds a plain title bar in code, with a back image on the start edge and a bold single-line
 * title spanning the width between equal side margins. initView creates both views and keeps their
 * constraint params in fields. The setters then set the title text and the back click listener, in
 * either a white theme or a coloured one. They use the lateinit views, so initView must have run
 * first. The fields are internal and the class is open, so subclasses and module code can adjust
 * the views or their params.
 */
package com.sy277.title

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.AdaptScreenUtils
import lib.core.R

open class SimpleTitleBar : TitleBar {
    internal lateinit var leftImageView: AppCompatImageView
    internal lateinit var leftImageViewLP: ConstraintLayout.LayoutParams
    internal lateinit var centerTextView: AppCompatTextView
    internal lateinit var centerTextViewLP: ConstraintLayout.LayoutParams

    /**
     * These getters convert on each read: 12pt of padding, a 48pt back-button side and a 60pt
     * title margin. That leaves the back icon a drawing area of 48 - 2 × 12 = 24pt.
     */
    val tmp0: Int get() = AdaptScreenUtils.pt2Px(12f)
    val tmp: Int get() = AdaptScreenUtils.pt2Px(48f)
    val tmp1: Int get() = AdaptScreenUtils.pt2Px(60f)

    constructor(context: Context) : this(context, null, 0, 0)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0, 0)

    constructor(context: Context, attributeSet: AttributeSet?, def: Int) : this(context, attributeSet, def, 0)

    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attributeSet, defStyleAttr, defStyleRes)


    override fun initView() {


        //leftImageView params
        leftImageViewLP =
            ConstraintLayout.LayoutParams(
                tmp,
                tmp
            ).apply {
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }


        // The back icon defaults to the dark arrow with a transparent background, so the bar
        // colour shows behind it.
        leftImageView = AppCompatImageView(mContext).apply {
            setImageResource(R.mipmap.back_black)
            setPadding(tmp0, tmp0, tmp0, tmp0)
            layoutParams = leftImageViewLP
            setBackgroundColor(Color.TRANSPARENT)
        }



        //title view params
        centerTextViewLP =
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            ).apply {
                // Both sides get the same 60pt margin, which is wider than the 48pt back button.
                // This keeps the MATCH_PARENT title clear of the button and centred within the
                // bar.
                marginStart = tmp1
                marginEnd = tmp1
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            }

        centerTextView = AppCompatTextView(mContext).apply {
            layoutParams = centerTextViewLP
            maxLines = 1
            gravity = Gravity.CENTER
            paint.isFakeBoldText = true
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            setTextColor(Color.parseColor("#222222"))
        }

        // add views
        addView(centerTextView, 0, centerTextViewLP)
        // Explicit indices put the title at child 0 and the back button at child 1. The button
        // therefore draws above the title and receives touches first wherever they meet.
        addView(leftImageView, 1, leftImageViewLP)
    }

    /**
     * Title colour and icon are reset to their dark variants so they stay visible on this white
     * background.
     */
    fun setTitleBar(txt: Int, listener: View.OnClickListener) {
        centerTextView.text = mContext.getText(txt)
        centerTextView.setTextColor(Color.parseColor("#222222"))
        leftImageView.setImageResource(R.mipmap.back_black)
        leftImageView.setOnClickListener(listener)
        setBackgroundColor(Color.WHITE)
    }

    /**
     * This is the coloured-background variant: the title text and back icon switch to white, and
     * bg becomes the bar colour.
     */
    fun setTitleBarWithColor(
        txt: Int,
        bg: Int,
        listener: View.OnClickListener
    ) {
        centerTextView.text = mContext.getText(txt)
        centerTextView.setTextColor(Color.WHITE)
        leftImageView.setImageResource(R.mipmap.back_white)
        leftImageView.setOnClickListener(listener)
        setBackgroundColor(bg)
    }
}

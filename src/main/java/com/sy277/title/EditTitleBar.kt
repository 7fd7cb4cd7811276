/*
 * Builds an editable title bar entirely in code. It has a back image at the start, a single-line
 * bold edit field centred in the bar, two more start-anchored icons and a square text button at
 * the end. initView creates and adds the five children. The two setter methods then style the edit
 * field and the right button and attach the click and text listeners. Because the children are
 * lateinit, initView must run before any setter. Sizes come from AdaptScreenUtils pt-to-pixel
 * conversions, recomputed on each read of tmp and tmp1.
 */
package com.sy277.title

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.ScreenUtils

class EditTitleBar : TitleBar {
    /**
     * All five views are lateinit and assigned only in initView; touching any of them earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var leftImageView: androidx.appcompat.widget.AppCompatImageView
    private lateinit var centerEditText: androidx.appcompat.widget.AppCompatEditText
    private lateinit var leadIcon: androidx.appcompat.widget.AppCompatImageView
    private lateinit var endIcon: androidx.appcompat.widget.AppCompatImageView
    private lateinit var rightTextView: androidx.appcompat.widget.AppCompatTextView

    constructor(context: Context) : this(context, null, 0, 0)

    constructor(
        context: Context,
        attributeSet: AttributeSet?
    ) : this(context, attributeSet, 0, 0)

    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        def: Int
    ) : this(context, attributeSet, def, 0)

    constructor(
        c: Context,
        ats: AttributeSet?,
        sr: Int,
        sa: Int
    ) : super(c, ats, sr, sa)

    /**
     * This is a getter, not a stored value, so each read calls pt2Px again. It gives the 48pt side
     * of the icon and button squares, and tmp / 4 gives their padding: for example, a side of
     * 144px gives 36px of padding on each edge.
     */
    val tmp: Int get() = AdaptScreenUtils.pt2Px(48f)
    /**
     * This 116pt value is the horizontal room kept free beside the edit field. For example, on a
     * 1080px-wide screen where tmp1 is 348px, the field's maxWidth becomes 732px.
     */
    val tmp1: Int get() = AdaptScreenUtils.pt2Px(116f)

    override fun initView() {
        leftImageView =
            AppCompatImageView(mContext).apply {
                layoutParams = ConstraintLayout.LayoutParams(
                    tmp,
                    tmp
                ).apply {
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                }
                setPadding(tmp / 4, tmp / 4, tmp / 4, tmp / 4)
            }
        centerEditText =
            AppCompatEditText(mContext).apply {
                // The width is wrap-content and both start and right are tied to the parent, so
                // the field is centred horizontally; the top and bottom ties centre it vertically.
                layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                }
                // A single line plus the maxWidth cap below keeps long input from widening the
                // field into the side items.
                maxLines = 1
                maxWidth = ScreenUtils.getScreenWidth() - tmp1
                gravity = Gravity.CENTER
                paint.isFakeBoldText = true
                // These are the defaults until setEditTitleBar or setTitleBarWithColor replaces
                // the size and colour with caller values.
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                setTextColor(Color.parseColor("#222222"))
            }
        leadIcon =
            AppCompatImageView(mContext).apply {
                layoutParams = ConstraintLayout.LayoutParams(
                    tmp,
                    tmp
                ).apply {
                    // leadIcon and endIcon copy leftImageView's start, top and bottom ties, so as
                    // built here all three occupy the same 48pt square at the start edge.
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                }
                setPadding(tmp / 4, tmp / 4, tmp / 4, tmp / 4)
            }
        endIcon =
            AppCompatImageView(mContext).apply {
                layoutParams = ConstraintLayout.LayoutParams(
                    tmp,
                    tmp
                ).apply {
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                }
                setPadding(tmp / 4, tmp / 4, tmp / 4, tmp / 4)
            }
        rightTextView =
            AppCompatTextView(mContext).apply {
                layoutParams = ConstraintLayout.LayoutParams(
                    tmp,
                    tmp
                ).apply {
                    // Only the end edge is tied horizontally, so the right button is a tmp-sided
                    // square flush with the end of the bar.
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                }
                setPadding(tmp / 4, tmp / 4, tmp / 4, tmp / 4)
            }
        // Add order decides drawing order: where bounds coincide, later children draw over earlier
        // ones, so endIcon is drawn above leadIcon and leftImageView.
        addView(leftImageView)
        addView(centerEditText)
        addView(leadIcon)
        addView(endIcon)
        addView(rightTextView)
    }

    /**
     * Styles the edit field and the right button and sets the bar background to white. Text sizes
     * are read as sp. editHint and rightTxt are string resource ids, so an unknown id throws
     * Resources.NotFoundException. addTextChangedListener appends rather than replaces, so a
     * second call leaves both watchers firing.
     */
    fun setEditTitleBar(
        editTxtColor: Int,
        editTxtSize: Float,
        editHint: Int,
        editHintColor: Int,
        editBgDrawable: Drawable,
        leftListener: View.OnClickListener,
        rightListener: View.OnClickListener,
        editListener: TextWatcher,
        rightTxt: Int,
        rightColor: Int,
        rightSize: Float,
        rightDrawable: Drawable
    ) {
        centerEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, editTxtSize)
        centerEditText.setTextColor(editTxtColor)
        centerEditText.hint = mContext.getText(editHint)
        centerEditText.setHintTextColor(editHintColor)
        centerEditText.addTextChangedListener(editListener)
        // setBackgroundDrawable is deprecated; the annotation only silences the warning for this
        // one call.
        @Suppress("DEPRECATION")
        centerEditText.setBackgroundDrawable(editBgDrawable)
        leftImageView.setOnClickListener(leftListener)
        setBackgroundColor(Color.WHITE)
        rightTextView.setOnClickListener(rightListener)
        rightTextView.setText(rightTxt)
        rightTextView.setTextColor(rightColor)
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, rightSize)
        @Suppress("DEPRECATION")
        rightTextView.setBackgroundDrawable(rightDrawable)
    }

    /**
     * Runs the same steps as setEditTitleBar and then applies bgColor last. The white background
     * set midway is overwritten, so the bar ends up showing bgColor.
     */
    fun setTitleBarWithColor(
        editTxtColor: Int,
        editTxtSize: Float,
        editHint: Int,
        editHintColor: Int,
        editBgDrawable: Drawable,
        bgColor: Int,
        leftListener: View.OnClickListener,
        rightListener: View.OnClickListener,
        editListener: TextWatcher,
        rightTxt: Int,
        rightColor: Int,
        rightSize: Float,
        rightDrawable: Drawable
    ) {
        centerEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, editTxtSize)
        centerEditText.setTextColor(editTxtColor)
        centerEditText.hint = mContext.getText(editHint)
        centerEditText.setHintTextColor(editHintColor)
        centerEditText.addTextChangedListener(editListener)
        @Suppress("DEPRECATION")
        centerEditText.setBackgroundDrawable(editBgDrawable)
        leftImageView.setOnClickListener(leftListener)
        setBackgroundColor(Color.WHITE)
        rightTextView.setOnClickListener(rightListener)
        rightTextView.setText(rightTxt)
        rightTextView.setTextColor(rightColor)
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, rightSize)
        @Suppress("DEPRECATION")
        rightTextView.setBackgroundDrawable(rightDrawable)
        setBackgroundColor(bgColor)
    }

    /**
     * This replaces the tmp/4 padding from initView. The view keeps its tmp-sided size, so larger
     * padding leaves less room for the button text.
     */
    fun setRightPadding(pad: Int) {
        rightTextView.setPadding(pad, pad, pad, pad)
    }

    /**
     * Applies horizontal padding to the start and end edges and vertical padding to the top and
     * bottom.
     */
    fun setRightPadding(horizontal: Int, vertical: Int) {
        rightTextView.setPadding(horizontal, vertical, horizontal, vertical)
    }
}

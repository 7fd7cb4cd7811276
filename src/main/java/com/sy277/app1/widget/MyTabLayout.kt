/*
 * A horizontal row of text tabs built by setTabs, with one AppCompatTextView per title. The tab at
 * index gets the selected colour, size and bold style, and lastAtv keeps track of it. A click
 * restyles the clicked tab as selected and the previous one as normal. The style fields are read
 * when setTabs builds the views and again on each click, so they should be set before setTabs.
 * Clicking a tab does not change index.
 */
package com.sy277.app1.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ScreenUtils

class MyTabLayout : LinearLayout {

    //当前index
    var index = 0

    //是否每个item平分空间
    var isSpaceAverage = false

    //已选中的textView
    var lastAtv: AppCompatTextView? = null

    /**
     * This is assigned in the three-argument constructor, which the other constructors delegate
     * to, so it is already set when init and setTabs use it.
     */
    lateinit var mContext: Context

    //正常字体加粗
    var normalFontBold = false

    //选中字体颜色
    var selectColor = Color.WHITE

    //未选中字体颜色
    var normalColor = Color.WHITE

    //选中字体大小
    var selectTextSize = 17

    //未选中字体大小
    var normalTextSize = 14

    //选中字体加粗
    var selectFontBold = true

    //每一项的距离
    var space = 40

    //是否显示指示器
    var indicatorShow = true

    //指示器颜色
    var indicatorColor = Color.parseColor("#66ffffff")

    //指示器高度
    var indicatorHeight = 3

    var selectPaint = Paint()

    constructor(context: Context) : this(context, null)
    constructor(
            context: Context,
            attrs: AttributeSet?
    ) : this(
            context,
            attrs,
            0
    )

    constructor(
            context: Context,
            attrs: AttributeSet?,
            defStyleAttr: Int
    ) : super(
            context,
            attrs,
            defStyleAttr
    ) {
        mContext = context
        init()
    }

    var datas: Array<String> = arrayOf()
    private fun init() {
        this.orientation = HORIZONTAL
        this.gravity = Gravity.CENTER_VERTICAL
        // This local list shadows the datas property. These eight tabs are only shown in the
        // layout editor preview.
        val datas = arrayOf(
                "TEST1", "TEST2", "TEST3", "TEST4", "TEST5", "TEST6", "TEST7", "TEST8"
        )
        // Sample tabs are built only for the layout editor. At runtime the row stays empty until
        // setTabs is called.
        if (isInEditMode) setTabs(datas)
    }

    fun setTabs(array: Array<String>) {
        // Horizontal padding is 10 dp per side in pixels. For example, at density 3 each side gets
        // 30 px.
        val scale = ScreenUtils.getScreenDensity()
        // New views are added after any children already present. Existing tabs are not removed.
        this.datas = array
        array.forEachIndexed { i, s ->
            val atv = AppCompatTextView(mContext)
            atv.text = s
            atv.setPadding((10 * scale).toInt(), 0, (10 * scale).toInt(), 0)
            // If index matches no position, no tab starts selected and lastAtv keeps its previous
            // value.
            if (i == index) {
                atv.setTextColor(selectColor)
                atv.paint.isFakeBoldText = selectFontBold
                // The textSize setter takes the value in sp.
                atv.textSize = selectTextSize.toFloat()
                lastAtv = atv
            } else {
                atv.setTextColor(normalColor)
                atv.paint.isFakeBoldText = normalFontBold
                atv.textSize = normalTextSize.toFloat()
            }
            atv.setOnClickListener {
                // 已选中的项再次点击时保持选中样式
                if (lastAtv === atv) return@setOnClickListener
                // The selected tab is disabled, so it stops receiving clicks. It is enabled again
                // when another tab takes over the selection.
                atv.isEnabled = false
                atv.setTextColor(selectColor)
                atv.paint.isFakeBoldText = selectFontBold
                atv.textSize = selectTextSize.toFloat()
                // Safe calls let the first click work even when no tab was selected initially.
                lastAtv?.isEnabled = true
                lastAtv?.setTextColor(normalColor)
                lastAtv?.paint?.isFakeBoldText = normalFontBold
                lastAtv?.textSize = normalTextSize.toFloat()
                lastAtv = atv
            }
            this.addView(atv)
        }
    }
}

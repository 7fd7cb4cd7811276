/*
 * Builds a horizontal floating bar in code: a round network-status button, a rounded pill holding
 * the stream-quality, desktop and exit buttons, and a menu image that collapses the bar. Tapping
 * the status button shows the pill and menu image, tapping the menu image hides them, and isExpand
 * records which state is showing. The stream choice is kept in the default MMKV under
 * "VIDEO_STREAM", which both labels the quality button and marks the current row in its popup.
 * User actions reach the host only through cb, and the host pushes measured delays in through
 * netQuality.
 */
package com.sy277.v28.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.SizeUtils
import com.sy277.app.R
import com.sy277.app.databinding.PopupLayoutBinding
import com.sy277.app2.utils.I18nHelper
import com.tencent.mmkv.MMKV

/**
 * Every child view is built in init rather than inflated, so attrs and d only reach the
 * LinearLayout super constructor.
 */
class CloudGameFloat @JvmOverloads constructor(
    c: Context, attrs: AttributeSet? = null, d: Int = 0
) : LinearLayout(c, attrs, d, 0) {
    private val bgColor = Color.parseColor("#B3000000")
    /**
     * Starts true, so the pill and menu image show on first layout and netQuality ignores delays
     * until collect is called.
     */
    private var isExpand = true

    private var closeView: AppCompatImageView? = null
    private var groupView: LinearLayout? = null
    private var netView: AppCompatTextView? = null

    private var videoTv: AppCompatTextView? = null

    /**
     * Pixel sizes set by init before any child is built; every button is a size×size square
     * (52dp), which is also the bar height.
     */
    private var size = 0
    private var margin = 0
    private var pd = 0

    init {
        init()
    }

    private fun init() {

        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        size = SizeUtils.dp2px(52f)
        margin = SizeUtils.dp2px(6f)
        pd = SizeUtils.dp2px(6f)
        layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, size)

        // Children are added in this order, so from left to right the bar reads: status button,
        // pill, menu image.
        initNetView()

        initExpandView()

        initCloseView()

    }

    private fun initNetView() {
        netView = AppCompatTextView(context).apply {
            gravity = Gravity.CENTER
            layoutParams = LayoutParams(size, size)
            text = I18nHelper.getStr(R.string.code_68a82429)
            setTextColor(Color.WHITE)
            textSize = 15f
            setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.mipmap.cg_net3), null, null)
            setPadding(0, pd, 0, pd)
            background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(bgColor)
            }
            setOnClickListener { expand() }
        }
        addView(netView)
    }

    private fun initCloseView() {
        closeView = AppCompatImageView(context).apply {
            layoutParams = LayoutParams(size, size)
            setImageResource(R.mipmap.cg_menu)
            visibility = if (isExpand) View.VISIBLE else GONE
            setOnClickListener { collect() }
        }
        addView(closeView)
    }


    /**
     * Level last drawn on netView (1 to 3); it starts at 1 to match the cg_net3 icon set in
     * initNetView.
     */
    private var qualityLevel = 1
    fun netQuality(delay: Long) {
        // Thresholds: below 100 gives level 1, 100 to 499 gives level 2, and 500 or more gives
        // level 3; for example, 250 yields level 2 with cg_net2.
        val data = when {
            delay < 100 -> {
                Triple(1, I18nHelper.getStr(R.string.code_68a82429), R.mipmap.cg_net3)
            }

            delay < 500 -> {
                Triple(2, I18nHelper.getStr(R.string.code_68a8243c), R.mipmap.cg_net2)
            }

            else -> {
                Triple(3, I18nHelper.getStr(R.string.code_68a8243d), R.mipmap.cg_net1)
            }
        }
        // The update is posted to run on the UI thread, and isExpand is checked when the block
        // runs, so the status button changes only while the bar is collapsed.
        post {
            if (isExpand) return@post
            netView?.let { v ->
                v.text = data.second
                // The label is rewritten every time, but the drawable is reloaded only when the
                // level differs from the one already shown.
                if (qualityLevel != data.first) {
                    qualityLevel = data.first
                    v.setCompoundDrawablesWithIntrinsicBounds(null, v.resources.getDrawable(data.third), null, null)
                }
            }
        }
    }


    private fun initExpandView() {
        groupView = LinearLayout(context).apply {
            // 12dp on each side keeps the pill apart from the status button and the menu image.
            layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, size).apply {
                leftMargin = margin * 2
                rightMargin = margin * 2
            }
            visibility = if (isExpand) View.VISIBLE else GONE
            background = GradientDrawable().apply {
                cornerRadius = size / 2f
                setColor(bgColor)
            }
        }

        // Buttons go into the pill in quality, desktop, exit order; their margins (6|3, 3|3, 3|6
        // dp) leave 6dp at both pill ends and between neighbours.
        initExpandQuality(groupView!!)
        initExpandDesktop(groupView!!)
        initExpandExit(groupView!!)

        addView(groupView)
    }

    private fun initExpandQuality(l: LinearLayout) {
        videoTv = AppCompatTextView(context).apply {
            gravity = Gravity.CENTER
            layoutParams = LayoutParams(size, size).apply {
                setMargins(margin, 0, margin / 2, 0)
            }
            // Shows the last stored stream choice, or the code_68a8242b string if none has been
            // stored, the same default showPopupWindow uses.
            text = MMKV.defaultMMKV().decodeString("VIDEO_STREAM", I18nHelper.getStr(R.string.code_68a8242b))
            setTextColor(Color.WHITE)
            setPadding(0, pd, 0, pd)
            textSize = 15f
            setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.mipmap.cg_hd), null, null)
            setOnClickListener { showPopupWindow(it) }
        }
        l.addView(videoTv)
    }

    /**
     * Host listener; every call on it is null-safe, so with no listener set a stream pick still
     * writes MMKV and relabels videoTv.
     */
    var cb: CGFCallback? = null

    /**
     * Builds a new PopupWindow on every tap. Rows tv1 to tv4 each store their string under
     * VIDEO_STREAM, relabel videoTv, pass cb index 2, 6, 10 or 16 in row order, and dismiss.
     */
    private fun showPopupWindow(v: View) {
        val popupWindow = PopupWindow(context)
        val layout = PopupLayoutBinding.inflate(LayoutInflater.from(context))
        val select = Color.parseColor("#15bc83")
        val text = MMKV.defaultMMKV().decodeString("VIDEO_STREAM",I18nHelper.getStr(R.string.code_68a8242b))
        // The stored string is compared with the four row strings to colour the current row; a
        // value that matches none of them leaves every row in its default colour.
        when (text) {
            I18nHelper.getStr(R.string.code_68a8242d) -> {
                layout.tv1.setTextColor(select)
            }

            I18nHelper.getStr(R.string.code_68a8242b) -> {
                layout.tv2.setTextColor(select)
            }

            I18nHelper.getStr(R.string.code_68a8242f) -> {
                layout.tv3.setTextColor(select)
            }

            I18nHelper.getStr(R.string.code_68a82430) -> {
                layout.tv4.setTextColor(select)
            }

        }
        layout.tv1.setOnClickListener {

            MMKV.defaultMMKV().putString("VIDEO_STREAM",I18nHelper.getStr(R.string.code_68a8242d))
            videoTv?.text = I18nHelper.getStr(R.string.code_68a8242d)
            cb?.onStreamChange(2)
            popupWindow.dismiss()
        }
        layout.tv2.setOnClickListener {
            MMKV.defaultMMKV().putString("VIDEO_STREAM",I18nHelper.getStr(R.string.code_68a8242b))
            videoTv?.text = I18nHelper.getStr(R.string.code_68a8242b)
            cb?.onStreamChange(6)
            popupWindow.dismiss()
        }
        layout.tv3.setOnClickListener {
            MMKV.defaultMMKV().putString("VIDEO_STREAM",I18nHelper.getStr(R.string.code_68a8242f))
            videoTv?.text = I18nHelper.getStr(R.string.code_68a8242f)
            cb?.onStreamChange(10)
            popupWindow.dismiss()
        }
        layout.tv4.setOnClickListener {
            MMKV.defaultMMKV().putString("VIDEO_STREAM",I18nHelper.getStr(R.string.code_68a82430))
            videoTv?.text = I18nHelper.getStr(R.string.code_68a82430)
            cb?.onStreamChange(16)
            popupWindow.dismiss()
        }
        popupWindow.contentView = layout.root
        popupWindow.width = SizeUtils.dp2px(60f)
        popupWindow.height = SizeUtils.dp2px(130f)
        // The transparent background together with focusable and outside-touchable lets a tap
        // outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(ColorDrawable(0))
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.animationStyle = R.style.PopupAnimation
        // Anchored below the quality button, 9dp to the left and 1dp down; the popup is 60dp wide,
        // against the 52dp button.
        popupWindow.showAsDropDown(v, -SizeUtils.dp2px(9f), SizeUtils.dp2px(1f))
    }

    private fun initExpandDesktop(l: LinearLayout) {
        val textView = AppCompatTextView(context).apply {
            gravity = Gravity.CENTER
            layoutParams = LayoutParams(size, size).apply {
                setMargins(margin / 2, 0, margin / 2, 0)
            }
            text = I18nHelper.getStr(R.string.code_68a82439)
            setPadding(0, pd, 0, pd)
            setTextColor(Color.WHITE)
            textSize = 15f
            setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.mipmap.cg_launcher), null, null)
            setOnClickListener { addLauncher() }
        }
        l.addView(textView)
    }

    private fun addLauncher() {
        cb?.onLauncher()
    }

    private fun initExpandExit(l: LinearLayout) {
        val textView = AppCompatTextView(context).apply {
            gravity = Gravity.CENTER
            layoutParams = LayoutParams(size, size).apply {
                setMargins(margin / 2, 0, margin, 0)
            }
            text = I18nHelper.getStr(R.string.code_68a8243a)
            setTextColor(Color.WHITE)
            setPadding(0, pd, 0, pd)
            textSize = 15f
            setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.mipmap.cg_exit), null, null)
            setOnClickListener { cb?.onExit() }
        }
        l.addView(textView)
    }

    /**
     * Only visibility and isExpand change; the status button stays visible in both states.
     */
    private fun expand() {
        isExpand = true
        closeView?.visibility = View.VISIBLE
        groupView?.visibility = View.VISIBLE

    }

    /**
     * Public so the host can collapse the bar; from then on netQuality updates reach the status
     * button.
     */
    fun collect() {
        isExpand = false
        closeView?.visibility = GONE
        groupView?.visibility = GONE
    }

    interface CGFCallback {
        fun onExit()
        fun onStreamChange(index: Int)
        fun onLauncher()
    }
}

/*
 * Runs the daily sign-in screen: it loads the sign record from TaskViewModel, writes a summary
 * line with its two numbers coloured, and fills five day cells from the end of sign_list. Today's
 * cell, while unsigned, calls signTask on click. A successful sign stores the time and a signed
 * flag in MMKV and reloads the record, which redraws the cells through setViewData. The top button
 * opens CommunityIntegralMallFragment in FragmentHolderActivity.
 */
package com.sy277.app.core.view.community.task

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan

import androidx.appcompat.widget.AppCompatTextView

import com.hjq.shape.builder.ShapeDrawableBuilder
import com.hjq.shape.layout.ShapeLinearLayout
import com.hjq.shape.view.ShapeButton
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.data.model.community.task.SignListBean
import com.sy277.app.core.data.model.community.task.TaskSignInfoData
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.community.integral.CommunityIntegralMallFragment
import com.sy277.app.core.vm.community.task.TaskViewModel
import com.sy277.app.databinding.FragmentTaskCenterNewBinding
import com.sy277.app.model.UserInfoModel
import com.tencent.mmkv.MMKV

import java.util.ArrayList

/**
 * 新版签到中心
 */
class NewTaskSignFragment : BaseFragment<TaskViewModel>() {

    override fun getStateEventKey(): Nothing? = null

    override fun getContentResId(): Int = R.id.ll_content_layout

    override fun getLayoutResId(): Int = R.layout.fragment_task_center_new

    lateinit var bd: FragmentTaskCenterNewBinding
    override fun initView(state: Bundle?) {
        super.initView(state)
        bd = FragmentTaskCenterNewBinding.bind(rootView)
        initActionBackBarAndTitle(getS(R.string.meiriqiandao))
        showSuccess()

        bd.btnJiFen.setOnClickListener {   //跳转积分商城
            FragmentHolderActivity.startFragmentInActivity(_mActivity as Activity,
                CommunityIntegralMallFragment()
            )
        }
        //获取签到数据
        getSignData()
    }

    /**
     * Runs from initView and again after every successful signTask, so each cell update has to
     * reset the state left by the previous draw.
     */
    private fun getSignData() {
        mViewModel?.getSignData(object : OnBaseCallback<TaskSignInfoData>() {
            override fun onSuccess(data: TaskSignInfoData?) {
                if (data != null) {
                    val str = data.continued_days.toString() + ""
                    val str1 = (data.signed_days.toString() + "")
                    val prefixText = getS(R.string.yilianxuqiandao)
                    val middleText = getS(R.string.tiandouleijiqiandao)
                    val dayText = getS(R.string.tian)
                    val s = prefixText+str + middleText + str1 + dayText
                    val style = SpannableStringBuilder(s)
                    // The first span covers exactly the continued_days digits after the prefix:
                    // with a 5-character prefix and 7 days it spans [5, 6).
                    style.setSpan(
                        ForegroundColorSpan(Color.parseColor("#388CEB")),
                        prefixText.length,
                        prefixText.length + str.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // The second span is counted back from the end. For str1 "30" and a
                    // 1-character day suffix in a 20-character string, it spans [17, 19).
                    // coerceAtLeast stops either end from going negative.
                    style.setSpan(
                        ForegroundColorSpan(Color.parseColor("#388CEB")),
                        (s.length - dayText.length - str1.length).coerceAtLeast(0),
                        (s.length - dayText.length).coerceAtLeast(0),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    bd.tvSignDay.text = style
                    val sign_list = data.sign_list ?: ArrayList()

                    // The five cells always show the last five entries; with 7 entries that is
                    // indices 2 to 6. With 4 or fewer entries, no cell is filled and the today
                    // flag below is not written.
                    if (sign_list.size>4) {
                        setViewData(
                            bd.tv11, bd.tv12, bd.qmuiBtn13, bd.qmuiLL1,
                            sign_list[sign_list.size - 5]
                        )
                        setViewData(
                            bd.tv21, bd.tv22, bd.qmuiBtn23, bd.qmuiLL2,
                            sign_list[sign_list.size - 4]
                        )
                        setViewData(
                            bd.tv31, bd.tv32, bd.qmuiBtn33, bd.qmuiLL3,
                            sign_list[sign_list.size - 3]
                        )
                        setViewData(
                            bd.tv41, bd.tv42, bd.qmuiBtn43, bd.qmuiLL4,
                            sign_list[sign_list.size - 2]
                        )
                        setViewData(
                            bd.tv51, bd.tv52, bd.qmuiBtn53, bd.qmuiLL5,
                            sign_list[sign_list.size - 1]
                        )

                        // The whole list is scanned, not only the five shown entries. For each
                        // entry whose isToday() is true, the time is stored under a key that
                        // includes the uid (0 when userAuth is null), while TODAY_SIGNED uses one
                        // key for all uids.
                        sign_list.forEach {
                            //如果是今天则标记 今天是否签到
                            if(it.isToday()){
                                val nowTime = System.currentTimeMillis()
                                val uid = UserInfoModel.getInstance().userAuth?.uid?:0
                                MMKV.defaultMMKV().encode("SIGN_LAST_DATE"+uid, nowTime)
                                MMKV.defaultMMKV().encode("TODAY_SIGNED", it.is_sign == 1)
                            }
                        }
                    }



                }
            }
        })
    }

    /**
     * Every view may be null. A null bean leaves the cell exactly as it was.
     */
    private fun setViewData(
        tv1: AppCompatTextView?,
        tv2: AppCompatTextView?,
        tv3: ShapeButton?,
        qmui: ShapeLinearLayout?,
        bean: SignListBean?
    ) {
        if (bean == null) return
        // Cells are reused on every reload, so old listeners are removed first; otherwise today's
        // cell would still call signTask after it has turned signed.
        qmui?.setOnClickListener(null)
        tv3?.setOnClickListener(null)
        tv1?.text = bean.day_time
        tv2?.text = bean.integral.toString()
        // An is_sign other than -1, 0 or 1 updates only the day and integral text; the label and
        // colours stay as before.
        when (bean.is_sign) {
            //签到状态，-1：未到签到时间，0：待签到，1：已签到
            -1 -> {
                tv3?.text = getS(R.string.weiqian)
                tv1?.setTextColor(Color.parseColor("#CCCCCC"))
                tv2?.setTextColor(Color.parseColor("#CCCCCC"))
                setBGColor(qmui?.shapeDrawableBuilder, Color.parseColor("#F7F7F7"))
                setBGColor(tv3?.shapeDrawableBuilder, Color.parseColor("#CCCCCC"))
            }
            0 -> {
                tv3?.text = getS(R.string.daiqian)
                // Only is_today 1 makes the cell clickable. An is_today other than 1 or 2 sets the
                // label but keeps the colours from the previous draw.
                if (bean.is_today == 1) {
                    setBGColor(qmui?.shapeDrawableBuilder, Color.parseColor("#2850FF"))
                    setBGColor(tv3?.shapeDrawableBuilder, Color.parseColor("#288DFF"))
                    tv1?.setTextColor(Color.parseColor("#FFFFFF"))
                    tv2?.setTextColor(Color.parseColor("#FFFFFF"))
                    qmui?.setOnClickListener {
                        signTask()
                    }
                    tv3?.setOnClickListener {
                        signTask()
                    }
                } else if (bean.is_today == 2) {
                    setBGColor(qmui?.shapeDrawableBuilder, Color.parseColor("#F7F7F7"))
                    setBGColor(tv3?.shapeDrawableBuilder, Color.parseColor("#88C0FF"))
                    tv1?.setTextColor(Color.parseColor("#000000"))
                    tv2?.setTextColor(Color.parseColor("#000000"))
                }
            }
            1 -> {
                tv3?.text = getS(R.string.yiqian)
                setBGColor(qmui?.shapeDrawableBuilder, Color.parseColor("#F7F7F7"))
                setBGColor(tv3?.shapeDrawableBuilder, Color.parseColor("#CCCCCC"))
                tv1?.setTextColor(Color.parseColor("#000000"))
                tv2?.setTextColor(Color.parseColor("#000000"))
            }
        }
    }

    private fun signTask() {
        mViewModel?.userSign(object : OnBaseCallback<String>() {
            override fun onFailure(message: String?) {
                super.onFailure(message)
                ToastT.error(message ?: getS(R.string.weizhicuowu))
            }

            override fun onSuccess(data: String?) {
                // Writes the same MMKV keys as getSignData, here setting TODAY_SIGNED to true
                // before the reload confirms it.
                val nowTime = System.currentTimeMillis()
                val uid = UserInfoModel.getInstance().userAuth?.uid?:0
                MMKV.defaultMMKV().encode("SIGN_LAST_DATE"+uid, nowTime)
                MMKV.defaultMMKV().encode("TODAY_SIGNED", true)
                getSignData()
                ToastT.success(getS(R.string.qiandaochenggong))
            }
        })
    }

    /**
     * setSolidColor only changes the builder; intoBackground applies it to the view, so without
     * that call the colour would not show. A null builder is skipped.
     */
    private fun setBGColor(bg: ShapeDrawableBuilder?, color: Int) {
        if (bg != null) {
            bg.setSolidColor(color)?.intoBackground()
        }
    }
}

/*
 * Runs the points lottery screen, filling the avatar, name and points from the cached
 * UserInfoModel and loading recent winning records into a scrolling bulletin. Tapping the wheel
 * disables it and calls lottery(), which shows a dialog at once when fewer than 50 points remain
 * or else asks the view model for a reward. A returned reward drives rotate(), whose animation end
 * deducts the cost, adds any points won, updates the label and shows the result dialog. mIntegral
 * is the points count these steps share, and the wheel is enabled again only from dialog callbacks
 * or a null reward.
 */
package com.sy277.app1.core.view.plus

import android.os.Bundle
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.data.model.user.UserInfoData
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.tool.ToastT
import com.sy277.app.databinding.FPlusActiveBinding
import com.sy277.app.glide.GlideUtils
import com.sy277.app.model.UserInfoModel
import com.sy277.app1.core.view.dlg.PlusDialogHelper
import com.sy277.app1.model.plus.LotteryPageDataVo
import com.sy277.app1.model.plus.LotteryRecordVo
import com.sy277.app1.model.plus.LotteryRewardVo
import com.sy277.app2.utils.I18nHelper

class PlusActiveFragment : BaseFragment<PlusViewModel>() {
    lateinit var b: FPlusActiveBinding

    /**
     * Local copy of the user's points, changed here after each spin and not read back from
     * UserInfoModel.
     */
    private var mIntegral = 0
    private var mInfo: UserInfoData? = null
    override fun getLayoutResId(): Int {
        return R.layout.f_plus_active
    }

    override fun initView(state: Bundle?) {
        super.initView(state)
        showSuccess()

        b = FPlusActiveBinding.bind(rootView)

        b?.let {
            b.iBtnBack.setOnClickListener {
                pop()
            }
            b.ivAction.setOnClickListener {
                // Disabled before the request so repeated taps cannot start overlapping spins;
                // every branch in lottery() and rotate() hands re-enabling to a dialog callback or
                // does it directly.
                b?.ivAction?.isEnabled = false
                lottery()
            }
            b.tvRecord.setOnClickListener {
                if (checkLogin()) {
                    startFragment(PlusActiveRecordFragment())
                }
            }
        }
        val info = UserInfoModel.getInstance().userInfo
        mInfo = info
        // With no logged-in user the header keeps its layout defaults and mIntegral stays 0, so a
        // tap goes straight to the under-50 dialog.
        if (info != null) {
            GlideUtils.loadNormalImage(
                _mActivity,
                info.userIcon ?: "",
                b.civ,
                R.mipmap.ic_user_login
            )
            b.tvName.text = info.username ?: ""
            mIntegral = info.integral
            setIntegral()
        }
        getLotteryData()
    }

    private fun setIntegral() {
        b.tvIntegral.text = mIntegral.toString()
    }

    private fun getLotteryData() {
        mViewModel?.lotteryData(object : OnBaseCallback<LotteryPageDataVo>() {
            override fun onFailure(message: String?) {
                super.onFailure(message)
                ToastT.error(message ?: I18nHelper.getStr(R.string.hc_unknown_error))
            }

            override fun onSuccess(data: LotteryPageDataVo?) {
                setRecord(data?.record_list ?: mutableListOf())
            }
        })
    }

    private fun setRecord(list: List<LotteryRecordVo>) {
        // An empty list leaves the bulletin without any adapter rather than giving it one with no
        // rows.
        if (list.isEmpty()) return
        b.bv.adapter = BulletinRecordAdapter(list, this, _mActivity)
    }

    private fun lottery() {
        // 50 is the cost of one spin, the same amount deducted in onAnimationEnd.
        if (mIntegral < 50) {
            PlusDialogHelper().showDlg(_mActivity, 10, null) {
                b?.ivAction?.isEnabled = true
            }
            return
        }
        mViewModel?.lottery(object : OnBaseCallback<LotteryRewardVo>() {
            override fun onFailure(message: String?) {
                super.onFailure(message)
                if (mIntegral < 0) {
                    PlusDialogHelper().showDlg(_mActivity, 8, null) {
                        b?.ivAction?.isEnabled = true
                    }
                } else {
                    PlusDialogHelper().showDlg(_mActivity, 9, null) {
                        b?.ivAction?.isEnabled = true
                    }
                }
            }

            override fun onSuccess(data: LotteryRewardVo?) {
                data ?: run {
                    b?.ivAction?.isEnabled = true
                    return
                }
                rotate(data)
            }
        })
    }

    private var lastIndex = 0
    internal fun rotate(vo: LotteryRewardVo) {
        val index = vo.reward_id

        // five full turns, then stop in the middle of the reward's 45° sector
        val obj = RotateAnimation(
            0f,
            360f * 5 + (8 - index) * 45f + 22.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        );
        // For reward_id 3 the end angle is 1800 + 5 × 45 + 22.5 = 2047.5 degrees, reached over 5
        // seconds; fromDegrees is always 0, so each spin starts from the unrotated wheel.
        obj.duration = 5000;
        obj.repeatCount = 0;
        obj.interpolator = AccelerateDecelerateInterpolator();
        // Keeps the wheel at its end angle after the animation instead of snapping back.
        obj.fillAfter = true

        obj.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(p0: Animation?) {
            }

            override fun onAnimationEnd(p0: Animation?) {
                // The cost is deducted locally only when the spin ends; for example 120 points
                // with an integral reward of 30 gives 120 − 50 + 30 = 100.
                mIntegral -= 50
                if (vo.type == "integral") {
                    mIntegral += vo.amount
                }
                setIntegral()
                lastIndex = index
                PlusDialogHelper().showDlg(_mActivity, index, vo) {
                    b?.ivAction?.isEnabled = true
                }
            }

            override fun onAnimationRepeat(p0: Animation?) {

            }
        })
        b.ivCircle.startAnimation(obj)

    }
}

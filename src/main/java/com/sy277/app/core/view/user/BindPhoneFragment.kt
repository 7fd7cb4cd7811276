/*
 * Lets the user bind a mobile number, or unbind the one already bound, on a single layout that
 * showMode switches between the two modes. initView reads the bound flag from the arguments, wires
 * the send-code and confirm buttons, and calls showMode. In bound mode, sendCode and confirm both
 * take the number from boundMobile; otherwise they take it from the input, so in bound mode the
 * user never types a number. A successful unbind stays on this screen and flips it into bind mode.
 * A successful bind stores the number, sets an OK result and pops.
 */
package com.sy277.app.core.view.user

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.data.model.user.BindPhoneData
import com.sy277.app.core.data.model.user.VerificationCodeData
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.view.login.codeCountdown
import com.sy277.app.core.vm.user.BindPhoneViewModel
import com.sy277.app.model.UserInfoModel
import com.sy277.app.utils.BTUtils
import com.sy277.v27.AccountVM

/**
 * Binds a mobile number to the account; with one bound, takes it off first. Each step is confirmed
 * by a code sent to the number.
 */
class BindPhoneFragment : BaseFragment<BindPhoneViewModel>() {
    companion object {
        /**
         * Argument keys written by newInstance and read back in initView and boundMobile.
         */
        private const val KEY_BOUND = "is_bound"
        private const val KEY_MOBILE = "mobile"

        @JvmStatic
        fun newInstance(isBound: Boolean, mobile: String): BindPhoneFragment {
            val fragment = BindPhoneFragment()
            fragment.arguments = Bundle().apply {
                putBoolean(KEY_BOUND, isBound)
                putString(KEY_MOBILE, mobile)
            }
            return fragment
        }
    }

    /**
     * Decides the current mode. It starts from the argument and is set to false after a successful
     * unbind.
     */
    private var isBound = false
    private lateinit var tvBoundPhone: TextView
    private lateinit var etMobile: EditText
    private lateinit var etCode: EditText
    private lateinit var tvSendCode: TextView
    private lateinit var btnConfirm: Button

    override fun getLayoutResId(): Int = R.layout.fragment_bind_phone

    override fun getContentResId(): Int = R.id.ll_content_layout

    override fun initView(state: Bundle?) {
        super.initView(state)
        showSuccess()
        initActionBackBarAndTitle(getS(R.string.bangdingshoujihao))
        // A missing bundle or missing entry counts as not bound.
        isBound = arguments?.getBoolean(KEY_BOUND) == true
        tvBoundPhone = findViewById(R.id.tv_bound_phone)
        etMobile = findViewById(R.id.et_mobile)
        etCode = findViewById(R.id.et_code)
        tvSendCode = findViewById(R.id.tv_send_code)
        btnConfirm = findViewById(R.id.btn_confirm)
        tvSendCode.setOnClickListener { sendCode() }
        btnConfirm.setOnClickListener { confirm() }
        showMode()
    }

    /** The bound number, in full when the user's info has it, else as the caller passed it. */
    private fun boundMobile(): String =
        UserInfoModel.getInstance().getUserInfo()?.mobile?.takeIf { it.isNotBlank() }
            ?: arguments?.getString(KEY_MOBILE).orEmpty()

    private fun showMode() {
        // Bound mode shows the masked number and hides the input; bind mode does the opposite.
        tvBoundPhone.visibility = if (isBound) View.VISIBLE else View.GONE
        etMobile.visibility = if (isBound) View.GONE else View.VISIBLE
        // Set even in bind mode, where this view is hidden.
        tvBoundPhone.text = BTUtils.hideTelNum(boundMobile())
        btnConfirm.text = getS(if (isBound) R.string.hc_unbind_phone else R.string.hc_bind_now)
        // Cleared on every mode switch, so a code entered for unbinding is not left in the field
        // for the bind step.
        etCode.text.clear()
    }

    private fun sendCode() {
        val mobile = if (isBound) boundMobile() else etMobile.text.toString().trim()
        if (mobile.isEmpty()) {
            // Uses the number field's hint as the message, in both modes.
            ToastT.warning(etMobile.hint)
            return
        }
        // 2: the bound number must belong to this account; 1: a new number must be free.
        mViewModel?.getCode(mobile, if (isBound) 2 else 1, object : OnBaseCallback<VerificationCodeData?>() {
            // loading and loadingComplete bracket each request, here and in unbind and bind.
            override fun onBefore() = loading()
            override fun onAfter() = loadingComplete()
            override fun onFailure(msg: String?) {
                if (!msg.isNullOrEmpty()) ToastT.error(msg)
            }

            override fun onSuccess(data: VerificationCodeData?) {
                ToastT.success(getS(R.string.string_verification_code_sent))
                // Starts the countdown on the send-code view, tied to the fragment's view
                // lifecycle.
                tvSendCode.codeCountdown(viewLifecycleOwner)
            }
        })
    }

    /**
     * Checks the number and then the code, each after trimming. If either is empty, it warns with
     * the matching field's hint and sends nothing.
     */
    private fun confirm() {
        val code = etCode.text.toString().trim()
        val mobile = if (isBound) boundMobile() else etMobile.text.toString().trim()
        if (mobile.isEmpty()) {
            ToastT.warning(etMobile.hint)
            return
        }
        if (code.isEmpty()) {
            ToastT.warning(etCode.hint)
            return
        }
        if (isBound) unbind(mobile, code) else bind(mobile, code)
    }

    private fun unbind(mobile: String, code: String) {
        mViewModel?.unBindPhone(mobile, code, object : OnBaseCallback<String?>() {
            override fun onBefore() = loading()
            override fun onAfter() = loadingComplete()
            override fun onFailure(msg: String?) {
                if (!msg.isNullOrEmpty()) ToastT.error(msg)
            }

            override fun onSuccess(data: String?) {
                ToastT.success(getS(R.string.hc_unbind_success))
                // Clears the stored number both in UserInfoModel and in AccountVM before switching
                // to bind mode, so the user can add a new number here.
                UserInfoModel.getInstance().setUnBindMobile()
                AccountVM.isUnbindMobile = true
                isBound = false
                showMode()
            }
        })
    }

    private fun bind(mobile: String, code: String) {
        mViewModel?.bindPhone(mobile, code, object : OnBaseCallback<BindPhoneData?>() {
            override fun onBefore() = loading()
            override fun onAfter() = loadingComplete()
            override fun onFailure(msg: String?) {
                if (!msg.isNullOrEmpty()) ToastT.error(msg)
            }

            override fun onSuccess(data: BindPhoneData?) {
                ToastT.success(getS(R.string.hc_bind_success))
                // Stores the number the server returns when it is non-blank, else the one typed.
                UserInfoModel.getInstance().setBindMobile(data?.mob?.takeIf { it.isNotBlank() } ?: mobile)
                AccountVM.isUnbindMobile = false
                // Gives the caller an OK result with no data before closing the screen.
                setFragmentResult(Activity.RESULT_OK, null)
                pop()
            }
        })
    }
}

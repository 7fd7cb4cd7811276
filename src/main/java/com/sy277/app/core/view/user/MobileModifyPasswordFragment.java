/*
 * Lets a signed-in user change their login password by proving control of their bound mobile
 * number with an SMS verification code. bindView looks up the views, fills their text via
 * setViewValue and wires two buttons: one asks ModifyPasswordViewModel to send a code, the other
 * sends the code and the new password. The user's mobile is read from the UserInfoModel singleton
 * at each step, not stored in the fragment. A Handler-driven runnable shared through the fields
 * recLen, handler and runnable runs the resend countdown after a code is sent. onDestroyView
 * cancels that countdown.
 */
package com.sy277.app.core.view.user;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.sy277.app.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.user.UserInfoData;
import com.sy277.app.core.data.model.user.VerificationCodeData;
import com.sy277.app.core.inner.OnBaseCallback;
import com.sy277.app.core.tool.ToastT;
import com.sy277.app.core.vm.user.ModifyPasswordViewModel;
import com.sy277.app.model.UserInfoModel;
import com.sy277.app.utils.BTUtils;
import com.sy277.app2.jp.AuthActivity;

public class MobileModifyPasswordFragment extends BaseFragment<ModifyPasswordViewModel> {
    private AppCompatTextView mTvAccount;
    private AppCompatTextView mTvOldBindPhone;
    private EditText mEtVerificationCode;
    private AppCompatTextView mTvSendCode;
    private LinearLayout mLlReSend;
    private AppCompatTextView mTvSecond;
    private AppCompatTextView mTvNewPassword;
    private EditText mEtNewPayPassword;
    private AppCompatButton mBtnConfirm;
    private FrameLayout mFlCode;
    /**
     * Seconds left in the resend countdown; runnable lowers it once per tick and puts it back to
     * 60 when the countdown ends or the view is destroyed.
     */
    private int recLen = 60;

    /**
     * Attaches an empty Bundle, so the fragment reads no arguments.
     */
    public static MobileModifyPasswordFragment newInstance() {
        MobileModifyPasswordFragment fragment = new MobileModifyPasswordFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_modify_password_mobile;
    }

    @Override
    public int getContentResId() {
        return R.id.ll_content_layout;
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        showSuccess();
        bindView();
    }

    private void bindView() {
        mTvAccount = (AppCompatTextView) findViewById(R.id.tv_account);
        mTvOldBindPhone = (AppCompatTextView) findViewById(R.id.tv_old_bind_phone);
        mEtVerificationCode = (EditText) findViewById(R.id.et_verification_code);
        mTvSendCode = (AppCompatTextView) findViewById(R.id.tv_send_code);
        mLlReSend = (LinearLayout) findViewById(R.id.ll_re_send);
        mTvSecond = (AppCompatTextView) findViewById(R.id.tv_second);
        mTvNewPassword = (AppCompatTextView) findViewById(R.id.tv_new_password);
        mEtNewPayPassword = (EditText) findViewById(R.id.et_new_pay_password);
        mBtnConfirm = (AppCompatButton) findViewById(R.id.btn_confirm);
        mFlCode = (FrameLayout) findViewById(R.id.fl_code);

        setViewValue();

        // Checks the new password first and the code second, then submits, so only the first
        // problem found is shown in a toast.
        mBtnConfirm.setOnClickListener(v -> {
            String newLoginPwd = mEtNewPayPassword.getText().toString().trim();
            if(BTUtils.isChinese(newLoginPwd)){
                ToastT.warning(getS(R.string.mimabuzhichizhongwen));
                return;
            }
            if (TextUtils.isEmpty(newLoginPwd)) {
                // Reuses the field's hint, set in setViewValue, as the warning text.
                ToastT.warning(mEtNewPayPassword.getHint());
                return;
            }

            String verificationCode = mEtVerificationCode.getText().toString().trim();

            if (TextUtils.isEmpty(verificationCode)) {
                ToastT.warning(mEtVerificationCode.getHint());
                return;
            }

            // If no user info is loaded, an empty string is sent as the mobile and the server
            // decides the result.
            UserInfoData userInfoData = UserInfoModel.Companion.getInstance().getUserInfo();
            String targetValue = "";
            if (userInfoData != null) {
                targetValue = userInfoData.getMobile();
            }
            modifyLoginPassword(targetValue, verificationCode, newLoginPwd);
        });
        // When no user info is loaded, tapping send does nothing and shows no message.
        mTvSendCode.setOnClickListener(v -> {
            UserInfoData userInfoData = UserInfoModel.Companion.getInstance().getUserInfo();
            if (userInfoData != null) {
                getVerificationCodeByName(userInfoData.getMobile());
            }
        });
    }


    public void setViewValue() {
        initActionBackBarAndTitle(getS(R.string.xiugaidenglumima));
        mTvNewPassword.setText(getS(R.string.xindenglumima));
        mTvAccount.setText(getS(R.string.bangdingshoujihao));
        mEtNewPayPassword.setHint(getS(R.string.qingtianxie620weixinmima));
        // Caps the new password at 20 characters as the user types; the confirm handler checks
        // only for emptiness and Chinese text, not a minimum length.
        InputFilter[] filters = {new InputFilter.LengthFilter(20)};
        mEtNewPayPassword.setFilters(filters);
        mEtNewPayPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        UserInfoData userInfoData = UserInfoModel.Companion.getInstance().getUserInfo();
        if (userInfoData != null) {
            // Shows the bound mobile in the masked form produced by BTUtils.hideTelNum, never in
            // full.
            mTvOldBindPhone.setText(BTUtils.hideTelNum(userInfoData.getMobile()));
        }
    }

    private String targetMobile;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment, so each
     * tick runs on that thread and may update views.
     */
    Handler handler = new Handler();

    /**
     * Each run is one countdown tick. The first post runs at once: 60 becomes 59, the send button
     * is hidden and 59 is shown, then the tick is posted again after 1000 ms. After the tick that
     * shows 0, the next one makes recLen -1, shows the send button again, resets to 60 and stops
     * posting. The button therefore stays hidden for about 60 seconds.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            recLen--;
            if (recLen < 0) {
                mTvSendCode.setVisibility(View.VISIBLE);
                mLlReSend.setVisibility(View.GONE);
                recLen = 60;
                handler.removeCallbacks(this);
            } else {
                mTvSendCode.setVisibility(View.GONE);
                mLlReSend.setVisibility(View.VISIBLE);
                mTvSecond.setText(String.valueOf(recLen));
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Removing the pending tick before the views go away stops the runnable from touching views
     * after they are detached; resetting recLen means a recreated view starts the countdown at 60.
     */
    @Override
    public void onDestroyView() {
        handler.removeCallbacks(runnable);
        recLen = 60;
        super.onDestroyView();
    }

    private void getVerificationCodeByName(String name) {
        if (null != mViewModel) {
            // Passes the bound mobile and the fixed argument 2 to the view model; the callbacks
            // drive the loading indicator and toasts.
            mViewModel.getVerificationCode(name, 2, new OnBaseCallback<VerificationCodeData>() {
                @Override
                public void onBefore() {
                    super.onBefore();
                    MobileModifyPasswordFragment.this.loading();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    MobileModifyPasswordFragment.this.loadingComplete();
                }

                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                    // An empty failure message is ignored, so the user sees no error toast in that
                    // case.
                    if (TextUtils.isEmpty(msg)) return;
                    ToastT.error(msg);
                }

                @Override
                public void onSuccess(VerificationCodeData verificationCodeData) {
                    MobileModifyPasswordFragment.this.loadingComplete();
                    ToastT.success(_mActivity.getResources().getString(R.string.string_verification_code_sent));

                    // The countdown starts only after a successful send, and it starts even if the
                    // response body is null. While the countdown runs the send button is hidden,
                    // so another send cannot be requested.
                    handler.post(runnable);

                    if (verificationCodeData == null) return;
                    targetMobile = verificationCodeData.getData();
                }
            });
        }
    }

    private void modifyLoginPassword(String name, String verificationCode, String newPayPsw) {
        if (null != mViewModel) {
            // On success the app calls login with null, opens AuthActivity and finishes the
            // current activity, so the user leaves this screen and has to sign in again.
            mViewModel.modifyLoginPassword(name, verificationCode, newPayPsw, new OnBaseCallback<String>() {
                @Override
                public void onBefore() {
                    super.onBefore();
                    MobileModifyPasswordFragment.this.loading();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    MobileModifyPasswordFragment.this.loadingComplete();
                }

                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                    if (TextUtils.isEmpty(msg)) return;
                    ToastT.error(msg);
                }

                @Override
                public void onSuccess(String str) {
                    ToastT.success(getS(R.string.xiugaimimachenggongqingchongxindenglu));

                    UserInfoModel.Companion.getInstance().login(null);
                    AuthActivity.Companion.jump(_mActivity);
                    _mActivity.finish();
                }
            });
        }
    }
}

/*
 * Lets a signed-in user change their login password by typing the current password and a new one.
 * bindView binds the layout through view binding, shows the username from UserInfoModel's auth
 * data and sets up the fields with setViewValue. The confirm handler checks both entries locally
 * before passing the username, old password and new password to
 * ModifyPasswordViewModel.modifyLoginPasswordByPwd. On success the app calls login with null and
 * sends the user to AuthActivity.
 */
package com.sy277.app.core.view.user;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;

import com.sy277.app.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.user.UserAuth;
import com.sy277.app.core.data.model.user.UserInfoData;
import com.sy277.app.core.inner.OnBaseCallback;
import com.sy277.app.core.tool.ToastT;
import com.sy277.app.core.vm.user.ModifyPasswordViewModel;
import com.sy277.app.databinding.FragmentModifyPasswordBinding;
import com.sy277.app.model.UserInfoModel;
import com.sy277.app.utils.BTUtils;
import com.sy277.app2.jp.AuthActivity;
import com.sy277.app2.utils.I18nHelper;

public class PasswordModifyPasswordFragment extends BaseFragment<ModifyPasswordViewModel> {
    /**
     * Set in bindView from the root view, so it is null until initView has run.
     */
    FragmentModifyPasswordBinding vb;

    public static PasswordModifyPasswordFragment newInstance() {
        PasswordModifyPasswordFragment fragment = new PasswordModifyPasswordFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_modify_password;
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        showSuccess();
        bindView();
    }

    private void bindView() {
        vb = FragmentModifyPasswordBinding.bind(getRootView());
        UserAuth userAuth = UserInfoModel.Companion.getInstance().getUserAuth();
        String username = "";
        if (userAuth != null) {
            username = userAuth.getUsername();
        }
        vb.tvUsername.setText(username);
        setViewValue();
        // The lambda needs an effectively final copy, so the username is fixed at bind time; if no
        // auth data was loaded, an empty string is sent.
        String finalUsername = username;
        vb.btnConfirm.setOnClickListener(v -> {
            String pwd = vb.etNew.getText().toString().trim();
            // etOld holds the current password and etNew the new one; they are passed in that
            // order as oldPassword and newPassword.
            String pwd2 = vb.etOld.getText().toString().trim();
            if(BTUtils.isChinese(pwd) || BTUtils.isChinese(pwd2)){
                ToastT.warning(getS(R.string.mimabuzhichizhongwen));
                return;
            }
            // Both entries must be 6 to 18 characters, since the input filter caps them at 18. For
            // example, "abc12" has 5 characters and is rejected here before any request is made.
            if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwd2) || pwd.length() < 6 || pwd2.length() < 6) {
                ToastT.warning(I18nHelper.getStr(R.string.code_68a82111));
                return;
            }
            // Rejects a new password that matches the old one after both are trimmed.
            if(pwd.equals(pwd2)){
                ToastT.warning(I18nHelper.getStr(R.string.code_68a82112));
                return;
            }

            modifyLoginPassword(finalUsername, pwd2, pwd);
        });
    }

    public void setViewValue() {
        initActionBackBarAndTitle(getS(R.string.xiugaidenglumima));
        findViewById(R.id.llRootHeader).setBackgroundColor(Color.WHITE);
        // One shared LengthFilter array is applied to both fields, so the same 18-character limit
        // holds for each.
        InputFilter[] filters = {new InputFilter.LengthFilter(18)};
        vb.etNew.setFilters(filters);
        vb.etOld.setFilters(filters);
        vb.etNew.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        vb.etOld.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        UserAuth userAuth = UserInfoModel.Companion.getInstance().getUserAuth();
        if (userAuth != null) {
            vb.tvUsername.setText(userAuth.getUsername());
        }
    }

    private void modifyLoginPassword(String name, String oldPassword, String newPassword) {
        if (null != mViewModel) {
            mViewModel.modifyLoginPasswordByPwd(name, oldPassword, newPassword, new OnBaseCallback<UserInfoData>() {
                @Override
                public void onBefore() {
                    super.onBefore();
                    PasswordModifyPasswordFragment.this.loading();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    PasswordModifyPasswordFragment.this.loadingComplete();
                }

                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                    if (TextUtils.isEmpty(msg)) return;
                    ToastT.error(msg);
                }

                // The returned UserInfoData is not used. Success always leads to the re-login flow
                // and finishes the host activity.
                @Override
                public void onSuccess(UserInfoData data) {
                    ToastT.success(getS(R.string.xiugaimimachenggongqingchongxindenglu));

                    UserInfoModel.Companion.getInstance().login(null);
                    AuthActivity.Companion.jump(_mActivity);
                    _mActivity.finish();
                }
            });
        }
    }
}

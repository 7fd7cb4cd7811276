/*
 * Shows the user's invite count and shares an invite message built from data loaded through the
 * view model. On start and after a re-login it requests share data, keeps the returned URL and
 * intro text in fields, and writes the invite count into the bound views. The share button reads
 * those fields later. The rule button opens a rule dialog.
 */
package com.sy277.app.core.view.invite;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.sy277.app.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.config.Constants;
import com.sy277.app.core.data.model.share.InviteDataKt;
import com.sy277.app.core.data.model.share.InviteInfoKt;
import com.sy277.app.core.inner.OnBaseCallback;
import com.sy277.app.core.tool.ToastT;
import com.sy277.app.core.vm.invite.InviteViewModel;
import com.sy277.app.databinding.FragmentInviteFriendNewBinding;
import com.sy277.app1.core.view.invite.InviteDlgHelper;
import com.sy277.app1.utils.ShareUtils;

public class InviteFriendFragment extends BaseFragment<InviteViewModel> {
    FragmentInviteFriendNewBinding binding;
    /**
     * Set only by a successful share-data load, so both stay null until then, and sharing does
     * nothing before that.
     */
    private String url;
    private String text;
    @Override
    public Object getStateEventKey() {
        return Constants.EVENT_KEY_INVITE_FRIEND;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_invite_friend_new;
    }

    @Override
    public int getContentResId() {
        return R.id.ll_content_layout;
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        showSuccess();
        initActionBackBarAndTitle(getS(R.string.yaoqingjiangli));
        setTitleBottomLine(View.GONE);
        setStatusBar(0);

        // The binding must exist before the fetch, because the success callback writes through it.
        bindView();
        getInviteData();
    }

    @Override
    protected void onUserReLogin() {
        super.onUserReLogin();
        // Fetches again after a re-login so the shown count and stored share text are refreshed.
        getInviteData();
    }

    private void getInviteData() {
        // Without a view model no request is made and the fields keep their current values.
        if (mViewModel == null) return;

        mViewModel.getShareData(new OnBaseCallback<InviteDataKt>() {
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                // A null or empty failure message shows no toast.
                if (!TextUtils.isEmpty(msg)) {
                    ToastT.error(msg);
                }
            }

            @Override
            public void onSuccess(InviteDataKt data) {
                if (data == null) return;

                url = data.getShare_url();
                text = data.getShare_intro();
                InviteInfoKt info = data.getInvite_info();
                // With a count of 3, this view shows "3" and the next three show "x 3".
                binding.tc.setText(info.getInvite_count() + "");
                binding.tc11.setText("x " + info.getInvite_count() + "");
                binding.tc22.setText("x " + info.getInvite_count() + "");
                binding.tc33.setText("x " + info.getInvite_count() + "");
            }
        });
    }

    private void bindView() {
        binding = FragmentInviteFriendNewBinding.bind(getRootView());
        binding.tvRule.setOnClickListener(view -> new InviteDlgHelper().showRule(_mActivity));

        binding.tvShare.setOnClickListener(view -> {
            if (text == null || url == null) return;
            // An intro "Join" and URL u become the shared text "Join。u".
            new ShareUtils().share(_mActivity, text + "。" + url);
        });
    }
}

package com.sy277.app.base;

import android.text.TextUtils;
import androidx.appcompat.app.AlertDialog;
import com.sy277.app.core.data.model.user.UserInfoData;
import com.sy277.app.core.tool.ToastT;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.lifecycle.Observer;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.GlideEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.sy277.app.R;
import com.sy277.app.core.ui.dialog.LoadingDialog;
import com.sy277.app.core.ui.eventbus.EventCenter;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.model.UserInfoModel;
import com.sy277.app1.view.GameDetailFragment;
import com.sy277.app2.jp.AuthActivity;
import com.sy277.app2.utils.I18nHelper;
import com.sy277.base.AbsViewModel;
import com.sy277.base.FragmentBarControl;
import com.sy277.stateview.ErrorState;
import com.yalantis.ucrop.UCrop;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;

import ui.fragment.SupportFragment;

/**
 * A page of the layout {@link #getLayoutResId()} under an optional status bar space and title bar,
 * with the view model its subclass names as VM, a loading dialog, an error state with retry, the
 * EventBus events of {@link #onEvent} and a call to {@link #onUserReLogin()} when a user logs in.
 */
public abstract class BaseFragment<VM extends AbsViewModel<?>> extends SupportFragment {

    protected VM mViewModel;
    protected float density;
    /** A picture behind the top of the page, hidden until a page shows one. */
    protected ImageView imageTop;

    private View rootView;
    private View mStatusBar;
    private View mTitleBar;
    private TextView mTitleText;
    private View mTitleLine;
    private FrameLayout mStateLayout;
    private View mErrorView;
    private LoadingDialog loadingDialog;
    private boolean wasLogined;
    private File fileAvatar;
    /** The request code of the cropped avatar's onActivityResult. */
    private static final int REQUEST_CODE_AVATAR = 2000;
    private final Observer<Object> loginObserver = auth -> {
        boolean logined = auth != null;
        if (logined && !wasLogined) onUserReLogin();
        wasLogined = logined;
    };

    public abstract int getLayoutResId();

    /** The id of the view that the error state covers; 0 for the whole layout. */
    public int getContentResId() {
        return 0;
    }

    public Object getStateEventKey() {
        return null;
    }

    protected boolean isAddStatusBarLayout() {
        return false;
    }

    public FragmentBarControl barControl() {
        return null;
    }

    /** A view put at the right end of the title bar. */
    public View getTitleRightView() {
        return null;
    }

    public void initView(Bundle state) {
    }

    /** The error state's retry. */
    protected void onStateRefresh() {
    }

    /** A user logged in while this page was there. */
    protected void onUserReLogin() {
    }

    /** Runs once, the first time the page is shown. */
    protected void lazyLoad() {
    }

    public void onShareSuccess() {
    }

    /** The paths of the pictures that {@link #album(int)} let the user pick. */
    public void onImagesSelected(ArrayList<String> images) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventCenter<?> eventCenter) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        density = getResources().getDisplayMetrics().density;
        mViewModel = BaseActivity.createViewModel(this, BaseFragment.class, requireActivity().getApplication());
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        mStatusBar = new View(inflater.getContext());
        mStatusBar.setVisibility(isAddStatusBarLayout() ? View.VISIBLE : View.GONE);
        root.addView(mStatusBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // As high as the status bar over the page: nothing where the window keeps below the bar.
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            mStatusBar.getLayoutParams().height = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
            mStatusBar.requestLayout();
            return insets;
        });
        mTitleBar = createTitleBar(inflater);
        mTitleBar.setVisibility(View.GONE);
        root.addView(mTitleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mStateLayout = new FrameLayout(inflater.getContext());
        root.addView(mStateLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        rootView = inflater.inflate(getLayoutResId(), mStateLayout, false);
        mStateLayout.addView(rootView);
        FrameLayout frame = new FrameLayout(inflater.getContext());
        imageTop = new ImageView(inflater.getContext());
        imageTop.setVisibility(View.GONE);
        frame.addView(imageTop, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        frame.addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frame;
    }

    private View createTitleBar(LayoutInflater inflater) {
        FrameLayout bar = new FrameLayout(inflater.getContext());
        bar.setBackgroundColor(Color.WHITE);
        int h = (int) (48 * density);
        ImageView back = new ImageView(inflater.getContext());
        back.setImageResource(R.mipmap.back_black);
        back.setScaleType(ImageView.ScaleType.CENTER);
        back.setOnClickListener(v -> pop());
        bar.addView(back, new FrameLayout.LayoutParams(h, h, Gravity.START | Gravity.CENTER_VERTICAL));
        mTitleText = new TextView(inflater.getContext());
        mTitleText.setTextColor(Color.parseColor("#333333"));
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleText.setSingleLine(true);
        mTitleText.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams tp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, h, Gravity.CENTER);
        tp.leftMargin = tp.rightMargin = h;
        bar.addView(mTitleText, tp);
        View right = getTitleRightView();
        if (right != null) {
            if (right.getLayoutParams() instanceof FrameLayout.LayoutParams) bar.addView(right);
            else bar.addView(right, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
            ((FrameLayout.LayoutParams) right.getLayoutParams()).gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        }
        mTitleLine = new View(inflater.getContext());
        mTitleLine.setBackgroundColor(Color.parseColor("#EEEEEE"));
        bar.addView(mTitleLine, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) (0.5f * density)), Gravity.BOTTOM));
        bar.setMinimumHeight(h);
        return bar;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        wasLogined = UserInfoModel.Companion.getInstance().isLogined();
        UserInfoModel.Companion.getInstance().getAuthLiveData().observe(getViewLifecycleOwner(), (Observer) loginObserver);
        initView(savedInstanceState);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        lazyLoad();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        FragmentBarControl control = barControl();
        if (control == null || !control.getImmersionBar() || getActivity() == null) return;
        WindowInsetsControllerCompat bars = WindowCompat.getInsetsController(getActivity().getWindow(), getActivity().getWindow().getDecorView());
        bars.setAppearanceLightStatusBars(control.getStatusBarDarkFont());
        bars.setAppearanceLightNavigationBars(control.getNavigationBarDarkIcon());
    }

    @Override
    public void onDestroy() {
        loadingComplete();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** The view inflated from {@link #getLayoutResId()}. */
    public View getRootView() {
        return rootView;
    }

    public <T extends View> T findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    /** The background of the whole page, status bar and title bar included. */
    public void setRootBackgroundResource(int resId) {
        if (getView() != null) getView().setBackgroundResource(resId);
    }

    public void hideTitle() {
        if (mTitleBar != null) mTitleBar.setVisibility(View.GONE);
    }

    public void showOrHideStatusBar(boolean show) {
        if (mStatusBar != null) mStatusBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** The status bar in [color], its icons dark when [darkFont]. */
    public void setImmersiveStatusBar(boolean darkFont, int color) {
        if (getActivity() == null) return;
        getActivity().getWindow().setStatusBarColor(color);
        WindowCompat.getInsetsController(getActivity().getWindow(), getActivity().getWindow().getDecorView())
                .setAppearanceLightStatusBars(darkFont);
    }

    /** The colour behind the status bar space and the title bar. */
    public void setHeaderBackgroundColor(int color) {
        if (mStatusBar != null) mStatusBar.setBackgroundColor(color);
        if (mTitleBar != null) mTitleBar.setBackgroundColor(color);
    }

    public void initActionBackBarAndTitle(String title) {
        initActionBackBarAndTitle(title, false);
    }

    /** Shows the title bar with a back button and [title], in bold with [isBold]. */
    public void initActionBackBarAndTitle(String title, boolean isBold) {
        if (mTitleBar == null) return;
        mTitleBar.setVisibility(View.VISIBLE);
        mTitleText.setText(title);
        mTitleText.setTypeface(isBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    public void initActionBackBarAndTitle(@StringRes int title) {
        initActionBackBarAndTitle(getS(title), false);
    }

    public void initActionBackBarAndTitle(@StringRes int title, boolean isBold) {
        initActionBackBarAndTitle(getS(title), isBold);
    }

    public void setTitle(String title) {
        if (mTitleText != null) mTitleText.setText(title);
    }

    public void setTitleBold() {
        if (mTitleText != null) mTitleText.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void setTitleBottomLine(int visibility) {
        if (mTitleLine != null) mTitleLine.setVisibility(visibility);
    }

    /** Colours the status bar space (and shows it). */
    public void setStatusBar(int color) {
        if (mStatusBar == null) return;
        mStatusBar.setVisibility(View.VISIBLE);
        mStatusBar.setBackgroundColor(color);
    }

    public void showSuccess() {
        if (mErrorView != null) mErrorView.setVisibility(View.GONE);
        View content = contentView();
        if (content != null) content.setVisibility(View.VISIBLE);
    }

    public VM getViewModel() {
        return mViewModel;
    }

    /** The error state telling of a weak network. */
    public void showErrorTag1() {
        showError("1");
    }

    /**
     * Covers the content with the error state (its text chosen by [tag], see ErrorState), whose tap
     * calls {@link #onStateRefresh()}.
     */
    private void showError(String tag) {
        if (mStateLayout == null) return;
        if (mErrorView != null) mStateLayout.removeView(mErrorView);
        ErrorState state = new ErrorState();
        mErrorView = LayoutInflater.from(requireContext()).inflate(state.onCreateView(), mStateLayout, false);
        mErrorView.setTag(tag);
        state.onViewCreate(requireContext(), mErrorView);
        mErrorView.setOnClickListener(v -> {
            if (!state.onReloadEvent(requireContext(), v)) {
                showSuccess();
                onStateRefresh();
            }
        });
        mStateLayout.addView(mErrorView);
        View content = contentView();
        if (content != null) content.setVisibility(View.INVISIBLE);
    }

    private View contentView() {
        if (rootView == null) return null;
        int id = getContentResId();
        View v = id != 0 ? rootView.findViewById(id) : null;
        return v != null ? v : rootView;
    }

    public String getS(@StringRes int id) {
        return I18nHelper.getStr(id);
    }

    public String getStr(@StringRes int id) {
        return getS(id);
    }

    /** True when a user is logged in; otherwise opens the login page. */
    public boolean checkLogin() {
        boolean logined = UserInfoModel.Companion.getInstance().isLogined();
        if (!logined) AuthActivity.Companion.jump(getActivity());
        return logined;
    }

    /** The rules that reviews and replies follow. */
    public void showCommentRuleDialog() {
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.comment_rule_title)
                .setMessage(R.string.comment_rule_text)
                .setPositiveButton(R.string.guanbi, null)
                .show();
    }

    /** Whether the user has bound a mobile; says so when not. */
    public boolean checkUserBindPhoneTips1() {
        UserInfoData user = UserInfoModel.Companion.getInstance().getUserInfo();
        if (user != null && !TextUtils.isEmpty(user.getMobile())) return true;
        ToastT.warning(getS(R.string.ninhaiweibangdingshoujihao));
        return false;
    }

    /** Opens [fragment] in a page of its own. */
    public void startFragment(SupportFragment fragment) {
        FragmentHolderActivity.startFragmentInActivity(_mActivity, fragment);
    }

    public void goGameDetail(int gameid, int gameType) {
        FragmentHolderActivity.startFragmentInActivity(_mActivity, GameDetailFragment.Companion.newInstance(gameid, gameType));
    }

    /**
     * Where a picked or taken picture goes, cropped square, for a page that sets one (an avatar):
     * the page then gets onActivityResult with {@link #REQUEST_CODE_AVATAR}.
     */
    public void setFileAvatar(File file) {
        fileAvatar = file;
    }

    /**
     * Lets the user pick up to [maxCount] pictures: their paths go to {@link #onImagesSelected},
     * or the first is cropped into the file of {@link #setFileAvatar}.
     */
    public void album(int maxCount) {
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(Math.max(1, maxCount))
                .forResult(pickListener());
    }

    /** Lets the user take a picture, handled as one picked by {@link #album}. */
    public void camera() {
        PictureSelector.create(this)
                .openCamera(SelectMimeType.ofImage())
                .forResultActivity(pickListener());
    }

    private OnResultCallbackListener<LocalMedia> pickListener() {
        return new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                ArrayList<String> paths = new ArrayList<>();
                if (result != null) for (LocalMedia m : result) {
                    if (m != null && m.getAvailablePath() != null) paths.add(m.getAvailablePath());
                }
                if (fileAvatar != null && !paths.isEmpty()) cropToAvatar(paths.get(0));
                else onImagesSelected(paths);
            }

            @Override
            public void onCancel() {
            }
        };
    }

    private void cropToAvatar(String path) {
        File parent = fileAvatar.getParentFile();
        if (parent != null) parent.mkdirs();
        Uri source = path.startsWith("content:") ? Uri.parse(path) : Uri.fromFile(new File(path));
        startActivityForResult(UCrop.of(source, Uri.fromFile(fileAvatar)).withAspectRatio(1, 1)
                .withMaxResultSize(512, 512).getIntent(requireContext()), REQUEST_CODE_AVATAR);
    }

    public void loading() {
        loading(getS(R.string.shujujiazaizhongdian));
    }

    public void loading(@StringRes int id) {
        loading(getS(id));
    }

    public void loading(String msg) {
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (loadingDialog == null) loadingDialog = new LoadingDialog(getActivity());
        if (loadingDialog.isShowing()) return;
        loadingDialog.setTip(msg);
        loadingDialog.show();
    }

    public void loadingComplete() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }
}

/*
 * Sets up each activity in a fixed order in onCreate: it reads the screen density, creates the
 * view model by reflection, styles the system bars, inflates and sets the layout, then calls
 * dataObserver and initViews. createViewModel is shared with BaseFragment, which walks its own
 * class chain the same way. The loading dialog is created on the first loading call and shown at
 * most once at a time. showSuccess, loadingComplete and onDestroy dismiss it.
 */
package com.sy277.app.base;

import android.app.Application;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.sy277.app.core.ui.dialog.LoadingDialog;
import com.sy277.app.share.ShareHelper;
import com.sy277.base.AbsViewModel;
import com.sy277.base.ActivityBarControl;
import com.sy277.event.LiveBus;

import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import ui.fragment.SupportActivity;

/**
 * An activity showing the layout of {@link #getLayoutId()}, with the view model its subclass names
 * as VM, the system bars of {@link #barControl()} and a loading dialog.
 */
public abstract class BaseActivity<VM extends AbsViewModel<?>> extends SupportActivity {

    /**
     * Null when the subclass's first type argument is not a concrete AbsViewModel subclass, so
     * subclasses must check it before use.
     */
    protected VM mViewModel;
    protected float density;
    /**
     * Stays null until onCreate inflates the layout; the null checks in setHeaderBackgroundColor
     * and showSuccess cover calls made before then.
     */
    private View content;
    private LoadingDialog loadingDialog;
    /** The share that a jump started from this page (kept while its sheet is open). */
    private ShareHelper shareHelper;

    public abstract int getLayoutId();

    public ShareHelper getShareHelper() {
        return shareHelper;
    }

    public void setShareHelper(ShareHelper shareHelper) {
        this.shareHelper = shareHelper;
    }

    public Object getStateEventKey() {
        return null;
    }

    public ActivityBarControl barControl() {
        return null;
    }

    public void initViews(Bundle savedInstanceState) {
    }

    /** Where subclasses start watching the events they need; runs before {@link #initViews}. */
    protected void dataObserver() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        density = getResources().getDisplayMetrics().density;
        // Passing BaseActivity.class stops the reflective walk at this class, so only the classes
        // between the concrete activity and this one are searched.
        mViewModel = createViewModel(this, BaseActivity.class, getApplication());
        applyBarControl(barControl());
        content = getLayoutInflater().inflate(getLayoutId(), null);
        setContentView(content);
        // Observers are registered before initViews, so anything that initViews sets off can
        // already be observed.
        dataObserver();
        initViews(savedInstanceState);
    }

    /**
     * The view model of the class that [owner]'s class passes to [base] as its first type argument,
     * made with an Application or with no argument; null when that is no concrete AbsViewModel.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static <VM> VM createViewModel(ViewModelStoreOwner owner, Class<?> base, Application app) {
        Class<?> c = owner.getClass();
        // The first superclass that is parameterized decides. For A extends B and B extends
        // BaseActivity<X>, A's superclass B carries no type arguments, so the walk moves up to B
        // and finds X.
        while (c != null && c != base) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                // Only the first type argument is read, so a parameterized superclass whose first
                // argument is not a view model ends the search with null instead of going on.
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                // A generic view model such as ListVM<Foo> arrives as a ParameterizedType, and the
                // provider needs its raw class.
                if (arg instanceof ParameterizedType) arg = ((ParameterizedType) arg).getRawType();
                // Type variables, AbsViewModel itself, classes that are not view models and
                // abstract classes cannot be instantiated here, so no view model is made for them.
                if (!(arg instanceof Class) || arg == AbsViewModel.class || !AbsViewModel.class.isAssignableFrom((Class<?>) arg)
                        || Modifier.isAbstract(((Class<?>) arg).getModifiers())) return null;
                ViewModelProvider.Factory factory = new ViewModelProvider.Factory() {
                    @NonNull
                    @Override
                    public <T extends ViewModel> T create(@NonNull Class<T> cls) {
                        try {
                            try {
                                // A public constructor taking the Application is tried first, and
                                // the no-argument constructor only when that one is missing; any
                                // other failure is rethrown unchecked below.
                                return cls.getConstructor(Application.class).newInstance(app);
                            } catch (NoSuchMethodException e) {
                                return cls.getDeclaredConstructor().newInstance();
                            }
                        } catch (Exception e) {
                            throw new RuntimeException("Cannot create " + cls, e);
                        }
                    }
                };
                // The provider keeps the instance in the owner's ViewModelStore, so the owner gets
                // the same view model back across configuration changes.
                return (VM) new ViewModelProvider(owner, factory).get((Class) arg);
            }
            c = c.getSuperclass();
        }
        return null;
    }

    private void applyBarControl(ActivityBarControl control) {
        // Nothing is changed unless a control is given and it asks for an immersive bar.
        if (control == null || !control.getImmersionBar()) return;
        if (control.getTransparentStatusBar()) {
            // Lets the content draw under the status bar, which is then made see-through.
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        WindowInsetsControllerCompat bars = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        // A light appearance means dark icons, so the dark-font flag maps straight onto it.
        bars.setAppearanceLightStatusBars(control.getStatusBarDarkFont());
        bars.setAppearanceLightNavigationBars(control.getNavigationBarDarkIcon());
        if (control.getKeyboardEnable()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /** The status bar in [color], its icons dark when [darkFont]. */
    public void setImmersiveStatusBar(boolean darkFont, int color) {
        getWindow().setStatusBarColor(color);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(darkFont);
    }

    public void setHeaderBackgroundColor(int color) {
        getWindow().setStatusBarColor(color);
        if (content != null) content.setBackgroundColor(color);
    }

    /** The view inflated from {@link #getLayoutId()}. */
    public View getContent() {
        return content;
    }

    public void showSuccess() {
        if (content != null) content.setVisibility(View.VISIBLE);
        loadingComplete();
    }

    /** Events posted to LiveBus under [eventKey]. */
    public <T> MutableLiveData<T> registerObserver(Object eventKey, Class<T> clazz) {
        return LiveBus.getDefault().subscribe(eventKey, clazz);
    }

    public String getS(@StringRes int id) {
        return getString(id);
    }

    public void loading() {
        loading(getString(com.sy277.app.R.string.shujujiazaizhongdian));
    }

    public void loading(@StringRes int id) {
        loading(getString(id));
    }

    public void loading(String msg) {
        // Showing a dialog on a finishing or destroyed activity can fail for lack of a valid
        // window, so such calls are ignored.
        if (isFinishing() || isDestroyed()) return;
        if (loadingDialog == null) loadingDialog = new LoadingDialog(this);
        // A call made while the dialog is already showing does not change the tip, so the first
        // message stays.
        if (loadingDialog.isShowing()) return;
        loadingDialog.setTip(msg);
        loadingDialog.show();
    }

    public void loadingComplete() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity goes, so it does not outlive the activity's
        // window.
        loadingComplete();
        super.onDestroy();
    }
}

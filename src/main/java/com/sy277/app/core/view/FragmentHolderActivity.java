/*
 * Launches and hosts one SupportFragment inside a generic container activity. The static start
 * methods either hand the fragment to an SDK container activity or pack its class and arguments
 * into an Intent aimed at this activity. initViews then rebuilds the fragment from those extras by
 * reflection and loads it as the root fragment. Resume, stop and destroy are also forwarded to the
 * QKCustomService singleton.
 */
package com.sy277.app.core.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.qk.plugin.customservice.QKCustomService;
import com.sy277.app.R;
import com.sy277.app.base.BaseActivity;
import com.sy277.base.ActivityBarControl;
import com.sy277.sdk.SdkFragmentContainerActivity;
import com.sy277.sdk.SdkJetpackComposeActivity;
import com.sy277.util.Logger;

import ui.fragment.SupportFragment;

/**
 * Activity that hosts a SupportFragment as its root fragment
 */
public class FragmentHolderActivity extends BaseActivity {

    /**
     * Extra key for the fragment's Class, stored as a Serializable and read back with
     * getSerializableExtra in initViews.
     */
    public static final String FRAGMENTCLASS = "FRAGMENTCLASS";
    public static final String FRAGMENTEXTRA = "FRAGMENTEXTRA";

    /**
     * Delegates with newTask false, so the Intent gets no extra flag.
     */
    public static void startFragmentInActivity(Activity context, SupportFragment fragment) {
        startFragmentInActivity(context, fragment, false);
    }

    @SuppressWarnings("rawtypes")
    public static void startFragmentInActivity(Activity context, SupportFragment fragment, boolean newTask) {
        // There are three routes. A running SDK container takes the fragment directly as a child.
        // A Compose SDK activity relaunches through that container. Any other activity starts this
        // class.
        if (context instanceof SdkFragmentContainerActivity) {
            ((SdkFragmentContainerActivity) context).startChildFragment(fragment);
        } else if (context instanceof SdkJetpackComposeActivity) {
            SdkFragmentContainerActivity.launchWithFragment(context, fragment, newTask);
        } else {
            Intent intent = new Intent(context, FragmentHolderActivity.class);
            // In this path, newTask only adds FLAG_ACTIVITY_SINGLE_TOP.
            if (newTask)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Only the class and arguments cross over, not the instance. initViews builds a fresh
            // fragment with newInstance, so the class needs a public no-argument constructor.
            intent.putExtra(FRAGMENTCLASS, (Class) fragment.getClass());
            intent.putExtra(FRAGMENTEXTRA, fragment.getArguments());
            context.startActivity(intent);
        }
    }

    @SuppressWarnings("rawtypes")
    public static void startFragmentInActivity(Context context, SupportFragment fragment) {
        if (context != null) {
            // A context that is not an Activity, such as the application context, needs
            // FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (context instanceof Activity) {
                Log.e("MNQ", "context is activity");
                FragmentHolderActivity.startFragmentInActivity((Activity) context, fragment);
            } else {
                Log.e("MNQ", "context is not activity");
                Intent intent = new Intent(context, FragmentHolderActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(FRAGMENTCLASS, (Class) fragment.getClass());
                intent.putExtra(FRAGMENTEXTRA, fragment.getArguments());
                context.startActivity(intent);
            }
        } else {
            // A null context is only logged, and nothing is launched.
            Log.e("MNQ", "context is null");
        }
    }

    @SuppressWarnings("rawtypes")
    public static void startFragmentForResult(final Activity parent, SupportFragment fragment, int requestCode) {
        Intent intent = new Intent(parent, FragmentHolderActivity.class);
        intent.putExtra(FRAGMENTCLASS, (Class) fragment.getClass());
        intent.putExtra(FRAGMENTEXTRA, fragment.getArguments());
        // The result arrives in the parent's onActivityResult under requestCode. Nothing in this
        // class sets a result.
        parent.startActivityForResult(intent,requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fragment_holder;
    }

    /**
     * Puts the app class loader on the saved bundle so app-defined Parcelables can be
     * unmarshalled. It does nothing unless both the bundle and the context are non-null.
     */
    public void intercept(Context context, Bundle savedInstanceState) {
        if (savedInstanceState != null && context != null) {
            // From Android 10 on, restore the app class loader on the saved state
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                savedInstanceState.setClassLoader(context.getClassLoader());
            }
        }
    }

    @SuppressWarnings({"deprecation", "rawtypes"})
    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        showSuccess();
        // Runs only on first creation. After recreation the fragment manager restores the fragment
        // itself, so loading it again would stack a duplicate.
        if (savedInstanceState == null && getIntent() != null) {
            Class fragmentClass = (Class) getIntent().getSerializableExtra(FRAGMENTCLASS);
            if (fragmentClass != null) {
                try {
                    Log.e("TAG", fragmentClass.getName());
                    SupportFragment fragment =
                            (SupportFragment) fragmentClass.newInstance();
                    Bundle bundle = getIntent().getBundleExtra(FRAGMENTEXTRA);
                    if (bundle != null)
                        fragment.setArguments(bundle);

                    loadRootFragment(R.id.content, fragment);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.d(e.getMessage());
                }
            }
        }
    }

    /**
     * Finishes when the fragment manager holds at most one fragment, meaning the root is the last
     * one left.
     */
    public void checkClose() {
        if (getSupportFragmentManager().getFragments().size() <= 1)
            finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        QKCustomService.getInstance().onResume(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        QKCustomService.getInstance().onDestroy(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        QKCustomService.getInstance().onStop(this);
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public ActivityBarControl barControl() {
        return new ActivityBarControl(true,false,true,false,true);
    }
}

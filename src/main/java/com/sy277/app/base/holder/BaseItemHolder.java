/*
 * Base list-item holder that turns item clicks into navigation. appJump either wraps a jump type
 * and parameters into an AppJumpInfoBean or takes a ready bean, then passes it to an AppJumpAction
 * built on the hosting fragment's activity. jumpByKotlin lets a JumpKt event navigate from the
 * fragment, or from an Activity context when no fragment is set. When the needed host is absent,
 * the jump is dropped silently.
 */
package com.sy277.app.base.holder;

import android.app.Activity;
import android.content.Context;

import com.sy277.app.base.BaseActivity;
import com.sy277.app.core.AppJumpAction;
import com.sy277.app.core.data.model.jump.AppBaseJumpInfoBean;
import com.sy277.app.core.data.model.jump.AppJumpInfoBean;
import com.sy277.app.core.kt.JumpKt;

public abstract class BaseItemHolder<T, VH extends AbsHolder> extends AbsItemHolder<T, VH> {
    public BaseItemHolder(Context context) {
        super(context);
    }

    protected void appJump(String jumpType, AppBaseJumpInfoBean.ParamBean paramBean) {
        AppJumpInfoBean jumpInfoBean = new AppJumpInfoBean(jumpType, paramBean);
        if (_mFragment != null) {
            // The host activity must be a BaseActivity, since the cast would otherwise throw
            // ClassCastException.
            BaseActivity baseActivity = (BaseActivity) _mFragment.getActivity();
            AppJumpAction appJumpAction = new AppJumpAction(baseActivity);
            appJumpAction.jumpAction(jumpInfoBean);
        }
    }

    protected void jumpByKotlin(JumpKt event) {
        if (event == null) return;
        if (_mFragment != null) {
            event.jump(_mFragment);
        } else {
            // Without a fragment, only an Activity context can start navigation, so any other
            // context skips the jump.
            if(mContext!=null&&mContext instanceof Activity){
                event.jump((Activity)mContext);
            }
        }
    }

    protected void appJump(AppBaseJumpInfoBean jumpInfoBean) {
        if (_mFragment != null) {
            BaseActivity baseActivity = (BaseActivity) _mFragment.getActivity();
            AppJumpAction appJumpAction = new AppJumpAction(baseActivity);
            appJumpAction.jumpAction(jumpInfoBean);
        }
    }
}

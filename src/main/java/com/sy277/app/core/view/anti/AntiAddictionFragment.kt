package com.sy277.app.core.view.anti

import android.os.Bundle
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.base.AbsViewModel

/**
 * The anti-addiction policy that the real-name page links to.
 */
class AntiAddictionFragment : BaseFragment<AbsViewModel<*>>() {

    override fun getLayoutResId(): Int = R.layout.fragment_anti_addiction

    override fun initView(state: Bundle?) {
        super.initView(state)
        showSuccess()
        initActionBackBarAndTitle(getS(R.string.hc_anti_addiction_policy))
    }
}

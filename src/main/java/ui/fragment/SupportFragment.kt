package ui.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

/**
 * A fragment of a [SupportActivity]'s stack. [onLazyInitView] runs once, the first time it is
 * shown; [onSupportVisible] / [onSupportInvisible] follow it being shown and hidden (resumed, not
 * covered by a started fragment, current page of a pager).
 */
open class SupportFragment : Fragment() {

    protected lateinit var _mActivity: SupportActivity

    private var lazyDone = false
    private var supportVisible = false
    private var savedState: Bundle? = null

    private var resultTarget: SupportFragment? = null
    private var requestCode = 0
    private var resultCode = Activity.RESULT_CANCELED
    private var resultData: Bundle? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is SupportActivity) _mActivity = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedState = savedInstanceState
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden && userVisibleHint && parentShown()) dispatchVisible(true)
    }

    override fun onPause() {
        super.onPause()
        dispatchVisible(false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (isResumed) dispatchVisible(!hidden)
    }

    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isResumed) dispatchVisible(isVisibleToUser && !isHidden)
    }

    private fun parentShown(): Boolean {
        val parent = parentFragment as? SupportFragment ?: return true
        return parent.supportVisible
    }

    private fun dispatchVisible(visible: Boolean) {
        if (visible == supportVisible) return
        supportVisible = visible
        if (visible) {
            if (!lazyDone) {
                lazyDone = true
                onLazyInitView(savedState)
            }
            onSupportVisible()
        } else {
            onSupportInvisible()
        }
        if (isAdded) for (child in childFragmentManager.fragments) {
            if (child is SupportFragment && child.isResumed && !child.isHidden && child.userVisibleHint) {
                child.dispatchVisible(visible)
            }
        }
    }

    private fun host() = activity as? SupportActivity

    val isSupportVisible: Boolean get() = supportVisible

    open fun onLazyInitView(savedInstanceState: Bundle?) {}

    open fun onSupportVisible() {}

    open fun onSupportInvisible() {}

    /** Back pressed while this fragment is on top: true when it took care of it. */
    open fun onBackPressedSupport(): Boolean = false

    /** Pushes [fragment] onto the activity's stack (over this page, or the page holding it). */
    open fun start(fragment: SupportFragment) {
        val page = generateSequence(this as Fragment) { it.parentFragment }.last()
        host()?.start(fragment, page.id)
    }

    /** Starts [fragment]; when it pops, [onFragmentResult] gets [requestCode] and what it set. */
    fun startForResult(fragment: SupportFragment, requestCode: Int) {
        fragment.resultTarget = this
        fragment.requestCode = requestCode
        start(fragment)
    }

    fun setFragmentResult(resultCode: Int, bundle: Bundle?) {
        this.resultCode = resultCode
        resultData = bundle
    }

    open fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {}

    internal fun deliverResult() {
        val target = resultTarget ?: return
        resultTarget = null
        target.onFragmentResult(requestCode, resultCode, resultData)
    }

    open fun pop() {
        host()?.pop()
    }

    /** Shows [fragment] in this one's place; with [addToBackStack] pop comes back here. */
    fun replaceFragment(fragment: SupportFragment, addToBackStack: Boolean) {
        host()?.replace(this, fragment, addToBackStack)
    }

    /** Runs [runnable] on the main thread once the fragment's view has been laid out. */
    fun post(runnable: Runnable) {
        view?.post(runnable) ?: android.os.Handler(android.os.Looper.getMainLooper()).post(runnable)
    }

    fun hideSoftInput() {
        val v = activity?.currentFocus ?: view ?: return
        (v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(v.windowToken, 0)
    }

    fun showSoftInput(view: View) {
        view.requestFocus()
        view.post {
            (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}

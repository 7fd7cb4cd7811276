package ui.fragment

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity

/**
 * Hosts a stack of [SupportFragment]s in one container: [loadRootFragment] puts the first,
 * [start] pushes one over the top, [pop] goes back one (and closes the activity at the root).
 */
open class SupportActivity : AppCompatActivity() {

    @IdRes
    private var containerId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        containerId = savedInstanceState?.getInt(KEY_CONTAINER) ?: 0
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (topFragment()?.onBackPressedSupport() != true) pop()
            }
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_CONTAINER, containerId)
    }

    fun loadRootFragment(@IdRes containerId: Int, fragment: SupportFragment) {
        this.containerId = containerId
        supportFragmentManager.beginTransaction()
            .add(containerId, fragment, fragment.javaClass.name)
            .commitAllowingStateLoss()
    }

    /** Shows [fragment] over the current top one, which is hidden until the new one pops. */
    open fun start(fragment: SupportFragment) = start(fragment, containerId)

    /** As [start], in [container] when no root fragment named the stack's container. */
    internal fun start(fragment: SupportFragment, @IdRes container: Int) {
        if (containerId == 0) containerId = container
        if (containerId == 0) return
        val top = topFragment()
        supportFragmentManager.beginTransaction().apply {
            if (top != null) hide(top)
            add(containerId, fragment, fragment.javaClass.name)
            addToBackStack(fragment.javaClass.name)
        }.commitAllowingStateLoss()
    }

    /** Puts [fragment] in the place of [current]; with [addToBackStack], pop brings [current] back. */
    fun replace(current: SupportFragment, fragment: SupportFragment, addToBackStack: Boolean) {
        val id = if (current.id != 0) current.id else containerId
        supportFragmentManager.beginTransaction().apply {
            replace(id, fragment, fragment.javaClass.name)
            if (addToBackStack) addToBackStack(fragment.javaClass.name)
        }.commitAllowingStateLoss()
    }

    /** Goes back one fragment; at the root it closes the activity. */
    open fun pop() {
        val fm = supportFragmentManager
        if (fm.backStackEntryCount == 0) {
            finish()
            return
        }
        if (fm.isStateSaved) return
        val leaving = topFragment()
        fm.popBackStackImmediate()
        leaving?.deliverResult()
    }

    /** The fragment on top of the stack: the last one added to the container that is shown. */
    fun topFragment(): SupportFragment? = supportFragmentManager.fragments
        .lastOrNull { it is SupportFragment && it.isAdded && !it.isHidden && (containerId == 0 || it.id == containerId) }
        as SupportFragment?

    private companion object {
        const val KEY_CONTAINER = "support_container_id"
    }
}

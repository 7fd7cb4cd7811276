/*
 * Fragment that shows TuiJianScreen in a ComposeView wrapped in AdaptTheme. newInstance stores a
 * need_title flag in the arguments Bundle. onCreateView reads the flag back and passes it to the
 * screen, and onLazyInitView reads it again only to log it.
 */
package com.sy277.app2.jp.home.xinyou

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.sy277.app2.jp.home.TuiJianScreen
import com.sy277.v28.ui.AdaptTheme
import ui.fragment.SupportFragment

class JPTuiJianFragment : SupportFragment() {

    companion object {
        fun newInstance(isNeedTitle: Boolean = false): JPTuiJianFragment {
            val newFragment = JPTuiJianFragment()
            val args = Bundle()
            // The key must match the "need_title" reads in onCreateView and onLazyInitView, or
            // both fall back to false.
            args.putBoolean("need_title", isNeedTitle)
            newFragment.arguments = args
            return newFragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Comparing with true turns a missing arguments Bundle (a null result) into false instead
        // of null.
        val needTitle = arguments?.getBoolean("need_title", false) == true
        return ComposeView(requireContext()).apply {
            setContent {
                AdaptTheme {
                    TuiJianScreen(needTitle, -1)
                }
            }
        }
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The same flag is logged at error level under the tag TITLE.
        val needTitle = arguments?.getBoolean("need_title", false) == true
        Log.e("TITLE", needTitle.toString())
    }
}

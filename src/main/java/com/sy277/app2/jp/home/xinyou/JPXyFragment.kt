/*
 * Builds a fragment whose whole view is a Compose tree: newInstance stores a title flag in the
 * arguments bundle, and onCreateView reads it back to render XinYouScreen inside AdaptTheme.
 */
package com.sy277.app2.jp.home.xinyou

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.sy277.v28.ui.AdaptTheme
import ui.fragment.SupportFragment

class JPXyFragment : SupportFragment() {

    companion object {
        fun newInstance(isNeedTitle: Boolean = false): JPXyFragment {
            val fragment = JPXyFragment()
            val bundle = Bundle()
            // The key must match the reads in onCreateView and onLazyInitView; a mismatch silently
            // falls back to false.
            bundle.putBoolean("need_title", isNeedTitle)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Null arguments, as when the fragment is built without newInstance, give false.
        val isNeedTitle = arguments?.getBoolean("need_title", false) ?: false
        return ComposeView(requireContext()).apply {
            setContent {
                AdaptTheme {
                    XinYouScreen(isNeedTitle, -1)
                }
            }
        }
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        val isNeedTitle = arguments?.getBoolean("need_title", false) ?: false
        Log.e("TITLE", isNeedTitle.toString())
    }
}

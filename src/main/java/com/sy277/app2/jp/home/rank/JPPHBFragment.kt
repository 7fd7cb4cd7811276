/*
 * Hosts the ranking screen inside a fragment. newInstance stores a title flag in the arguments
 * bundle, and onCreateView reads that flag back to build a ComposeView that renders
 * PaiHangBangScreen under AdaptTheme.
 */
package com.sy277.app2.jp.home.rank

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.sy277.v28.ui.AdaptTheme
import ui.fragment.SupportFragment

class JPPHBFragment:SupportFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // If the arguments or the key are missing, this falls back to false, so a fragment created
        // without newInstance shows no title.
        val isNeedTitle = arguments?.getBoolean("need_title") ?: false
        return ComposeView(requireContext()).apply {
            setContent {
                AdaptTheme {
                    PaiHangBangScreen(isNeedTitle, -1)
                }
            }
        }
    }

    companion object {
        fun newInstance(isNeedTitle:Boolean = false): JPPHBFragment {
            val fragment = JPPHBFragment()
            val bundle = Bundle()
            // This key must match the one read in onCreateView, or the flag falls back to false.
            bundle.putBoolean("need_title",isNeedTitle)
            fragment.arguments = bundle
            return fragment
        }
    }
}

/*
 * Provides a web-based screen: it inflates its own view binding, hands that binding's container
 * FrameLayout to AbstractWebFragment as the web view host, and supplies the URL to load.
 */
package com.sy277.app.core.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.sy277.app.databinding.FragmentXiuxianlewanBinding
import com.sy277.app2.wv.ui.AbstractWebFragment

/**
 * 修仙乐玩原生层
 */
class XiuxianlewanFragment : AbstractWebFragment() {

    private lateinit var vb: FragmentXiuxianlewanBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        vb = FragmentXiuxianlewanBinding.inflate(inflater)
        return vb.root
    }

    /**
     * vb is only assigned in onCreateView, so calling this before the view exists throws
     * UninitializedPropertyAccessException.
     */
    override fun getWebViewContainer(): FrameLayout {
        return vb.container
    }

    override fun getUrl(): String {
        return "https://mobapp.example/#/mini_games?title=mini"
    }

}

package com.sy277.app.core.view.pay

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sy277.app2.apiv2.model.SimpleGame

/**
 * Holds the context and list it is given and renders them with RecentPlaySection.
 */
class PlayedGameBottomSheet(private val ctx:Context, private val list: List<SimpleGame>): BottomSheetDialogFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setCancelable(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // The Compose view is built from the constructor context, not the inflater's; its
        // onDismiss callback closes this sheet.
        return ComposeView(ctx).apply {
            setContent {
                RecentPlaySection(
                    ctx ,
                    list,
                    onDismiss = { this@PlayedGameBottomSheet.dismiss() }
                )
            }
        }
    }
}

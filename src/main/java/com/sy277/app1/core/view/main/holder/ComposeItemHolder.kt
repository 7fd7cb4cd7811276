/*
 * Hosts a composable inside a list row. Each view holder's ComposeView draws the content from a
 * state holder, and binding only writes the item into that state. Compose then redraws the row
 * without rebuilding the view.
 */
package com.sy277.app1.core.view.main.holder

import android.content.Context
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder

/**
 * A list row drawn by a composable of the home screens: [content] shows the row's item.
 */
open class ComposeItemHolder<T : Any>(
    c: Context,
    private val content: @Composable (T) -> Unit,
) : AbsItemHolder<T, ComposeItemHolder.VHolder<T>>(c) {

    override fun getLayoutResId(): Int = R.layout.item_compose

    /**
     * The same content lambda is handed to each new view holder, so every row made by this holder
     * uses one composable.
     */
    override fun createViewHolder(view: View): VHolder<T> = VHolder(view, content)

    override fun onBindViewHolder(holder: VHolder<T>, item: T) {
        holder.item.value = item
    }

    class VHolder<T : Any>(view: View, content: @Composable (T) -> Unit) : AbsHolder(view) {
        /**
         * Starts as null, so nothing is drawn until the first bind sets an item.
         */
        val item = mutableStateOf<T?>(null)

        /**
         * item_compose must inflate to a ComposeView, or this cast throws.
         */
        init {
            (view as ComposeView).setContent { item.value?.let { content(it) } }
        }
    }
}

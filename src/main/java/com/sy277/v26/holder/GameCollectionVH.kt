/*
 * Holds a list item's view together with its ItemGameCollectionBinding; the binding is null when
 * the view is null.
 */
package com.sy277.v26.holder

import android.view.View
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.databinding.ItemGameCollectionBinding

class GameCollectionVH(view: View?) : AbsHolder(view) {
    val vb: ItemGameCollectionBinding? = view?.let { ItemGameCollectionBinding.bind(it) }
}

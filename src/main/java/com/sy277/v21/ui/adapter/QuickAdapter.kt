/*
 * A RecyclerView adapter over a list: each row holder wraps the binding from getVB, and each bind
 * passes that binding, the item and its position to bindView.
 */
package com.sy277.v21.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * A list adapter whose rows are view bindings: [getVB] makes a row, [bindView] fills it.
 */
abstract class QuickAdapter<T, VB : ViewBinding>(list: MutableList<T> = ArrayList()) :
    RecyclerView.Adapter<QuickAdapter.VH<VB>>() {

    var data: MutableList<T> = list
        private set

    /**
     * The given list is copied, so later changes to the caller's list do not reach the adapter,
     * and every row is redrawn.
     */
    @JvmName("replaceData")
    fun setData(list: List<T>) {
        data = list.toMutableList()
        notifyDataSetChanged()
    }

    abstract fun getVB(parent: ViewGroup): VB

    abstract fun bindView(vb: VB, data: T, position: Int)

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH<VB> = VH(getVB(parent))

    override fun onBindViewHolder(holder: VH<VB>, position: Int) {
        // The position indexes straight into data, so data must match the count given to the view.
        bindView(holder.vb, data[position], position)
    }

    class VH<VB : ViewBinding>(val vb: VB) : RecyclerView.ViewHolder(vb.root)
}

/*
 * Lists PopItemKt images inside a dialog. Each image loads its pic through Glide. A tap runs the
 * item's jump with the activity and then calls cb. cb's Boolean result is not used here.
 */
package com.sy277.v21.ui.adapter

import android.app.Activity
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.sy277.app.databinding.DialogAppItemBinding
import com.sy277.app1.model.main.PopItemKt

class DialogAdapter(
    var a: Activity, var d: List<PopItemKt>, var cb: () -> Boolean
) : QuickAdapter<PopItemKt, DialogAppItemBinding>() {

    init {
        // The list is handed to the base adapter once, at construction.
        setData(d)
    }

    override fun getVB(parent: ViewGroup): DialogAppItemBinding {
        return DialogAppItemBinding.inflate(a.layoutInflater, parent, false)
    }

    override fun bindView(vb: DialogAppItemBinding, data: PopItemKt, position: Int) {
        vb.iv.setOnClickListener {
            data.jump(a)
            cb()
        }

        // DATA caches the fetched source bytes on disk, not the resized result.
        Glide.with(vb.iv).applyDefaultRequestOptions(
            RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
        ).load(data.pic).into(vb.iv)
    }

}

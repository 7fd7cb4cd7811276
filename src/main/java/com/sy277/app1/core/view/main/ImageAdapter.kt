package com.sy277.app1.core.view.main

import com.bumptech.glide.Glide
import com.sy277.app.core.data.model.banner.BannerVo
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

/** The banners' pages: each shows the picture of its BannerVo. */
class ImageAdapter(data: List<BannerVo>?) : BannerImageAdapter<BannerVo>(data) {
    override fun onBindView(holder: BannerImageHolder, data: BannerVo, position: Int, size: Int) {
        Glide.with(holder.itemView).load(data.pic).into(holder.imageView)
    }
}

package com.sy277.app1.core.view.main

import com.bumptech.glide.Glide
import com.sy277.app.R
import com.sy277.app.core.data.model.banner.BannerVo
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

/** The pages of a banner: each banner's picture, cropped to the page. */
class ImageAdapter(data: List<BannerVo>?) : BannerImageAdapter<BannerVo>(data) {

    override fun onBindView(holder: BannerImageHolder, data: BannerVo?, position: Int, size: Int) {
        Glide.with(holder.imageView).load(data?.pic).placeholder(R.mipmap.img_placeholder_v_1).centerCrop().into(holder.imageView)
    }
}

/*
 * Click action that passes its bound slide to the optional callback; with a null callback it does
 * nothing.
 */
package com.sy277.app2.jp.compounent

import com.sy277.app.core.data.model.banner.BannerVo

class GameBannerItemClick(
    private val onBannerItemClick: ((BannerVo) -> Unit)?,
    private val slide: BannerVo
) : () -> Unit {
    override fun invoke() {
        onBannerItemClick?.invoke(slide)
    }
}

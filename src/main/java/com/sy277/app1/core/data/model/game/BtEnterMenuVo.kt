package com.sy277.app1.core.data.model.game

import com.sy277.app.core.data.model.banner.BannerVo

/**
 * A strip of small banners, each jumping where it points.
 */
class BtEnterMenuVo(val list: List<BannerVo>?)

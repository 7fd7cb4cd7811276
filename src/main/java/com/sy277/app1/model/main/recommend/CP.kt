package com.sy277.app1.model.main.recommend

/** A row of banner slides in a list (BannerCPItemView shows it). */
class CP(var data: List<Slider2>? = null)

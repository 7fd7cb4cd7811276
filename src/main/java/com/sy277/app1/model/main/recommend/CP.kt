package com.sy277.app1.model.main.recommend

/** A banner plaque: its pictures, each jumping where it points. */
class CP(val data: List<Slider2>?)

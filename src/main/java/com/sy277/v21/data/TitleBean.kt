package com.sy277.v21.data

/**
 * A header menu entry opened as a game list: its title, the list id (url) and the slider id.
 */
class TitleBean(val title: String, val url: String, val sliderId: String)

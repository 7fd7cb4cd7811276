package com.sy277.app1.model.test

/**
 * A video plaque: [url] is the video, its cover frame lies beside it.
 */
class PlayerUrlVo(val url: String)

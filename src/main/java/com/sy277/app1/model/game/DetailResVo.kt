package com.sy277.app1.model.game

/** The media of a game's detail page: its video (with cover) and screenshots. */
data class DetailResVo(
    val video: String,
    val video_cover: String,
    val gameId: Int,
    val screenshot: List<String>,
) {
    fun hasVideo(): Boolean = video.isNotBlank()
}

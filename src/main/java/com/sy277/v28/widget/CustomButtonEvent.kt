package com.sy277.v28.widget

/**
 * A tap on CustomDownloadGameButton or CustomCloudGameButton.
 */
interface CustomButtonEvent {
    fun onEvent()
}

package com.sy277.v21.event

/**
 * Posted on the default EventBus to open the game finder from anywhere; MainActivity takes it.
 * index 1 opens the finder page, any other index the genre list at the default genre.
 */
class FindEvent(val index: Int) {
    companion object {
        fun game(): FindEvent = FindEvent(0)
    }
}

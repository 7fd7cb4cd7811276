package com.sy277.app.core.data.model.kefu

import kotlinx.serialization.Serializable

/** A feedback the server took: its id, and the user's count of feedbacks with it. */
@Serializable
data class FeedBackCommitData(
    val id: Int = 0,
    val count: Int = 0,
)

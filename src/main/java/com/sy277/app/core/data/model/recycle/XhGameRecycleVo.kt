package com.sy277.app.core.data.model.recycle

import kotlinx.serialization.Serializable

/**
 * A sub-account of a game that can be recycled; the list is decoded but no screen reads its
 * entries yet.
 */
@Serializable
class XhGameRecycleVo

package com.sy277.app.core.kt

import kotlinx.serialization.Serializable

/**
 * The video part of a jump's param (JumpParmasKt.video_param); no page reads its fields.
 */
@Serializable
class VideoParamKt

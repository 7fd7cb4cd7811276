package com.sy277.app.core.data.model.jump

import com.sy277.app.core.kt.JumpKt
import kotlinx.serialization.Serializable

/**
 * An advertising picture that opens its jump target when tapped.
 */
@Serializable
class AdDataKt(val pic: String = "") : JumpKt()

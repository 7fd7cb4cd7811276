package com.sy277.app.core.data.model.tryplay

import kotlinx.serialization.Serializable

/**
 * The terms of a try-play; decoded but no screen reads it yet.
 */
@Serializable
class TrialInfoVo

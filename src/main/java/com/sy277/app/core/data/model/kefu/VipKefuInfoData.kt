package com.sy277.app.core.data.model.kefu

import kotlinx.serialization.Serializable

/**
 * The VIP customer-service contact; decoded but no screen reads it yet.
 */
@Serializable
class VipKefuInfoData

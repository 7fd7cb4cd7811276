package com.sy277.app.core.data.model.transfer

import kotlinx.serialization.Serializable

/**
 * A reward of a points transfer; the list is decoded but no screen reads its entries yet.
 */
@Serializable
class TransferRewardData

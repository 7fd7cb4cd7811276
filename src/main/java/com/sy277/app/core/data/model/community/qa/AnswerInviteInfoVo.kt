package com.sy277.app.core.data.model.community.qa

import kotlinx.serialization.Serializable

/**
 * An invitation to answer a question; the list is decoded but no screen reads its entries.
 */
@Serializable
class AnswerInviteInfoVo

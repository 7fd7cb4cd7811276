package com.sy277.app2.model.kt

import kotlinx.serialization.Serializable

/**
 * A game's chat group; decoded with ChatData but no screen reads it yet.
 */
@Serializable
class ChatGroup

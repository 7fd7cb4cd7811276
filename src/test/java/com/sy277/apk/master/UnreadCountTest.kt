package com.sy277.apk.master

import com.sy277.apk.master.StartTest.Companion.loggedInBefore
import com.sy277.apk.master.StartTest.Companion.mainAfterSplash
import com.sy277.stub.server.settle
import com.sy277.v26.widget.HeaderNavigationLayout
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Test

/**
 * The header's count of unread messages, pulled at start. A class of its own: the pulls that an
 * earlier test's main screen started would still be saving into the shared stores.
 */
class UnreadCountTest : LaterStart() {
    @Test
    fun theMessagesOfTheLoggedInUserCountOnTheHeader() {
        val uid = loggedInBefore("player01")
        mainAfterSplash(compose)
        val unread = server.data.list("kefu_messages").count { it.getValue("uid").jsonPrimitive.content == uid.toString() } +
            server.data.list("game_changes").size
        settle { HeaderNavigationLayout.messageCount.value == unread }
    }
}

/*
 * Robolectric tests of two base pieces: the lenient JSON parser filling an RR of TransferGameData
 * from a loose reply, and strings read from the app's resource package.
 */
package com.sy277.app

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import com.sy277.app.core.data.model.transfer.TransferGameData
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.response.api.RR
import com.sy277.response.api.isOk
import kotlinx.serialization.builtins.nullable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Robolectric supplies the application context that ApplicationProvider returns and the resources
 * that getString reads.
 */
@RunWith(RobolectricTestRunner::class)
class FoundationTest {

    @Test
    fun lenientParserRepairsAReplyIntoRrOfAModel() {
        // user_points arrives as a string, apply_log is missing, an unknown key is ignored.
        val reply = """{"state":"ok","msg":null,"data":{"user_points":"12","extra":1,"transfer_reward_list":[]}}"""
        val element = GlobalLenientParser.json.parseToJsonElement(reply)
        // The serializer is nullable, so the result is nullable too, and the !! fails the test if
        // decoding produced null.
        val rr = GlobalLenientParser.decodeElement(element, RR.serializer(TransferGameData.serializer()).nullable)!!
        assertTrue(rr.isOk())
        // The null msg of the reply comes out as an empty string.
        assertEquals("", rr.msg)
        // The quoted "12" is read as the number 12.
        assertEquals(12, rr.data!!.user_points)
        assertNull(rr.data!!.apply_log)
        assertEquals(0, rr.data!!.transfer_reward_list!!.size)
    }

    @Test
    fun stringsComeFromTheResourcePackage() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        assertEquals("下载任务", context.getString(R.string.dl_task))
        // Pins the generated id of the string to a fixed value, so this test fails if the resource
        // ids move.
        assertEquals(0x7f13046b, R.string.dl_task)
    }
}

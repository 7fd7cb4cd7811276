/*
 * Drives DlRunnable synchronously against a MockWebServer that serves a hand-built APK byte array.
 * It then checks the ranges the server saw, the stored DlProgress status, the written file and the
 * channel that ApkChannelUtils reads back from it. setUp points DlManager at the temporary folder
 * and must run before any task. Each test first stores a DlApkSign row for its game id: a full row
 * in one case and an empty one in the others.
 */
package cn.cj.dl.task

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import cn.cj.dl.R
import cn.cj.dl.apk.ApkChannelUtils
import cn.cj.dl.apk.ChannelWriter
import cn.cj.dl.listener.BaseDlListener
import cn.cj.dl.model.DlApkSign
import cn.cj.dl.model.DlProgress
import cn.cj.dl.model.DlTask
import cn.cj.dl.net.DlHttpDns
import cn.cj.dl.task.enums.DlType
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DlRunnableTest {
    @get:Rule
    val dir = TemporaryFolder()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = MockWebServer()
    private val channel = """{"tgid":"ab0000200"}"""

    // An APK's layout: 3000 bytes of entries, a V2 signing block (a signature pair and an 8-byte
    // padding pair, too small for the channel), the central directory, its end record.
    private val blockSize = (12 + 100) + (12 + 8) + 24L
    /**
     * 3000 + 156 + 8 = 3164: the offset of the directory record, past the entries, the block and
     * the block's leading 8-byte size field, which blockSize leaves out.
     */
    private val cod = 3000 + blockSize + 8
    /**
     * Total 3232 bytes. The directory record is its signature plus 42 bytes (46), and the 22-byte
     * end record's count 1, size 46 and offset cod point back at it. The pair lengths 104 and 12
     * each count the 4-byte id plus the value.
     */
    private val apk = le(cod.toInt() + 46 + 22).put(ByteArray(3000) { it.toByte() })
        .putLong(blockSize).putLong(104).putInt(0x7109871a).put(ByteArray(100) { 7 })
        .putLong(12).putInt(ChannelWriter.PADDING_ID).put(ByteArray(8))
        .putLong(blockSize).put("APK Sig Block 42".toByteArray())
        .putInt(0x02014b50).put(ByteArray(42) { 1 })
        .putInt(0x06054b50).putInt(0).putShort(1).putShort(1).putInt(46).putInt(cod.toInt()).putShort(0)
        .array()

    /**
     * Little-endian, as ZIP and signing-block integer fields are stored that way.
     */
    private fun le(size: Int) = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN)

    @Before
    fun setUp() {
        DlManager.preInit(app)
        DlManager.apkPath = dir.root.path
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // HEAD answers only the length, 3232, which a download without size info asks for
                // first.
                if (request.method == "HEAD") return MockResponse().setHeader("Content-Length", apk.size)
                // This path closes the socket after every request, so each attempt of that task
                // fails.
                if (request.path == "/drop.apk") return MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST)
                // Serves ranged GETs: "bytes=1000-2999" returns bytes 1000 to 2999 inclusive, and
                // an open end such as "bytes=0-" runs to the last byte.
                val range = request.getHeader("Range")!!.removePrefix("bytes=").split("-")
                val from = range[0].toInt()
                val to = range[1].toIntOrNull() ?: (apk.size - 1)
                return MockResponse().setResponseCode(206).setBody(Buffer().write(apk, from, to - from + 1))
            }
        }
        server.start()
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Reads the channel as the installed app would: it points the app's sourceDir at the file and
     * waits up to ten seconds for the callback, returning null on a timeout.
     */
    private fun readBack(file: File): String? {
        app.applicationInfo.sourceDir = file.path
        var result: String? = null
        val done = CountDownLatch(1)
        ApkChannelUtils.read(app) { result = it; done.countDown() }
        done.await(10, TimeUnit.SECONDS)
        return result
    }

    @Test
    fun blockDownloadResumesAPartialFileAndPutsTheChannelInTheSigningBlock() {
        // Matches apk. Entries end at 3000, and the signature pair sits at 3008, after the block's
        // size field, with length 104. The padding pair sits at 3120 = 3008 + 8 + 104.
        val sign = DlApkSign(
            1, 3000, blockSize, cod, cod + 46,
            listOf(DlApkSign.Block(0x7109871a, 3008, 104)), DlApkSign.Block(ChannelWriter.PADDING_ID.toLong(), 3120, 12)
        )
        sign.put()
        val task = DlTask(1, server.url("/game.apk").toString(), channel = channel)
        val file = DlManager.getDlFile(1)
        // An earlier interrupted run: the first 1000 bytes are already on disk, and the progress
        // says current is 1000.
        file.writeBytes(apk.copyOf(1000))
        val progress = DlProgress(
            1, status = 3, size = apk.size.toLong(), current = 1000,
            offset = sign.offset(channel.length), plan = DlType.V2_APK_BLOCK.plan
        )

        DlRunnable(task, progress).run()

        // The resumed request starts at current and stops just before the signing block at 3000.
        assertEquals("bytes=1000-2999", server.takeRequest().getHeader("Range"))
        assertEquals(5, DlProgress[1]!!.status)
        // The finished file is 4096 bytes longer than the 3232 served, while its first 3000 bytes
        // equal the source.
        assertEquals(apk.size + 4096L, file.length())
        assertArrayEquals(apk.copyOf(3000), file.readBytes().copyOf(3000))
        assertEquals(channel, readBack(file))
    }

    @Test
    fun withoutSignInfoTheWholeApkComesThenTheChannelIsWritten() {
        // An empty sign row gives no offsets, so the runnable first asks for the size by HEAD and
        // then fetches from byte 0 to the end.
        DlApkSign(gameId = 2).put()
        val task = DlTask(2, server.url("/game.apk").toString(), channel = channel)

        DlRunnable(task, DlProgress(2)).run()

        assertEquals("HEAD", server.takeRequest().method)
        assertEquals("bytes=0-", server.takeRequest().getHeader("Range"))
        assertEquals(5, DlProgress[2]!!.status)
        assertEquals(channel, readBack(DlManager.getDlFile(2)))
    }

    @Test
    fun aDroppedConnectionIsReportedAndRetriedThenTheTaskIsRemoved() {
        DlApkSign(gameId = 3).put()
        val failures = mutableListOf<String>()
        var removed = false
        DlManager.register(3, object : BaseDlListener {
            override fun onWait() {}
            override fun onProgress(progress: DlProgress) {}
            override fun onPause(progress: DlProgress) {}
            override fun onFinish(file: File) {}
            override fun onFailure(msg: String) { failures += msg }
            override fun onRemove() { removed = true }
        })

        DlRunnable(DlTask(3, server.url("/drop.apk").toString(), channel = channel), DlProgress(3)).run()

        // Three failures, each with the retry text, then the listener gets onRemove.
        assertEquals(List(3) { app.getString(R.string.dl_retry) }, failures)
        assertTrue(removed)
    }

    @Test
    fun aNewDnsListGivesResolversBuiltFromIt() {
        // A changed DNS list yields a different instance rather than the cached one.
        val first = DlHttpDns.getInstance(app, listOf("8.8.8.8"))
        assertNotSame(first, DlHttpDns.getInstance(app, listOf("1.1.1.1")))
    }
}

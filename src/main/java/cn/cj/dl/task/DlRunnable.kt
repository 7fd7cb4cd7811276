/*
 * Downloads one game APK into a local file and writes a channel string into it, resuming from
 * whatever length the file already has. run() first fills in the total size and Last-Modified with
 * a HEAD request, loads signing metadata from the database or a POST to DlManager.channelUrl, then
 * picks a plan: a plain range download, a zip-comment (V1) download that appends the channel after
 * the body, or a V2 download that fetches the archive in phases and rewrites the signing block and
 * end record so the channel fits. Each download method reads the current file length, asks a
 * compare function for the next step, performs it through downloadBase, and calls itself again
 * until a finish or error state. The DlProgress object tp is shared state throughout: its size,
 * offset, plan, current count and status drive every decision and are saved with put or update.
 * pauseTag, thread interruption and status 4 or 5 stop the loops.
 */
package cn.cj.dl.task

import android.util.Log
import cn.cj.dl.R
import cn.cj.dl.apk.ChannelWriter
import cn.cj.dl.model.DlApkSign
import cn.cj.dl.model.DlProgress
import cn.cj.dl.model.DlTask
import cn.cj.dl.net.DlNetHelper
import cn.cj.dl.task.enums.DlDirect
import cn.cj.dl.task.enums.DlType
import cn.cj.dl.task.enums.DlV1
import cn.cj.dl.task.enums.DlV2
import java.io.EOFException
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.nullable
import okhttp3.FormBody
import okhttp3.Request
import okio.BufferedSink
import okio.BufferedSource
import okio.appendingSink
import okio.buffer
import okio.source

/**
 * Runs one task's whole download on the thread that calls run(); the fields below are per
 * instance, so retry counts and the progress throttle start fresh with each new instance.
 */
class DlRunnable(val task: DlTask, val tp: DlProgress) : Runnable {
    /**
     * Null until resumeApkInfo runs, after which fillApkSign makes sure it holds a value.
     */
    private var dlApkSign: DlApkSign? = null
    /**
     * Set in run() from tp.plan and possibly downgraded from V2_APK_BLOCK to V2_APK_OLD;
     * downloadDirect reads it to decide whether to call ChannelWriter.prepareTask.
     */
    private lateinit var type: DlType

    private val file by lazy { DlManager.getDlFile(task.gameId) }
    /**
     * UTF-8 bytes of the channel; their length feeds the V1 comment size, the V2 padding
     * arithmetic and the offset requested from DlApkSign.
     */
    private val channelBytes by lazy { task.channel.toByteArray() }
    /**
     * Shared by retryDirect, retryV1 and retryV2 and never reset, so at most two retries happen
     * per instance: the third failure reaches 3 and removes the task.
     */
    private var retryCount = 0
    /**
     * Atomic so a pause set through pauseTask is seen by the download loop on the run() thread.
     */
    private val pauseTag by lazy { AtomicBoolean(false) }
    private var lastCB: Long = 0L

    //数据库更新和progress回调的最小间隔
    private val interval by lazy { DlService.MIN_FRESH_DB_INTERVAL }

    /**
     * Order matters: resumeData must run before DlType.get because loadApkSign may set tp.plan and
     * fillApkSign defaults it otherwise. Status 5 is what taskFinish sets, so a finished task
     * returns at once. Exceptions are only printed, and the pause check afterwards still runs.
     */
    override fun run() {
        runBlocking(Dispatchers.IO) {
            try {
                resumeData()
                type = DlType.get(tp.plan)
                if (tp.status == 5) return@runBlocking
                tp.start(task.name)
                //签名信息中 eod 为 0 时，V2 分块下载改为直接下载
                if (dlApkSign?.eod == 0L) {
                    if (type == DlType.V2_APK_BLOCK) {
                        type = DlType.V2_APK_OLD
                    }
                }
                resumeFile()
                // Progress restarts from the bytes already on disk, so a resumed download does not
                // count them twice.
                tp.current = file.length()
                tp.put()
                resumeDownload(type)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // A run that stopped on the pause flag or an interrupt, rather than finishing, is
            // recorded as paused; status 5 is left alone.
            if (isPaused() && tp.status != 5) {
                tp.pause()
            }
        }
    }

    private fun resumeData() {
        resumeFileLength()
        resumeApkInfo()
    }

    //存储文件大小
    private fun resumeFileLength() {
        // Only runs while the size is unknown (0 or less). A failed HEAD or a thrown exception
        // leaves size at 0, and a missing Content-Length also stores 0.
        try {
            if (tp.size <= 0) {
                val request = Request.Builder().url(task.url).head().build()
                val response = DlNetHelper.downloadClient.newCall(request).execute()
                if (response.isSuccessful) {
                    // response.request is the request that produced the final response, so after
                    // redirects the task keeps the resolved URL for later range requests.
                    task.url = response.request.url.toUrl().toString()
                    task.put()
                    tp.size = response.header("Content-Length")?.toLongOrNull() ?: 0L
                    val lastModify = response.header("Last-Modified","") ?: ""
                    response.close()
                    // Saved so downloadBase can compare it with later responses and abort when the
                    // server file has changed.
                    tp.lastModify = lastModify
                    tp.put()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fallback path on the channel server, built from task.jp; gameType 2 selects game_zk, any
     * other value game_bt.
     */
    private fun getApkPath(): String {
        val gameNamePath = if (task.gameType == 2) "game_zk" else "game_bt"
        return "apk/$gameNamePath/${task.jp}/${task.jp}.apk"
    }

    /**
     * The inner catch keeps a network or parse failure from escaping, and finally makes
     * fillApkSign run either way, so run() always gets a plan and a non-null dlApkSign.
     */
    private fun resumeApkInfo() {
        try {
            try {
                loadApkSign()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } finally {
            fillApkSign()
        }
    }

    /**
     * Prefers the stored record; only when none exists does it ask the channel server, then saves
     * the reply, the plan and the channel offset to tp.
     */
    private fun loadApkSign() {
        //能够通过数据库查询到
        DlApkSign.get(task.gameId)?.let {
            dlApkSign = it
            return
        }

        //下载地址带参数时，截取到 .apk 为止
        val newUrl = if (task.url.endsWith(".apk")) {
            task.url
        } else if (task.url.contains(".apk?")) {
            task.url.substringBefore(".apk?") + ".apk"
        } else {
            task.url
        }

        // 1. 动态判断路径，以 .apk 结尾时从地址中截取，否则按游戏信息拼接
        val fileUrl = when {
            newUrl.endsWith(".apk") -> newUrl.substringAfter("://").substringAfter("/")
            else -> getApkPath()
        }

        // 2. 创建 FormBody
        val postBody = FormBody.Builder()
            .add("src", "/$fileUrl")
            .add("", "APP_ID").build()

        // 3. 构建请求
        val request = Request.Builder()
            .url(DlManager.channelUrl)
            .post(postBody)
            .build()

        // 4. 发送请求并处理结果
        val response = DlNetHelper.apiClient.newCall(request).execute()
        // A non-2xx reply, empty body or null decode leaves dlApkSign null and tp.plan untouched,
        // so fillApkSign supplies the defaults.
        if (!response.isSuccessful) return

        val body = response.body ?: return
        val bodyString = body.string() ?: return
        // Every {} in the text becomes null, so an empty-object reply decodes to a null DlApkSign
        // through the nullable serializer.
        val jsonString = bodyString.replace("{}", "null") ?: return

        val apkInfo = DlManager.sJson.decodeFromString(DlApkSign.serializer().nullable, jsonString)

        apkInfo?.let {
            it.gameId = task.gameId //补充gameId信息
            it.put()
            dlApkSign = it
            tp.plan = it.plan() //获取下载计划信息
            // Depends on the channel length and is later used to shift the bytes after the signing
            // block in V2 downloads.
            tp.offset = it.offset(channelBytes.size) //获取渠道号偏移量
            tp.put()
        }
    }

    /**
     * Runs even when loadApkSign threw: a plan of 0 means none was set, and a record holding only
     * the gameId is created and stored.
     */
    private fun fillApkSign() {
        if (tp.plan == 0)
            tp.plan = task.plan //默认使用任务自身下载计划
        if (dlApkSign == null) {
            dlApkSign = DlApkSign(gameId = task.gameId)
            dlApkSign?.put()
        }
    }

    /**
     * The appending sinks and RandomAccessFile below need the file to exist; an existing partial
     * file is kept.
     */
    private fun resumeFile() {
        if (!file.exists())
            file.createNewFile()
    }

    private suspend fun resumeDownload(type: DlType) = when (type) {
        DlType.V1_ZIP_COMMENT -> downloadV1()
        DlType.V2_APK_OLD, DlType.DIRECT -> downloadDirect()
        DlType.V2_APK_BLOCK -> downloadV2()
    }

    private suspend fun retryDirect() {
        retryCount++
        if (retryCount >= 3) {
            DlManager.removeTask(task.gameId)
            return
        }
        downloadDirect()
    }

    /// 直接下载状态机
    private suspend fun downloadDirect() {
        // DlDirect.compare decides from the expected size and the bytes on disk; each successful
        // range recurses to re-check, so the loop ends only at FINISH, ERROR, a pause or the retry
        // limit.
        val status = DlDirect.compare(tp.size, file.length())
        val rst = when (status) {
            // Open-ended range from the current length, e.g. 4096- when 4096 bytes are already on
            // disk.
            DlDirect.DOWNLOAD -> download("${file.length()}-")
            DlDirect.FINISH -> {
                // Only the downgraded V2 plan passes the finished file and channel to
                // ChannelWriter.prepareTask.
                if (type == DlType.V2_APK_OLD) ChannelWriter.prepareTask(file, task.channel)
                taskFinish()
                return
            }

            DlDirect.ERROR -> {
                taskOutOfRange()
                return
            }
        }
        if (rst) downloadDirect() else {
            // A failure caused by a pause returns quietly so run() can record the pause instead of
            // counting a retry.
            if (isPaused()) return
            DlManager.cbFailure(task.gameId, DlManager.app.getString(R.string.dl_retry))
            logE("Failure2 ; ${tp.size} - ${tp.current} - ${file.length()}")
            retryDirect()
        }
    }

    private suspend fun retryV1() {
        retryCount++
        if (retryCount >= 3) {
            DlManager.removeTask(task.gameId)
            return
        }
        downloadV1()
    }

    /// V1下载状态机
    private suspend fun downloadV1() {
        // Gets the channel length as well, since the finished V1 file is server size + channel
        // length + 2 bytes long.
        val status = DlV1.compare(tp.size, file.length(), channelBytes.size)
        val rst = when (status) {
            // The range ends at size - 3 inclusive, so the file stops two bytes short; for an
            // archive with no comment those are the end record's comment-length field, which
            // writeV1Channel replaces.
            DlV1.DOWNLOAD -> download("${file.length()}-${tp.size - 3}")
            DlV1.COMMENT_CHANNEL -> {
                writeV1Channel()
                downloadV1()
                return
            }

            DlV1.FINISH -> {
                taskFinish()
                return
            }

            DlV1.ERROR -> {
                taskOutOfRange()
                return
            }
        }
        if (rst) downloadV1() else {
            if (isPaused()) return
            logE("Failure5 ; ${tp.size} - ${tp.current} - ${file.length()}")
            DlManager.cbFailure(task.gameId, DlManager.app.getString(R.string.dl_retry))
            retryV1()
        }
    }

    /**
     * Writes a new comment length, the channel, then a 2-byte channel length. Example: a 10-byte
     * channel writes 12, the 10 bytes, then 10, so the comment covers the channel and its length
     * suffix.
     */
    private fun writeV1Channel() {
        //写入渠道号
        if (file.length() == tp.size - 2) {
            val sink = file.appendingSink().buffer()
            sink.write(put2LittleEndianByteArray(2, channelBytes.size + 2L))
            sink.write(channelBytes)
            sink.write(put2LittleEndianByteArray(2, channelBytes.size.toLong()))
            sink.close()
        } else {
            DlManager.cbFailure(task.gameId, DlManager.app.getString(R.string.dl_size_error))
            logE("Failure7 ; ${tp.size} - ${tp.current} - ${file.length()}")
            DlManager.removeTask(task.gameId)
        }
    }

    private fun logE(msg: String) {
        Log.e("", msg)
    }

    private suspend fun retryV2() {
        retryCount++
        if (retryCount >= 3) {
            DlManager.removeTask(task.gameId)
            return
        }
        downloadV2()
    }

    /// V2下载状态机
    private suspend fun downloadV2() {
        // V2 needs a block list and positive signing block, central directory and end record
        // starts; otherwise the task is dropped with an info error.
        if (dlApkSign == null || dlApkSign?.blocks.isNullOrEmpty() || (dlApkSign?.signingBlock ?: 0) <= 0
            || dlApkSign?.eod!! <= 0 || dlApkSign?.cod!! <= 0) {
            taskV2NoBlock()
            return
        }
        // The offset is passed because bytes after the signing block sit offset positions later on
        // disk than on the server.
        val status = DlV2.compare(tp.size, file.length(), tp.offset, dlApkSign?.signingBlock!!, dlApkSign?.cod!!, dlApkSign?.eod!!)
        when (status) {
            DlV2.HEAD -> downloadV2Head()
            DlV2.SIGN -> downloadV2Sign()
            DlV2.COD -> downloadV2Cod()
            DlV2.EOD -> downloadV2Eod()
            DlV2.FINISH -> taskFinish()
            DlV2.ERROR -> taskOutOfRange()
        }
    }

    /**
     * Fetches everything before the signing block; success re-enters downloadV2 for the next
     * phase, and a pause returns without a retry.
     */
    private suspend fun downloadV2Head() {
        val result = download("${file.length()}-${(dlApkSign?.signingBlock ?: 0L) - 1}") //Range 的结束位置包含在内，故减一
        if (!result) {
            if (isPaused()) return
            taskV2Retry()
        } else downloadV2()
    }

    private suspend fun downloadV2Sign() {
        // Fetches the whole signing block, up to the byte before the central directory, and
        // rewrites it in place instead of appending.
        val result = downloadV2Sign("${dlApkSign?.signingBlock ?: 0L}-${(dlApkSign?.cod ?: 0L) - 1}")
        if (result) downloadV2() else taskV2Retry()
    }

    private suspend fun downloadV2Cod() {
        // Local bytes past the signing block are shifted by tp.offset, so the server position is
        // length minus offset; e.g. length 5000 with offset 20 resumes at server byte 4980.
        val result = download("${file.length() - tp.offset}-${(dlApkSign?.eod ?: 0L) - 1}")
        if (!result) {
            if (isPaused()) return
            taskV2Retry()
        } else downloadV2()
    }

    private suspend fun downloadV2Eod() {
        // Fetches from the end record start to the end of the server file.
        val result = downloadV2Eod("${dlApkSign?.eod ?: 0L}-")
        if (result) downloadV2() else taskV2Retry()
    }

    /**
     * Reads the block into memory and writes at signingBlock: header size, bytes before the
     * padding pair, a resized padding pair, a channel pair, any bytes after the old padding pair,
     * then the footer. tp.current grows by the bytes read, not by those written.
     */
    private suspend fun downloadV2Sign(range: String): Boolean = downloadBase(range) { src, sink ->
        var result = true
        try {
            val bAry = src.readByteArray()
            if (bAry.isNotEmpty()) {
                val raf = RandomAccessFile(file, "rw") // file 是目标文件 File 对象
                raf.seek(dlApkSign?.signingBlock ?: 0L) // 从签名块起始位置开始写入
                /// 计算 Signing Block Size差额 头一个字段的定位
                val emptyOffset = getEmptyOffset() //空字段开始地址
                val emptySize = getEmptySize() //空字段大小

                /// 写入签名块
                if (tp.offset > 0) { //定制包
                    // With a positive offset the 8-byte size field grows by offset, and the
                    // original 8 size bytes in bAry are skipped when copying.
                    val sizeBuff = put2LittleEndianByteArray(8, (dlApkSign?.signingBlockSize ?: 0) + tp.offset)
                    raf.write(sizeBuff) /// writeSize

                    raf.write(bAry, 8, emptyOffset.toInt() - 8) // data块字段...
                } else {
                    raf.write(bAry, 0, emptyOffset.toInt()) /// writeSize data块...
                }
                //EMPTY
                raf.write(put2LittleEndianByteArray(8, emptySize)) /// 空块 第一个字段

                // The padding pair is an 8-byte length emptySize, the 4-byte PADDING_ID, then
                // emptySize - 4 zero bytes, so it takes emptySize + 8 bytes.
                raf.write(put2LittleEndianByteArray(4, ChannelWriter.PADDING_ID.toLong())) // 空块 第二个字段
                raf.write(ByteArray(emptySize.toInt() - 4)) // 空块 第三个字段

                //CHANNEL
                raf.write(put2LittleEndianByteArray(8, channelBytes.size + 4L)) /// 渠道信息块 第一个字段

                // The channel pair's length counts the 4-byte id plus the channel bytes.
                raf.write(put2LittleEndianByteArray(4, ChannelWriter.CHANNEL_ID.toLong())) // 渠道信息块 第二个字段
                raf.write(channelBytes)// 渠道号

                //写完渠道，如果存在空字段，写入原空字段之后的数据
                if (isEmptyBlockExist()) {
                    // Bytes between the end of the old padding pair and the 24-byte footer: cod
                    // minus the footer, the old value size, its offset and its 8-byte length
                    // field.
                    val size = (dlApkSign?.cod ?: 0L) - 24 - (dlApkSign?.empty?.size ?: 0) - (dlApkSign?.empty?.offset ?: 0L) - 8
                    if (size > 0)
                        raf.write(bAry, (emptyOffset + 8 + (dlApkSign?.empty?.size ?: 0)).toInt(), size.toInt())
                }

                if (tp.offset > 0) { //定制包
                    val sizeBuff = put2LittleEndianByteArray(8, (dlApkSign?.signingBlockSize ?: 0) + tp.offset)
                    raf.write(sizeBuff) /// writeSize

                    // Only the 16 magic bytes come from the download because the new size was just
                    // written; without an offset the original 8-byte size and 16 magic bytes are
                    // copied.
                    raf.write(bAry, bAry.size - 16, 16) // 末尾 16 字节
                } else {
                    raf.write(bAry, bAry.size - 24, 24) // 末尾 24 字节
                }
                tp.current += bAry.size
                raf.close()
            } else result = false
        } catch (e: Exception) {
            e.printStackTrace()
            DlManager.cbFailure(task.gameId, e.message ?: "")
            logE("Failure18 ; ${tp.size} - ${tp.current} - ${file.length()}")
            result = false
        }
        result
    }

    /**
     * Writes number little-endian into a zeroed buffer, choosing the put width by magnitude. Since
     * low bytes come first and the rest stay zero, put2LittleEndianByteArray(8, 300) uses putShort
     * and yields 2C 01 00 00 00 00 00 00, the same as an 8-byte write, for non-negative values
     * that fit.
     */
    private fun put2LittleEndianByteArray(size: Int, number: Long): ByteArray {
        val buffer = ByteBuffer.allocate(size)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        when {
            number > Int.MAX_VALUE -> buffer.putLong(number)

            number > Short.MAX_VALUE -> buffer.putInt(number.toInt())

            number > Byte.MAX_VALUE -> buffer.putShort(number.toShort())

            else -> buffer.put(number.toByte())
        }
        return buffer.array()
    }

    //判断空字段存在
    private fun isEmptyBlockExist(): Boolean {
        return ((dlApkSign?.empty?.offset?.compareTo(0) ?: 0) > 0)
    }

    //存在空字段返回空字段偏移量，不存在当dataBlock结束十六个字节的偏移量
    private fun getEmptyOffset(): Long {
        // Returns a position inside the downloaded block bytes, not the file. With no padding
        // entry it is signingBlockSize - 16: the block spans size + 8 bytes, so that is where its
        // 24-byte trailing size and magic begin.
        return if (isEmptyBlockExist()) { //如果存在空字段
            (dlApkSign?.empty?.offset ?: 0L) - (dlApkSign?.signingBlock ?: 0L) //空字段的偏移量 减去 block的偏移量
        } else { //不存在空字段
            (dlApkSign?.signingBlockSize ?: 0) - 16L //写入位置的地址
        }
    }

    private fun getEmptySize(): Long {
        // The old pair's value minus 12 bytes of channel-pair overhead and the channel, plus
        // offset, minus 8 more when no old pair existed. Example: value 100, 10-byte channel,
        // offset 0: 78, so the new 86-byte padding pair and 22-byte channel pair fill the old 108
        // bytes.
        return ((dlApkSign?.empty?.size ?: 0) - 12) - channelBytes.size + tp.offset - if (isEmptyBlockExist()) 0 else 8
    }

    /**
     * Rewrites the end record at eod + offset; with an offset, the 4-byte central directory offset
     * at byte 16 of the record becomes cod + offset and the rest is copied.
     */
    private suspend fun downloadV2Eod(range: String): Boolean = downloadBase(range) { src, sink ->
        var result = true
        try {
            val bAry = src.readByteArray()
            if (bAry.isNotEmpty()) {
                val raf = RandomAccessFile(file, "rw") // file 是目标文件 File 对象
                raf.seek((dlApkSign?.eod ?: 0L) +  tp.offset) // 从 offset 开始写入

                if(tp.offset > 0){ // 定制包
                    raf.write(bAry , 0 , 16 )
                    /// cOffset
                    val cOff = (dlApkSign?.cod ?: 0L) +  tp.offset /// 定制渠道号 EOCD内中央目录起始偏移加偏移量
                    val sizeBuff = put2LittleEndianByteArray(4, cOff)
                    raf.write(sizeBuff)
                    raf.write(bAry , 20 , bAry.size - 20)
                } else {
                    raf.write(bAry)
                }
                tp.current += bAry.size
                raf.close()
            } else result = false
        } catch (e: Exception) {
            e.printStackTrace()
            DlManager.cbFailure(task.gameId, e.message ?: "")
            logE("Failure19 ; ${tp.size} - ${tp.current} - ${file.length()}")
            result = false
        }
        result
    }

    /**
     * Shared request path for every phase: rejects thrown calls, non-success replies and a changed
     * Last-Modified, then hands a buffered reader and an appending writer to the callback.
     * Afterwards it forces a progress callback, saves tp and closes everything, ignoring close
     * errors.
     */
    private suspend fun downloadBase(range: String, onResponseProcess: suspend (BufferedSource, BufferedSink) -> Boolean): Boolean {
        Log.e("DownloadBase", task.url)
        Log.e("DownloadBase", range)
        val request = Request.Builder().url(task.url).addHeader("Range", "bytes=$range").get().build()
        // A network error such as a timeout fails the range as an error reply does, so the caller
        // reports it and retries.
        val response = try {
            DlNetHelper.downloadClient.newCall(request).execute()
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        Log.e("DownloadBase", "${response.code}")
        Log.e("DownloadBase", "${response.header("Content-Length", "")}")
        Log.e("DownloadBase", "${response.header("Last-Modified", "")}")
        if (!response.isSuccessful) return false
        //Last-Modified 判断文件是否已更新
        val lastModified = response.header("Last-Modified","") ?: ""
        // A blank value on either side skips the check; a real change removes the task instead of
        // mixing two server versions in one file.
        if(lastModified.isNotBlank() && tp.lastModify.isNotBlank() && tp.lastModify != lastModified) {
            response.close()
            DlManager.cbFailure(task.gameId, DlManager.app.getString(R.string.dl_new_version))
            DlManager.removeTask(task.gameId)
            return false
        }
        val responseBody = response.body ?: return false
        val reader = responseBody.byteStream().source().buffer()
        // Opened even for the signing block and end record callbacks, which write through
        // RandomAccessFile at a seek position instead.
        val writer = file.appendingSink().buffer()
        val result = onResponseProcess(reader, writer)
        try {
            cbProgress(true)
            tp.update(task.name)
            reader.close()
            writer.close()
            response.close()
        } catch (e: Exception) {
        }
        return result
    }

    private fun cbProgress(force: Boolean = false) {
        val now = System.currentTimeMillis()
        if (force || now - lastCB > interval) {
            DlManager.cbProgress(tp, task.name)
            lastCB = now
            // Cost time grows by the gap since the last callback, capped at one second: a 250 ms
            // gap adds 250, a 3000 ms gap adds 1000.
            tp.costTime += abs(min(1000L, now - tp.lastTime))
            tp.lastTime = now
        }
    }

    /**
     * Streams the range in 8192-byte reads until the source ends or a pause is seen, flushing each
     * chunk so file.length() stays in step with tp.current.
     */
    private suspend fun download(range: String): Boolean {
        return downloadBase(range) { src, sink ->
            var result = true
            while (!isPaused()) {
                cbProgress()
                try {
                    val bAry = src.readByteArray(8192)
                    if (bAry.isNotEmpty()) {
                        sink.write(bAry)
                        sink.flush()
                        tp.current += bAry.size
                    } else {
                        sink.flush()
                        break
                    }
                } catch (e: EOFException) {
                    // Okio's readByteArray(8192) throws EOFException when fewer bytes remain, so
                    // the shorter tail is read here before stopping.
                    val lastBAry = src.readByteArray()
                    if (lastBAry.isNotEmpty()) {
                        sink.write(lastBAry)
                        tp.current += lastBAry.size
                    }
                    sink.flush()
                    break
                } catch (e: Exception) {
                    e.printStackTrace()
                    DlManager.cbFailure(task.gameId, e.message ?: "")
                    logE("Failure20 ; ${tp.size} - ${tp.current} - ${file.length()}")
                    result = false
                    break
                }
            }
            // A pause always reports false, and callers check isPaused to return instead of
            // retrying.
            if (isPaused()) false else result
        }
    }

    private fun taskOutOfRange() {
        logE("Failure3 ; ${tp.size} - ${tp.offset} - ${file.length()}")
        DlManager.cbFailure(task.gameId, DlManager.app.getString(R.string.dl_size_error_redownload))
        DlManager.removeTask(task.gameId)
    }

    private suspend fun taskV2Retry() {
        logE("Failure10 ; ${tp.size} - ${tp.current} - ${file.length()}")
        DlManager.cbFailure(task.gameId, DlManager.app.getString(R.string.dl_retry))
        retryV2()
    }

    private fun taskV2NoBlock() {
        logE("Failure10 ; V2 No ApkInfo No Block")
        DlManager.cbFailure(task.gameId, DlManager.app.getString(R.string.dl_apk_info_error))
        DlManager.removeTask(task.gameId)
    }


    /**
     * Status 5 is what run() and isPaused treat as finished.
     */
    private fun taskFinish() {
        tp.status = 5
        tp.current = tp.size
        tp.update(task.name)
        DlManager.cbFinish(task.gameId, file)
    }

    /**
     * Stops the loops on an explicit pause, a thread interrupt, or status 4 or 5.
     */
    private fun isPaused(): Boolean {
        if (pauseTag.get()) return true
        if (Thread.currentThread().isInterrupted) return true
        return when (tp.status) {
            4, 5 -> true
            else -> false
        }
    }

    /**
     * The flag is only checked between chunks, so a read in progress completes before the loop
     * stops.
     */
    fun pauseTask() {
        tp.pause();
        pauseTag.set(true)
    }
}

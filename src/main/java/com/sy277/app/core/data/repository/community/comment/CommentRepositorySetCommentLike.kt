/*
 * Sends a comment-like request off the main thread, leniently parses the response into an RR, and
 * delivers the result to an OnCallback on the main thread. Responses that say the login expired or
 * real-name verification is missing are turned into error results, and a matching jump task is
 * queued.
 */
package com.sy277.app.core.data.repository.community.comment

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.inner.OnCallback
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.SmrzJumpTask
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

/**
 * Runs the request on the IO dispatcher, then switches to Main for delivery. Exceptions escaping
 * either step are reported through onFailure with their localized message.
 */
suspend fun setCommentLikeLaunch(cb:OnCallback<String>, map: TreeMap<String,Any>)
{
    try
    {
        val rr = withContext(Dispatchers.IO) { setCommentLikeRequest(map) }
        withContext(Dispatchers.Main){ setCommentLikeDeliver(rr, cb) }
    }
    catch(e: Exception)
    {
        cb.onFailure(e.localizedMessage)
    }
}

@Suppress("UNCHECKED_CAST")
suspend fun setCommentLikeRequest(map: TreeMap<String,Any>):RR<String>
{
    val parsed =
        try
        {
            // A failure here skips the inner catch and reaches the outer ones.
            // CancellationException must be caught first because it is itself an Exception.
            val rb = JPApiHelper.do277Post(map)
            try
            {
                val stream = rb.byteStream()
                val text =
                    try
                    {
                        // use closes the reader, and with it the stream, even when reading fails.
                        stream.bufferedReader().use { it.readText() }
                    }
                    catch (e : Exception)
                    {
                        println("❌ [Lenient] 流读取失败: ${e.message}")
                        null
                    }
                val element =
                    if (text == null) null
                    else
                    {
                        try
                        {
                            GlobalLenientParser.json.parseToJsonElement(text)
                        }
                        catch (e : Exception)
                        {
                            Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                            null
                        }
                    }
                // A read, syntax or decode failure at any step leaves parsed null, which maps to
                // the parse-failed error below.
                if (element == null) null
                else GlobalLenientParser.decodeElement(element,
                                                       RR.serializer(String.serializer().nullable).nullable)
            }
            catch (_ : Exception)
            {
                null
            }
        }
        catch(_:CancellationException)
        {
            return RR("err" , I18nHelper.getStr(R.string.cancel))
        }
        catch(_:Exception)
        {
            return RR("err" , I18nHelper.getStr(R.string.hc_request_failed_check_network))
        }
    val rr = parsed
        ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed)) // 返回错误对象
    // Either field may carry the marker. The login jump is queued and an error is returned, so
    // callers only see a failure.
    return if(rr.state == "no_login" || rr.msg == "no_login")
    {
        JumpQueueManager.add("LOGIN", LoginJumpTask)
        RR(state = "err" , I18nHelper.getStr(R.string.hc_session_expired))
    }
    else if(rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name)))
    {
        JumpQueueManager.add("SMRZ" , SmrzJumpTask)
        RR(state = "err" , I18nHelper.getStr(R.string.hc_not_verified))
    }
    else rr as RR<String>
}

fun setCommentLikeDeliver(resp: RR<String>,cb : OnCallback<String>)
{
    // Only state "ok" counts as success, and onAfter follows either branch.
    if(resp.state == "ok") cb.onSuccess(resp.data)
    else cb.onFailure(resp.msg)
    cb.onAfter()
}

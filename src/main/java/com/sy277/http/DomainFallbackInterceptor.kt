/*
 * Retries requests to appapi hosts against a fixed list of mirror domains when the current one
 * fails, and remembers each failed domain for 60 seconds. intercept first tries the request's own
 * domain unless it is marked failed, then walks ALL_DOMAINS in order with the host swapped to
 * appapi.<domain>. A successful fallback rewrites URL.REQUEST_URL and URL.REQUEST_DOMAIN. The
 * error map lives in the companion object, so every instance shares it.
 */
package com.sy277.http

import java.io.IOException
import java.util.Collections
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.closeQuietly

class DomainFallbackInterceptor : Interceptor {

    companion object {
        private val ALL_DOMAINS = listOf(
            "primary.example",
            "mirror-a.example",
            "mirror-b.example",
            "mirror-c.example",
            "mirror-d.example",
        )

        // 错误域名 → 出错时间戳，60秒后自动重新纳入候选
        private val errorTimestamps = Collections.synchronizedMap(mutableMapOf<String, Long>())
        private const val ERROR_EXPIRE_MS = 60_000L

        fun clearErrors() = errorTimestamps.clear()

        private fun addError(domain: String) {
            errorTimestamps[domain] = System.currentTimeMillis()
        }

        private fun isInError(domain: String): Boolean {
            val ts = errorTimestamps[domain] ?: return false
            // Expired entries are removed on lookup, so a domain rejoins the candidates after 60
            // seconds; for example, a failure at t=0 is skipped until t passes 60000 ms.
            if ((System.currentTimeMillis() - ts) > ERROR_EXPIRE_MS) {
                errorTimestamps.remove(domain)
                return false
            }
            return true
        }
    }

    // 失败判断：网络错误 / 超时 / HTTP 5xx 都算
    private val shouldFallback: (IOException?, Response?) -> Boolean =
        { e, resp -> e != null || (resp != null && resp.code >= 500) }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val host = request.url.host

        if (!host.startsWith("appapi")) {
            return chain.proceed(request)
        }

        // Keeps only the last two host labels, so appapi.primary.example gives primary.example; a
        // host with no dot passes through untouched.
        val currentDomain = extractDomain(host) ?: return chain.proceed(request)

        // 主域名没在错误表里，直接用
        if (!isInError(currentDomain)) {
            val (e, response) = safeProceed(chain, request)
            if (!shouldFallback(e, response)) {
                return response!!
            }
            // Closing the failed response before retrying frees its connection; a 5xx response
            // counts as a failure here.
            response?.closeQuietly()
            addError(currentDomain)
        }

        // 遍历所有非错误域名
        for (domain in ALL_DOMAINS) {
            // The domain just tried was added to the error map above, so it is skipped here.
            if (isInError(domain)) continue

            val fallbackRequest = swapHost(request, "appapi.$domain")
            val (e, response) = safeProceed(chain, fallbackRequest)

            if (!shouldFallback(e, response)) {
                URL.REQUEST_URL = "https://appapi.$domain/"
                URL.REQUEST_DOMAIN = domain
                return response!!
            }

            response?.closeQuietly()
            addError(domain)
        }

        // 所有域名都失败，清空错误表让下次重试
        clearErrors()
        throw IOException("All domains exhausted, last active: $currentDomain")
    }

    private fun safeProceed(
        chain: Interceptor.Chain,
        request: Request
    ): Pair<IOException?, Response?> {
        return try {
            Pair(null, chain.proceed(request))
        } catch (e: IOException) {
            Pair(e, null)
        }
    }

    private fun swapHost(request: Request, newHost: String): Request {
        val newUrl = request.url.newBuilder().host(newHost).build()
        return request.newBuilder().url(newUrl).build()
    }

    private fun extractDomain(host: String): String? {
        val parts = host.split(".")
        if (parts.size < 2) return null
        return parts.takeLast(2).joinToString(".")
    }
}

/*
 * Builds and caches two OkHttp clients, one for short API calls and one for long downloads. Both
 * share one connection pool and an optional DNS resolver made from a public DNS list. The getters
 * build each client on first use. updateDns replaces the list and, only when the list is
 * non-empty, rebuilds both clients with the new resolver.
 */
package cn.cj.dl.net

import cn.cj.dl.task.DlManager
import java.net.Proxy
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient

object DlNetHelper {
    private var _apiClient: OkHttpClient? = null
    private var _dlClient: OkHttpClient? = null
    private var dnsClient: DlHttpDns? = null
    private val publicDnsUrlList = mutableListOf<String>()

    // api与下载共用的连接池
    private val pool = ConnectionPool(8, 2, TimeUnit.MINUTES)

    // 添加公共DNS服务器ip或域名
    fun updateDns(list: List<String>) {
        publicDnsUrlList.clear()
        publicDnsUrlList.addAll(list)

        // DNS配置变化时重建客户端，更新DNS配置
        getDns()?.let {
            dnsClient = it
            _apiClient = buildClient(true)
            _dlClient = buildClient(false)
        }
    }

    // 根据公共DNS列表获取DNS解析器
    private fun getDns(): DlHttpDns? = if (publicDnsUrlList.isNotEmpty()) {
        DlHttpDns.getInstance(DlManager.app, publicDnsUrlList)
    } else {
        null
    }

    /**
     * isApi picks the timeout set. API calls get a 15 s overall cap. Downloads get callTimeout 0,
     * which OkHttp treats as no overall limit, so only the 1-minute read and write idle timeouts
     * can end a long transfer.
     */
    private fun buildClient(isApi: Boolean): OkHttpClient {
        return OkHttpClient.Builder().apply {
            dnsClient?.let { dns(it) }
            connectionPool(pool)
            connectTimeout(10, TimeUnit.SECONDS)
            if (isApi) {
                callTimeout(15, TimeUnit.SECONDS)
                readTimeout(10, TimeUnit.SECONDS)
                writeTimeout(10, TimeUnit.SECONDS)
            } else {
                callTimeout(0, TimeUnit.SECONDS)
                readTimeout(1, TimeUnit.MINUTES)
                writeTimeout(1, TimeUnit.MINUTES)
            }
            addInterceptor { chain -> chain.proceed(chain.request().newBuilder().addHeader("User-Agent", "okhttp/dl(v5.3.2)").build()) }
            // NO_PROXY makes every request connect directly, ignoring any system proxy setting.
            proxy(Proxy.NO_PROXY)
        }.build()
    }

    val apiClient: OkHttpClient
        get() {
            return _apiClient ?: buildClient(true).also { _apiClient = it }
        }

    val downloadClient: OkHttpClient
        get() {
            return _dlClient ?: buildClient(false).also { _dlClient = it }
        }
}

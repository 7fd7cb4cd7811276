package com.sy277.app2.wv.tool

import android.content.Context
import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import androidx.webkit.WebViewAssetLoader

/**
 * WebView 资源映射辅助类
 *
 * 将 file:// 地址转换为本地域名下的 HTTPS 地址，
 * 并通过 androidx.webkit:WebViewAssetLoader 拦截请求。
 *
 * 使用前应先调用 init(Context) 初始化单例。
 */
class WebViewAssetLoaderHelper private constructor(context: Context?) {

    private var loader: WebViewAssetLoader? = null

    private val isAvailable: Boolean = false

    companion object {
        const val DOMAIN = "local.gamebox.example"
        const val HTTPS_PREFIX = "https://$DOMAIN/"
        const val ASSETS_PATH_PREFIX = "assets/"
        const val LOCAL_PATH_PREFIX = "local/"

        private const val TAG = "WebViewAssetLoader"
        @Volatile
        private var instance: WebViewAssetLoaderHelper? = null

        /**
         * 初始化单例，必须在使用前调用一次。
         * 使用 applicationContext，不会内存泄漏。
         */
        fun init(context: Context) {
            // Double-checked locking on the class lock, with instance marked @Volatile, creates at
            // most one shared helper even if several threads call init.
            if (instance == null) {
                synchronized(WebViewAssetLoaderHelper::class.java) {
                    if (instance == null) {
                        instance = WebViewAssetLoaderHelper(context.applicationContext)
                    }
                }
            }
        }

        /**
         * 获取单例实例。
         * 如果未初始化，返回一个不可用的实例（降级为 file:// 直接访问）。
         */
        fun getInstance(): WebViewAssetLoaderHelper {
            // When init was never called, each call builds a new helper with no context instead of
            // caching one.
            return instance ?: WebViewAssetLoaderHelper(null)
        }

        /**
         * 判断 URL 是否为 file:// 协议
         */
        fun isFileUrl(url: String?): Boolean {
            return !url.isNullOrEmpty() && url.startsWith("file://")
        }

        /**
         * 判断 URL 是否为本地域名 URL
         */
        fun isLocalDomainUrl(url: String?): Boolean {
            // The match includes the trailing slash, so the bare domain without a path does not
            // count as local.
            return !url.isNullOrEmpty() && url.startsWith(HTTPS_PREFIX)
        }
    }

    /**
     * 是否可用
     */
    fun isAvailable(): Boolean {
        return isAvailable
    }

    /**
     * 处理 shouldInterceptRequest，供 WebViewClient 调用
     *
     * @param request WebResourceRequest
     * @return 拦截后的 WebResourceResponse，未命中则返回 null
     */
    fun shouldInterceptRequest(request: WebResourceRequest): WebResourceResponse? {
        // Without a loader, nothing is intercepted.
        val l = loader ?: return null
        return try {
            val response = l.shouldInterceptRequest(request.url)
            if (response == null) {
                Log.w(TAG, "intercept miss: ${request.url}")
            }
            response
        } catch (e: Exception) {
            // Exceptions are logged and turned into null, so the WebView falls back to normal
            // loading.
            Log.w(TAG, "Error intercepting request: ${request.url}", e)
            null
        }
    }

    /**
     * 将 file:///android_asset/ URL 转换为 HTTPS URL
     *
     * 例如：
     * file:///android_asset/www/index.html
     * → {HTTPS_PREFIX}assets/www/index.html
     *
     * @param fileUrl file:// URL
     * @return 转换后的 HTTPS URL
     */
    fun assetFileUrlToHttpUrl(fileUrl: String): String {
        if (!isAvailable) return fileUrl

        var path = fileUrl
        // 去除 file:// 前缀
        if (path.startsWith("file:///")) {
            path = path.substring("file:///".length)
        } else if (path.startsWith("file://")) {
            path = path.substring("file://".length)
        }

        // 去除前导 /
        while (path.startsWith("/")) {
            path = path.substring(1)
        }

        // 将 android_asset/ 替换为 assets/
        if (path.startsWith("android_asset/")) {
            path = ASSETS_PATH_PREFIX + path.substring("android_asset/".length)
        }

        return HTTPS_PREFIX + path
    }

    /**
     * 将内部存储文件路径转换为 HTTPS URL
     *
     * 路径映射规则：
     * - /data/data/{packageName}/xxx → {HTTPS_PREFIX}local/xxx
     * - /storage/emulated/0/Android/data/{packageName}/xxx → {HTTPS_PREFIX}local/xxx
     * 路径中的 hash 部分会保留在末尾。
     *
     * @param absolutePath 内部存储的绝对路径（file:// 前缀已去除）
     * @return 转换后的 HTTPS URL
     */
    fun localFilePathToHttpUrl(absolutePath: String): String {
        if (!isAvailable) {
            return "file://" + absolutePath
        }
        var path = absolutePath
        // 分离 hash（如果有）
        var hash = ""
        // Only the first '#' splits the input, and everything from it onward is added back after
        // the mapped path.
        if (path.contains("#")) {
            val hashIndex = path.indexOf('#')
            hash = path.substring(hashIndex)
            path = path.substring(0, hashIndex)
        }

        // 从绝对路径中提取包名目录之后的相对路径
        val relativePath = extractRelativePath(path)
        // Example: /data/data/pkg/files/a.html#top gives hash #top and relative path files/a.html,
        // producing HTTPS_PREFIX + "local/files/a.html#top".
        return HTTPS_PREFIX + LOCAL_PATH_PREFIX + relativePath + hash
    }

    /**
     * 从完整绝对路径中提取包名目录之后的相对路径
     *
     * 支持的路径格式：
     * - /data/data/{packageName}/xxx
     * - /storage/emulated/0/Android/data/{packageName}/xxx
     */
    private fun extractRelativePath(absolutePath: String): String {
        val prefixes = arrayOf(
            "/storage/emulated/0/Android/data/",
            "/data/data/"
        )
        for (prefix in prefixes) {
            // The first segment after a matching prefix is skipped, because it is taken to be the
            // package directory, and the rest is returned.
            if (absolutePath.startsWith(prefix)) {
                val afterPrefix = absolutePath.substring(prefix.length)
                // packageName/xxx
                val parts = afterPrefix.indexOf('/')
                // A prefix match with no further slash, such as /data/data/pkg, falls through to
                // the fallback below and returns data/data/pkg.
                if (parts >= 0) {
                    // 走过 packageName 这一级，取剩余部分作为相对路径
                    return afterPrefix.substring(parts + 1)
                }
            }
        }

        // 最终兜底：返回去掉前导 / 的路径
        if (absolutePath.startsWith("/")) {
            return absolutePath.substring(1)
        }
        return absolutePath
    }
}

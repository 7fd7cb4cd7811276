/*
 * Builds configured OkHttp clients and a cached Retrofit service factory, and offers
 * callback-style GET, POST and file or bitmap download helpers. Every client comes from
 * getHttpClientBuilder, which fixes the interceptor chain, the connection pool, the dispatcher
 * limits and the proxy choice; the helpers build a fresh client for each request. The async
 * helpers run the blocking call in a GlobalScope coroutine on Dispatchers.IO and then switch to
 * Dispatchers.Main to invoke the callback, so the callbacks may touch UI. Shared state is the
 * singleton itself, the language code that an interceptor reads for each request, and the Retrofit
 * instance that create keeps.
 */
package com.sy277.http

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import com.sy277.app.core.BaseApplication
import com.sy277.app.core.tool.ToastT
import com.sy277.util.TUtil
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.TreeMap
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ConnectionPool
import okhttp3.Dispatcher
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.appendingSink
import okio.buffer
import okio.source
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Private constructor: the only instance comes from the double-checked companion getter at the
 * bottom.
 */
class HttpHelper private constructor() {
    /**
     * Sent as the I18n header on every request. The interceptor reads this field while each
     * request runs, so a setI18n call also affects clients that were built earlier.
     */
    private var i18nCode = "zh_CN"
    fun setI18n(code: String, isCnArea: Boolean) {
        i18nCode = code
    }

    /**
     * Dispatcher：管理请求的分发和线程池，它控制同时运行的最大请求数量、每个主机的最大请求数量等。它维护一个线程池来执行请求，确保并发请求的高效处理。
     * OkHttpClient：代表一个HTTP客户端，它管理所有请求的配置和行为，包括拦截器、连接池、缓存等。可以在一个应用程序中持有一个OkHttpClient实例，以重用连接池等资源。
     * RealCall：代表一个已经发起的HTTP请求。它包含了请求的具体信息，如URL、请求头等。RealCall维护了请求的生命周期，并与Dispatcher进行交互。
     * Interceptor：允许你在请求发送、响应到达等关键点上添加自定义逻辑。可以用于记录日志、修改请求、处理错误等。拦截器是OkHttp强大功能的关键组成部分。
     * ConnectionPool：用于重用连接以提高性能。当多个请求发往同一主机时，连接池可以减少建立新连接的开销。
     * Cache：管理缓存策略，可以配置缓存的存储和行为，以提高性能和减少网络流量。
     * Interceptor.Chain：拦截器链，它允许多个拦截器按照顺序处理请求和响应。每个拦截器都可以对请求和响应进行处理，最后将处理后的请求和响应传递给过滤器链中的下一个拦截器。
     *
     * 获取不使用自定义DNS的网络请求client
     */
    fun getHttpClientWithoutDns(): OkHttpClient {
        // No dns() call here, so host names are resolved by OkHttp's default system resolver
        // rather than by HttpDns.
        return getHttpClientBuilder().build()
    }

    /**
     * 获取网络请求client
     */
    fun getHttpClient(): OkHttpClient {
        // Same builder as above, but host lookups go through HttpDns.
        return getHttpClientBuilder()
            .dns(HttpDns())
            .build()
    }

    val httpClient: OkHttpClient
        /**
         * Because getHttpClient() already takes that JVM name, the JvmName makes Java see this
         * getter as httpClient(). Each access builds a brand-new client with its own pool and
         * dispatcher.
         */
        @JvmName("httpClient") get() = getHttpClient()

    val httpClientBuilder: OkHttpClient.Builder
        /**
         * Java sees this as httpClientBuilder(). Like the function it wraps, each access returns a
         * new, independent builder.
         */
        @JvmName("httpClientBuilder") get() = getHttpClientBuilder()

    fun getHttpClientBuilder(): OkHttpClient.Builder {
        // Each call creates a new Dispatcher and ConnectionPool, so the 36-total and 18-per-host
        // limits and the pooled connections belong only to the one client built from this builder.
        val dispatcher = Dispatcher()
        dispatcher.maxRequests = 36
        dispatcher.maxRequestsPerHost = 18
        // Application interceptors run in the order they are added: domain fallback, then the I18n
        // header, then RetryInterceptor(2), then the server rewrite. The rewrite is therefore
        // innermost, and each attempt the retry interceptor makes passes through it again.
        val builder = OkHttpClient.Builder()
            .addInterceptor(DomainFallbackInterceptor())
            .addInterceptor(Interceptor { chain: Interceptor.Chain ->
                chain.proceed(
                    chain.request().newBuilder()
                        .header("I18n", i18nCode)
                        .build()
                )
            })
            .connectionPool(
                ConnectionPool(
                    10, 180L,
                    TimeUnit.SECONDS
                )
            )
            .dispatcher(dispatcher)
            .cache(null)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .connectTimeout(10, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .addInterceptor(RetryInterceptor(2))
            .addInterceptor(Interceptor { chain: Interceptor.Chain ->
                // Under the server setting, the app's https hosts are answered by that server.
                val request = chain.request()
                // BaseApplication.server is read for each request, so switching it on or off takes
                // effect without rebuilding clients.
                val server = BaseApplication.server
                // Only https requests whose host is a key in BaseApplication.dns are rewritten:
                // the scheme becomes plain http, and host and port are split at the last colon.
                // For example "h:8080" gives host "h" and port 8080. A value without a colon
                // leaves the whole string as the port text, and toInt throws.
                if (server == null || !request.url.isHttps || !BaseApplication.dns.containsKey(request.url.host)) chain.proceed(request)
                else chain.proceed(request.newBuilder().url(request.url.newBuilder().scheme("http")
                    .host(server.substringBeforeLast(':')).port(server.substringAfterLast(':').toInt()).build()).build())
            })
        // isDebug is read each time a builder is made, so it must be set before the clients are
        // created. It routes all traffic through a fixed HTTP proxy on port 8888.
        if (isDebug) {
            return builder.proxy(
                Proxy(
                    Proxy.Type.HTTP,
                    InetSocketAddress("192.168.0.103", 8888)
                )
            )
        }
        // Apple A88ProMax
        if (Build.BRAND == "Apple" && Build.PRODUCT == "A88ProMax") {
            // Devices matching this brand and product get the same fixed HTTP proxy as debug
            // builds.
            return builder.proxy(
                Proxy(
                    Proxy.Type.HTTP,
                    InetSocketAddress("192.168.0.103", 8888)
                )
            )
        }
        //test code!!!!
        if (BaseApplication.getContext().packageName == "aaa.app277.testor") {  //测试渠道之一A
            // For this package name no proxy is set, so OkHttp falls back to the system
            // ProxySelector and honours any device-level proxy.
            return builder
        }
        // Every other case bypasses any system proxy completely.
        return builder.proxy(Proxy.NO_PROXY)
    }

    //获取glide的专用httpClient
    val glideClient: OkHttpClient
        get() {
            // Starts from the shared builder, so Glide requests get the same interceptors,
            // including the I18n header and the server rewrite.
            val builder = getHttpClientBuilder()
                .dns(HttpDns())

            // Replaces the builder's dispatcher with a tighter one: at most 8 concurrent image
            // requests and 5 per host.
            val dispatcher = Dispatcher()
            dispatcher.maxRequests = 8
            dispatcher.maxRequestsPerHost = 5
            builder.dispatcher(dispatcher)

            // Called after getHttpClientBuilder, so this overrides the debug or device proxy that
            // the builder may have set.
            builder.proxy(Proxy.NO_PROXY)
            return builder.build()
        }

    /**
     * Shared by create and reCreate. Only reCreate ever replaces it.
     */
    private var mRetrofit: Retrofit? = null

    /**
     * 初始化一个Retrofit对象
     *
     * @param baseUrl baseUrl
     * @param clz     InterfaceApi.class
     * @param <T>     InterfaceApi
     * @return 泛型对象
     */
    fun <T> create(baseUrl: String, clz: Class<T>): T? {
        // Only the first call builds the Retrofit instance. Later calls ignore their baseUrl and
        // reuse the first one, so a different base URL needs reCreate.
        if (mRetrofit == null) {
            mRetrofit = Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .client(
                    getHttpClient()
                )
                .build()
        }
        TUtil.checkNotNull(clz)
        TUtil.checkNotNull(mRetrofit)
        return mRetrofit!!.create(clz)
    }

    /**
     * 初始化一个新的Retrofit对象
     *
     * @param baseUrl baseUrl
     * @param clz     InterfaceApi.class
     * @param <T>     InterfaceApi
     * @return 泛型对象
     */
    fun <T> reCreate(baseUrl: String, clz: Class<T>): T? {
        // Always replaces the cached instance. Later create calls then reuse this base URL.
        mRetrofit = Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .baseUrl(baseUrl)
            .client(
                getHttpClient()
            )
            .build()
        TUtil.checkNotNull(clz)
        TUtil.checkNotNull(mRetrofit)
        return mRetrofit?.create(clz)
    }

    /**
     * Hands back the response body text even for non-2xx statuses. A null url, an exception or a
     * missing body all give "". A null url calls cb at once on the caller's thread.
     */
    fun doGet(url: String?, cb: (String) -> Unit) {
        if (url == null) {
            cb("")
            return
        }
        GlobalScope.launch(Dispatchers.IO) {
            val t: String? = try {
                val request = Request.Builder()
                    .get()
                    .url(url)
                    .build()
                getHttpClient().newCall(request).execute().use { response -> response.body?.string() }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            //回调一般都是在主线程处理UI相关结果
            withContext(Dispatchers.Main) {
                cb(t ?: "")
            }
        }
    }

    /**
     * @see getHttpClient
     */
    fun doGet1(url: String?, cb: (Boolean) -> Unit) {
        if (url == null) {
            cb(false)
            return
        }
        GlobalScope.launch(Dispatchers.IO) {
            val t: Boolean = try {
                val request = Request.Builder()
                    .get()
                    .url(url)
                    .build()
                // Reports only whether the status was 2xx and discards the body. Connection errors
                // give false.
                getHttpClient().newCall(request).execute().use { response -> response.isSuccessful }
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            //回调一般都是在主线程处理UI相关结果
            withContext(Dispatchers.Main) {
                cb(t)
            }
        }
    }

    /**
     * Decodes in two passes. The first pass reads only the dimensions. The second pass decodes
     * with inSampleSize set to the longer side divided by 1280, rounded up.
     */
    fun getBitmapByFile(file: File): Bitmap? {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(file.absolutePath, options) // 此时返回bm为空
        val currentWidth = Math.max(options.outWidth, options.outHeight)
        val designedWidth = 1280
        // For example, a longer side of 2560 gives 2, 3000 gives 2 + 1 = 3, and 800 gives 0 + 1 =
        // 1. If the bounds pass fails, outWidth is -1, so the max is -1 and the result is 1.
        if (currentWidth % designedWidth == 0) {
            options.inSampleSize = currentWidth / designedWidth
        } else {
            options.inSampleSize = currentWidth / designedWidth + 1
        }
        options.inJustDecodeBounds = false
        options.inInputShareable = true
        options.inPurgeable = true
        // A 32 KB scratch buffer for the decoder.
        options.inTempStorage = ByteArray(16 * 1024 * 2)
        return BitmapFactory.decodeFile(file.absolutePath, options)
    }

    /**
     * 下载bitmap,并优化bitmap size
     *
     * @param url
     * @param file
     * @param cb
     */
    @Throws(IOException::class)
    fun downloadBitmap(url: String?, file: File, cb: (Bitmap?) -> Unit) {
        // @Throws covers createNewFile below, which runs on the caller's thread before any
        // coroutine starts.
        if (url == null) {
            cb(null)
            return
        }
        // A cached file larger than 1024 bytes is decoded directly on the caller's thread and cb
        // runs at once, with no network access. Smaller or missing files are re-downloaded.
        if (file.exists() && file.isFile) {
            if (file.length() > 1024) {
                try {
                    val bitmap = getBitmapByFile(file)
                    cb(bitmap)
                } catch (e: Exception) {
                    cb(null)
                }
                return
            }
        }
        if (file.exists()) {
            file.delete()
        }
        // The file is recreated empty, so the appending sink below writes from byte zero.
        file.createNewFile()
        GlobalScope.launch(Dispatchers.IO) {
            val request = Request.Builder()
                .get()
                .url(url)
                .build()
            val response: Response = try {
                getHttpClient().newCall(request).execute()
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    ToastT.error("img download failed")
                    cb(null)
                }
                return@launch
            }
            if (!response.isSuccessful) {
                response.close()
                withContext(Dispatchers.Main) {
                    ToastT.error("img download failed")
                    cb(null)
                }
                return@launch
            }
            val length = response.headers["Content-Length"]
            //由于某些服务器返回数据头问题,需做异常处理
            val contentLen: Long = (length ?: "0").toLongOrNull() ?: 0L
            val body = response.body
            if (body == null) {
                response.close()
                withContext(Dispatchers.Main) {
                    ToastT.error("img download failed")
                    cb(null)
                }
                return@launch
            }
            val source = body.byteStream().source().buffer()
            // Be ready for chunks with default buffer size(8192 bytes)
            val sink = file.appendingSink().buffer()
            val bytes = ByteArray(8 * 1024)
            var len: Int
            var readLen: Long = 0
            try {
                while (source.read(bytes).also { len = it } > 0) {
                    sink.write(bytes, 0, len)
                    // The sink is flushed after every chunk, so each chunk of up to 8192 bytes
                    // reaches the file before the next read.
                    sink.flush()
                    readLen += len.toLong()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                sink.close()
                source.close()
                response.close()
                // A failed read deletes the partial file, so the size check on the next call does
                // not see a truncated image as cached.
                file.delete()
                withContext(Dispatchers.Main) {
                    ToastT.error("img download failed")
                    cb(null)
                }
                return@launch
            }
            sink.close()
            source.close()
            response.close()
            val fileSize = file.length()
            System.out.println(fileSize)

            // 已知:没有Chunked传输时,readLen和contentLen应该是一致的
            if (contentLen != readLen) {
                file.delete()
                withContext(Dispatchers.Main) {
                    ToastT.error("img download failed: size error")
                    cb(null)
                }
            } else {
                withContext(Dispatchers.Main) {
                    ToastT.success("img download ok")
                    var bitmap: Bitmap?
                    try {
                        bitmap = getBitmapByFile(file)
                        cb(bitmap)
                    } catch (e: Exception) {
                        cb(null)
                    }
                }
            }
        }
    }

    /**
     * 可获取下载进度的下载任务
     *
     * @param url  下载url
     * @param file 下载到的本地文件
     * @param cb   回调(是否失败, 当前的长度或总长度或错误码, 类型, 下载完成的文件)
     *
     * type=-2, value=文件总大小（文件下载完毕）
     * type=-1, value=错误码信息：0 请求失败，-1 无Body，-2 长度不符
     * type=1, value=文件总大小（开始下载）
     * 其他, type=文件总大小, value=已下载的长度（正在下载，持续回调）
     */
    fun downloadWithProgress(url: String?, file: File, cb: (Boolean, Long, Long, File?) -> Unit) {
        // For a null url cb runs at once on the caller's thread, with the error flag true.
        if (url == null) {
            cb(true, 0, 0, null)
            return
        }
        GlobalScope.launch(Dispatchers.IO) {
            val request = Request.Builder()
                .get()
                .url(url)
                .build()
            val response: Response = try {
                getHttpClient().newCall(request).execute()
            } catch (e: Exception) {
                e.printStackTrace()
                //连接失败需要结束下载
                withContext(Dispatchers.Main) {
                    // Only connection and read failures (and a null url) set the first argument to
                    // true. HTTP errors, a missing body and a size mismatch report false with type
                    // -1 and value codes 0, -1 or -2.
                    cb(true, 0, 0, null)
                }
                return@launch
            }
            if (!response.isSuccessful) {
                response.close()
                withContext(Dispatchers.Main) {
                    cb(false, 0, -1, null)
                }
                return@launch
            }
            val length = response.headers["Content-Length"]
            //由于某些服务器返回数据头问题,需做异常处理
            val contentLen: Long = (length ?: "0").toLongOrNull() ?: 0L
            //开始下载
            withContext(Dispatchers.Main) {
                // Sent before the body is read, with a contentLen of 0 when the header is missing
                // or bad.
                cb(false, contentLen, 1, null)
            }
            val body = response.body
            if (body == null) {
                withContext(Dispatchers.Main) {
                    cb(false, -1, -1, null)
                }
                return@launch
            }
            val source = body.byteStream().source().buffer()
            if (file.exists()) {
                file.delete()
            }
            // Be ready for chunks with default buffer size(8192 bytes)
            file.createNewFile()
            val sink = file.appendingSink().buffer()
            val bytes = ByteArray(8 * 1024)
            var len: Int
            var readLen: Long = 0
            try {
                while (source.read(bytes).also { len = it } > 0) {
                    sink.write(bytes, 0, len)
                    sink.flush()
                    readLen += len.toLong()
                    // withContext suspends the copy loop until the main thread has run the
                    // callback, so each chunk waits for one round trip to the UI thread.
                    withContext(Dispatchers.Main) {
                        cb(false, readLen, contentLen, null)
                    }
                }
            } catch (e: Exception) {
                // Unlike downloadBitmap, a read failure here leaves the partial file on disk.
                e.printStackTrace()
                sink.close()
                source.close()
                response.close()
                withContext(Dispatchers.Main) {
                    cb(true, 0, 0, null)
                }
                return@launch
            }
            sink.close()
            source.close()
            body.close()

            // 已知:没有Chunked传输时,readLen和contentLen应该是一致的
            if (readLen == contentLen) {
                withContext(Dispatchers.Main) {
                    cb(false, contentLen, -2, file)
                }
            } else {
                withContext(Dispatchers.Main) {
                    cb(false, -2, -1, null)
                }
            }
        }
    }

    fun download(url: String?, file: File, cb: (File?) -> Unit) {
        if (url == null) {
            cb(null)
            return
        }
        GlobalScope.launch(Dispatchers.IO) {
            val request = Request.Builder()
                .get()
                .url(url)
                .build()
            val response: Response = try {
                getHttpClient().newCall(request).execute()
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    cb(null)
                }
                return@launch
            }
            if (!response.isSuccessful) {
                response.close()
                withContext(Dispatchers.Main) {
                    cb(null)
                }
                return@launch
            }
            val length = response.headers["Content-Length"]
            //由于某些服务器返回数据头问题,需做异常处理
            val contentLen: Long = (length ?: "0").toLongOrNull() ?: 0L
            // The limit is 100 × 1024 = 102400 bytes: 102400 is rejected and 102401 is accepted. A
            // missing header gives 0, so a response without Content-Length is always rejected.
            if (contentLen <= 100 * 1024) {
                //小于100K,不算文件
                response.close()
                withContext(Dispatchers.Main) {
                    cb(null)
                }
                return@launch
            }
            val body = response.body
            if (body == null) {
                withContext(Dispatchers.Main) {
                    cb(null)
                }
                return@launch
            }
            val source = body.byteStream().source().buffer()
            if (file.exists()) {
                file.delete()
            }
            // Be ready for chunks with default buffer size(8192 bytes)
            file.createNewFile()
            val sink = file.appendingSink().buffer()
            val bytes = ByteArray(8 * 1024)
            var len: Int
            var readLen: Long = 0
            try {
                while (source.read(bytes).also { len = it } > 0) {
                    sink.write(bytes, 0, len)
                    sink.flush()
                    readLen += len.toLong()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                sink.close()
                source.close()
                response.close()
                withContext(Dispatchers.Main) {
                    cb(null)
                }
                return@launch
            }
            sink.close()
            source.close()
            body.close()

            // 已知:没有Chunked传输时,readLen和contentLen应该是一致的
            if (readLen == contentLen) {
                withContext(Dispatchers.Main) {
                    cb(file)
                }
            } else {
                withContext(Dispatchers.Main) {
                    cb(null)
                }
            }
        }
    }

    /**
     * Sends a form-encoded POST whose fields follow the TreeMap's sorted key order. A null map
     * sends an empty form. The body text is returned whatever the status, and failures give "".
     */
    fun doPost(url: String?, t: TreeMap<String, String>?, cb: (String) -> Unit) {
        if (url == null) {
            cb("")
            return
        }
        GlobalScope.launch(Dispatchers.IO) {
            val builder = FormBody.Builder()
            if (null != t) {
                val entrys = t.entries
                for (entry in entrys) {
                    builder.add(entry.key, entry.value)
                }
            }
            val body = builder.build()
            val tt: String? = try {
                val request = Request.Builder()
                    .post(body)
                    .url(url)
                    .build()
                getHttpClient().newCall(request).execute().use { response -> response.body?.string() }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            //回调一般都是在主线程处理UI相关结果
            withContext(Dispatchers.Main) {
                cb(tt ?: "")
            }
        }
    }

    /**
     * Post请求在调用线程上同步执行
     *
     * @return 失败返回:空字符串
     */
    suspend fun doPostWithCoroutines(url: String?, t: TreeMap<String, String>?): String {
        if (url == null) {
            return ""
        }
        val builder = FormBody.Builder()
        if (null != t) {
            val entrys = t.entries
            for (entry in entrys) {
                builder.add(entry.key, entry.value)
            }
        }
        val body = builder.build()

        return try {
            val request = Request.Builder()
                .post(body)
                .url(url)
                .build()

            // This uses the blocking execute, so it runs on whatever dispatcher the calling
            // coroutine uses. On Android's main thread the network check throws, and the catch
            // turns that into "".
            getHttpClient().newCall(request).execute().use { it.body?.string() } ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    fun doPost(url: String?, json: String, cb: (String) -> Unit) {
        if (url == null) {
            cb("")
            return
        }
        GlobalScope.launch(Dispatchers.IO) {
            // The JSON string is sent as is, encoded as UTF-8 under the application/json media
            // type.
            val body = json.toRequestBody("application/json;charset=utf-8".toMediaType())
            val t: String? = try {
                val request = Request.Builder()
                    .post(body)
                    .url(url)
                    .build()
                getHttpClient().newCall(request).execute().use { response -> response.body?.string() }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            //回调一般都是在主线程处理UI相关结果
            withContext(Dispatchers.Main) {
                cb(t ?: "")
            }
        }
    }

    fun doPost(url: String, map: TreeMap<String, String>?, cb: StringCB) {
        // Without the cast, the lambda could resolve back to this same overload through SAM
        // conversion of StringCB. Widening url to String? rules this overload out and routes the
        // call to the TreeMap/lambda version.
        doPost(url as String?, map) { s: String -> cb.on(s) }
    }

    /**
     * Java-callable callback for the overload above. It is invoked on the main thread.
     */
    fun interface StringCB {
        fun on(s: String)
    }

    companion object {
        @Volatile
        private var mHttpHelper: HttpHelper? = null
        var isDebug: Boolean = false
        var flavor: String = ""

        @JvmName("instanceOf")
        fun getInstance(): HttpHelper = instance

        @JvmStatic
        val instance: HttpHelper
            get() {
                // Double-checked locking: the second check inside the lock stops two threads that
                // both saw null from each creating an instance.
                if (null == mHttpHelper) {
                    synchronized(HttpHelper::class.java) {
                        if (null == mHttpHelper) {
                            mHttpHelper = HttpHelper()
                        }
                    }
                }
                return mHttpHelper!!
            }
    }
}

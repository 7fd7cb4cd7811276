/*
 * Keeps a versioned copy of a web app in a "mobapps" folder next to the external cache directory,
 * and rewrites matching page URLs so they load that copy. Calling init builds the manager,
 * prepares the folder and asks the server through ApiHelper which version to use. The reply either
 * confirms the stored version or starts a zip download into a folder named after the new version.
 * The download handler, the error paths and register share cbx and isLatestVersion, so a listener
 * added after the check has finished still receives true. handleUrl reads currentVersion,
 * isDownloading and localBroken to choose between the local file and the original URL.
 */
package com.fast.mob

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.blankj.utilcode.util.RegexUtils
import com.fast.mob.helper.ApiHelper
import com.fast.mob.model.DataDownload
import com.sy277.app2.wv.tool.WebViewAssetLoaderHelper
import java.io.File

class FastMobManager private constructor(private val ctx: Context) {
    /**
     * Holds a single manager. getInstance throws until init has run, and each init call replaces
     * the previous instance.
     */
    companion object {
        @Volatile
        private var fmm: FastMobManager? = null
        @JvmStatic
        fun getInstance(): FastMobManager {
            // It throws instead of creating the manager lazily, because the constructor needs a
            // Context that only init receives.
            return fmm
                ?: throw RuntimeException("please invoke FastMobManager.init(Context ctx) first.")
        }

        @JvmStatic
        fun init(ctx: Context) {
            // Each call builds a new manager, which runs folder setup and the server check again
            // in the init block.
            fmm = FastMobManager(ctx)
        }
    }

    /**
     * Only the key current_version is stored here; it holds the version whose folder was last
     * confirmed installed.
     */
    private val sp: SharedPreferences = ctx.getSharedPreferences("fast_mob", Context.MODE_PRIVATE)
    /**
     * Null until initFolder finds the parent of the external cache directory; it stays null
     * whenever isLocalWebSupported is false.
     */
    private var webDir: File? = null
    @Volatile
    private var currentVersion: Long = 0
    /**
     * Set when a version is confirmed latest, or when the server check fails but the local folder
     * is intact; register replays it to new listeners.
     */
    private var isLatestVersion = false
    private var isLocalWebSupported = false
    @Volatile
    private var isDownloading = false

    @Volatile
    private var localBroken = false // local broken, do not use local loader


    /**
     * The single listener set by register, where a later call replaces it. It receives true when a
     * version is ready and false on the failure paths.
     */
    private var cbx: ApiHelper.ApiCallback<Boolean>? = null


    /**
     * Completion handler passed to downloadZip, so it runs on the download thread.
     */
    private val cb: ApiHelper.ApiCallback<Boolean> =
        object : ApiHelper.ApiCallback<Boolean> {
            override fun onSuccess(result: Boolean) {
                isDownloading = false
                if (result) {
                    // Persists the version chosen in download, so the next start treats this
                    // folder as installed.
                    setCurrentVersion(currentVersion)
                    notifyLatest()
                } else {
                    cbx?.onSuccess(false)
                }
                println("end2: " + System.currentTimeMillis())
            }

            override fun onError(e: Exception) {
                isDownloading = false
                cbx?.onSuccess(false)
                println("end2: " + System.currentTimeMillis())
            }
        }


    /**
     * Folder setup must come first, because doAotumate returns early when isLocalWebSupported is
     * false.
     */
    init {
        println("start: " + System.currentTimeMillis())
        initFolder()
        doAotumate()
        println("end1: " + System.currentTimeMillis())
    }

    /**
     * Creates a mobapps directory beside externalCacheDir and records whether local files can be
     * used. If a plain file with that name exists, it is deleted and replaced by a directory.
     */
    private fun initFolder() {
        //外部可读写目录
        val extCacheDir = ctx.externalCacheDir
        if (extCacheDir == null || !extCacheDir.exists()) {
            isLocalWebSupported = false
            return
        }
        //获取上层路径
        val extPt = extCacheDir.parentFile
        if (extPt == null || !extPt.exists()) {
            isLocalWebSupported = false
            return
        }
        //创建目录
        webDir = File(extPt, "mobapps")
        if (webDir!!.exists()) {
            if (!webDir!!.isDirectory && webDir!!.delete()) {
                isLocalWebSupported = webDir!!.mkdir()
            } else {
                isLocalWebSupported = true
            }
        } else {
            isLocalWebSupported = webDir!!.mkdir()
        }
    }

    private fun getCurrentVersion(): Long {
        return sp.getLong("current_version", 0)
    }

    private fun setCurrentVersion(v: Long) {
        currentVersion = v
        sp.edit().putLong("current_version", v).apply()
    }

    /**
     * A version counts as installed only if webDir/<v> is a directory containing index.html as a
     * file. For example, v=12 checks mobapps/12/index.html.
     */
    private fun checkLocalVersion(v: Long): Boolean {
        val currentDirectory = File(webDir, "" + v)
        if (!currentDirectory.exists() || !currentDirectory.isDirectory) return false
        val index = File(currentDirectory, "index.html")
        return index.exists() && index.isFile
    }

    /**
     * Asks the server with the stored version if its folder is intact, otherwise with 0, so the
     * reply is handled as a fresh install.
     */
    private fun doAotumate() {
        if (!isLocalWebSupported) return  //local web app not supported
        currentVersion = getCurrentVersion()
        if (currentVersion > 0) {
            if (checkLocalVersion(currentVersion)) {
                getDownloadUrlByVersion(currentVersion)
            } else {
                getDownloadUrlByVersion(0)
            }
        } else {
            getDownloadUrlByVersion(0)
        }
    }

    /**
     * If the server's current version equals the installed one, nothing is fetched; otherwise
     * download runs, including when localVersion is 0.
     */
    private fun handleDownload(localVersion: Long, result: DataDownload) {
        if (localVersion > 0) {
            if (localVersion == result.current) {
                notifyLatest()
            } else {
                download(localVersion, result)
            }
        } else {
            download(localVersion, result)
        }
    }

    /**
     * If the target version is already installed, it is only recorded. Otherwise the old version's
     * folder is renamed to the new number so the archive unpacks over the existing files. The
     * patch URL is tried first and the full URL second; each must start with the expected https
     * host and end in .zip. If neither qualifies, the method returns without starting a download.
     */
    private fun download(localVersion: Long, result: DataDownload) {
        // Set before the zip arrives so that cb can persist it on success.
        currentVersion = result.current
        try {
            if (checkLocalVersion(result.current)) {
                setCurrentVersion(result.current)
                notifyLatest()
            } else {
                val currentDirectory = File(webDir, "" + result.current)
                if (currentDirectory.exists()) {
                    // A folder for this version that lacks index.html is removed before reuse.
                    currentDirectory.deleteRecursively()
                }
                if (localVersion > 0) {
                    val lcd = File(webDir, "" + localVersion)
                    if (lcd.exists() && lcd.isDirectory) {
                        // Example: with local version 12 and server version 13, mobapps/12 becomes
                        // mobapps/13, and the zip is written into it.
                        lcd.renameTo(currentDirectory)
                    }
                }
                if (!currentDirectory.exists()) {
                    currentDirectory.mkdir()
                }
                val downurl = result.patch
                if (TextUtils.isEmpty(downurl)
                    || downurl == null
                    || !downurl.startsWith("https://d1.gamehub.example")
                    || !downurl.endsWith(".zip")
                ) {
                    val fullurl = result.full
                    if (TextUtils.isEmpty(fullurl)
                        || fullurl == null
                        || !fullurl.startsWith("https://d1.gamehub.example")
                        || !fullurl.endsWith(".zip")
                    ) return
                    isDownloading = true
                    ApiHelper.getInstance().downloadZip(currentDirectory, fullurl, cb)
                    return
                }

                isDownloading = true
                ApiHelper.getInstance().downloadZip(currentDirectory, downurl, cb)
            }
        } catch (e: Exception) {
            isDownloading = false
            e.printStackTrace()
        }
    }

    /**
     * The server receives the version as a string, and 0 means nothing is installed. On error, an
     * intact local folder is marked latest, but the listener still receives false.
     */
    private fun getDownloadUrlByVersion(version: Long) {
        ApiHelper.getInstance().checkDownload("" + version,
            object : ApiHelper.ApiCallback<DataDownload> {
                override fun onSuccess(result: DataDownload) {
                    handleDownload(version, result)
                }

                override fun onError(e: Exception) {
                    if (version > 0) {
                        if (checkLocalVersion(version)) {
                            isLatestVersion = true
                        }
                    }
                    cbx?.onSuccess(false)
                }
            }
        )
    }

    /**
     * 在加载url之前调用，会考虑<br></br>
     * 1. 是否本地web资源, 客户端支持并且是正式的<br></br>
     * 2. 本地web资源是否可用<br></br>
     * 3. 本地web资源是否存在<br></br>
     * 4. isMobUrl 是否匹配 mobapp / webapp 的页面地址<br></br>
     */
    fun handleUrl(url: String): String {
        // Only http or https URLs on the mob or web app host that carry a #/ route qualify.
        val m = RegexUtils.isMatch("^https?://(mob|web)app\\.gamehub\\.example/#/.*$", url)
        if (m && isLocalWebSupported && !localBroken && !isDownloading
            && currentVersion > 0 && checkLocalVersion(currentVersion)
        ) {  //local web app
            val localFile = File(webDir, currentVersion.toString() + "/index.html")
            if (WebViewAssetLoaderHelper.getInstance().isAvailable()) {
                val asset = "mobapps/$currentVersion/index.html"
                if (url.contains("#")) {
                    val prefix = url.split("#")
                    if (prefix.size > 1) {
                        // Keeps everything from the first # onward. For example, a URL ending in
                        // #/game/5 yields .../local/mobapps/13/index.html#/game/5.
                        val path = url.replace(prefix[0], "")
                        return "https://local.gamehub.example/local/" + asset + path
                    } else
                        return "https://local.gamehub.example/local/" + asset
                } else {
                    return "https://local.gamehub.example/local/" + asset
                }
            }
            if (url.contains("#")) {
                val prefix = url.split("#")
                if (prefix.size > 1) {
                    val path = url.replace(prefix[0], "")
                    // Applies the same fragment handling to the direct file URL.
                    return "file://" + localFile.absolutePath + path
                } else
                    return "file://" + localFile.absolutePath
            } else
                return "file://" + localFile.absolutePath
        }
        return url
    }

    @Synchronized
    fun register(cb: ApiHelper.ApiCallback<Boolean>) {
        // Replaces any earlier listener. If the latest version is already known, the new listener
        // is told at once on the calling thread.
        this.cbx = cb
        if (isLatestVersion) cb.onSuccess(true)
    }

    @Synchronized
    private fun notifyLatest() {
        // Shares the lock with register, so a listener registered at the same moment gets true
        // either from this call or from the flag check in register.
        isLatestVersion = true
        cbx?.onSuccess(true)
    }

    /**
     * Once called, handleUrl returns every URL unchanged for this instance.
     */
    fun markLocalBroken() {
        localBroken = true
    }
}

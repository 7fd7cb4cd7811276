package com.sy277.app.core.tool

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File

/** Installed apps: whether one is there, opening it, installing a package file. */
object AppUtil {

    @JvmStatic
    fun checkInstall(context: Context, packageName: String?): Boolean {
        if (packageName.isNullOrBlank()) return false
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    @JvmStatic
    fun isAppAvailable(context: Context, packageName: String?): Boolean = checkInstall(context, packageName)

    /** Opens the app of [packageName]; false when it has no launcher page. */
    @JvmStatic
    fun open(context: Context, packageName: String?): Boolean {
        if (packageName.isNullOrBlank()) return false
        val intent = context.packageManager.getLaunchIntentForPackage(packageName) ?: return false
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        return true
    }

    @JvmStatic
    fun playGame(context: Context, packageName: String?): Boolean = open(context, packageName)

    /** Asks the system to install the package [file]. */
    @JvmStatic
    fun installUpdate(context: Context, file: File?) {
        if (file == null || !file.exists()) return
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    }

    @JvmStatic
    @Suppress("DEPRECATION")
    fun getVersionCode(context: Context): Int {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        return if (Build.VERSION.SDK_INT >= 28) info.longVersionCode.toInt() else info.versionCode
    }

    /** The package name inside the package file at [apkPath]; "" when it cannot be read. */
    @JvmStatic
    fun getPackageName(context: Context, apkPath: String): String =
        context.packageManager.getPackageArchiveInfo(apkPath, 0)?.packageName ?: ""
}

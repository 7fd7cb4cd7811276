/*
 * Measures a file or a whole folder tree in bytes and turns the count into a number in a chosen
 * unit, or into text with a suffix chosen automatically. Both public entry points choose the
 * recursive folder walk or the single-file lookup. They catch and log any exception, then pass the
 * byte count to one of the two formatFileSize overloads. Unit limits and divisors come from
 * ConstUtils, and division and rounding are left to DecimalUtils.
 */
package com.sy277.v27.util

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.tool.utilcode.ConstUtils
import com.sy277.app1.utils.DecimalUtils
import com.sy277.app2.utils.I18nHelper
import java.io.File
import java.math.BigDecimal

object FileSizeUtil {

    private val TAG = "FileSizeUtil"
    /**
     * These codes are the only sizeType values getFileOrFilesSize accepts; any other value makes
     * it return 0.0.
     */
    private const val SIZE_TYPE_B = 1 // 获取文件大小单位为B的double值
    private const val SIZE_TYPE_KB = 2 // 获取文件大小单位为KB的double值
    private const val SIZE_TYPE_MB = 3 // 获取文件大小单位为MB的double值
    private const val SIZE_TYPE_GB = 4 // 获取文件大小单位为GB的double值

    /**
     * 获取指定文件或指定文件夹大小
     * @param filePath
     * @param sizeType
     * @return double 注:返回带**小数点**的值
     * **/
    fun getFileOrFilesSize(filePath: String, sizeType: Int): Double {
        val file = File(filePath)
        var blockSize: Long = 0
        // blockSize is assigned only after the whole walk returns, so an exception partway through
        // leaves it at 0 instead of a partial total.
        try {
            if (file.isDirectory) {
                blockSize = getFileSizes(file)
            } else {
                blockSize = getFileSize(file)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, I18nHelper.getStr(R.string.code_68a823f9))
        }
        // The result is reported in the unit given by sizeType.
        return formatFileSize(blockSize, sizeType)
    }

    /**
     * 获取指定文件或文件夹大小
     * @param filePath
     * @return String
     * **/
    fun getAutoFileOrFilesSize(filePath: String): String {
        val file = File(filePath)
        var blockSize: Long = 0
        try {
            if (file.isDirectory) {
                blockSize = getFileSizes(file)
            } else {
                blockSize = getFileSize(file)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, I18nHelper.getStr(R.string.code_68a823f9))
        }
        // The unit is picked from the byte count, for example a KB suffix for sizes between
        // ConstUtils.KB and ConstUtils.MB.
        return formatFileSize(blockSize)
    }

    /**
     * 获取单个文件大小
     * @param file
     * @return long
     * **/
    @Throws(Exception::class)
    private fun getFileSize(file: File): Long {
        val size: Long
        // A name ending in ".apk" counts as zero bytes even when the file exists. A missing file
        // of any other name is created empty on disk and counted as zero, which is why this method
        // can throw.
        if (!file.name.endsWith(".apk")) {
            if (file.exists()) {
                size = file.length()
            } else {
                file.createNewFile()
                Log.e(TAG, I18nHelper.getStr(R.string.code_68a823fb))
                size = 0
            }
        } else {
            size = 0
        }
        return size
    }

    /**
     * 获取指定文件夹大小
     * @param f
     * @return long
     * **/
    @Throws(Exception::class)
    private fun getFileSizes(f: File): Long {
        var size: Long = 0
        // listFiles gives null when the folder cannot be listed, and that folder then adds
        // nothing.
        val flist = f.listFiles()
        if (flist != null) {
            for (i in flist.indices) {
                if (flist[i].isDirectory) {
                    // Nested folders are summed recursively, and each plain file goes through
                    // getFileSize's apk and missing-file rules.
                    size += getFileSizes(flist[i])
                } else {
                    size += getFileSize(flist[i])
                }
            }
        }
        return size
    }

    /**
     * 转换文件大小,自动转换返回合适的单位
     * **/
    private fun formatFileSize(fileS: Long): String {
        val fileSizeString: String
        // Zero returns "0B" directly. Otherwise the first limit the size falls under picks the
        // divisor, so a size of at least ConstUtils.KB but under ConstUtils.MB is divided by
        // ConstUtils.KB.
        if (fileS == 0L) {
            fileSizeString = "0B"
        } else if (fileS < ConstUtils.KB) {
            val decimal: BigDecimal = BigDecimal.valueOf(fileS)
            val m: String = DecimalUtils.formatDouble2String(decimal.toDouble())
            fileSizeString = m + "B"
        } else if (fileS < ConstUtils.MB) {
            val decimal: BigDecimal = BigDecimal.valueOf(fileS)
            val k: BigDecimal = DecimalUtils.divide(decimal, BigDecimal.valueOf(ConstUtils.KB))
            fileSizeString = k.toPlainString() + "KB"
        } else if (fileS < ConstUtils.GB) {
            val decimal: BigDecimal = BigDecimal.valueOf(fileS)
            val m: BigDecimal = DecimalUtils.divide(decimal, BigDecimal.valueOf(ConstUtils.MB))
            fileSizeString = m.toPlainString() + "MB"
        } else {
            val decimal: BigDecimal = BigDecimal.valueOf(fileS)
            val g: BigDecimal = DecimalUtils.divide(decimal, BigDecimal.valueOf(ConstUtils.GB))
            fileSizeString = g.toPlainString() + "GB"
        }
        return fileSizeString
    }

    /**
     * 转换文件大小
     * @param fileS
     * @param sizeType
     * @return double
     * **/
    private fun formatFileSize(fileS: Long, sizeType: Int): Double {
        // An unknown sizeType gives 0.0, the same result as an empty file. SIZE_TYPE_B only
        // reformats the raw count and does not divide it.
        return when (sizeType) {
            SIZE_TYPE_B -> {
                val decimal: BigDecimal = BigDecimal.valueOf(fileS)
                DecimalUtils.formatDouble(decimal.toDouble())
            }

            SIZE_TYPE_KB -> {
                val decimal: BigDecimal = BigDecimal.valueOf(fileS)
                DecimalUtils.divide(decimal, BigDecimal.valueOf(ConstUtils.KB)).toDouble()
            }

            SIZE_TYPE_MB -> {
                val decimal: BigDecimal = BigDecimal.valueOf(fileS)
                DecimalUtils.divide(decimal, BigDecimal.valueOf(ConstUtils.MB)).toDouble()
            }

            SIZE_TYPE_GB -> {
                val decimal: BigDecimal = BigDecimal.valueOf(fileS)
                DecimalUtils.divide(decimal, BigDecimal.valueOf(ConstUtils.GB)).toDouble()
            }

            else -> 0.0
        }
    }
}

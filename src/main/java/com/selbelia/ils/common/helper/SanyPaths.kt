/*
 * Supplies app directories and a capture file path, built with utilcode PathUtils and FileUtils
 * and created on first use. createDirPath chooses the cache or files root, internal or external,
 * then appends the directory name between separators and creates the directory. uploadPath and
 * rxCachePath use the default external cache root. sysCapturePath builds on uploadPath, so the
 * upload directory is made before the file.
 */
package com.selbelia.ils.common.helper

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PathUtils
import java.io.File

object SanyPaths {
    private const val uploadDirName = "upload"

    private const val rxCacheDirName = "rxcache"

    private const val sysCaptureFileName = "sys_capture.jpg"

    /**
     * Defaults to the external cache root. For example, "upload" yields "<external
     * cache>/upload/", and the trailing separator lets a file name be appended directly.
     */
    private fun createDirPath(dirName: String, appOnly: Boolean = false, useCache: Boolean = true): String {
        val path = StringBuilder()
            .append(if (useCache) cacheRoot(appOnly) else filesRoot(appOnly))
            .append(File.separator).append(dirName)
            .append(File.separator)
            .toString()
        FileUtils.createOrExistsDir(path)
        return path
    }

    private fun cacheRoot(appOnly: Boolean) =
        if (appOnly) PathUtils.getInternalAppCachePath() else PathUtils.getExternalAppCachePath()

    private fun filesRoot(appOnly: Boolean) =
        if (appOnly) PathUtils.getInternalAppFilesPath() else PathUtils.getExternalAppFilesPath()



    /**
     * Evaluated once, on first access, which is also when the directory gets created.
     */
    val uploadPath: String by lazy { createDirPath(uploadDirName) }

    val rxCachePath: String by lazy {
        createDirPath(rxCacheDirName)
    }



    /**
     * Plain concatenation works because uploadPath already ends with a separator.
     */
    val sysCapturePath: String by lazy {
        (uploadPath + sysCaptureFileName).also {
            FileUtils.createOrExistsFile(it)
        }
    }

}

/*
 * Exports a report in three ways: it downloads the report as PDF or another format through the
 * system DownloadManager, reads back where a finished download was stored, and saves a bitmap of
 * the report to the media store for sharing. startReportDownload builds a destination under
 * external storage from the item caption plus a format token. It removes any earlier file at that
 * path, rewrites the report URL for the requested format and attaches session cookies before
 * enqueueing. The returned id is the one that onPdfDownloadComplete later looks up from the
 * broadcast intent. shareReportImage works on the disk executor and posts the resulting URI on the
 * main thread.
 */
package com.oracle.obi.repositories

import android.app.Application
import android.app.DownloadManager
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.oracle.obi.database.dao.CatalogItemDao
import com.oracle.obi.handlers.ServerConfigurationManager
import com.oracle.obi.models.CatalogItem
import com.oracle.obi.models.CatalogItemType
import com.oracle.obi.ui.detail.ReportDetailFragment
import com.oracle.obi.utils.AppExecutors
import com.oracle.obi.utils.ObiLog

import java.io.ByteArrayOutputStream
import java.io.File

class ReportDetailRepository constructor(val application: Application,
                                         val appExecutors: AppExecutors,
                                         val serverManager: ServerConfigurationManager,
                                         val requestRepository: RequestRepository,
                                         val catalogRepository: CatalogRepository,
                                         val catalogDao: CatalogItemDao) {

    val TAG: String = ReportDetailRepository::class.java.simpleName

    /**
     * Returns the DownloadManager id, or null when the item has no caption or the path resolves
     * outside external storage. Any type other than "pdf" picks TOKEN_XLSX for the file name,
     * while the URL takes type itself; for example, type "csv" gives caption plus TOKEN_XLSX and
     * _xf=csv.
     */
    fun startReportDownload(catalogItem: CatalogItem, sharedUrl: String?, type: String = "pdf"): Long? {
        var downloadPath = ""
        
        val token : String = if (type == "pdf") {
            ReportDetailFragment.REPORT_CONSTANTS.TOKEN_PDF
        } else {
            ReportDetailFragment.REPORT_CONSTANTS.TOKEN_XLSX
        }

        catalogItem.caption?.let {reportCaption ->
            downloadPath = buildDownloadPath(reportCaption, token)

            // The caption is used as given in the path, so segments such as ../ could resolve
            // elsewhere; this check runs before any file is deleted or written.
            if (!isInsideExternalStorage(downloadPath)) {
                Log.w(TAG, "Download path is outside of external storage, skipping download")
                return null
            }

            // Removes an earlier download of the same report so the new one can be written to the
            // same path; a failed delete is only logged.
            clearDownloadedFile(downloadPath)

            val downloadManager = application.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

            // A shared URL takes precedence. Otherwise the URL comes from the type looked up by
            // the item's signature, and !! throws when the signature maps to no type.
            val reportUrl = sharedUrl ?: CatalogItemType.get(catalogItem.signature)!!.getReportUrl(catalogItem)

            // For non-PDF types, _xf=pdf is replaced with the requested type and spaces are
            // percent-encoded; for example, "a b?_xf=pdf" with "xlsx" becomes "a%20b?_xf=xlsx". A
            // URL without _xf=pdf only has its spaces changed.
            val downloadTarget: Uri = Uri.parse((if (type != "pdf") {
                reportUrl.replace("_xf=pdf", "_xf=" + type)
            } else {
                reportUrl
            }).replace(" ", "%20"))

            val destinationUri = Uri.fromFile(File(downloadPath))


            // SSO sessions send all session cookies, others a single session cookie; if neither
            // yields a value, the download has no cookie header.
            val cookies: String? = if (serverManager.defaultConfig!!.isSsoEnabled()) {
                requestRepository.synthesizeAllSessionCookies()
            } else {
                requestRepository.synthesizeSessionCookie()
            }
            // Logs only whether cookies exist, never their value.
            ObiLog.i(TAG, "PDF Cookies - " + if (cookies != null) "present" else "none")
            // The notification title matches the file name, caption plus token.
            val downloadRequest = DownloadManager.Request(downloadTarget)
                    .setTitle(reportCaption + token)
                    .setDestinationUri(destinationUri)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)

            if (cookies != null) {
                downloadRequest.addRequestHeader(ReportDetailFragment.REPORT_CONSTANTS.COOKIE_KEY, cookies)
            }


            return downloadManager.enqueue(downloadRequest)

        }

        return null
    }

    private fun clearDownloadedFile(path: String) {
        val file = File(path)
        if (file.exists()) {
            ObiLog.d(TAG, "Found file, deleting....")
            if (!file.delete()) {
                Log.w(TAG, "Unable to remove previously downloaded file at path: $path")
            }
        }
    }

    /**
     * Caption and token are joined with no separator, so any extension must come from the token.
     */
    private fun buildDownloadPath(reportCaption: String, token: String): String {
        val externalStorageDirectory = Environment.getExternalStorageDirectory()

        return "${externalStorageDirectory.absolutePath}/$reportCaption$token"
    }

    /**
     * Canonical paths resolve .. segments and symlinks. The appended separator stops a sibling
     * such as "/sdcard0x" from matching base "/sdcard0", and the base itself does not match. An
     * IOException counts as outside.
     */
    private fun isInsideExternalStorage(path: String): Boolean {
        return try {
            val basePath = Environment.getExternalStorageDirectory().canonicalPath
            val targetPath = File(path).canonicalPath
            targetPath.startsWith(basePath + File.separator)
        } catch (e: java.io.IOException) {
            false
        }
    }

    /**
     * Expects the DownloadManager completion broadcast. It returns the local file URI for a
     * successful download, or null when the context or intent is missing, the id matches no row,
     * the status is not successful, or any exception is thrown; exceptions are only printed.
     */
    fun onPdfDownloadComplete(context: Context?, intent: Intent?): Uri? {
        try {
            val downloadId: Long? = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            val downloadManager = context?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val query = DownloadManager.Query().setFilterById(downloadId!!)

            downloadManager.query(query)?.use {
                val status = it.getColumnIndex(DownloadManager.COLUMN_STATUS)

                // Only the first row is read; a cursor with no rows falls through to null.
                if (it.moveToNext()) {
                    if (it.moveToFirst()) {
                        val statusValue = it.getInt(status)

                        if (statusValue == DownloadManager.STATUS_SUCCESSFUL) {
                            // A missing local URI becomes an empty string, so an empty Uri is
                            // returned rather than null.
                            val localUri = it.getString(it.getColumnIndex((DownloadManager.COLUMN_LOCAL_URI))) ?: ""
                            val mediaType = it.getString(it.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE)) ?: ""

                            ObiLog.i(TAG, "PDF MediaType: $mediaType")

                            return Uri.parse(localUri)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Returns the LiveData at once. It emits only if insertImage returns a path and otherwise
     * never emits. The caption and description become the stored image's title and description.
     */
    fun shareReportImage(catalogItem: CatalogItem, bitmap: Bitmap, contentResolver: ContentResolver): MutableLiveData<Uri> {
        val liveData = MutableLiveData<Uri>()

        appExecutors.diskIO().execute {
            val bytes = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes)


            val path = MediaStore.Images.Media.insertImage(contentResolver, bitmap, catalogItem.caption, catalogItem.description)
            // LiveData.value must be set on the main thread, hence the hop back from the disk
            // executor.
            appExecutors.mainThread().execute {
                path?.let { liveData.value = Uri.parse(it) }
            }
        }

        return liveData
    }
}

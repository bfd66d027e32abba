/*
 * Handles a finished DownloadManager download. onReceive looks up the download's record and, if it
 * succeeded, turns its local URI into a file path and relays it to ReportDetailActivity as an
 * in-app local broadcast. onPdfDownloadComplete returns null for any failure or non-successful
 * status; openReport then shows an error toast and sends the same action without extras, so the
 * listener hears back either way.
 */
package com.oracle.obi.ui.detail

import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.oracle.obi.R
import com.oracle.obi.utils.ObiLog
import java.io.File

/**
 * Purpose - Get Downloaded Pdf File and launch report

 * Description - To open pdf file through download manager

 */
class PdfDownloadReceiver : BroadcastReceiver() {

    private val TAG = "PdfDownloadReceiver"

    override fun onReceive(context: Context?, intent: Intent?) {
        openReport(onPdfDownloadComplete(context, intent), context)
    }

    fun openReport(uri: Uri?, context: Context?) {
        // Only the URI's path is used; if that path is null, file stays null and both extras below
        // are null.
        val file : File? = if (uri != null){
            uri.path?.let { File(it) }
        } else null

        if (uri != null && context != null) {
            val intent = Intent(ReportDetailActivity.PDF_COMPLETE_ACTION)
            // The caption is the file name without its extension, so a path ending in Sales.pdf
            // gives Sales.
            intent.putExtra("path", file?.path)
            intent.putExtra("caption", file?.nameWithoutExtension)
            try {
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            } catch (ex: ActivityNotFoundException) {
                Toast.makeText(context, context.getString(R.string.no_app_exist_to_open_pdf), Toast.LENGTH_LONG).show()
            }

        } else if (context != null) {
            // Without a URI the listener still receives the action, just with no path or caption
            // extras.
            Toast.makeText(context, context.getString(R.string.unable_to_open_report), Toast.LENGTH_LONG).show()
            val intent = Intent(ReportDetailActivity.PDF_COMPLETE_ACTION)
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }

    fun onPdfDownloadComplete(context: Context?, intent: Intent?): Uri? {
        try {
            // -1 is the default when the intent has no download id. A null intent makes
            // referenceId null so the !! throws, and a null context fails the cast; the catch
            // turns both into a null return.
            val referenceId = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            val downloadManager = context?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val query = DownloadManager.Query().setFilterById(referenceId!!)
            val cursor = downloadManager.query(query)

            // use closes the cursor on every exit, including the early return of the URI.
            cursor?.use {
                val columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)

                // From the cursor's initial position, moveToNext lands on the first row, so this
                // only checks that a row exists; moveToFirst then selects that same row.
                if (cursor.moveToNext()) {
                    if (cursor.moveToFirst()) {
                        when (cursor.getInt(columnIndex)) {
                            // Only a successful status yields a URI; any other status falls
                            // through to the null return.
                            DownloadManager.STATUS_SUCCESSFUL -> {
                                val uriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                                val mediaType = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE))
                                ObiLog.i(TAG, "PDF MediaType: $mediaType")
                                return Uri.parse(uriString)
                            }
                        }
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }
}

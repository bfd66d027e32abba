/*
 * Helpers for the UI layer: reading the default locale, capturing a view as a bitmap, turning
 * bitmaps into Base64 text and back, parsing URL query strings, converting dp to pixels, putting a
 * count badge on a layered icon, and opening the report detail screen. The companion functions
 * keep no state of their own; the only shared state they touch is the application's current
 * report, which is set just before the detail activity starts. FetchSuggestionsTask loads stored
 * search terms off the main thread and hands the resulting cursor to a subclass on the main
 * thread.
 */
package com.oracle.obi.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat

import com.oracle.obi.ObiApplication
import com.oracle.obi.R
import com.oracle.obi.common.utils.REQUEST
import com.oracle.obi.databinding.RowItemBinding
import com.oracle.obi.models.CatalogItem
import com.oracle.obi.ui.detail.ReportDetailActivity

import java.io.ByteArrayOutputStream
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.Base64
import java.util.Locale

class Utils {

    companion object {
        fun getLanguage(): String {
            return Locale.getDefault().getLanguage()
        }

        fun getLocale(): String {
            return Locale.getDefault().toString()
        }

        /*
        * This method creates bitmap and takes all space inside View.
        * Meaning it will create visual content of view(giving it sense of precise view screenshot).
        * */
        fun getBitmapFromView(view: View): Bitmap? {
            // A view with zero width or height makes createBitmap throw; that exception, or
            // running out of memory, is printed and the caller gets null.
            try {
                //Create in memory bitmap of the same size as view.
                val returnedBitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                //Create canvas to draw view inside method
                val canvas = Canvas(returnedBitmap)
                //Get background of view and add it to canvas
                val bgDrawable = view.background
                // With no background the bitmap is filled with white first, so transparent areas
                // of the view do not come out transparent in the capture.
                if (bgDrawable != null) bgDrawable.draw(canvas)
                else canvas.drawColor(Color.WHITE)
                //Now go ahead and draw view to canvas
                view.draw(canvas)
                return returnedBitmap
            } catch (e: Exception) {
                e.printStackTrace()
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
            }
            return null
        }

        fun initRootViewDrawingCache(view: View) {
            view.isDrawingCacheEnabled = true
            // Measuring with UNSPECIFIED lets the view take its natural size, and layout at the
            // origin gives it bounds; without these steps a view that was never laid out has no
            // size to cache.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            view.buildDrawingCache(true)
        }

        /**
         * extracts the context no from the report url
         * @param url the report url
         * @return String the context no
         */
        fun extractContextNumber(url: String): String {
            val split = url.split(REQUEST.FORWARD_SLASH)
            // Takes the piece before the last one after splitting on REQUEST.FORWARD_SLASH; a URL
            // that yields only one piece asks for index -1 and throws IndexOutOfBoundsException.
            return split[split.size - 2]
        }

        fun encodeBitmap(currentBitmap: Bitmap): String {
            val baos = ByteArrayOutputStream()
            // PNG is lossless, so Android ignores the quality value of 40 for this format.
            currentBitmap.compress(Bitmap.CompressFormat.PNG, 40, baos)
            val byteArrayImage = baos.toByteArray()
            // On API 26 and above the java.util encoder writes no line breaks, while
            // android.util.Base64.DEFAULT inserts them, so the text differs between API levels.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Base64.getEncoder().encodeToString(byteArrayImage)
            } else {
                android.util.Base64.encodeToString(byteArrayImage, android.util.Base64.DEFAULT)
            }
        }

        fun decodeBitmap(base64String: String?): Bitmap? {
            return try {
                var decodedByte: ByteArray? = null
                decodedByte = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    Base64.getDecoder().decode(base64String)
                } else {
                    android.util.Base64.decode(base64String, android.util.Base64.DEFAULT)
                }
                // Returns null rather than throwing: a null or malformed string makes the decoder
                // throw, which is caught, and bytes that are not an image make decodeByteArray
                // return null.
                BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.size)
            } catch (e: Exception) {
                null
            }
        }

        fun openReportDetail(activity: Activity, catalogItem: CatalogItem, binding: RowItemBinding? = null, color: Int = com.oracle.obi.R.color.white) {
            val intent = Intent(activity, ReportDetailActivity::class.java)
            val bundle = Bundle()
            val application = activity.applicationContext as ObiApplication
            // The report is passed to the detail screen through the application object rather than
            // the intent, so it must be set before startActivity.
            application.currentReport = catalogItem
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }

        private fun animateReportOpening(binding: RowItemBinding, activity: Activity, intent: Intent, color: Int) {
            val reveal = IntArray(2)
            binding.imgFolder.getLocationInWindow(reveal)
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, binding.imgFolder, "transition")
            // Moves the reveal point from the icon's top-left corner to its horizontal centre and
            // up by half its height; an icon at (100, 300) sized 48 by 48 gives (124, 276).
            reveal[0] += binding.imgFolder.width / 2
            reveal[1] -= binding.imgFolder.height / 2
            intent.putExtra(ReportDetailActivity.EXTRA_REVEAL_X, reveal[0])
            intent.putExtra(ReportDetailActivity.EXTRA_REVEAL_Y, reveal[1])
            intent.putExtra(ReportDetailActivity.EXTRA_COLOR, color)
            ActivityCompat.startActivity(activity, intent, options.toBundle())
        }

        fun setBadgeCount(context: Context, icon: LayerDrawable, count: String) {
            var badge: BadgeDrawable
            // Reuse drawable if possible
            val reuse = icon.findDrawableByLayerId(R.id.ic_badge)
            // Reusing an existing BadgeDrawable in the ic_badge layer means repeated calls update
            // one badge instead of creating a new drawable each time.
            if (reuse != null && reuse is BadgeDrawable) {
                badge = reuse
            } else {
                badge = BadgeDrawable(context)
            }
            badge.setCount(count)
            // Mutating first stops the change from reaching other drawables that share the same
            // constant state from the resource.
            icon.mutate()
            icon.setDrawableByLayerId(R.id.ic_badge, badge)
        }

        fun convertDpToPixels(dp: Float, context: Context): Int {
            val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
            // toInt truncates, so 10.5 dp at density 1.0 becomes 10 pixels, and 16 dp at density
            // 2.0 becomes 32.
            return px.toInt()
        }

        fun getQueryParams(url: String?): Map<String, List<String>> {
            try {
                val params: MutableMap<String, MutableList<String>> = HashMap()
                // A null URL gives an empty map; a URL with no "?" or nothing after it also gives
                // an empty map.
                if (url == null) return params
                val urlParts = url.split("\\?".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (urlParts.size > 1) {
                    // Only the text between the first and second "?" is read; anything after a
                    // second "?" is dropped.
                    val query = urlParts[1]
                    for (param in query.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()) {
                        // For "x?a=1&b=&a=2" this gives {a=[1, 2], b=[""]}: a repeated key
                        // collects all its values in order, and a key with no value gets an empty
                        // string because the trailing empty piece is dropped.
                        val pair = param.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        // A malformed percent escape makes decode throw IllegalArgumentException,
                        // which is not caught here.
                        val key = URLDecoder.decode(pair[0], "UTF-8")
                        var value = ""
                        if (pair.size > 1) {
                            value = URLDecoder.decode(pair[1], "UTF-8")
                        }
                        var values = params[key]
                        if (values == null) {
                            values = ArrayList()
                            params[key] = values
                        }
                        values.add(value)
                    }
                }
                return params
            } catch (ex: UnsupportedEncodingException) {
                // UTF-8 is always supported, so this branch is not expected to run.
                throw AssertionError(ex)
            }
        }
    }

    abstract class FetchSuggestionsTask(private val obiPrefs: ObiPrefs) : AsyncTask<String?, Void?, Cursor>() {

        abstract fun onTermsRetrieved(cursor: Cursor?)

        /**
         * Runs on a background thread; a null query is searched as an empty string.
         */
        override fun doInBackground(vararg strings: String?): Cursor {
            val enterQuery = strings[0] ?: ""
            return obiPrefs.retrieveStroedTermsAsCursor(enterQuery)
        }

        override fun onPostExecute(cursor: Cursor?) {
            super.onPostExecute(cursor)
            // onPostExecute runs on the main thread, so subclasses can update the UI directly from
            // onTermsRetrieved.
            onTermsRetrieved(cursor)
        }
    }
}

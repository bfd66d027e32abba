package com.oracle.obi.ui.detail

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.mediarouter.media.MediaRouteDescriptor
import androidx.mediarouter.media.MediaRouteProvider
import androidx.mediarouter.media.MediaRouteProviderDescriptor
import androidx.mediarouter.media.MediaRouter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.CastMediaControlIntent
import com.oracle.obi.AppTestSupport
import com.oracle.obi.AppTestSupport.idle
import com.oracle.obi.AppTestSupport.waitUntil
import com.google.gson.Gson
import com.oracle.obi.ObiApplication
import com.oracle.obi.common.utils.ObiJsCommandConstants
import com.oracle.obi.common.models.ServerConfiguration
import com.oracle.obi.models.CatalogItem
import com.oracle.obi.net.JavascriptHelper
import com.oracle.obi.net.callbacks.CatalogNetworkListener
import com.oracle.obi.ui.cast.PresentationService
import com.oracle.obi.utils.Utils
import com.oracle.obi.viewmodels.detail.ReportDetailViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDownloadManager
import org.robolectric.shadows.ShadowWebView
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * A device's WebView runs every javascript: URL it is given, not only the last: they are kept in order for the page
 * to play. It also takes the size its layout gives it, where Robolectric's stays 0x0.
 */
@Implements(WebView::class)
class ScriptWebViewShadow : ShadowWebView() {
    @RealObject lateinit var web: WebView
    val scripts = LinkedBlockingQueue<String>()
    @Implementation override fun loadUrl(url: String) { super.loadUrl(url); if (url.startsWith("javascript:")) scripts.add(url) }
    @Implementation protected fun onMeasure(w: Int, h: Int) = ReflectionHelpers.callInstanceMethod<Unit>(web, "setMeasuredDimension",
        ClassParameter.from(Int::class.java, View.MeasureSpec.getSize(w)), ClassParameter.from(Int::class.java, View.MeasureSpec.getSize(h)))
    @Implementation protected fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        listOf("mLeft" to l, "mTop" to t, "mRight" to r, "mBottom" to b).forEach { ReflectionHelpers.setField(web, it.first, it.second) }
        return true
    }
}

/**
 * The device's download provider: outside the app's own directory on the external storage, it writes a destination only for
 * an app in legacy storage mode (targeting API 28 or lower, or 29 asking for it) that holds WRITE_EXTERNAL_STORAGE, and for
 * other apps only in the public Download directory.
 */
@Implements(DownloadManager::class)
class DeviceDownloadManagerShadow : ShadowDownloadManager() {
    @Implementation override fun enqueue(request: DownloadManager.Request): Long {
        val app = RuntimeEnvironment.getApplication()
        val (target, path) = app.applicationInfo.targetSdkVersion to shadowOf(request).destination.path!!
        val allowed = path.startsWith("${Environment.getExternalStorageDirectory().path}/Android/data/${app.packageName}/") ||
            if (target < 29 || target == 29 && app.applicationInfo.hasRequestedLegacyExternalStorage())
                app.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            else path.startsWith(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path + "/")
        if (!allowed) throw SecurityException("Unsupported path $path")
        return super.enqueue(request)
    }
}

/** The report screen's tests' one way in: a session, the folder's items, the screen opened as a list row opens it, the page played. */
object ReportScreen {

    val app get() = RuntimeEnvironment.getApplication() as ObiApplication

    /** A session through the app's own RequestRepository, for the stand-in server as default connection. */
    fun login(): ReportDetailViewModel {
        val vm = ReportDetailViewModel(app)
        app.appComponent.inject(vm)
        vm.serverManager.createOrUpdate(ServerConfiguration().apply {
            nickname = "stub"; host = "127.0.0.1"; port = AppTestSupport.server!!.port(); username = "alice"; password = "alice-pass"
            savePassword = 1; default = 1
        })
        vm.requestRepository.renewSessionSynchronous(vm.serverManager.defaultConfig!!)
        assertTrue(vm.requestRepository.isSessionGood())
        return vm
    }

    /** The folder's items as the app's catalog repository lists them. */
    fun list(vm: ReportDetailViewModel, folder: String): List<CatalogItem> {
        var items: List<CatalogItem>? = null
        vm.catalogRepository.fetchCatalogItems(CatalogItem().apply { path = folder; caption = folder },
            object : CatalogNetworkListener<MutableList<CatalogItem>> {
                override fun onCatalogOperationComplete(handle: MutableList<CatalogItem>) { items = handle }
                override fun onCatalogOperationFailed(handle: MutableList<CatalogItem>?) { items = emptyList() }
            })
        assertTrue(waitUntil { items != null })
        return items!!
    }

    fun item(vm: ReportDetailViewModel, folder: String, caption: String) = list(vm, folder).first { it.caption == caption }

    /**
     * Each test is a new app process: the media router's process-wide state (kept in a static that Robolectric does
     * not reset between tests, unlike the framework's router it wraps) starts anew, as on a device.
     */
    fun newMediaRouterProcess() = ReflectionHelpers.setStaticField(MediaRouter::class.java, "sGlobal", null)

    /**
     * The host's cast device: a cast route on the network as Play services' route provider publishes it (its CastDevice in the
     * route's extras), and the system's part when the app binds the service: PresentationService created, its binder handed back
     * (and, as on a device, no onServiceDisconnected for the app's own unbinding).
     */
    fun castDevice(name: String) {
        val device = CastDevice::class.java.declaredConstructors.single().apply { isAccessible = true }
            .newInstance("cast-1", null, name, null, null, 0, null, CastDevice.CAPABILITY_VIDEO_OUT, 0, null, null, 0, null, null, null) as CastDevice
        val cast = IntentFilter().apply { addCategory(CastMediaControlIntent.categoryForCast(CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID)) }
        MediaRouter.getInstance(app).addProvider(object : MediaRouteProvider(app) {}.apply {
            descriptor = MediaRouteProviderDescriptor.Builder().addRoute(MediaRouteDescriptor.Builder("cast-1", name).addControlFilter(cast)
                .setPlaybackType(MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE).setExtras(Bundle().also { device.putInBundle(it) }).build()).build()
        })
        val service = Robolectric.buildService(PresentationService::class.java).create().get()
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PresentationService::class.java), service.onBind(null))
    }

    /** The same for FileProvider's process-wide cache of roots: each test has its own external storage directory. */
    fun newFileProviderProcess() = ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()

    /** Opens the item as a list row does (Utils.openReportDetail), then starts the screen from that intent. */
    fun open(item: CatalogItem): ReportDetailActivity {
        newMediaRouterProcess()
        newFileProviderProcess()
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        Utils.openReportDetail(from, item)
        // the toolbar's menu is made on the next frame after onCreate, as on a device, before any reply
        val c = Robolectric.buildActivity(ReportDetailActivity::class.java, shadowOf(from).nextStartedActivity).create().visible()
        AppTestSupport.idleFor(50)
        c.start().postCreate(null).resume()
        idle()
        return c.get()
    }

    /**
     * The device's permission dialog, the activity the app starts when it asks: it offers what the installed package requests
     * at this API level (the package manager leaves out a permission capped below it), except the storage permissions, which
     * on this API level an app targeting 33 or later is refused without a dialog. The user allows what it offers; the answer
     * goes back to the activity.
     */
    fun allowRequested(a: Activity) {
        val action = "android.content.pm.action.REQUEST_PERMISSIONS"
        assertTrue(waitUntil { shadowOf(a).peekNextStartedActivity()?.action == action })
        val asked = shadowOf(a).nextStartedActivity.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
        val declared = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions.orEmpty()
        val storage = listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val offered = asked.filter { it in declared && !(it in storage && app.applicationInfo.targetSdkVersion >= 33) }
        shadowOf(app).grantPermissions(*offered.toTypedArray())
        a.onRequestPermissionsResult(shadowOf(a).nextStartedActivityForResult.requestCode, asked,
            asked.map { if (it in offered) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }.toIntArray())
        idle()
    }

    fun request(a: ReportDetailActivity) =
        shadowOf(shadowOf(app.getSystemService(DownloadManager::class.java)).getRequest(a.viewModel.downloadId!!))

    /** The system's part: DownloadManager fetches the request's URL with its headers into its destination, then says so. */
    fun download(a: ReportDetailActivity): Pair<String, ByteArray> {
        val request = request(a)
        val c = URL(request.uri.toString()).openConnection() as HttpURLConnection
        request.requestHeaders.forEach { c.setRequestProperty(it.first, it.second) }
        assertEquals(200, c.responseCode)
        val body = c.inputStream.readBytes()
        File(request.destination.path!!).apply { parentFile?.mkdirs(); writeBytes(body) }
        request.status = DownloadManager.STATUS_SUCCESSFUL
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, a.viewModel.downloadId!!))
        idle()
        return c.contentType to body
    }

    /**
     * A report opened from the list, its page played: one page, these prompts, and [other]'s answer to any other script;
     * once the drawer has its [rows] rows, the user opens it.
     */
    fun withPrompts(prompts: String, rows: Int, other: (String) -> String = { "ok" }): Pair<ReportDetailActivity, Page> {
        val report = item(login(), "/shared/Sales", "Revenue by Region")
        val a = open(report)
        val page = play(a) { e ->
            when (e) {
                ObiJsCommandConstants.GET_PAGE_METADATA -> onePage(report)
                ObiJsCommandConstants.GET_PROMPT_METADATA -> prompts
                else -> other(e)
            }
        }
        event(a, "pageOnload")
        assertTrue("${page.asked}", waitUntil { a.binding.contentDrawer.filterRv.adapter?.itemCount == rows })
        a.binding.fabFilter.performClick()
        idle()
        return a to page
    }

    /** The page metadata of a report that is its own single page. */
    fun onePage(report: CatalogItem): String {
        val info = Gson().toJson(report)
        return """{"currentPageIndex":0,"itemInfo":$info,"pages":[{"id":"p1","name":"p1","caption":"${report.caption}","itemInfo":$info}]}"""
    }

    /** Plays a page's scripts: answers each JavaScript call the app makes on web, in order, through its SynchJs interface. */
    class Page(val web: WebView, val answer: (String) -> String?) : Thread() {
        val asked: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()
        @Volatile var done = false
        override fun run() {
            val helper = shadowOf(web).getJavascriptInterface("SynchJs") as JavascriptHelper
            val scripts = (Shadow.extract(web) as ScriptWebViewShadow).scripts
            while (!done) {
                val url = scripts.poll(10, TimeUnit.MILLISECONDS) ?: continue
                val expr = url.substringAfter("return ").substringBefore("+\"\";}")
                answer(expr)?.let {
                    asked.add(expr)
                    if (url.contains("setJsResultWithCallback")) helper.setJsResultWithCallback(it) else helper.setJsResult(it)
                }
            }
        }
    }

    fun play(a: ReportDetailActivity, answer: (String) -> String?) = play(a.reportDetailFragment.binding.webView, answer)

    fun play(web: WebView, answer: (String) -> String?) = Page(web, answer).apply { isDaemon = true; start() }

    /** The page tells the app an event (or navigates) as its scripts do: a URL to the app's WebViewClient. */
    fun event(a: ReportDetailActivity, name: String) = navigate(a, "obips://e/1/$name")

    /** The rows a RecyclerView shows once laid out on a phone-sized screen. */
    fun rows(rv: RecyclerView): List<View> {
        rv.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 600, 2000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /** Every view of the type in this view's tree. */
    fun <T : View> View.all(type: Class<T>): List<T> =
        (if (type.isInstance(this)) listOf(type.cast(this)) else emptyList()) +
            ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all(type) } } ?: emptyList())

    /** The texts the breadcrumb bar shows. */
    fun breadcrumb(a: ReportDetailActivity) =
        rows(a.reportDetailFragment.binding.recyclerBreadcrumb).flatMap { r -> r.all(TextView::class.java).map { it.text.toString() } }

    fun navigate(a: ReportDetailActivity, url: String): Boolean {
        val web = a.reportDetailFragment.binding.webView
        return shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, url)
    }
}

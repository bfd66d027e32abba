/*
 * Shows one report inside a ReportDetailFragment and builds the screen around it: toolbar menu
 * actions, a sliding prompt drawer, a page popup, cast mirroring, picture-in-picture, and a
 * circular reveal on entry and exit. onCreate injects dependencies, inflates the binding, and
 * registers a local PDF_COMPLETE receiver and a cast route callback, both removed again in
 * onDestroy. initCatalogItem then takes the report from the application's currentReport and builds
 * a new fragment, giving it the intent extras as arguments. Most menu actions and drawer callbacks
 * forward to reportDetailFragment, so they depend on setItem having run. Public methods such as
 * onPromptDataReceived, setReportTitle and showSnackBar update the drawer, title and snackbar when
 * called.
 */
package com.oracle.obi.ui.detail

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Icon
import android.graphics.drawable.TransitionDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Rational
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.webkit.CookieManager
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.github.zawadz88.materialpopupmenu.MaterialPopupMenu
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder
import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.CastMediaControlIntent
import com.google.android.gms.cast.CastRemoteDisplayLocalService
import com.google.android.gms.common.api.Status
import com.google.android.material.snackbar.Snackbar
import com.oracle.obi.BaseActivity
import com.oracle.obi.ObiApplication
import com.oracle.obi.R
import com.oracle.obi.common.models.LoginStatus
import com.oracle.obi.common.utils.EXTRAS
import com.oracle.obi.common.utils.RESPONSE_STATUS
import com.oracle.obi.databinding.ActivityReportDetailBinding
import com.oracle.obi.handlers.RestrictionsHandler
import com.oracle.obi.handlers.prompts.FilterAdapter
import com.oracle.obi.handlers.prompts.FilterDrawerHandler
import com.oracle.obi.models.CatalogItem
import com.oracle.obi.models.CatalogItemType
import com.oracle.obi.models.DashboardMetaData
import com.oracle.obi.models.Prompt
import com.oracle.obi.models.PromptMetaDatum
import com.oracle.obi.models.PromptSearch
import com.oracle.obi.models.PromptStep
import com.oracle.obi.models.SnackbarMessage
import com.oracle.obi.models.SpinnerItem
import com.oracle.obi.net.callbacks.CatalogNetworkListener
import com.oracle.obi.net.callbacks.GenericCallback
import com.oracle.obi.ui.FavoriteFragment
import com.oracle.obi.ui.cast.PresentationService
import com.oracle.obi.utils.IconManager
import com.oracle.obi.utils.ObiLog
import com.oracle.obi.viewmodels.connections.ConnectionsViewModel
import com.oracle.obi.viewmodels.detail.ReportDetailViewModel
import com.oracle.obi.viewmodels.login.LoginViewModel

import java.io.File

import java.util.Locale

import javax.inject.Inject

import kotlin.math.max

/**
 * Members used here but not declared, such as loginViewModel, connectionsViewModel, serverManager,
 * obiPrefs and showLoadingDialog, come from the BaseActivity superclass.
 */
class ReportDetailActivity : BaseActivity() {

    /**
     * Request code checked in onRequestPermissionsResult; a grant under this code calls doShare
     * again, and this time the permission check passes.
     */
    private val REQUEST_SHARE_PERMISSION = 1001
    /**
     * Default locale tag recorded in onCreate; onConfigurationChanged compares against it and
     * finishes the activity when the tag has changed.
     */
    private lateinit var currentLocaleTag: String

    companion object {
        /**
         * Reveal center and start color come from the launching intent; onCreate plays the reveal
         * only when both the X and Y extras are present.
         */
        val EXTRA_REVEAL_X = "revealX"
        val EXTRA_REVEAL_Y = "revealY"
        val EXTRA_COLOR = "color"
        val REQUEST_WRITE_PERMISSION = 1001
        val REQUEST_LOCATION_PERMISSION = 1005
        val REQUEST_WRITE_PERMISSION_REPORT = 1006
        val REQUEST_CODE_PDF = 5
        /**
         * Local broadcast action that pdfCompleteReceiver listens for; the intent carries the
         * "path" and optional "caption" extras.
         */
        val PDF_COMPLETE_ACTION = "PDF_COMPLETE"
    }

    override val TAG = "ReportDetailActivity"

    lateinit var binding: ActivityReportDetailBinding
    lateinit var reportDetailFragment: ReportDetailFragment
    lateinit var viewModel: ReportDetailViewModel
    /**
     * Report being shown, taken from ObiApplication.currentReport by initCatalogItem;
     * onCreateOptionsMenu unwraps it with !!, so the menu must not be built before setItem has
     * stored a non-null item.
     */
    var catalogItem: CatalogItem? = null

    lateinit var favoriteItem: MenuItem
    lateinit var requestDesktop: MenuItem
    lateinit var refreshItem: MenuItem

    @Inject
    lateinit var restrictionsHandler: RestrictionsHandler

    lateinit var desktopItem: MenuItem
    /**
     * Last prompt list handed to the drawer by setPromptsOnFilter; onPromptDataReceived compares
     * new data against it when it is non-null.
     */
    var promptMetaDataList: List<PromptMetaDatum>? = null
    lateinit var pipBuilder: PictureInPictureParams.Builder

    lateinit var drawerHandler: FilterDrawerHandler
    /**
     * Set only on a first creation that has reveal extras. Otherwise revealX and revealY stay 0,
     * and unrevealActivity treats (0, 0) as "no reveal" and finishes without animating, for
     * example after the activity is recreated with saved state.
     */
    private var revealColor: Int = 0
    private var revealX: Int = 0
    private var revealY: Int = 0

    /**
     * Read from EXTRAS.URL_TYPE_ALERT in onCreateOptionsMenu; when true, both the favorite item
     * and the pin-to-home item are hidden.
     */
    private var isLinkTypeAlert = false
    lateinit var sharePdf: MenuItem
    lateinit var fullScreenItem: MenuItem
    var pagesMenu: MaterialPopupMenu? = null
    lateinit var synopsisItem: MenuItem
    /**
     * Set only by pdfCompleteReceiver for non-spreadsheet files, in the same step that makes the
     * share-PDF menu item visible; doSharePdf reads both, so they must be set before it runs.
     */
    lateinit var pdfCaption: String
    lateinit var pdfFilePath: String
    // Held for the activity's life: MediaRouter keeps its instances weakly, and a collected one's callbacks are lost.
    private lateinit var mediaRouter: MediaRouter

    /**
     * Routes a finished download by file ending. "report.csv" or "report.xlsx" goes to
     * openInSynopsis. Anything else, such as "report.pdf", is treated as a PDF: the path and
     * caption are stored, the refresh and desktop items are hidden, share-PDF is shown, and the
     * fragment displays the file. A null intent, path or context does nothing, and a missing
     * caption becomes "".
     */
    private val pdfCompleteReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                val path = it.getStringExtra("path")
                val caption = it.getStringExtra("caption") ?: ""
                path?.let {
                    context?.let {
                        if(path.endsWith("xlsx") || path.endsWith("csv")) {
                            openInSynopsis(path)
                        } else {
                            pdfFilePath = path
                            pdfCaption = caption
                            refreshItem.isVisible = false
                            requestDesktop.isVisible = false
                            sharePdf.isVisible = true
                            reportDetailFragment.showPdf(path, caption)
                        }
                    }
                }
            }
        }
    }



    /**
     * The order matters here. Injection comes before the restriction check, the layout before any
     * binding use, and the view models before setObservers and initCatalogItem, which read them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (applicationContext as ObiApplication).appComponent.inject(this)
        checkScreenshotRestriction()
        binding = DataBindingUtil.setContentView(this, R.layout.activity_report_detail)
        currentLocaleTag = Locale.getDefault().toLanguageTag()

        //set account drawer size
        val layoutParams = binding.rightDrawer.layoutParams
        val widthInPixels = resources.getDimensionPixelSize(R.dimen.account_sheet_width)
        // A dimension of 0 or less makes the drawer fill the parent's width instead of using a
        // fixed size.
        layoutParams.width = if (widthInPixels <= 0) ViewGroup.LayoutParams.MATCH_PARENT else widthInPixels
        binding.rightDrawer.layoutParams = layoutParams

        // The reveal runs only on a fresh creation that carries both reveal coordinates; a
        // recreated activity shows its content at once.
        if (savedInstanceState == null) {
            if (intent.hasExtra(EXTRA_REVEAL_X) && intent.hasExtra(EXTRA_REVEAL_Y)) {
                // The root stays hidden until its first layout, so the reveal can take its radius
                // from the measured width and height.
                binding.root.visibility = View.INVISIBLE

                revealColor = intent.getIntExtra(EXTRA_COLOR, ContextCompat.getColor(this, R.color.white))
                revealX = intent.getIntExtra(EXTRA_REVEAL_X, 0)
                revealY = intent.getIntExtra(EXTRA_REVEAL_Y, 0)
                binding.coordinator.setBackgroundColor(revealColor)

                val viewTreeObserver = binding.root.viewTreeObserver
                if (viewTreeObserver.isAlive) {
                    // The listener removes itself after its first call, so the reveal plays once
                    // even though later layouts fire the same event.
                    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            revealActivity(revealX, revealY)
                            binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }
                    })
                }
            } else {
                binding.root.visibility = View.VISIBLE
            }
        } else {
            binding.root.visibility = View.VISIBLE
        }

        viewModel = ViewModelProviders.of(this).get(ReportDetailViewModel::class.java)
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)
        connectionsViewModel = ViewModelProviders.of(this).get(ConnectionsViewModel::class.java)
        (applicationContext as ObiApplication).appComponent.inject(viewModel)
        (applicationContext as ObiApplication).appComponent.inject(loginViewModel)

        // Unregistered in onDestroy; until then any PDF_COMPLETE broadcast reaches
        // pdfCompleteReceiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(pdfCompleteReceiver, IntentFilter(PDF_COMPLETE_ACTION))

        //Init drawer handler
        drawerHandler = FilterDrawerHandler(binding.contentDrawer, this)
        // Forwards drawer events to reportDetailFragment and closes the drawer where the
        // fragment's apply mode calls for it.
        drawerHandler.listener = (object : FilterDrawerHandler.FilterDrawerListener() {
            override fun onFilterValueChangedPerPrompt(prompt: Prompt, promptMetaDatum: PromptMetaDatum, isConstrain: Boolean) {
                // Without an apply button, a change is applied at once. The drawer closes and the
                // change is forwarded when it is a constrain change or every required prompt has a
                // value; otherwise the change is dropped. With an apply button, changes are
                // forwarded while the drawer stays open, and onApply closes it later.
                if(!reportDetailFragment.isApplyExist() ) {
                    if(isConstrain || reportDetailFragment.isAllRequiredFieldHasValues()) {
                        closePrompts()
                    } else {
                        //Do nothing (check isAllRequiredFieldHasValues() for info)
                        return;
                    }
                }
                reportDetailFragment.onFilterValueChangedPerPrompt(prompt, promptMetaDatum, isConstrain)
            }

            override fun onPromptOpened(prompt: Prompt, callback: FilterAdapter.ValuesCallback) {
                reportDetailFragment.onPromptOpened(prompt, callback)
            }

            override fun onPromptClosed(prompt: Prompt) {
            }

            override fun onPromptSearchRequested(prompt: Prompt, promptSeach: PromptSearch, callback: FilterAdapter.ValuesCallback) {
                reportDetailFragment.onPromptSearchRequested(prompt, promptSeach, callback)
            }

            override fun onCustomPrompSelected(customPrompt: DashboardMetaData.PromptCustomization) {
                if(this@ReportDetailActivity.isPromptsOpen())
                    closePrompts()
                reportDetailFragment.onCustomPrompSelected(customPrompt)
            }

            override fun onRemoveCustomPromptClicked() {
                if(this@ReportDetailActivity.isPromptsOpen())
                    closePrompts()
                reportDetailFragment.onRemoveCustomPromptClicked()
            }

            // Reset keeps the drawer open and only confirms the reset with a snackbar.
            override fun onClear() {
                reportDetailFragment.onPromptReset()
                showSnackBar(getString(R.string.filter_reset))
            }

            override fun onApply() {
                closePrompts()
                reportDetailFragment.onApply()
            }
        })

        // The popup is rebuilt on each tap, so it always reflects the fragment's current page
        // list.
        binding.buttonSpinner.setOnClickListener({ view -> openPagesMenu() })
        // Cast: a selected cast device mirrors the report through PresentationService.
        val castSelector = MediaRouteSelector.Builder().addControlCategory(CastMediaControlIntent.categoryForCast(CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID)).build()
        binding.mediaRouteButton.routeSelector = castSelector
        mediaRouter = MediaRouter.getInstance(this)
        // The discovery flag keeps scanning for cast routes for as long as the callback stays
        // registered, which is until onDestroy.
        mediaRouter.addCallback(castSelector, castCallback, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY)

        // setToolbar must come before initCatalogItem, because setItem unwraps supportActionBar
        // with !!.
        setToolbar()
        setObservers()
        initCatalogItem()
        setFabClickListener()
        setClicks()
    }

    private fun setClicks() {
        binding.contentDrawer.buttonClose.setOnClickListener {
            closePrompts()
        }
    }

    private fun setFabClickListener() {
        // The floating button toggles the drawer, using the drawer's visibility as the open state.
        binding.fabFilter.setOnClickListener {
            if(isPromptsOpen()) {
                closePrompts()
            } else {
                openPrompts()
            }
        }
    }

    private fun checkScreenshotRestriction() {
        // FLAG_SECURE stops the window's contents from appearing in screenshots and on non-secure
        // displays.
        if(restrictionsHandler.preventScreenshot()) {
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
            )
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The radius is 1.1 times the larger side; for a 1080×1920 root that is 2112 px. When the
     * reveal ends, startColorAnimation fades the background away from the launch color.
     */
    private fun revealActivity(x: Int, y: Int) {
        val finalRadius = (Math.max(binding.root.width, binding.root.height) * 1.1).toFloat()
        // create the animator for this view (the start radius is zero)
        val circularReveal = ViewAnimationUtils.createCircularReveal(binding.root, x, y, 0f, finalRadius)
        circularReveal.duration = 600
        // A factor of 3 makes the circle start slowly and grow faster toward the end.
        circularReveal.interpolator = AccelerateInterpolator(3f)
        // make the view visible and start the animation
        circularReveal.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                startColorAnimation()
            }
        })
        binding.root.visibility = View.VISIBLE
        circularReveal.start()
    }

    /**
     * Reverses the entry reveal: the circle shrinks from the same radius to 0 around the stored
     * point over 600 ms, then the root is hidden and the activity finishes. A stored point of (0,
     * 0) skips the animation.
     */
    private fun unrevealActivity() {
        if (revealX == 0 && revealY == 0) {
            finish()
            return
        }

        val finalRadius = max(binding.root.width, binding.root.height) * 1.1

        val circularReveal = ViewAnimationUtils.createCircularReveal(
                binding.root, revealX, revealY, finalRadius.toFloat(), 0f)

        circularReveal.duration = 600
        circularReveal.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                binding.root.visibility = View.INVISIBLE
                finish()
            }
        })

        circularReveal.start()
    }

    /**
     * Cross-fades the coordinator background from the reveal color to the platform's light
     * background over 700 ms.
     */
    private fun startColorAnimation() {
        val colorFrom = ColorDrawable(revealColor)
        val colorTo = ColorDrawable(ContextCompat.getColor(this, android.R.color.background_light))
        val drawable = TransitionDrawable(arrayOf(colorFrom, colorTo))
        binding.coordinator.background = drawable
        drawable.startTransition(700)
    }

    /**
     * When a cast route is selected, it starts PresentationService as a remote display. The
     * notification shows the report caption, or "" when there is none, and tapping it relaunches
     * this activity with the same intent and SINGLE_TOP. If this instance is on top, it receives
     * onNewIntent and rebuilds its fragment.
     */
    val castCallback = object : MediaRouter.Callback() {
        override fun onRouteSelected(router: MediaRouter, route: MediaRouter.RouteInfo) {
            // A route whose extras hold no cast device is ignored.
            val device = CastDevice.getFromBundle(route.extras) ?: return
            CastRemoteDisplayLocalService.startService(this@ReportDetailActivity, PresentationService::class.java,
                CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID, device,
                CastRemoteDisplayLocalService.NotificationSettings.Builder().setNotificationTitle(catalogItem?.caption ?: "")
                    .setNotificationPendingIntent(PendingIntent.getActivity(this@ReportDetailActivity, 0,
                        Intent(intent).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_IMMUTABLE)).build(),
                object : CastRemoteDisplayLocalService.Callbacks {
                    // The service is cast to PresentationService and mirrors the fragment's
                    // webView, so the fragment must exist when a route is selected.
                    override fun onServiceCreated(service: CastRemoteDisplayLocalService) =
                        (service as PresentationService).createMirrorFrameLayout(reportDetailFragment.binding.webView)
                    override fun onRemoteDisplaySessionStarted(service: CastRemoteDisplayLocalService) {}
                    override fun onRemoteDisplaySessionError(status: Status) {}
                    override fun onRemoteDisplaySessionEnded(service: CastRemoteDisplayLocalService) {}
                })
        }

        // Unselecting the route stops the remote display service.
        override fun onRouteUnselected(router: MediaRouter, route: MediaRouter.RouteInfo) = CastRemoteDisplayLocalService.stopService()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the two registrations made in onCreate, so neither callback outlives the
        // activity.
        mediaRouter.removeCallback(castCallback)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pdfCompleteReceiver)
    }

    /**
     * Intent extras serve only as a guard; the item itself comes from the application's
     * currentReport, and a null value there makes setItem finish the activity.
     */
    private fun initCatalogItem() {
        if (intent != null && intent.extras != null) {
            catalogItem = (applicationContext as ObiApplication).currentReport
            setItem(catalogItem)
        } else {
            showSnackBar(getString(R.string.report_detail_error))
        }
    }

    /**
     * Rebuilds the fragment for whatever the application's currentReport holds now.
     */
    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        initCatalogItem()
    }

    /**
     * Needs catalogItem and reportDetailFragment to be set already, because both are used without
     * null checks.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_detail, menu)

        val isTablet = resources?.getBoolean(R.bool.is_tablet) ?: false
        favoriteItem = menu.findItem(R.id.action_favorite)
        favoriteItem!!.title = getString(if (catalogItem!!.isFavorite()) R.string.action_favoirte_remove else R.string
                .action_favorite_add)
        reportDetailFragment.initUpdateFavoriteMenuItem()
        refreshItem = menu.findItem(R.id.action_refresh)

        requestDesktop = menu.findItem(R.id.action_desktop)
        sharePdf = menu.findItem(R.id.action_share_pdf)

        fullScreenItem = menu.findItem(R.id.action_full_screen)
        fullScreenItem.isChecked = obiPrefs.isFullScreenLastStatus()

        desktopItem = menu.findItem(R.id.action_desktop)
        // Desktop mode counts as checked whenever the app is not in mobile-optimized mode.
        desktopItem.isChecked = !ObiApplication.mobileOptimized

        val type = CatalogItemType.get(catalogItem!!.signature)
        // The desktop toggle is hidden for VA and VA_FOLDER items and on tablets.
        desktopItem.isVisible = type !== CatalogItemType.CatalogItemEnum.VA && type !== CatalogItemType.CatalogItemEnum.VA_FOLDER && !isTablet

        synopsisItem = menu.findItem(R.id.action_synopsis)

        if (intent != null) {
            isLinkTypeAlert = intent.getBooleanExtra(EXTRAS.URL_TYPE_ALERT, false)
            if (isLinkTypeAlert) {
                favoriteItem.isVisible = false
            } else {
                favoriteItem.isVisible = true
            }
        }

        //Check if pin is possible
        menu.findItem(R.id.action_home_icon).isVisible = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isLinkTypeAlert

        return true
    }

    private fun openInSynopsis(path: String) {
        val file = File(path)
        val obiFileUri = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(this, "com.oracle.obi.files", file)
        } else {
            Uri.fromFile(file)
        }

        val viewerIntent = Intent(Intent.ACTION_VIEW)
        viewerIntent.setComponent(ComponentName("com.oracle.lens", "com.oracle.lens.activities.MainActivity"))
        viewerIntent.putExtra("obiFilePath", path)
        viewerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        // For an explicit component, this lists only that activity if it is installed; each listed
        // package gets read and write access to the URI before launch.
        val resolvedActivityList = packageManager.queryIntentActivities(viewerIntent, PackageManager.MATCH_DEFAULT_ONLY)
        for (resolvedActivityInfo: ResolveInfo in resolvedActivityList) {
            val packageName = resolvedActivityInfo.activityInfo.packageName
            grantUriPermission(packageName, obiFileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                    Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        startActivity(viewerIntent)
    }

    /**
     * Handled items return true; any other id goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> closeReport()
            R.id.action_synopsis -> reportDetailFragment.downloadXlsxReport()
            R.id.action_favorite -> doFavoriteUpdate()
            R.id.action_home_icon -> doHomeScreen()
            R.id.action_share_image -> doShare()
            R.id.action_share_url -> doShareUrl()
            R.id.action_share_pdf -> doSharePdf()
            R.id.action_refresh -> doRefresh()
            R.id.action_desktop -> doDesktop()
            R.id.action_full_screen -> {
                // The checkable item is toggled by hand and saved in preferences, so the next
                // onCreateOptionsMenu restores it through isFullScreenLastStatus.
                item.isChecked = !item.isChecked
                obiPrefs.setFullScreenStatus(item.isChecked)

                reportDetailFragment.fullScreenChanged(item.isChecked)
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    fun openPagesMenu() {
        setPopupMenu()
    }

    /**
     * The picture-in-picture aspect ratio follows the fragment container's current size; for
     * example, 1080×1920 gives 1080/1920.
     */
    private fun setPictureInPicture() {
        pipBuilder = PictureInPictureParams.Builder()
        val rational = Rational(binding.fragmentDetail.width, binding.fragmentDetail.height)
        pipBuilder.setAspectRatio(rational)
        enterPictureInPictureMode(pipBuilder.build())
    }

    /**
     * The title is shown in textTitle rather than in the action bar, and the URL stack is cleared
     * before the fragment is rebuilt for the new item.
     */
    private fun setItem(catalogItem: CatalogItem?) {
        if (catalogItem != null) {
            this.catalogItem = catalogItem
            viewModel.urlStack.clear()
            supportActionBar!!.title = ""
            binding.textTitle.text = catalogItem.caption
            setFragment()
        } else {
            finish()
        }
    }

    fun getToolbarTextView(): View {
        return binding.textTitle
    }

    /**
     * Groups subpages under the main page before them. For [A, a1, a2, B], A becomes a titled
     * section holding indented items a1 and a2, and B becomes a one-item section. Each callback
     * passes the page's index in the full list (1, 2 and 3 here), and A itself gets no item.
     */
    fun setPopupMenu() {
        val pageItems = reportDetailFragment.dashboardMenuItems

        val popupMenuBuilder = MaterialPopupMenuBuilder()

        // While the fragment is still fetching full metadata, a loading row heads the menu.
        if (reportDetailFragment.alreadyAskingForFullMetadata) {
            popupMenuBuilder.section {
                customItem {
                    layoutResId = R.layout.view_loading_pages
                }
            }
        }

        val groupMenusByPages = ArrayList<MutableList<SpinnerItem>>() //elements have the same index as pages

        // Holds main pages in the same order in which groupMenusByPages receives their groups, so
        // a group's index is also its main page's index.
        var mainPages = pageItems.filter { !it.isSubPage }
        // currentMainPage tracks the latest main page, and each subpage joins that page's group. Example:
        // [A, a1, a2, B] gives groups [[a1, a2], []].
        var currentMainPage: SpinnerItem? = null

        for (page in pageItems) {
            if (page.isSubPage) {
                // Subpages that come before any main page are skipped.
                if(currentMainPage != null) {
                    val pageIndex = mainPages.indexOf(currentMainPage)
                    groupMenusByPages.get(pageIndex).add(page)
                }
            } else {
                groupMenusByPages.add(ArrayList())
                currentMainPage = page
            }
        }

        for((index, subPages) in groupMenusByPages.withIndex()) {
            if(subPages.isEmpty()) {
                val page = mainPages[index]
                popupMenuBuilder.section {
                    item {
                        label = page.name
                        callback = {
                            reportDetailFragment.onPageMenuItemSelected(pageItems.indexOf(page))
                        }
                    }
                }
            } else {
                popupMenuBuilder.section {
                    title = mainPages.get(index).name
                    for (page in subPages) {
                        item {
                            label = "   ${page.name}"
                            callback = {
                                reportDetailFragment.onPageMenuItemSelected(pageItems.indexOf(page))
                            }
                        }
                    }
                }
            }
        }

        // Dismisses any earlier popup, so only one pages menu is showing at a time.
        pagesMenu?.dismiss()
        pagesMenu = popupMenuBuilder.build()
        // Anchored to the title text view under the toolbar.
        pagesMenu?.show(this, getToolbarTextView())
    }

    /**
     * Clears every WebView cookie, then the view model's cookies, and only then calls
     * onDataRetrieveFailed with the caller's callback; that last step runs asynchronously, after
     * the cookie removal reports back.
     */
    fun validateSession(callback: GenericCallback) {
        ObiLog.d(TAG, "openReportPage#sessionINVALID")

        CookieManager.getInstance().removeAllCookies { _ ->
            ObiLog.d(TAG, "openReportPage#removeAllCookiesSuccess")
            viewModel.clearCookies()
            onDataRetrieveFailed(callback)
        }
    }

    private fun setToolbar() {
        setSupportActionBar(binding.toolbarSpinner)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Both observers are tied to this activity's lifecycle, so updates stop once it is destroyed.
     */
    private fun setObservers() {
        viewModel.favoriteLiveData.observe(this, Observer<Boolean?> { this.onFavoriteChanged(it) })
        loginViewModel.login.observe(this, Observer<LoginStatus> { this.onLoginStatus(it) })
    }

    /**
     * Only a successful login with SSO enabled on the default config acts: it shows a loading
     * dialog and refreshes the session, then refreshes the fragment's cookies on success. Failure
     * just closes the dialog, and other statuses do nothing.
     */
    private fun onLoginStatus(it: LoginStatus?) {

        if (it == null) {
            return
        } else {
            when (it.success) {
                RESPONSE_STATUS.SUCCESS -> {
                    if (serverManager.defaultConfig!!.isSsoEnabled()) {
                        val message = getString(R.string.session_refresh_in_progress)
                        showLoadingDialog(message)
                        loginViewModel.refreshSessionWithListener(object : CatalogNetworkListener<String> {
                            override fun onCatalogOperationComplete(handle: String) {
                                hideLoadingDialog()
                                reportDetailFragment.refreshCookies()
                            }

                            override fun onCatalogOperationFailed(handle: String?) {
                                hideLoadingDialog()
                            }
                        })
                    }
                }
                RESPONSE_STATUS.USER_CANCELLED -> {
                }
            }
        }
    }

    /**
     * When an earlier list exists, copyCurrentValues receives the new list as its source and the
     * earlier list as its destination; the new list then replaces the earlier one on the drawer.
     */
    fun onPromptDataReceived(promptMetaDataList: List<PromptMetaDatum>?) {
        ObiLog.d(TAG, "onPromptDataReceived")
        // keep the current values of the previous prompts
        this.promptMetaDataList?.let {
            copyCurrentValues(promptMetaDataList!!, it)
        }
        setPromptsOnFilter(promptMetaDataList)
    }

    /**
     * Each prompt gets its owning metadatum as parentObject, and all steps are flattened in order
     * into one list for the drawer, together with the current page's customization and any applied
     * custom prompt. A null list is stored, but the drawer and the filter button stay unchanged.
     */
    fun setPromptsOnFilter(promptMetaDataList: List<PromptMetaDatum>?) {
        this.promptMetaDataList = promptMetaDataList;
        this.promptMetaDataList?.let {
            var promptsOfAllPrompts: MutableList<PromptStep> = ArrayList()
            for (promptMetaDatum in it)
            {
                for (pr in promptMetaDatum.promptSteps) {
                    for (p in pr.prompts) {
                        p.parentObject = promptMetaDatum
                    }
                }

                promptsOfAllPrompts.addAll(promptMetaDatum.promptSteps)
            }
            drawerHandler.setContent(promptsOfAllPrompts, reportDetailFragment.getPromptCustomization(reportDetailFragment.dashboardCurrentIndex), viewModel.customPromptApplied)

            enableFilters()
        }
    }

    /**
     * Pairs entries by position, so the source must have at least as many entries as the
     * destination.
     */
    fun copyCollectionID(srcPromptMetadata: List<PromptMetaDatum>, destPromptMetadata: List<PromptMetaDatum>) {
        for (i in destPromptMetadata.indices) {
            destPromptMetadata[i].collectionID = srcPromptMetadata[i].collectionID
        }
    }

    /**
     * Copy the values of constrain prompt like SELECT
     * @param srcPromptMetadata
     * @param destPromptMetadata
     */
    fun copyCurrentValues(srcPromptMetadata: List<PromptMetaDatum>, destPromptMetadata: List<PromptMetaDatum>) {
        // For each source prompt, the first destination prompt with the same promptID takes its
        // currentValues; source prompts with no match are skipped.
        for (promptMetaDatum in srcPromptMetadata) {
            for(promptStep in promptMetaDatum.promptSteps) {
                for (srcPrompt in promptStep.prompts) {
                    val promptID = srcPrompt?.promptID
                    val innerPrompt = getPrompt(promptID!!, destPromptMetadata)
                    if (innerPrompt != null) {
                        innerPrompt.currentValues = srcPrompt.currentValues
                    }
                }
            }
        }
    }

    /**
     * Searches metadata, steps and prompts in order and returns the first prompt with the ID, or
     * null when none matches.
     */
    private fun getPrompt(promptId: Int, destPromptMetadata: List<PromptMetaDatum>): Prompt? {
        for (promptMetaDatum in destPromptMetadata) {
            for(promptStep in promptMetaDatum.promptSteps) {
                for (tempPrompt in promptStep.prompts) {
                    val tempPromptID = tempPrompt?.promptID
                    if (tempPromptID != null && tempPromptID == promptId) return tempPrompt
                }
            }
        }
        return null
    }

    /**
     * A broadcast asks favorite lists to refresh, and a snackbar shows each time. A null value
     * means the update failed: only the failure message is shown, and the menu is left alone. true
     * or false updates the fragment, broadcasts UPDATE_FRAGMENTS, and flips the menu title to the
     * opposite action.
     */
    private fun onFavoriteChanged(favorite: Boolean?) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(FavoriteFragment.ACTION_REFRESH_FAVORITES))
        val message: String
        if (favorite == null) {
            message = getString(R.string.favorite_add_failure)
        } else if (favorite!!) {
            message = getString(R.string.report_detail_report_added_to_favorites)
        } else {
            message = getString(R.string.report_detail_report_removed_from_favorites)
        }
        if (favorite != null) {
            reportDetailFragment.updateFavoriteLocalStatus(favorite)
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(EXTRAS.UPDATE_FRAGMENTS))
        }
        showSnackBar(message)
        if (favorite == null) {
            return
        }
        favoriteItem.title = getString(if (favorite!!) R.string.action_favoirte_remove else R.string.action_favorite_add)
        reportDetailFragment.updateFavoiriteStatus(catalogItem, catalogItem?.mReportUrl, favorite)
    }

    /**
     * The old fragments are removed before the new one is created and added, so the container
     * holds one report fragment.
     */
    private fun setFragment() {
        clearAllFragments()
        initReportDetailFragment()
        setReportDetailFragment()
    }

    private fun setReportDetailFragment() {
        supportFragmentManager.beginTransaction()
                .add(R.id.fragment_detail, reportDetailFragment)
                .commit()
    }

    private fun initReportDetailFragment() {
        reportDetailFragment = ReportDetailFragment()
        if (intent != null && intent.extras != null) {
            // The fragment receives the whole extras bundle as its arguments.
            reportDetailFragment.arguments = intent.extras
        }
    }

    /**
     * Each removal is committed separately; committed transactions run in order, so these removals
     * finish before the add in setReportDetailFragment.
     */
    private fun clearAllFragments() {
        val fragments = supportFragmentManager.fragments
        for (fragment in fragments) {
            supportFragmentManager.beginTransaction().remove(fragment).commit()
        }
    }

    /**
     * The toolbar is hidden in picture-in-picture and shown again on exit; the embedded progress
     * bar is hidden in both cases.
     */
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        if (isInPictureInPictureMode) {
            // Going into PiP mode
            reportDetailFragment.onPipEntered()
            binding.toolbarSpinner.visibility = View.GONE
            binding.toolbarEmbeddedProgress.visibility = View.GONE
        } else {
            // Exiting PiP mode
            reportDetailFragment.onPipExit()
            binding.toolbarSpinner.visibility = View.VISIBLE
            binding.toolbarEmbeddedProgress.visibility = View.GONE
        }
    }

    /**
     * Pinning needs API 26 or higher; onCreateOptionsMenu hides this item on older versions. The
     * report caption serves as the shortcut ID and label, the icon comes from the item's type tag,
     * and the intent comes from the fragment.
     */
    private fun doHomeScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val item = reportDetailFragment.catalogItem

            val shortcutIntent = reportDetailFragment.getShortcutIntent()
            shortcutIntent.putExtra("caption", item.caption)

            val signatureType = CatalogItemType.get(item.signature)
            val resId = IconManager.getIconIdByTag(signatureType!!.iconTypeTag)

            val mShortcutManager = getSystemService(ShortcutManager::class.java)
            // Launchers that cannot pin shortcuts get a snackbar instead of a request.
            if (mShortcutManager.isRequestPinShortcutSupported) {
                val pinShortcutInfo = ShortcutInfo.Builder(this,
                        item.caption).setShortLabel(item.caption ?: "")
                        .setLongLabel(item.caption ?: "")
                        .setIcon(Icon.createWithResource(this, resId))
                        .setIntent(shortcutIntent)
                        .build()


                mShortcutManager.requestPinShortcut(pinShortcutInfo, null)
            }
            else {
                showSnackBar("Pin not supported")
            }
        }
    }

    /**
     * Without storage write permission, this only asks for it; onRequestPermissionsResult calls
     * doShare again after a grant.
     */
    private fun doShare() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission
                        .WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_SHARE_PERMISSION)
        } else {
            reportDetailFragment.shareReportImage()
        }
    }

    /**
     * Sharing a URL needs a loaded catalogItem; the chooser uses the fragment's share intent.
     */
    private fun doShareUrl() {
        if (catalogItem != null) {
            startActivity(Intent.createChooser(reportDetailFragment.shareIntent, getString(R.string.action_share)))
        } else {
            showSnackBar(SnackbarMessage(getString(R.string.generate_share_error)))
        }
    }

    /**
     * A null title changes nothing. With parentCaption "Sales" and title "Q1", both the view
     * model's last caption and the title view become "Sales - Q1".
     */
    fun setReportTitle(title: String?, parentCaption: String? = null) {
        if (title == null) {
            return
        }
        if (parentCaption != null) {
            viewModel.changeLastCaption("$parentCaption - $title")
            binding.textTitle.text = "$parentCaption - $title"
        } else {
            viewModel.changeLastCaption(title)
            binding.textTitle.text = title
        }
    }

    private fun doDesktop() {
        reportDetailFragment.changeDesktop()
    }

    private fun doFavoriteUpdate() {
        reportDetailFragment.updateFavoriteStatus()
    }

    /**
     * An invalid session is rebuilt through validateSession; on success the cookies are refreshed
     * before the report reloads, and failure leaves the screen as it was.
     */
    private fun doRefresh() {
        if (!viewModel.isSessionValid()) {
            validateSession(object : GenericCallback {
                override fun onSuccess() {
                    reportDetailFragment.refreshCookies()
                    reportDetailFragment.refreshReport()
                }

                override fun onFailure() {

                }
            })

        } else {
            reportDetailFragment.refreshReport()
        }

    }

    /**
     * Requires the options menu to exist already, because desktopItem is set in
     * onCreateOptionsMenu.
     */
    fun updateDesktopMenu(desktopLayoutEnabled: Boolean) {
        desktopItem.isChecked = desktopLayoutEnabled
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the share request code is handled, and only the first result is checked; an empty
        // result array counts as a denial.
        if (requestCode == REQUEST_SHARE_PERMISSION) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                doShare()
                showSnackBar(getString(R.string.report_detail_creating_image))
            } else {
                showSnackBar(getString(R.string.report_detail_permission_error))
            }
            return
        }
    }

    fun showSnackBar(message: String) {
        showSnackBar(SnackbarMessage(message))
    }

    /**
     * Snackbars attach to the coordinator so they sit within the activity's layout.
     */
    fun showSnackBar(message: SnackbarMessage) {
        Snackbar.make(binding.coordinator, message.message, message.duration).show()
    }

    /**
     * Back first walks the fragment's own navigation history; only when that is exhausted does the
     * report close.
     */
    override fun onBackPressed() {
        if (reportDetailFragment.canGoBack()) {
            reportDetailFragment.goBack()
            return
        }
        closeReport()
    }

    /**
     * An open drawer takes the first back or up press. The screenshot attempt ignores any
     * exception, so a failed capture never blocks leaving the report.
     */
    private fun closeReport() {
        if(isPromptsOpen()) {
            closePrompts()
            return
        }

        try {
            reportDetailFragment.buildItemScreenshot()
        } catch (ignored: Exception) {
        }

        unrevealActivity()
    }

    fun showLoading() {
        binding.toolbarEmbeddedProgress.visibility = View.GONE
    }

    fun hideLoading() {
        binding.toolbarEmbeddedProgress.visibility = View.GONE
    }

    public fun enableFilters() {
        binding.fabFilter.visibility = View.VISIBLE
    }

    /**
     * Hides the filter button and closes an open drawer, so the user has no way to reach the
     * prompts.
     */
    fun disablePrompts() {
        binding.fabFilter.visibility = View.GONE
        if(isPromptsOpen()) {
            closePrompts()
        }
    }

    /**
     * Drawer visibility is the open flag. openPrompts sets it on the first animation frame, and
     * closePrompts clears it only when its animation ends, so the drawer still counts as open
     * while it is closing.
     */
    fun isPromptsOpen(): Boolean {
        return binding.rightDrawer.visibility == View.VISIBLE
    }

    /**
     * Moves the guideline from 100% to 50% of the width over 300 ms, so the report shrinks to the
     * left half and the drawer fills the right half; the filter button is hidden meanwhile.
     */
    fun openPrompts() {
        if(!isPromptsOpen()) {
            val animator = ValueAnimator.ofFloat(1.0f, 0.5f)
            animator.duration = 300
            animator.addUpdateListener { it ->
                val newX = it.animatedValue as Float
                val layoutParams = binding.guideline.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.guidePercent = newX
                binding.guideline.layoutParams = layoutParams
                binding.rightDrawer.visibility = View.VISIBLE;
            }
            animator.start()
            binding.fabFilter.hide(true);
        }
    }

    /**
     * Moves the guideline back from 50% to 100% over 300 ms, hides the drawer when the animation
     * ends, and shows the filter button again.
     */
    fun closePrompts() {
        if(isPromptsOpen()) {
            val animator = ValueAnimator.ofFloat(0.5f, 1f)
            animator.duration = 300
            animator.addUpdateListener { it ->
                val newX = it.animatedValue as Float
                val layoutParams = binding.guideline.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.guidePercent = newX
                binding.guideline.layoutParams = layoutParams
            }
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding.rightDrawer.visibility = View.GONE;
                }
            });
            animator.start()
            binding.fabFilter.show(true);
        }
    }

    fun displayCustomPrompts(item: MenuItem) {
    }


    /**
     * Same display as showSnackBar, but reached through the superclass's showSnackbar entry point.
     */
    override fun showSnackbar(snackbarMessage: SnackbarMessage) {
        Snackbar.make(binding.coordinator, snackbarMessage.message, snackbarMessage.duration).show()
    }

    /**
     * Share PDF
     */
    fun doSharePdf() {
        // Uses the FileProvider URI from Android N onward and a file URI before that. The share
        // intent carries the PDF stream, a subject of "caption - app name", and read permission;
        // every matching app is also granted access explicitly. A missing chooser target is caught
        // and reported with a toast.
        val f = File(pdfFilePath)
        var pdfUri: Uri? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            pdfUri = FileProvider.getUriForFile(this, "com.oracle.obi.files", f)
        } else {
            pdfUri = Uri.fromFile(f)
        }

        pdfUri?.let {
            val shareIntent = ShareCompat.IntentBuilder.from(this)
                    .setType(getString(R.string.mime_type_pdf))
                    .setStream(pdfUri)
                    .setEmailTo(arrayOf(""))
                    .setSubject(pdfCaption + " - " + getString(R.string.app_name))
                    .intent
            shareIntent.data = pdfUri
            shareIntent.setType("application/pdf")
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            val resInfoList = packageManager?.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY)

            resInfoList?.let {
                val packageName = it.map { it.activityInfo.packageName }
                packageName.forEach { packageName -> grantUriPermission(packageName, pdfUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION) }
            }

            try {
                startActivity(Intent.createChooser(shareIntent, "Share by..."))
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(this, getString(R.string.no_app_exist_to_open_pdf), Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A changed default locale finishes the activity instead of relabeling the current screen
        // in place.
        if(currentLocaleTag != Locale.getDefault().toLanguageTag()) {
            finish();
        }
    }


}

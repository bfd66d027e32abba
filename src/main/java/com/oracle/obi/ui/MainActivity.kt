/*
 * Runs the app's main screen: a four-page pager of Recent, Favorite, Catalog and Dashboard pages
 * driven by a bottom navigation bar, plus one fragment container that takes over for search,
 * alerts, host login and connection editing. Startup is armed in onCreate, or whenever the session
 * is found invalid, and runs from onPrepareOptionsMenu. It checks the EULA, then selects a
 * connection, reusing a valid session or refreshing it and falling back to a reachability test
 * when the refresh fails. View links, alert notifications and search intents wait behind
 * pendingIntent until onSessionRefreshed has built the pager, and are then dispatched by
 * handleIntent. The currentFragment and previousFragment tags record which screen is up;
 * switchFragment writes them and the back handlers read them, while one shared non-cancelable
 * loading dialog covers each network step.
 */
package com.oracle.obi.ui

import android.app.Activity
import android.app.Dialog
import android.app.SearchManager
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ShortcutManager
import android.content.res.Configuration
import android.database.Cursor
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.cursoradapter.widget.SimpleCursorAdapter
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import com.oracle.obi.ObiApplication
import com.oracle.obi.R
import com.oracle.obi.common.models.LoginStatus
import com.oracle.obi.common.models.ServerConfiguration
import com.oracle.obi.common.utils.ArgumentUtils
import com.oracle.obi.common.utils.CATALOG_ITEM
import com.oracle.obi.common.utils.CONNECT_SHARE_STATUS
import com.oracle.obi.common.utils.EXTRAS
import com.oracle.obi.common.utils.FRAGMENTS
import com.oracle.obi.common.utils.NetworkUtils
import com.oracle.obi.common.utils.REQUEST
import com.oracle.obi.common.utils.RESPONSE_STATUS
import com.oracle.obi.databinding.ActivityMainBinding
import com.oracle.obi.databinding.DialogLoadingBinding
import com.oracle.obi.handlers.RestrictionsHandler
import com.oracle.obi.handlers.ServerConfigurationManager
import com.oracle.obi.models.CatalogItem
import com.oracle.obi.models.CatalogItemType
import com.oracle.obi.models.SnackbarMessage
import com.oracle.obi.net.callbacks.CatalogNetworkListener
import com.oracle.obi.net.callbacks.SessionRefresh
import com.oracle.obi.smartlock.SmartLockManager
import com.oracle.obi.ui.account.AccountFragment
import com.oracle.obi.ui.alert.AlertFragment
import com.oracle.obi.ui.alert.CatalogAlert
import com.oracle.obi.ui.catalog.CatalogFragment
import com.oracle.obi.ui.connections.EditConfigurationFragment
import com.oracle.obi.ui.connections.ConnectShareFragment
import com.oracle.obi.ui.dashboard.DashboardFragment
import com.oracle.obi.ui.detail.ReportDetailActivity
import com.oracle.obi.ui.login.LoginHostFragment
import com.oracle.obi.ui.main.ViewPagerAdapter
import com.oracle.obi.ui.search.SearchFragment
import com.oracle.obi.utils.AppExecutors
import com.oracle.obi.utils.ObiLog
import com.oracle.obi.utils.ObiPrefs
import com.oracle.obi.utils.UrlUtil
import com.oracle.obi.utils.Utils
import com.oracle.obi.viewmodels.AlertViewModel
import com.oracle.obi.viewmodels.connections.ConnectionsViewModel
import com.oracle.obi.viewmodels.login.LoginViewModel
import com.oracle.obi.viewmodels.search.SearchViewModel

import java.net.URI
import java.util.ArrayList
import java.util.Locale

import javax.inject.Inject

import kotlin.NotImplementedError

class MainActivity : AppCompatActivity() {

    val TAG = "MainActivity"
    /**
     * Log tag used only by handleSmartLockRequestCode for the credential-save outcome.
     */
    val SMART_LOCK_TAG = "Smart_Lock"
    private val PREF_EULA_FLAG = "eula.flag"
    /**
     * The request code, result code and data from onActivityResult are kept here with
     * pendingActivityResult set, and consumed later by handleActivityResult the next time the
     * options menu is prepared.
     */
    private var activityResultCode = -1
    private var activityRequestCode = -1
    private var activityResultIntent: Intent? = null
    private var pendingActivityResult: Boolean = false
    /**
     * Language tag captured in onCreate; onConfigurationChanged compares the current default
     * locale against it to decide whether to relaunch.
     */
    private lateinit var currentLocaleTag: String

    lateinit var binding: ActivityMainBinding
    /**
     * Filled by appComponent.inject at the top of onCreate, so they are available to everything
     * that runs from super.onCreate onward.
     */
    @Inject lateinit var appExecutors: AppExecutors
    @Inject lateinit var serverManager: ServerConfigurationManager
    @Inject lateinit var obiPrefs: ObiPrefs
    @Inject lateinit var restrictionsHandler: RestrictionsHandler
    @Inject lateinit var sharedPreferences: SharedPreferences

    /**
     * Set in onCreateOptionsMenu; updateAlertBatchCount and changeMenuItemsVisibility read them,
     * so they must not run before the menu has been created or the lateinit access throws.
     */
    private lateinit var alertItem: MenuItem
    private lateinit var accountItem: MenuItem

    /**
     * Activity-scoped view models obtained in initViewModels; the same instances survive
     * configuration changes and are injected by hand after retrieval.
     */
    lateinit var loginViewModel: LoginViewModel
    lateinit var connectionsViewModel: ConnectionsViewModel
    lateinit var searchViewModel: SearchViewModel
    lateinit var alertViewModel: AlertViewModel

    /**
     * True on a fresh launch, and set again by onPrepareOptionsMenu whenever the session is
     * invalid; onPrepareOptionsMenu runs doStartup once and clears it.
     */
    private var doStartUp: Boolean = false
    /**
     * Marks an incoming intent that still needs handling; while it is true, a successful session
     * refresh calls handleIntent instead of showing Recents.
     */
    private var pendingIntent: Boolean = false
    /**
     * Set to false whenever onSessionRefreshed receives a non-null result.
     */
    private var isSessionRefreshing: Boolean = false
    /**
     * Tag of the screen on display, taken from FRAGMENTS; previousFragment is the screen that
     * search and alerts return to when they are closed.
     */
    var currentFragment: String = FRAGMENTS.RECENTS
    var previousFragment: String = FRAGMENTS.HOST_LOGIN
    /**
     * Null means the pager is not built; setupPagerAdapter builds it only while it is null, and
     * the logout and connection-switch paths set it back to null so the next successful session
     * builds fresh pages.
     */
    private var pagerAdapter: ViewPagerAdapter? = null
    /**
     * One SearchFragment instance is reused: it is added when search expands and removed again
     * when search collapses.
     */
    private var searchFragment = SearchFragment()
    /**
     * Created lazily by initLoadingDialog on the first showLoading call; later calls reuse the
     * same dialog and only change its message.
     */
    private var loadingDialog: Dialog? = null
    private var loadingDialogBinding: DialogLoadingBinding? = null
    internal lateinit var searchView: SearchView
    internal var mSsoDialog: DialogFragment? = null
    /**
     * Set in onResume during startup when the pending intent carries a connection-share link;
     * doConnectionSelection then hands the intent to handleIntent instead of opening the login
     * screen.
     */
    private var pendingConnectionShare: Boolean = false
    private var alertFragment: AlertFragment? = null

    //Connect Share
    private var connectShareDialog: ConnectShareFragment? = null
    private var mPendingConnectionShare = false

    override fun onCreate(savedInstanceState: Bundle?) {
        val application = applicationContext as ObiApplication
        // Injection comes before super.onCreate so the injected fields are already set when
        // fragments restored by super.onCreate reach back into the activity.
        application.appComponent.inject(this)
        super.onCreate(savedInstanceState)
        ObiLog.d(TAG, "onCreate")
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        currentLocaleTag = Locale.getDefault().toLanguageTag()
        initViewModels()
        val navigationView: BottomNavigationView = binding.navigation
        disableShiftMode(navigationView)
        binding.navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)
        setToolbar()
        setObservers()
        // After a recreation with saved state, startup is not forced here; it runs again only if
        // onPrepareOptionsMenu finds the session invalid.
        if (savedInstanceState == null) {
            doStartUp = true
        }
    }

    /**
     * Builds the four pages once, in the order Recent, Favorite, Catalog, Dashboard. Positions 0
     * to 3 must match pageListener, changeCurrentTitle, the navigation listener indexes and
     * switchFragment, which all map positions to tags by hand.
     */
    private fun setupPagerAdapter() {
        ObiLog.d(TAG, "setupPagerAdapter")
        if(pagerAdapter == null) {
            ObiLog.d(TAG, "setupPagerAdapterIsNULL")
            pagerAdapter = ViewPagerAdapter(supportFragmentManager)
            pagerAdapter!!.fragments.add(RecentFragment.newInstance())
            pagerAdapter!!.fragments.add(FavoriteFragment.newInstance())
            pagerAdapter!!.fragments.add(CatalogFragment.newInstance())
            pagerAdapter!!.fragments.add(DashboardFragment.newInstance())
            // Selecting the item this way runs mOnNavigationItemSelectedListener just as a tap
            // would, which calls switchFragment(RECENTS) and makes the pager container visible.
            binding.navigation.setSelectedItemId(R.id.navigation_recents)

            // A limit of 4 pages on each side keeps all four pages alive, so their state is not
            // lost when switching tabs.
            binding.content?.viewPager?.offscreenPageLimit = 4
            // The listener is detached while the adapter and first page are set and attached again
            // afterwards. It is therefore never registered twice, and the initial selection does
            // not go through onPageSelected, which is why the title and the checked item are set
            // by hand.
            binding.content?.viewPager?.removeOnPageChangeListener(pageListener)
            binding.content?.viewPager?.adapter = pagerAdapter
            binding.content?.viewPager?.currentItem = 0
            binding.navigation.menu.getItem(0).setChecked(true)
            changeCurrentTitle(0)
            binding.content?.viewPager?.addOnPageChangeListener(pageListener)
            pagerAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Keeps currentFragment, the title and the checked navigation item in step when the user
     * swipes. For example, a swipe to position 2 sets CATALOG and the catalog title; a position
     * outside 0 to 3 yields an empty tag.
     */
    private val pageListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            currentFragment = when (position) {
                0 -> {
                    FRAGMENTS.RECENTS
                }
                1 -> {
                    FRAGMENTS.FAVORITES
                }
                2 -> {
                    FRAGMENTS.CATALOG
                }
                3 -> {
                    FRAGMENTS.DASHBOARD
                }
                else ->
                    ""
            }
            changeCurrentTitle(position)
            binding.navigation.menu.getItem(position).setChecked(true)
        }
    }

    /**
     * Tapping the tab that is already current resets that page through resetFragment before
     * switching. Returning true shows the item as selected; an unknown id returns false and leaves
     * the selection as it was.
     */
    private val mOnNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
        when (item.itemId) {
            R.id.navigation_recents -> {
                if (currentFragment == FRAGMENTS.RECENTS) {
                    resetFragment(pagerAdapter!!.fragments[0])
                }
                currentFragment = FRAGMENTS.RECENTS
                switchFragment(FRAGMENTS.RECENTS)
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_favs -> {
                if (currentFragment == FRAGMENTS.FAVORITES) {
                    resetFragment(pagerAdapter!!.fragments[1])
                }
                currentFragment = FRAGMENTS.FAVORITES
                switchFragment(FRAGMENTS.FAVORITES)
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_catalog -> {
                if (currentFragment == FRAGMENTS.CATALOG) {
                    resetFragment(pagerAdapter!!.fragments[2])
                }
                currentFragment = FRAGMENTS.CATALOG
                switchFragment(FRAGMENTS.CATALOG)
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_control_panels -> {
                if (currentFragment == FRAGMENTS.DASHBOARD) {
                    resetFragment(pagerAdapter!!.fragments[3])
                }
                currentFragment = FRAGMENTS.DASHBOARD
                switchFragment(FRAGMENTS.DASHBOARD)
                return@OnNavigationItemSelectedListener true
            }
        }
        false
    }

    /**
     * Maps a pager position to its title string; for example 3 gives title_dashboard, and any
     * other value gives an empty title.
     */
    private fun changeCurrentTitle(position: Int) {
        val title: String = when (position) {
            0 -> {
                getString(R.string.title_recent)
            }
            1 -> {
                getString(R.string.title_favorites)
            }
            2 -> {
                getString(R.string.title_catalog)
            }
            3 -> {
                getString(R.string.title_dashboard)
            }
            else ->
                ""
        }
        setTitle(title)
    }

    /**
     * Runs on every onCreate, so on recreation the retained view models are injected again and
     * connectionsViewModel.init() is called again on the same instance.
     */
    private fun initViewModels() {
        this.loginViewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)
        this.connectionsViewModel = ViewModelProviders.of(this).get(ConnectionsViewModel::class.java)
        this.searchViewModel = ViewModelProviders.of(this).get(SearchViewModel::class.java)
        this.alertViewModel = ViewModelProviders.of(this).get(AlertViewModel::class.java)
        val component = (applicationContext as ObiApplication).appComponent
        component.inject(this.loginViewModel)
        component.inject(this.connectionsViewModel)
        component.inject(this.searchViewModel)
        component.inject(this.alertViewModel)
        connectionsViewModel.init()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        setSearchOptionsMenu(menu)
        menu?.findItem(R.id.action_account)?.let {
            accountItem = it
        }
        // The badge is first filled from alerts stored in the database; alertViewModel's LiveData
        // updates it later once fetchAlerts returns.
        menu?.findItem(R.id.action_alarms)?.let {
            alertItem = it
            updateAlertBatchCount(alertViewModel.getAlertsFromDB())
        }
        return true
    }

    /**
     * Serves as the startup trigger: it runs after onCreateOptionsMenu, so searchView, alertItem
     * and accountItem exist before doStartup or handleIntent use them. Because
     * invalidateOptionsMenu brings execution back here, an invalid session re-arms startup each
     * time.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        ObiLog.d(TAG, "onPrepareOptionsMenu " + loginViewModel.isSessionValid())
        if (!loginViewModel.isSessionValid()) {
            doStartUp = true
        }
        // A deferred activity result is handled before startup, so a cancelled
        // REQUEST_CODE_CONNECTION result finishes the activity before any connection work begins.
        if (this.pendingActivityResult) {
            handleActivityResult()
            pendingActivityResult = false
        }
        if (this.doStartUp) {
            doStartup()
            doStartUp = false
        }
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Inflates the main menu and wires the SearchView. Expanding search hides the account and
     * alert items, removes login fragments and shows the search screen; collapsing clears and
     * removes the search fragment and returns to previousFragment.
     */
    private fun setSearchOptionsMenu(menu: Menu?) {
        menuInflater.inflate(R.menu.menu_main, menu)
        menu?.apply {
            val searchItem = findItem(R.id.action_search)
            searchView = searchItem.actionView as SearchView
            searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                    changeMenuItemsVisibility(false)
                    clearFragmentStack()
                    // The guard keeps a repeated expansion from recording SEARCH as the screen to
                    // return to.
                    if (currentFragment != FRAGMENTS.SEARCH) previousFragment = currentFragment
                    switchFragment(FRAGMENTS.SEARCH)
                    return true
                }

                override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                    searchFragment.clearSearch()
                    // Removing the fragment makes isSearchFragmentAdded false, so the next
                    // expansion adds searchFragment again instead of only revealing the container.
                    supportFragmentManager.beginTransaction()
                            .remove(searchFragment)
                            .commit()
                    switchFragment(previousFragment)
                    return true
                }
            })
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

                // Empty or null input is ignored. The term is saved on the disk executor, away
                // from the main thread, then searched; clearFocus drops the keyboard. Returning
                // true marks the submit as handled by this listener.
                override fun onQueryTextSubmit(keywords: String?): Boolean {
                    if (!keywords.isNullOrEmpty()) {
                        appExecutors.diskIO().execute {
                            obiPrefs.storeHistoryTerm(keywords)
                        }
                        searchFragment.search(keywords, false)
                        searchView.clearFocus()
                    }
                    return true
                }

                override fun onQueryTextChange(query: String): Boolean {
                    // Suggestions are fetched only from 3 characters up: "ab" clears the cursor,
                    // while "abc" starts a SearchSuggestionsTask. Returning false leaves the
                    // SearchView free to show its suggestions.
                    if (query.length >= 3) {
                        SearchSuggestionsTask(this@MainActivity, this@MainActivity.obiPrefs).execute(query)
                    } else {
                        searchView.suggestionsAdapter.changeCursor(null)
                    }
                    return false
                }
            })
            searchView.setOnSuggestionListener(object : SearchView.OnSuggestionListener {

                override fun onSuggestionSelect(position: Int): Boolean {
                    // Reads the SUGGEST_COLUMN_TEXT_1 column of the chosen row. setQuery is called
                    // with submit false, so onQueryTextSubmit does not run and the search is
                    // started directly, without storing a history term.
                    val cursor = searchView.suggestionsAdapter.getItem(position) as Cursor
                    val selection = cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1))
                    if (selection?.isNotEmpty() == true) {
                        searchView.setQuery(selection, false)
                        searchFragment.search(selection, false)
                        searchView.clearFocus()
                    }
                    return true
                }

                override fun onSuggestionClick(position: Int): Boolean {
                    // A click behaves exactly like a keyboard selection.
                    return onSuggestionSelect(position)
                }
            })

            // The adapter starts without a cursor and binds SUGGEST_COLUMN_TEXT_1 to text1 in
            // row_search_suggestion; onQueryTextChange swaps cursors in and out.
            val adapter = SimpleCursorAdapter(
                    this@MainActivity,
                    R.layout.row_search_suggestion,
                    null,
                    arrayOf(SearchManager.SUGGEST_COLUMN_TEXT_1),
                    intArrayOf(android.R.id.text1),
                    0
            )
            searchView.suggestionsAdapter = adapter
            // Recolors the query text and hint inside the SearchView's own edit field, if it is
            // found.
            val searchHintView = searchView.findViewById<EditText>(R.id.search_src_text)
            searchHintView?.apply {
                setTextColor(ContextCompat.getColor(this@MainActivity, R.color.toolbar_dark_color))
                setHintTextColor(ContextCompat.getColor(this@MainActivity, R.color.toolbar_dark_color_light))
            }
        }
    }

    /**
     * Home closes search or alerts. Account opens a dialog without changing currentFragment.
     * Alarms first requires a valid session, otherwise it goes through the session refresh flow.
     * Every item is reported as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                handleBackOnSearchAndAlert()
            }
            R.id.action_account -> {
                switchFragment(FRAGMENTS.ACCOUNT)
            }
            R.id.action_alarms -> {
                if (!loginViewModel.isSessionValid()) {
                    onDataRetrieveFailed()
                } else {
                    // Recording the page before switching lets handleBackOnSearchAndAlert return
                    // to it.
                    previousFragment = currentFragment
                    switchFragment(FRAGMENTS.ALERTS)
                }
            }
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // The action is compared exactly here. While doStartUp is still set, a non-MAIN intent is
        // only flagged as pending, together with whether its data string is a connection share,
        // and is handled after startup. Otherwise it is dispatched at once.
        if (intent != null && intent.action != null) {
            if (doStartUp) {
                if (!(intent.action.equals(Intent.ACTION_MAIN, false))) {
                    pendingIntent = true
                    pendingConnectionShare = CatalogItemType.isConnectionShare(intent.dataString ?: "")
                }
            } else {
                ObiLog.d(TAG, "onResume#handleIntent")
                handleIntent(intent)
            }
        }
    }

    override fun onPostResume() {
        super.onPostResume()
        ObiLog.d(TAG, "onPostResume")
        ObiLog.d(TAG, "onPostResume end")
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the activity's intent makes the following onResume and any later
        // handleIntent(intent) call read the new intent instead of the one that launched the
        // activity.
        setIntent(intent)
    }

    /**
     * A missing EULA is shown in startup mode; accepting it continues into doConnectionSelection,
     * and declining it finishes the activity.
     */
    private fun doStartup() {
        ObiLog.d(TAG, "doStartup")
        if (isEulaMissing()) {
            showEula(true)
        } else {
            doConnectionSelection()
        }
    }

    /**
     * Binds the login LiveData to the activity lifecycle: login results go to onLogin, refresh
     * results go to onSessionRefreshed, and a non-null default report opens its detail screen. It
     * is called again after loginViewModel.clear in showHostLoginFragment, once removeObservers
     * has dropped the old bindings.
     */
    fun setObservers() {
        loginViewModel.login.observe(this, Observer { success-> onLogin(success) })
        loginViewModel.sessionRefresh.observe(this, Observer { sessionRefresh-> onSessionRefreshed(sessionRefresh) })
        loginViewModel.defaultReport.observe(this, Observer { reportItem ->
            reportItem?.let {
                Utils.openReportDetail(this, reportItem)
            }
        })
        setAlertObserver()
    }

    fun setAlertObserver() {
        // Earlier observers are removed first, so repeated calls through setObservers never stack
        // duplicate badge updates.
        alertViewModel.alertLiveData.removeObservers(this)
        alertViewModel.alertLiveData.observe(this, Observer { response ->
            response?.let {
                updateAlertBatchCount(response.alerts)
            }
        })
    }

    private fun updateAlertBatchCount(alertList: List<CatalogAlert>?) {
        // The badge text is the list size; for example, three alerts give "3".
        Utils.setBadgeCount(this, alertItem.icon as LayerDrawable, alertList?.size.toString())
    }

    /**
     * Only the three login streams are detached here; setAlertObserver manages the alert stream on
     * its own.
     */
    fun removeObservers() {
        loginViewModel.login.removeObservers(this)
        loginViewModel.sessionRefresh.removeObservers(this)
        loginViewModel.defaultReport.removeObservers(this)
    }

    /**
     * Common continuation after a session refresh, reached from the LiveData observer and directly
     * from initConnectionSelection. A null result only hides the loading dialog. On success it may
     * save credentials and then builds the pager; on failure it falls back to the login screen.
     */
    private fun onSessionRefreshed(sessionRefresh: SessionRefresh?) {
        ObiLog.d(TAG, "onSessionRefreshed")
        hideLoading()
        sessionRefresh?.apply {
            isSessionRefreshing = false
            if(this.success) {
                ObiLog.d(TAG, "onSessionRefreshed#true")
                // Credentials are offered for saving only after a manual, interactive, non-SSO
                // login, and only while the login screen is current. defaultConfig must be
                // non-null on this path.
                if (serverManager.defaultConfig!!.isInteractiveLoginRequired() &&
                    !serverManager.defaultConfig!!.isSsoEnabled() &&
                    loginViewModel.manualLogin) {
                    loginViewModel.manualLogin = false
                    // if login attempt was manual then save credentials
                    if (currentFragment == FRAGMENTS.HOST_LOGIN) {
                        val loginFragment = supportFragmentManager.findFragmentByTag(FRAGMENTS.HOST_LOGIN)
                        if (loginFragment is LoginHostFragment) {
                            loginFragment.saveSmartLockCredentials(
                                    ServerConfiguration.getCompleteHost(serverManager.defaultConfig!!),
                                    serverManager.defaultConfig!!.username, serverManager.defaultConfig!!.password)
                        }
                    }
                }
                // The config is marked connected before handleIntent runs, because
                // isSameAsCurrentHost returns false for a config that is not connected.
                serverManager.defaultConfig?.connected = true
                setupPagerAdapter()
                fetchAlerts()
                if (pendingIntent) {
                    handleIntent(intent)
                } else {
                    switchFragment(FRAGMENTS.RECENTS)
                }
            } else if(!this.success) {
                ObiLog.d(TAG, "onSessionRefreshed#false")
                serverManager.defaultConfig?.connected = false
                showServerConfigurations(true)
                val message = String.format(getString(R.string.main_failure_message))
                showSnackbar(SnackbarMessage(message, Snackbar.LENGTH_LONG))
                // Invalidating the menu runs onPrepareOptionsMenu again, where the still-invalid
                // session re-arms startup.
                invalidateOptionsMenu()
            }
        }
    }

    /**
     * Path used when offline with a known connection: it builds the pager so cached data can be
     * shown.
     */
    fun showDbData() {
        setupPagerAdapter()
        switchFragment(FRAGMENTS.RECENTS)
    }

    /**
     * Only requests alerts when online; results arrive through alertLiveData and update the badge.
     */
    fun fetchAlerts() {
        if (NetworkUtils.isConnected(this)) {
            this.alertViewModel.getAlerts()
        }
    }

    private fun setToolbar() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setTitle(R.string.app_name)
    }

    /**
     * A server pushed by restrictions wins and becomes the default. Without one, the choice is
     * between the login screen, the existing default config, or handing a pending connection share
     * to handleIntent.
     */
    private fun doConnectionSelection() {
        ObiLog.d(TAG, "doConnectionSelection")
        this.apply {
            //case where server details are pushed via restrictions
            if (restrictionsHandler.hasRestrictedServers()) {
                ObiLog.d(TAG, "doConnectionSelection#hasRestrictedServers")
                // The configuration returned by restrictionsHandler.getFirstServerConfig becomes
                // the default connection before the normal selection runs.
                loginViewModel.setDefaultConnection(restrictionsHandler.getFirstServerConfig())
                initConnectionSelection()
            } else { //case where no sever details were pushed via restrictions
                ObiLog.d(TAG, "doConnectionSelection#hasNORestrictedServers")
                // When there is no default configuration but a connection share is pending, the
                // share flow starts here and decides the next screen.
                if (serverManager.defaultConfig == null && !pendingConnectionShare) {
                    showHostLoginFragment()
                } else if (serverManager.defaultConfig != null) {
                    initConnectionSelection()
                } else handleIntent(intent)
            }
        }
    }

    /**
     * Offline, it only tells the user that cached data is shown. Online, it refreshes the session
     * under the loading dialog; on failure it runs a reachability test on the default config,
     * which must be non-null, with DataRetrieveFailedCallback.
     */
    fun onDataRetrieveFailed() {
        ObiLog.d(TAG, "onDataRetrieveFailed")
        if (!NetworkUtils.isConnected(applicationContext)) {
            showSnackbar(SnackbarMessage(getString(R.string.offline_cached_data)))
            return
        }
        //Show progress while the session is refreshed
        showLoading(getString(R.string.session_refresh_in_progress))
        loginViewModel.refreshSessionWithListener(object : CatalogNetworkListener<String> {
            override fun onCatalogOperationComplete(handle: String) {
                hideLoading()
            }

            override fun onCatalogOperationFailed(handle: String?) {
                //Refresh failed, check whether the server is reachable
                connectionsViewModel.doReachabilityTestWithCallback(serverManager.defaultConfig!!, DataRetrieveFailedCallback(this@MainActivity))
            }
        })
    }

    /**
     * Offline with a known config, it shows cached pages at once. A valid session skips the
     * network and goes straight to onSessionRefreshed. Otherwise it refreshes, and on failure
     * switches the dialog message and runs a reachability test through
     * ConnectionSelectionCallback.
     */
    private fun initConnectionSelection() {
        showLoading(getString(R.string.main_loading_content))
        ObiLog.d(TAG, "initConnectionSelection")
        if (serverManager.defaultConfig != null && !isConnectedToNetwork()) {
            hideLoading()
            showDbData()
            return
        }
        if (loginViewModel.isSessionValid()) {
            ObiLog.d(TAG, "initConnectionSelection#sessionValid")
            onSessionRefreshed(SessionRefresh(true, "success"))
        } else {
            ObiLog.d(TAG, "initConnectionSelection#refreshSessionWithListener")
            // The second showLoading reuses the dialog that is already showing and only replaces
            // its message.
            showLoading(getString(R.string.session_refresh_in_progress))
            loginViewModel.refreshSessionWithListener(object : CatalogNetworkListener<String> {
                override fun onCatalogOperationComplete(handle: String) {
                    ObiLog.d(TAG, "initConnectionSelection#sessionSUccess")
                    onSessionRefreshed(SessionRefresh(true, "success"))
                }

                override fun onCatalogOperationFailed(handle: String?) {
                    ObiLog.d(TAG, "initConnectionSelection#sessionFailed###")
                    showLoading(getString(R.string.connecting_server))
                    connectionsViewModel.doReachabilityTestWithCallback(serverManager.defaultConfig!!, ConnectionSelectionCallback(this@MainActivity))
                }
            })
        }
    }

    /**
     * Removes only LoginHostFragment instances, each in its own asynchronous commit; other
     * fragments and the pager are left alone.
     */
    private fun clearFragmentStack() {
        val fragments = supportFragmentManager.fragments
        fragments.filterIsInstance<LoginHostFragment>().forEach {
            supportFragmentManager.beginTransaction().remove(it).commit()
        }
    }

    /**
     * Resets the activity to a logged-out state. It disables shortcuts, disconnects and clears the
     * default connection and the edited server data, removes every fragment and drops the pager,
     * so the next successful session rebuilds it. The login observers are detached around
     * loginViewModel.clear and attached again.
     */
    fun showHostLoginFragment() {
        clearShortcuts()
        serverManager.disconnectDefault()
        clearServerConf()
        removeAllFragment()
        pagerAdapter = null
        hideLoading()
        removeObservers()
        loginViewModel.clear()
        setObservers()
        // With defaultConfig null, a later doConnectionSelection routes to the login screen unless
        // a connection share is pending.
        if (serverManager.defaultConfig != null) {
            serverManager.defaultConfig?.connected = false
            serverManager.defaultConfig = null
        }
        previousFragment = FRAGMENTS.HOST_LOGIN
        switchFragment(FRAGMENTS.HOST_LOGIN)
    }

    /**
     * Removes every fragment the manager holds, including pager pages and dialogs, one commit
     * each. The commits run asynchronously, so the fragments are still listed until the
     * transactions execute.
     */
    private fun removeAllFragment() {
        val fragments = supportFragmentManager.fragments
        fragments.forEach {
            supportFragmentManager.beginTransaction().remove(it).commit()
        }
    }

    fun clearServerConf() {
        connectionsViewModel.selectedServerConfiguration = null
        connectionsViewModel.editedServerConfiguration = null
        connectionsViewModel.serverDetails = null
    }

    /**
     * The startup flag only marks the default connection offline; both branches end on the login
     * screen.
     */
    private fun showServerConfigurations(appStartup: Boolean) {
        if (appStartup) {
            // mark the connection as offline
            if (serverManager.defaultConfig != null) serverManager.defaultConfig?.connected = false
        }
        showHostLoginFragment()
    }

    private fun initSession() {
        ObiLog.d(TAG, "initSession")
        isSessionRefreshing = true
        loginViewModel.refreshSession(pendingIntent)
    }

    /**
     * A successful login stores the default config as a saved server if no saved host matches, and
     * during a connection share tears down the current screens. A failure returns to login; any
     * other status does too unless a share is in process. The share state is reset to NONE in
     * every case, including a null status.
     */
    private fun onLogin(loginStatus: LoginStatus?) {
        hideLoading()
        loginStatus?.let { status ->
            if (status.success == RESPONSE_STATUS.SUCCESS) {
                addServerConnection()
                if (loginViewModel.currentConnectShareState == CONNECT_SHARE_STATUS.IN_PROCESS) {
                    connectionSwitchOnConnectionShare()
                }
            } else if (status.success == RESPONSE_STATUS.FAILURE) {
                showHostLoginFragment()
            } else {
                if (loginViewModel.currentConnectShareState != CONNECT_SHARE_STATUS.IN_PROCESS) {
                    showHostLoginFragment()
                }
            }
        }
        loginViewModel.currentConnectShareState = CONNECT_SHARE_STATUS.NONE
    }

    /**
     * Removes all fragments and drops the pager so the next successful session builds fresh pages
     * for the switched connection; the loading dialog covers the gap.
     */
    fun connectionSwitchOnConnectionShare() {
        onConnectionSwitched()
        pagerAdapter = null
        showLoading(getString(R.string.main_loading_content))
    }

    private fun addServerConnection() {
        // Uses the substring host matching of findConfigurationForHost, so a saved entry whose
        // host overlaps the current one prevents a duplicate entry.
        if (serverManager.defaultConfig != null && findConfigurationForHost(serverManager.defaultConfig!!.host) == null) {
            connectionsViewModel.addServer(serverManager.defaultConfig!!)
        }
    }

    /**
     * Does nothing offline, which leaves the intent in place. Online, it clears the intent so the
     * link is not handled again on the next resume, marks the share IN_PROCESS so onLogin treats
     * the outcome as a share, and passes the link to ConnectShareFragment.
     */
    private fun openConnectionFromSharedLink(sharedLink: String) {
        if (isConnectedToNetwork()) {
            clearIntent()
            pendingIntent = false
            loginViewModel.currentConnectShareState = CONNECT_SHARE_STATUS.IN_PROCESS
            val args = Bundle()
            args.putString(EXTRAS.EXTRA_CONNECTION_SHARED_LINK, sharedLink)
            connectShareDialog = ConnectShareFragment()
            connectShareDialog!!.arguments = args
            connectShareDialog!!.show(supportFragmentManager, "Share Fragment")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Every result is recorded for handleActivityResult, which runs from onPrepareOptionsMenu;
        // the SmartLockManager read and save codes are also dispatched right away.
        activityRequestCode = requestCode
        activityResultCode = resultCode
        activityResultIntent = data
        pendingActivityResult = true

        if (requestCode == SmartLockManager.RC_READ ||
            requestCode == SmartLockManager.RC_SAVE) {
            handleSmartLockRequestCode(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Called in two cases: Login dialog is still active or fragment switch occurred after login completion
     */
    private fun handleSmartLockRequestCode(requestCode: Int, resultCode: Int, data: Intent?) {

        // While the login screen is current, the login fragment found by tag receives the result
        // itself. Otherwise only the save outcome is logged, with a toast on decline; a read
        // result is dropped.
        if (currentFragment == FRAGMENTS.HOST_LOGIN) {
            val loginFragment = supportFragmentManager.findFragmentByTag(FRAGMENTS.HOST_LOGIN)
            loginFragment?.onActivityResult(requestCode, resultCode, data)
        } else if (requestCode == SmartLockManager.RC_SAVE) {
            ObiLog.d(SMART_LOCK_TAG, "Result code: " + resultCode)

            if (resultCode == Activity.RESULT_OK) {
                ObiLog.d(SMART_LOCK_TAG, "Credential Save: OK")
            } else {
                ObiLog.e(SMART_LOCK_TAG, "User has declined to save credentials")
                Toast.makeText(this, getString(R.string.smart_login_save_failed), Toast.LENGTH_SHORT).show()
            }
        }
    }

    // Turns off the shifting mode of the bottom navigation items through reflection
    private fun disableShiftMode(view: BottomNavigationView) {
        // If the private field named mShiftingMode is absent, the exception is raised before the
        // loop, so the per-item setShifting calls are skipped as well and the bar keeps its
        // default behavior.
        val menuView = view.getChildAt(0) as BottomNavigationMenuView
        try {
            val shiftingMode = menuView.javaClass.getDeclaredField("mShiftingMode")
            shiftingMode.isAccessible = true
            shiftingMode.setBoolean(menuView, false)
            shiftingMode.isAccessible = false
            for (i in 0 until menuView.childCount) {
                val menuItemView = menuView.getChildAt(i) as BottomNavigationItemView
                menuItemView.setShifting(false)
                // Re-applying each item's checked state makes the item views redraw after shifting
                // is turned off.
                menuItemView.setChecked(menuItemView.itemData?.isChecked ?: false)
            }
        } catch (e: NoSuchFieldException) {
            ObiLog.e("BNVHelper", "Unable to get shift mode field", e)
        } catch (e: IllegalAccessException) {
            ObiLog.e("BNVHelper", "Unable to change value of shift mode", e)
        }
    }

    private fun handleIntent(intent: Intent) {
        // Actions are compared ignoring case. A null action matches none of them, and neither does
        // the empty action set by clearIntent.
        if (intent.action.equals(Intent.ACTION_VIEW, true)) {
            handleViewIntent(intent)
        } else if (intent.action.equals(EXTRAS.OPEN_ALERTS_SECTION_ACTION, true)) {
            processAlertSectionActionIntent()
        } else if (intent.action.equals(EXTRAS.OPEN_ALERT_REPORT_ACTION, true)) {
            processAlertReportActionIntent()
        } else if (intent.action.equals(Intent.ACTION_SEARCH, true) ||
                intent.action.equals("com.google.android.gms.actions.SEARCH_ACTION", true)) {
            handleSearchIntent(intent)
        }
    }

    /**
     * The data string is decoded first, and a null result stops handling. Report links open the
     * report, with an optional caption extra, and connection-share links open the share dialog;
     * any other path is ignored.
     */
    private fun handleViewIntent(intent: Intent) {
        intent.dataString?.apply {
            val viewPath = ArgumentUtils.decode(this)
            ObiLog.i("MainActivity", "View Path - " + viewPath)
            if (viewPath == null) {
                return
            }
            if (CatalogItemType.isReportLinkShare(viewPath)) {
                processViewLinkShareIntent(viewPath, intent.getStringExtra("caption"))
            } else if (CatalogItemType.isConnectionShare(viewPath)) {
                openConnectionFromSharedLink(viewPath)
            }
        }
    }

    private fun handleSearchIntent(intent: Intent) {
        // The query is read before clearIntent, which replaces the extras and would otherwise
        // erase it.
        val query = intent.getStringExtra(SearchManager.QUERY)
        clearIntent()
        if (query != null) {
            // Opens the same search UI as expanding the menu item: the SearchView is expanded, the
            // account and alert items are hidden, login fragments are removed, the return page is
            // recorded and the search screen is shown.
            searchView.isIconified = false
            changeMenuItemsVisibility(false)
            clearFragmentStack()
            if (currentFragment != FRAGMENTS.SEARCH) previousFragment = currentFragment
            switchFragment(FRAGMENTS.SEARCH)
            // The query is submitted 1000 ms later with submit true, so onQueryTextSubmit stores
            // the term and runs the search after the SEARCH transaction queued above has had time
            // to run.
            Handler().postDelayed({
                searchView.setQuery(query, true)
                searchView.clearFocus()
            }, 1000)
        }
    }

    /**
     * The intent object is kept but emptied of extras, data and flags, so a later onResume finds
     * nothing to dispatch.
     */
    private fun clearIntent() {
        intent.replaceExtras(Bundle())
        intent.action = ""
        intent.data = null
        intent.flags = 0
    }

    /**
     * Without a valid session it goes through the refresh flow and leaves the intent untouched.
     * With the same connected host it opens alerts and resets the intent; a different host opens
     * the share dialog with pendingIntent set. A missing server_host extra, or being offline,
     * changes nothing further.
     */
    private fun processAlertSectionActionIntent() {
        if (!loginViewModel.isSessionValid()) {
            onDataRetrieveFailed()
        } else {
            val serverHost = intent.getStringExtra("server_host")
            if (serverHost != null) {
                pendingIntent = true
                if (isConnectedToNetwork()) {
                    if (isSameAsCurrentHost(serverHost)) {
                        if (currentFragment != FRAGMENTS.ALERTS) previousFragment = currentFragment
                        clearPendingIntentState()
                        switchFragment(FRAGMENTS.ALERTS)
                    } else {
                        onDifferentServerDetected(serverHost)
                    }
                }
            }
        }
    }

    private fun processAlertReportActionIntent() {
        if (!loginViewModel.isSessionValid()) {
            onDataRetrieveFailed()
        } else {
            // A missing EXTRA_SHARE_URL is passed on as an empty string. All of the app's
            // notifications are cancelled before the report opens as an alert path.
            val viewPath = intent.getStringExtra(EXTRAS.EXTRA_SHARE_URL) ?: ""
            val caption = intent.getStringExtra(EXTRAS.EXTRA_CAPTION)
            //Clear all notifications
            val notificationManager = NotificationManagerCompat.from(this)
            notificationManager.cancelAll()
            processViewLinkShareIntent(viewPath, caption, true)
        }
    }

    /**
     * Looks up the pager page by the currentFragment tag; it returns null while the pager is not
     * built.
     */
    fun getCurrentPageFragment(): Fragment? {
        return pagerAdapter?.getFragment(currentFragment)
    }

    /**
     * If the host cannot be extracted, it shows a bad-link message and clears the intent.
     * Otherwise the intent stays pending while the EULA is missing or the device is offline. On
     * the same connected host it opens ReportDetailActivity, and on a different host it starts the
     * share flow.
     */
    private fun processViewLinkShareIntent(viewPath: String, caption: String? = null, isAlertPath: Boolean = false) {
        var host = ""
        try {
            host = UrlUtil.extractHost(viewPath)
        } catch (e: Exception) {
            showSnackbar(SnackbarMessage(getString(R.string.toast_bad_report_share)))
            clearPendingIntent()
            return
        }
        pendingIntent = true
        if (isEulaMissing()) {
            // Shown in non-startup mode, so accepting it only records the flag; the link stays
            // pending.
            showEula()
        } else if (isConnectedToNetwork()) {
            //same host or different
            if (isSameAsCurrentHost(host)) {
                try {
                    // The intent is cleared before the URL is transformed, so a link that fails to
                    // transform is not tried again on the next resume.
                    clearPendingIntent()
                    val apiUrl = UrlUtil.transformShareUrl(viewPath)
                    val catalogItem = CatalogItem().apply {
                        setCatalogSignature(apiUrl, this)
                        this.mReportUrl = viewPath
                        this.caption = caption ?: getString(R.string.caption_shared_report)
                        this.path = "SHARED_LINK_PATH"
                    }
                    val reportDetailIntent = Intent(this, ReportDetailActivity::class.java)
                    (applicationContext as ObiApplication).currentReport = catalogItem
                    val args = Bundle().apply {
                        putString(EXTRAS.EXTRA_SHARE_URL, apiUrl)
                        putBoolean(EXTRAS.LINK_SHARE, true)
                        putBoolean(EXTRAS.URL_TYPE_ALERT, isAlertPath)
                        putParcelable(EXTRAS.CATALOG_ITEM_PARCEL, catalogItem)
                    }
                    reportDetailIntent.putExtras(args)
                    // The result returns through onActivityResult; handleActivityResult acts only
                    // on REQUEST_CODE_CONNECTION, so this result is only recorded.
                    startActivityForResult(reportDetailIntent, REQUEST.REQUEST_CODE_VIEW_SHARE_LINK)
                } catch (e: Exception) {
                    e.printStackTrace()
                    showSnackbar(SnackbarMessage(getString(R.string.toast_bad_report_share)))
                }
            } else {
                onDifferentServerDetected(viewPath)
            }
        }
    }

    private fun onDifferentServerDetected(host: String) {
        proceedWithNewHost(host)
    }

    fun clearPendingIntent() {
        clearIntent()
        pendingIntent = false
    }

    /**
     * Opens the share dialog with the value under LINK_SHARE and marks the share IN_PROCESS. The
     * intent and pendingIntent are left as they are, so the original request can be replayed once
     * the new session is ready.
     */
    private fun proceedWithNewHost(host: String) {
        loginViewModel.currentConnectShareState = CONNECT_SHARE_STATUS.IN_PROCESS
        val args = Bundle()
        args.putString(EXTRAS.LINK_SHARE, host)
        connectShareDialog = ConnectShareFragment()
        connectShareDialog!!.arguments = args
        connectShareDialog!!.show(supportFragmentManager, "Share Fragment")
    }

    fun findConfigurationForHost(host: String): ServerConfiguration? {
        if (host.isNotEmpty()) {
            val serverConfigurations = serverManager.getAllDbConfiguration()
            if (serverConfigurations.isNotEmpty()) {
                for (serverConf in serverConfigurations) {
                    if (serverConf.host.contains(host) || host.contains(serverConf.host))
                        return serverConf
                }
            }
        }
        return null
    }

    /**
     * The first marker found wins, checked in the order publisher, dashboard portal, app designer,
     * briefing book, VA. With a null URL or no marker, the signature is left unchanged.
     */
    private fun setCatalogSignature(apiUrl: String?, catalogItem: CatalogItem) {
        if (apiUrl != null) {
            if (apiUrl.contains(CATALOG_ITEM.PARAM_PUBLISHER_XDO_QUESTION)) {
                catalogItem.signature = CATALOG_ITEM.TYPE_PUBLISHER //Publisher signature
            } else if (apiUrl.contains(CATALOG_ITEM.PORTAL_PATH)) {
                catalogItem.signature = CATALOG_ITEM.TYPE_DASHBOARD //Dashboard signature
            } else if (apiUrl.contains(CATALOG_ITEM.PARAM_MOBILE_APP_DESIGNER_XMA)) {
                catalogItem.signature = CATALOG_ITEM.TYPE_MOBILE_APP_DESIGNER  //APPDESIGNER signature
            } else if (apiUrl.contains(EXTRAS.TOKEN_BRIEFING_BOOK)) {
                catalogItem.signature = CATALOG_ITEM.TYPE_BRIEFING_BOOK //BriefingBook signature
            } else if (apiUrl.contains(CATALOG_ITEM.PARAM_VA_REPORT_PATH)) {
                catalogItem.signature = CATALOG_ITEM.TYPE_VA //VA signature
            }
        }
    }

    private fun isConnectedToNetwork(): Boolean {
        return NetworkUtils.isConnected(this)
    }

    private fun isSameAsCurrentHost(host: String): Boolean {
        val configHost = serverManager.defaultConfig?.host ?: return false
        if (serverManager.defaultConfig?.connected != true) return false
        if (host.isEmpty() || configHost.isEmpty()) return false
        return hostNameOf(configHost).equals(hostNameOf(host), ignoreCase = true)
    }

    private fun hostNameOf(value: String): String {
        val candidate = if (value.contains("://")) value else "http://$value"
        return try {
            URI(candidate).host ?: value
        } catch (e: Exception) {
            value
        }
    }

    private fun clearPendingIntentState() {
        ObiLog.i("MainActivity", "Clearing Intent State")
        // The new explicit intent has no action, so onResume's action check skips it and the
        // handled alert intent is not replayed.
        intent = Intent(this, MainActivity::class.java)
        pendingIntent = false
    }

    /**
     * Only a visible BaseCatalogFragment is reset; any other page is ignored.
     */
    private fun resetFragment(fragment: Fragment) {
        if (fragment is BaseCatalogFragment) {
            if (fragment.isVisible) fragment.onReset()
        }
    }

    private fun handleActivityResult() {
        when {
            // Only a cancelled REQUEST_CODE_CONNECTION result has an effect, which is to finish
            // the activity; every other result is ignored.
            activityRequestCode == REQUEST.REQUEST_CODE_CONNECTION -> when (activityResultCode) {
                Activity.RESULT_CANCELED -> finish()
            }
        }
    }

    fun onConnectionSwitched() {
        removeAllFragment()
    }

    /**
     * Removes the tagged alerts fragment and any other AlertFragment instances synchronously. The
     * lookup that follows in switchFragment then finds no ALERTS fragment, and a new AlertFragment
     * is added.
     */
    private fun removeAlertFragment() {
        val fragment = supportFragmentManager.findFragmentByTag(FRAGMENTS.ALERTS)
        fragment?.let {
            supportFragmentManager.beginTransaction()
                    .remove(fragment)
                    .commitNowAllowingStateLoss()
        }
        val alertFragments = supportFragmentManager.fragments.filterIsInstance<AlertFragment>()
        alertFragments.forEach {
            supportFragmentManager.beginTransaction()
                    .remove(it)
                    .commitNowAllowingStateLoss()
        }
    }

    /**
     * The old login fragments are removed asynchronously before switchFragment adds a fresh
     * LoginHostFragment.
     */
    private fun removeHostFragment() {
        val fragments = supportFragmentManager.fragments.filterIsInstance<LoginHostFragment>()
        fragments.forEach {
            supportFragmentManager.beginTransaction().remove(it).commit()
        }
    }

    /**
     * Method is to switch the current fragment
     *
     * @param newFragTag    New fragment tag from [FRAGMENTS]
     * @param args  argument [Bundle] if any
     */
    fun switchFragment(newFragTag: String, args: Bundle? = null) {
        // The bar is hidden by default; only the pager tabs, and the account dialog when not over
        // alerts, show it again.
        binding.navigation.visibility = View.GONE
        // The account dialog and the connection editor sit on top of the current screen, so they
        // leave currentFragment alone; opening the account dialog from Catalog keeps CATALOG for
        // back handling.
        if (newFragTag != FRAGMENTS.ACCOUNT && newFragTag != FRAGMENTS.EDIT_CONNECTION)
            currentFragment = newFragTag

        var fragment: Fragment? = null
        var isReplace = false
        var isAnimated = true
        var showFragmentContainer = true

        when (newFragTag) {
            // Pager tabs use no fragment transaction: the container is hidden and the page is
            // selected, for example FAVORITES selects position 1.
            FRAGMENTS.RECENTS, FRAGMENTS.FAVORITES, FRAGMENTS.CATALOG, FRAGMENTS.DASHBOARD -> {
                showFragmentContainer = false
                supportActionBar!!.show()
                binding.navigation.visibility = View.VISIBLE
                var position = 0
                when (newFragTag) {
                    FRAGMENTS.RECENTS -> position = 0
                    FRAGMENTS.FAVORITES -> position = 1
                    FRAGMENTS.CATALOG -> position = 2
                    FRAGMENTS.DASHBOARD -> position = 3
                }
                binding.content?.viewPager?.currentItem = position
            }
            FRAGMENTS.SEARCH -> {
                // When the search fragment is still attached, it is only revealed, with no new
                // transaction.
                if (isSearchFragmentAdded()) {
                    binding.content?.fragment?.visibility = View.VISIBLE
                    binding.content?.viewPager?.visibility = View.GONE
                    return
                } else {
                    fragment = searchFragment
                }
            }
            // The login screen replaces any earlier login fragment, hides the action bar and is
            // added without animation.
            FRAGMENTS.HOST_LOGIN -> {
                supportActionBar!!.hide()
                removeHostFragment()
                fragment = LoginHostFragment()
                isAnimated = false
            }
            // Alerts use their own transaction and return early, so the shared code below is
            // skipped; the entry goes on the back stack that handleBackOnSearchAndAlert pops.
            FRAGMENTS.ALERTS -> {
                removeAlertFragment()
                setTitle(getString(R.string.alerts))
                binding.content?.fragment?.visibility = View.VISIBLE
                binding.content?.viewPager?.visibility = View.GONE
                val transaction = supportFragmentManager.beginTransaction()
                val fragment = supportFragmentManager.findFragmentByTag(FRAGMENTS.ALERTS)
                transaction.addToBackStack(currentFragment)
                if (fragment == null) transaction.add(R.id.fragment, AlertFragment(), newFragTag)
                else transaction.replace(R.id.fragment, fragment, newFragTag)
                transaction.commit()
                return
            }
            // The account screen is a dialog fragment shown over whatever is current, so the
            // container and pager visibility are not changed.
            FRAGMENTS.ACCOUNT -> {
                supportActionBar!!.show()
                if (currentFragment!= FRAGMENTS.ALERTS) binding.navigation.visibility = View.VISIBLE
                val accountFragment = AccountFragment()
                accountFragment.show(supportFragmentManager, accountFragment.tag)
                return
            }
            // The editor goes on the back stack, which onServerConfigChanged pops on save.
            FRAGMENTS.EDIT_CONNECTION -> {
                supportActionBar!!.hide()
                fragment = EditConfigurationFragment()
            }
            else -> {
                showFragmentContainer = false
            }
        }

        if (showFragmentContainer) {
            binding.content?.fragment?.visibility = View.VISIBLE
            binding.content?.viewPager?.visibility = View.GONE
            fragment?.let {
                if (args != null) it.arguments = args
                var transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
                if (isReplace) {
                    transaction.replace(R.id.fragment, it, newFragTag)
                } else {
                    if (isAnimated) {
                        transaction.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit, R.anim.fragment_pop_enter, R.anim.fragment_pop_exit)
                    }
                    // Added fragments go on the back stack so that popBackStack in the back
                    // handlers removes them again.
                    transaction.addToBackStack(currentFragment)
                    transaction.add(R.id.fragment, it, newFragTag)
                }
                transaction.commit()
            }
        } else {
            binding.content?.fragment?.visibility = View.GONE
            binding.content?.viewPager?.visibility = View.VISIBLE
        }
    }

    private fun isSearchFragmentAdded(): Boolean {
        // Any attached SearchFragment instance counts, not only the searchFragment field.
        return supportFragmentManager.fragments.any { it is SearchFragment }
    }

    fun onServerConfigChanged() {
        // The editor is popped synchronously so the login fragment is current again before it is
        // notified; on other screens the change is only logged.
        supportFragmentManager.popBackStackImmediate()
        if (currentFragment == FRAGMENTS.HOST_LOGIN) {
            val loginFragment = supportFragmentManager.findFragmentByTag(FRAGMENTS.HOST_LOGIN)
            (loginFragment as LoginHostFragment).onServerConfigChanged()
        } else {
            ObiLog.d("MainActivity", "This is the error case")
        }
    }

    /**
     * Search and alerts return to the pager. Recents and Favorites exit. Catalog and Dashboard
     * step back inside their own navigation stack while it holds more than one item, so three
     * items step back and one item exits. Other screens pop the fragment back stack.
     */
    override fun onBackPressed() {
        if (currentFragment == FRAGMENTS.ALERTS || currentFragment == FRAGMENTS.SEARCH) {
            handleBackOnSearchAndAlert()
            return
        } else if (currentFragment == FRAGMENTS.RECENTS || currentFragment == FRAGMENTS.FAVORITES) {
            finish()
        }
        else if (currentFragment == FRAGMENTS.CATALOG || currentFragment == FRAGMENTS.DASHBOARD) {
            val fragment = pagerAdapter?.getFragment(currentFragment)
            fragment?.apply {
                when(this) {
                    is CatalogFragment -> {
                        if (getStack().items.size>1) {
                            this.onCatalogBackPressed()
                            return
                        } else finish()
                    }
                    is DashboardFragment -> {
                        if (getStack().items.size>1) {
                            this.onDashboardBackPressed()
                            return
                        } else finish()
                    }
                    else -> finish()
                }
            } ?: finish()
        } else {
            val fragments = supportFragmentManager.fragments
            // After showHostLoginFragment has removed everything, the login fragment is the only
            // one left, so back finishes the activity.
            if (fragments.size > 1)
                supportFragmentManager.popBackStack()
            else
                finish()
        }
    }

    /**
     * Pops the search or alerts entry, shows the pager and bar again, restores currentFragment
     * from previousFragment and retitles from the page the pager is on.
     */
    private fun handleBackOnSearchAndAlert() {
        supportActionBar!!.setDisplayHomeAsUpEnabled((false))
        supportFragmentManager.popBackStack()
        binding.content.fragment.visibility = View.GONE
        binding.content.viewPager.visibility = View.VISIBLE
        binding.navigation.visibility = View.VISIBLE
        currentFragment = previousFragment
        changeCurrentTitle(binding.content.viewPager.currentItem)
    }

    fun showSnackbar(snackbarMessage: SnackbarMessage) {
        // Snackbars attach to the coordinator layout so they sit inside the activity's layout.
        Snackbar.make(binding.coordinator, snackbarMessage.message, snackbarMessage.duration).show()
    }

    /**
     * Repeated calls only change the message of the one dialog; the layout is reset to wrap
     * content before each show.
     */
    private fun showLoading(message: String) {

        if (loadingDialog == null) {
            initLoadingDialog()
        }
        if (loadingDialog != null && loadingDialogBinding != null) {
            loadingDialogBinding!!.message = message
            val window = loadingDialog!!.window
            window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            loadingDialog!!.show()
        }
    }

    fun clearShortcuts() {
        try {
            // Shortcuts exist only from API 25 upward. Pinned shortcuts cannot be removed by the
            // app, so they are disabled, while dynamic ones are removed.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) return
            val shortcutManager = getSystemService(ShortcutManager::class.java) as ShortcutManager
            val shortcutInfoList = shortcutManager.pinnedShortcuts
            val infoIdStrings = ArrayList<String>()
            for (shortcutInfo in shortcutInfoList) {
                infoIdStrings.add(shortcutInfo.id)
            }
            shortcutManager.disableShortcuts(infoIdStrings)
            shortcutManager.removeAllDynamicShortcuts()
        } catch (e: Exception) {
            // ignore
        }

    }

    internal fun hideLoading() {
        // Does nothing if the dialog was never created or is not showing.
        loadingDialog?.takeIf { it.isShowing }?.dismiss()
    }

    override fun onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed first.
        hideLoading()
        super.onDestroy()
    }

    private fun initLoadingDialog() {
        loadingDialogBinding = DataBindingUtil.inflate(layoutInflater, R.layout.dialog_loading, null, false)
        loadingDialog = Dialog(this, R.style.LoadingDialog)
        // The no-title feature must be requested before setContentView, which is why it comes
        // first.
        loadingDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = loadingDialog!!.window
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.decorView?.layoutParams = layoutParams
        loadingDialog!!.setContentView(loadingDialogBinding!!.root)

        // Non-cancelable, so back or an outside touch cannot close it; only hideLoading dismisses
        // it.
        loadingDialog!!.setCancelable(false)
    }

    /**
     * Requires onCreateOptionsMenu to have run, because both items are lateinit.
     */
    fun changeMenuItemsVisibility(visibility: Boolean) {
        accountItem.isVisible = visibility
        alertItem.isVisible = visibility
    }

    /**
     * In startup mode the toolbar and bar are hidden and the dialog cannot be cancelled; accepting
     * restores them, records the EULA and continues connection selection. Otherwise it is
     * cancellable and accepting only records the flag. Declining always finishes the activity.
     */
    private fun showEula(doStartup: Boolean = false) {
        val url = getString(R.string.account_eula_url)
        val dialog = AccountFragment.WebViewFragment.getInstance(object : AccountFragment.WebViewFragment.OnWebViewListener {
            override fun onNegative() {
                finish()
            }

            override fun onPositive() {
                //Show the BottomNavigationView
                binding.navigation.visibility = View.VISIBLE
                binding.toolbar.visibility=View.VISIBLE
                obiPrefs.setEulaShown()
                if (doStartup) doConnectionSelection()
            }
        })
        if (doStartup) {
            binding.navigation.visibility = View.GONE
            binding.toolbar.visibility=View.GONE
            dialog.isCancelable = false
        } else {
            dialog.isCancelable = true
        }

        val args = Bundle()
        args.putString("url", url)
        dialog.arguments = args
        dialog.show(supportFragmentManager, "EulaDialogFromDrawer")
    }

    private fun isEulaMissing(): Boolean {
        return obiPrefs.isEulaMissing()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A change of the default locale, for example from "en-US" to "fr-FR", relaunches the
        // activity with a plain intent so every string is loaded again; any pending action intent
        // is not carried over.
        if (currentLocaleTag != Locale.getDefault().toLanguageTag()) {
            finish()
            startActivity(Intent(this, MainActivity::class.java))
        }
    }
}

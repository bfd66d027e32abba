/*
 * Declares the Dagger component that builds one object graph from the app, prefs, API, network and
 * repository modules and fills the @Inject fields of the classes listed below. ObiApplication
 * builds it and injects itself first; every other class gets its fields by calling the inject
 * overload that matches its own type. Dagger chooses the overload by the argument's static type,
 * so a subclass passed as a plain Fragment only receives fields declared on Fragment itself.
 */
package com.oracle.obi

import androidx.fragment.app.Fragment

import com.oracle.obi.modules.ApiModule
import com.oracle.obi.modules.AppModule
import com.oracle.obi.modules.NetModule
import com.oracle.obi.modules.ObiPrefsModule
import com.oracle.obi.modules.RepositoryModule
import com.oracle.obi.sync.CatalogAlertSyncAdapter
import com.oracle.obi.ui.BaseCatalogFragment
import com.oracle.obi.ui.MainActivity
import com.oracle.obi.ui.account.AccountFragment
import com.oracle.obi.ui.alert.AlertClearService
import com.oracle.obi.ui.alert.AlertFragment
import com.oracle.obi.ui.alert.AlertsNotificationService
import com.oracle.obi.ui.connections.ConnectShareFragment
import com.oracle.obi.ui.detail.ReportDetailActivity
import com.oracle.obi.ui.detail.ReportDetailFragment
import com.oracle.obi.ui.login.LoginDialogFragment
import com.oracle.obi.ui.login.LoginHostFragment
import com.oracle.obi.ui.login.SsoDialogFragment
import com.oracle.obi.viewmodels.AlertViewModel
import com.oracle.obi.viewmodels.FavoriteViewModel
import com.oracle.obi.viewmodels.RecentViewModel
import com.oracle.obi.viewmodels.account.DashboardChooserViewModel
import com.oracle.obi.viewmodels.catalog.CatalogViewModel
import com.oracle.obi.viewmodels.connections.ConnectionsViewModel
import com.oracle.obi.viewmodels.dashboard.DashboardViewModel
import com.oracle.obi.viewmodels.detail.ReportDetailViewModel
import com.oracle.obi.viewmodels.login.LoginDialogFragmentViewModel
import com.oracle.obi.viewmodels.login.LoginViewModel
import com.oracle.obi.viewmodels.search.SearchViewModel

import dagger.Component

import javax.inject.Singleton

/**
 * Top level Dagger app component.
 *
 * IMPORTANT:
 * injectable classes
 *   - need to be annotated with @Inject
 *   - need to be in the publicly accessible inject method of AppComponent (this file)
 */
@Singleton
@Component(modules = [AppModule::class,
                       ObiPrefsModule::class,
                       ApiModule::class,
                       NetModule::class,
                       RepositoryModule::class])
interface AppComponent
{
    /**
     * Generic fragment
     */
    fun inject(fragment: Fragment)

    /*****************************************************************************
     * OBI Application
     *****************************************************************************/
    fun inject(obiApp: ObiApplication)

    /**
     * Catalog Sync
     */
    fun inject(catalogAlertSyncAdapter: CatalogAlertSyncAdapter)

    /**
     * Base catalog fragment
     */
    fun inject(catalogListFragment: BaseCatalogFragment)

    /**
     * Main Activity
     */
    fun inject(mainActivity: MainActivity)

    /**
     * Account Fragment
     */
    fun inject(accountFragment: AccountFragment)

    /**
     * Alert Service
     */
    fun inject(alertClearService: AlertClearService)
    fun inject(alertFragment: AlertFragment)
    fun inject(notificationService: AlertsNotificationService)

    /**
     * ConnectShare Fragment
     */
    fun inject(connectShareFragment: ConnectShareFragment)

    /**
     * Report detail activity and fragment
     */
    fun inject(reportDetailActivity: ReportDetailActivity)
    // Members injection also covers fields inherited from superclasses, so the @Inject fields of
    // BaseActivity are filled through the MainActivity and ReportDetailActivity overloads.
    fun inject(catalogDetailFragment: ReportDetailFragment)

    /**
     * Login Fragments
     */
    fun inject(loginDialogFragment: LoginDialogFragment)
    fun inject(loginHostFragment: LoginHostFragment)

    /**
     * SSO FRAGMENTS
     */
    fun inject(ssoDialogFragment: SsoDialogFragment)

    /**
     * ViewModels
     */
    fun inject(alertViewModel: AlertViewModel)
    // These overloads only fill the fields of a ViewModel that already exists; the component does
    // not construct ViewModels, so each one must be passed here after creation and before its
    // injected fields are read.
    fun inject(favoriteViewModel: FavoriteViewModel)
    fun inject(recentViewModel: RecentViewModel)
    fun inject(dashboardChooserViewModel: DashboardChooserViewModel)
    fun inject(catalogViewModel: CatalogViewModel)
    fun inject(connectionsViewModel: ConnectionsViewModel)
    fun inject(dashboardViewModel: DashboardViewModel)
    fun inject(reportDetailViewModel: ReportDetailViewModel)
    fun inject(loginDialogFragmentViewModel: LoginDialogFragmentViewModel)
    fun inject(loginViewModel: LoginViewModel)
    fun inject(searchViewModel: SearchViewModel)
}

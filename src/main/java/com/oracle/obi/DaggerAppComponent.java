/*
 * Wires the app's object graph by hand: a Builder collects five module objects and builds an
 * AppComponent whose private implementation turns module factories into cached providers. No
 * object is created when the component is built. Each provider builds its value on the first get()
 * and hands back that same instance afterwards, so every receiver injected by one component shares
 * one database, one server configuration manager, one request repository and so on. Each public
 * inject method sets a receiver's members by pulling from these providers. The one exception is
 * AlertRepository, which is built anew for each receiver from the shared pieces.
 */
package com.oracle.obi;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.oracle.obi.database.AlertProvider;
import com.oracle.obi.database.AppDatabase;
import com.oracle.obi.database.CatalogProvider;
import com.oracle.obi.database.dao.AlertDao;
import com.oracle.obi.database.dao.CatalogItemDao;
import com.oracle.obi.handlers.RestrictionsHandler;
import com.oracle.obi.handlers.ServerConfigurationManager;
import com.oracle.obi.modules.ApiModule;
import com.oracle.obi.modules.ApiModule_ProvidesDemoApiFactory;
import com.oracle.obi.modules.AppModule;
import com.oracle.obi.modules.AppModule_ProvideApplicationFactory;
import com.oracle.obi.modules.AppModule_ProvidesAlertDaoFactory;
import com.oracle.obi.modules.AppModule_ProvidesAlertProviderFactory;
import com.oracle.obi.modules.AppModule_ProvidesAppDatabaseFactory;
import com.oracle.obi.modules.AppModule_ProvidesAppExecutorFactory;
import com.oracle.obi.modules.AppModule_ProvidesCatalogItemDaoFactory;
import com.oracle.obi.modules.AppModule_ProvidesCatalogProviderFactory;
import com.oracle.obi.modules.AppModule_ProvidesContextFactory;
import com.oracle.obi.modules.AppModule_ProvidesRestrictionsManagerFactory;
import com.oracle.obi.modules.AppModule_ProvidesServerManagerFactory;
import com.oracle.obi.modules.NetModule;
import com.oracle.obi.modules.NetModule_ProvideGsonFactory;
import com.oracle.obi.modules.NetModule_ProvideHttpCacheFactory;
import com.oracle.obi.modules.NetModule_ProvideInterceptorFactory;
import com.oracle.obi.modules.NetModule_ProvideOkhttpClientFactory;
import com.oracle.obi.modules.NetModule_ProvidePersistentCookieStoreFactory;
import com.oracle.obi.modules.NetModule_ProvideRetrofitFactory;
import com.oracle.obi.modules.ObiPrefsModule;
import com.oracle.obi.modules.ObiPrefsModule_ProvidesObiPrefsFactory;
import com.oracle.obi.modules.ObiPrefsModule_ProvidesSharedPreferencesFactory;
import com.oracle.obi.modules.RepositoryModule;
import com.oracle.obi.modules.RepositoryModule_ProvideCatalogRepositoryFactory;
import com.oracle.obi.modules.RepositoryModule_ProvideDemoRepositoryFactory;
import com.oracle.obi.modules.RepositoryModule_ProvideDetailDashboardRepositoryFactory;
import com.oracle.obi.modules.RepositoryModule_ProvideRecentRepositoryFactory;
import com.oracle.obi.modules.RepositoryModule_ProvideReportDetailRepositoryFactory;
import com.oracle.obi.modules.RepositoryModule_ProvideRequestRepositoryFactory;
import com.oracle.obi.net.PersistentCookieStore;
import com.oracle.obi.net.demo.DemoRepository;
import com.oracle.obi.net.demo.DemoServerApi;
import com.oracle.obi.repositories.CatalogRepository;
import com.oracle.obi.repositories.DetailDashboardRepository;
import com.oracle.obi.repositories.RecentRepository;
import com.oracle.obi.repositories.ReportDetailRepository;
import com.oracle.obi.repositories.RequestRepository;
import com.oracle.obi.repositories.ServerConfigurationRepository;
import com.oracle.obi.repositories.ServerConfigurationRepository_Factory;
import com.oracle.obi.sync.CatalogAlertSyncAdapter;
import com.oracle.obi.sync.CatalogAlertSyncAdapter_MembersInjector;
import com.oracle.obi.ui.BaseCatalogFragment;
import com.oracle.obi.ui.BaseCatalogFragment_MembersInjector;
import com.oracle.obi.ui.MainActivity;
import com.oracle.obi.ui.MainActivity_MembersInjector;
import com.oracle.obi.ui.account.AccountFragment;
import com.oracle.obi.ui.account.AccountFragment_MembersInjector;
import com.oracle.obi.ui.alert.AlertClearService;
import com.oracle.obi.ui.alert.AlertClearService_MembersInjector;
import com.oracle.obi.ui.alert.AlertFragment;
import com.oracle.obi.ui.alert.AlertFragment_MembersInjector;
import com.oracle.obi.ui.alert.AlertRepository;
import com.oracle.obi.ui.alert.AlertsNotificationService;
import com.oracle.obi.ui.alert.AlertsNotificationService_MembersInjector;
import com.oracle.obi.ui.connections.ConnectShareFragment;
import com.oracle.obi.ui.connections.ConnectShareFragment_MembersInjector;
import com.oracle.obi.ui.detail.ReportDetailActivity;
import com.oracle.obi.ui.detail.ReportDetailActivity_MembersInjector;
import com.oracle.obi.ui.detail.ReportDetailFragment;
import com.oracle.obi.ui.detail.ReportDetailFragment_MembersInjector;
import com.oracle.obi.ui.login.LoginDialogFragment;
import com.oracle.obi.ui.login.LoginHostFragment;
import com.oracle.obi.ui.login.LoginHostFragment_MembersInjector;
import com.oracle.obi.ui.login.SsoDialogFragment;
import com.oracle.obi.utils.AppExecutors;
import com.oracle.obi.utils.ObiPrefs;
import com.oracle.obi.viewmodels.AlertViewModel;
import com.oracle.obi.viewmodels.AlertViewModel_MembersInjector;
import com.oracle.obi.viewmodels.BaseCatalogViewModel_MembersInjector;
import com.oracle.obi.viewmodels.FavoriteViewModel;
import com.oracle.obi.viewmodels.FavoriteViewModel_MembersInjector;
import com.oracle.obi.viewmodels.RecentViewModel;
import com.oracle.obi.viewmodels.RecentViewModel_MembersInjector;
import com.oracle.obi.viewmodels.account.DashboardChooserViewModel;
import com.oracle.obi.viewmodels.account.DashboardChooserViewModel_MembersInjector;
import com.oracle.obi.viewmodels.catalog.CatalogViewModel;
import com.oracle.obi.viewmodels.connections.ConnectionsViewModel;
import com.oracle.obi.viewmodels.connections.ConnectionsViewModel_MembersInjector;
import com.oracle.obi.viewmodels.dashboard.DashboardViewModel;
import com.oracle.obi.viewmodels.detail.ReportDetailViewModel;
import com.oracle.obi.viewmodels.detail.ReportDetailViewModel_MembersInjector;
import com.oracle.obi.viewmodels.login.LoginDialogFragmentViewModel;
import com.oracle.obi.viewmodels.login.LoginDialogFragmentViewModel_MembersInjector;
import com.oracle.obi.viewmodels.login.LoginViewModel;
import com.oracle.obi.viewmodels.login.LoginViewModel_MembersInjector;
import com.oracle.obi.viewmodels.search.SearchViewModel;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Single Dagger component that will inject its dependencies to respective receivers
 */
public final class DaggerAppComponent {
    /**
     * Private so the class itself is never instantiated; it only hosts builder() and the nested
     * Builder and implementation types.
     */
    private DaggerAppComponent() {
    }

    /**
     * Each call returns a new, empty Builder, so module objects set on one builder are never seen
     * by another.
     */
    public static DaggerAppComponent.Builder builder() {
        return new DaggerAppComponent.Builder();
    }

    /**
     * Holds the module objects until build(). The setters return the builder itself so calls can
     * be chained, and setting the same module twice keeps only the last value.
     */
    public static final class Builder {

        /**
         * Required: build() throws if this is still null, because there is no default AppModule.
         */
        private AppModule appModule;

        /**
         * Optional: build() supplies a default ObiPrefsModule when none was set.
         */
        private ObiPrefsModule obiPrefsModule;

        /**
         * Optional: build() supplies a default ApiModule when none was set.
         */
        private ApiModule apiModule;

        /**
         * Required like appModule: build() has no default for it and throws when it is missing.
         */
        private NetModule netModule;

        /**
         * Optional: build() supplies a default RepositoryModule when none was set.
         */
        private RepositoryModule repositoryModule;

        private Builder() {
        }

        /**
         * Preconditions.checkNotNull throws a NullPointerException on null, so a null module fails
         * here rather than later inside a factory.
         */
        public DaggerAppComponent.Builder appModule(AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        public DaggerAppComponent.Builder obiPrefsModule(ObiPrefsModule obiPrefsModule) {
            this.obiPrefsModule = Preconditions.checkNotNull(obiPrefsModule);
            return this;
        }

        public DaggerAppComponent.Builder apiModule(ApiModule apiModule) {
            this.apiModule = Preconditions.checkNotNull(apiModule);
            return this;
        }

        public DaggerAppComponent.Builder netModule(NetModule netModule) {
            this.netModule = Preconditions.checkNotNull(netModule);
            return this;
        }

        public DaggerAppComponent.Builder repositoryModule(RepositoryModule repositoryModule) {
            this.repositoryModule = Preconditions.checkNotNull(repositoryModule);
            return this;
        }

        /**
         * Checks the two required modules, fills in defaults for the three optional ones, then
         * hands all five to a new implementation. The defaults are stored back into the builder's
         * fields, so a second build() on the same builder reuses the same default module objects.
         * It still gets a new component with its own cached instances.
         */
        public AppComponent build() {
            // Throws IllegalStateException naming AppModule when appModule() was never called.
            // This happens before any default module is created.
            Preconditions.checkBuilderRequirement(this.appModule, AppModule.class);
            // Creating the default here, before the netModule check, means a build that fails on
            // the missing NetModule has already stored default ObiPrefsModule and ApiModule
            // objects in this builder.
            if (this.obiPrefsModule == null) {
                this.obiPrefsModule = new ObiPrefsModule();
            }

            if (this.apiModule == null) {
                this.apiModule = new ApiModule();
            }

            // Same rule as for appModule: a missing NetModule makes build() throw
            // IllegalStateException and no component is returned.
            Preconditions.checkBuilderRequirement(this.netModule, NetModule.class);
            if (this.repositoryModule == null) {
                this.repositoryModule = new RepositoryModule();
            }

            // The constructor only wires providers. Nothing from any module is called until a
            // receiver is injected.
            return new DaggerAppComponent.AppComponentImpl(this.appModule, this.obiPrefsModule, this.apiModule, this.netModule, this.repositoryModule);
        }
    }

    /**
     * One provider field per shared binding, each filled once by initialize(). The private inject
     * helpers read these fields to set members on receivers. Because every provider caches its
     * value, two receivers injected by the same component get the same instance of each binding.
     */
    private static final class AppComponentImpl implements AppComponent {
        private final DaggerAppComponent.AppComponentImpl appComponentImpl = this;

        /**
         * Root of the storage side of the graph: the app database, shared preferences and the
         * restrictions handler are all built from this Context.
         */
        private Provider<Context> providesContextProvider;

        /**
         * Built from the Context provider. The catalog provider, alert provider, catalog item DAO,
         * alert DAO, server manager and server configuration repository all draw on this one
         * cached database.
         */
        private Provider<AppDatabase> providesAppDatabaseProvider;

        /**
         * Backs both the server manager and ObiPrefs. MainActivity, ReportDetailActivity and
         * ConnectionsViewModel also receive it directly.
         */
        private Provider<SharedPreferences> providesSharedPreferencesProvider;

        /**
         * Built from the database and shared preferences. It is the most widely shared binding:
         * most receivers and most repositories take this same cached instance.
         */
        private Provider<ServerConfigurationManager> providesServerManagerProvider;

        /**
         * Kept apart from the Context provider: both come from AppModule, but each provider caches
         * its own result.
         */
        private Provider<Application> provideApplicationProvider;

        /**
         * Built from the Application. Only the request repository receives it in this component.
         */
        private Provider<PersistentCookieStore> providePersistentCookieStoreProvider;
        /**
         * Built from the HTTP cache and the interceptor, and consumed only by the Retrofit
         * provider below.
         */
        private Provider<OkHttpClient> provideOkhttpClientProvider;
        /**
         * Built from the app database; the request, catalog and recent repositories all share this
         * one instance.
         */
        private Provider<CatalogProvider> providesCatalogProvider;

        /**
         * Combines the Application, server manager, cookie store and catalog provider. The first
         * get() on it therefore also builds the database, preferences and cookie store if they do
         * not exist yet.
         */
        private Provider<RequestRepository> provideRequestRepositoryProvider;

        /**
         * Built from the Context alone. ObiApplication, AccountFragment, MainActivity and
         * ReportDetailActivity receive it.
         */
        private Provider<RestrictionsHandler> providesRestrictionsManagerProvider;

        /**
         * Depends on shared preferences and the server manager, so the first get() may also build
         * the database behind the server manager.
         */
        private Provider<ObiPrefs> providesObiPrefsProvider;

        /**
         * Built from AppModule with no inputs. It is handed to several repositories, view models
         * and UI classes, so all of them share one executor set.
         */
        private Provider<AppExecutors> providesAppExecutorProvider;

        private Provider<AlertProvider> providesAlertProvider;

        private Provider<CatalogItemDao> providesCatalogItemDaoProvider;

        /**
         * Depends on the request repository, which means its first use also builds the whole
         * request chain.
         */
        private Provider<CatalogRepository> provideCatalogRepositoryProvider;

        private Provider<RecentRepository> provideRecentRepositoryProvider;

        private Provider<Gson> provideGsonProvider;

        private Provider<Cache> provideHttpCacheProvider;

        private Provider<Interceptor> provideInterceptorProvider;

        /**
         * End of the network chain: Gson plus an OkHttpClient, which itself needs the HTTP cache
         * (from the Application) and the interceptor.
         */
        private Provider<Retrofit> provideRetrofitProvider;

        private Provider<DemoServerApi> providesDemoApiProvider;
        /**
         * Built from the API created by Retrofit, so its first get() builds Gson, the cache, the
         * interceptor, the OkHttpClient and Retrofit in turn.
         */
        private Provider<DemoRepository> provideDemoRepositoryProvider;
        /**
         * Built through its own factory rather than a module method, using the Application, server
         * manager, database and executors.
         */
        private Provider<ServerConfigurationRepository> serverConfigurationRepositoryProvider;

        private Provider<DetailDashboardRepository> provideDetailDashboardRepositoryProvider;
        /**
         * Has the widest set of inputs of any repository here: Application, executors, server
         * manager, request repository, catalog repository and catalog item DAO.
         */
        private Provider<ReportDetailRepository> provideReportDetailRepositoryProvider;

        private Provider<AlertDao> providesAlertDaoProvider;

        // A new, unscoped AlertRepository is created for each injection
        private AlertRepository alertRepository() {
            // The repository itself is not cached, but its four inputs are. For example, the sync
            // adapter and AlertViewModel each get a different AlertRepository, yet both share one
            // executor set, alert provider, request repository and server manager.
            return new AlertRepository(this.providesAppExecutorProvider.get(), this.providesAlertProvider.get(), this.provideRequestRepositoryProvider.get(), this.providesServerManagerProvider.get());
        }

        /**
         * Builds nothing itself: initialize() only creates provider wrappers, and the modules'
         * factory methods first run on a get().
         */
        private AppComponentImpl(AppModule appModule, ObiPrefsModule obiPrefsModule, ApiModule apiModule, NetModule netModule, RepositoryModule repositoryModule) {
            this.initialize(appModule, obiPrefsModule, apiModule, netModule, repositoryModule);
        }

        /**
         * Order matters. Each factory's create() receives the current value of the provider fields
         * passed to it, so a field must be assigned before any later line passes it in. Moving a
         * line above the one that fills its input would hand that factory a null provider, which
         * fails only on its first get(). DoubleCheck.provider caches the first value returned and
         * uses synchronized checking, so concurrent first calls still yield one instance.
         */
        private void initialize(final AppModule appModule, final ObiPrefsModule obiPrefsModule, final ApiModule apiModule, final NetModule netModule, final RepositoryModule repositoryModule) {
            // Assigned first because the database, shared preferences and restrictions handler
            // providers below take it as input.
            this.providesContextProvider = DoubleCheck.provider(AppModule_ProvidesContextFactory.create(appModule));

            this.providesAppDatabaseProvider = DoubleCheck.provider(AppModule_ProvidesAppDatabaseFactory.create(appModule, this.providesContextProvider));

            this.providesSharedPreferencesProvider = DoubleCheck.provider(ObiPrefsModule_ProvidesSharedPreferencesFactory.create(obiPrefsModule, this.providesContextProvider));

            // Needs both the database and preferences providers, so it comes after lines that set
            // them.
            this.providesServerManagerProvider = DoubleCheck.provider(AppModule_ProvidesServerManagerFactory.create(appModule, this.providesAppDatabaseProvider, this.providesSharedPreferencesProvider));

            // Must precede the cookie store, request repository, HTTP cache, report detail and
            // server configuration providers, which all take it.
            this.provideApplicationProvider = DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(appModule));

            this.providePersistentCookieStoreProvider = DoubleCheck.provider(NetModule_ProvidePersistentCookieStoreFactory.create(netModule, this.provideApplicationProvider));

            this.providesCatalogProvider = DoubleCheck.provider(AppModule_ProvidesCatalogProviderFactory.create(appModule, this.providesAppDatabaseProvider));

            // Placed after the Application, server manager, cookie store and catalog provider
            // fields it captures.
            this.provideRequestRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideRequestRepositoryFactory.create(repositoryModule, this.provideApplicationProvider, this.providesServerManagerProvider, this.providePersistentCookieStoreProvider, this.providesCatalogProvider));

            this.providesRestrictionsManagerProvider = DoubleCheck.provider(AppModule_ProvidesRestrictionsManagerFactory.create(appModule, this.providesContextProvider));

            // Placed after shared preferences and the server manager, its two inputs.
            this.providesObiPrefsProvider = DoubleCheck.provider(ObiPrefsModule_ProvidesObiPrefsFactory.create(obiPrefsModule, this.providesSharedPreferencesProvider, this.providesServerManagerProvider));

            this.providesAppExecutorProvider = DoubleCheck.provider(AppModule_ProvidesAppExecutorFactory.create(appModule));

            this.providesAlertProvider = DoubleCheck.provider(AppModule_ProvidesAlertProviderFactory.create(appModule, this.providesAppDatabaseProvider));

            this.providesCatalogItemDaoProvider = DoubleCheck.provider(AppModule_ProvidesCatalogItemDaoFactory.create(appModule, this.providesAppDatabaseProvider));

            // Needs the executor provider, which is why the executors are assigned a few lines
            // earlier.
            this.provideCatalogRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideCatalogRepositoryFactory.create(repositoryModule, this.providesCatalogProvider, this.provideRequestRepositoryProvider, this.providesServerManagerProvider, this.providesAppExecutorProvider));

            this.provideRecentRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideRecentRepositoryFactory.create(repositoryModule, this.providesAppExecutorProvider, this.providesCatalogProvider, this.provideRequestRepositoryProvider, this.providesServerManagerProvider));

            this.provideGsonProvider = DoubleCheck.provider(NetModule_ProvideGsonFactory.create(netModule));

            this.provideHttpCacheProvider = DoubleCheck.provider(NetModule_ProvideHttpCacheFactory.create(netModule, this.provideApplicationProvider));

            this.provideInterceptorProvider = DoubleCheck.provider(NetModule_ProvideInterceptorFactory.create(netModule));

            // The cache and interceptor providers are assigned just above; reversing these lines
            // would give the client factory nulls.
            this.provideOkhttpClientProvider = DoubleCheck.provider(NetModule_ProvideOkhttpClientFactory.create(netModule, this.provideHttpCacheProvider, this.provideInterceptorProvider));

            // Needs both Gson and the OkHttpClient providers, so it follows them.
            this.provideRetrofitProvider = DoubleCheck.provider(NetModule_ProvideRetrofitFactory.create(netModule, this.provideGsonProvider, this.provideOkhttpClientProvider));

            // Built from the Retrofit provider, so the API is created through that shared Retrofit
            // instance.
            this.providesDemoApiProvider = DoubleCheck.provider(ApiModule_ProvidesDemoApiFactory.create(apiModule, this.provideRetrofitProvider));

            this.provideDemoRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideDemoRepositoryFactory.create(repositoryModule, this.providesDemoApiProvider));

            // Comes after the Application, server manager, database and executor providers it
            // reads.
            this.serverConfigurationRepositoryProvider = DoubleCheck.provider(ServerConfigurationRepository_Factory.create(this.provideApplicationProvider, this.providesServerManagerProvider, this.providesAppDatabaseProvider, this.providesAppExecutorProvider));

            this.provideDetailDashboardRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideDetailDashboardRepositoryFactory.create(repositoryModule, this.providesCatalogItemDaoProvider, this.providesAppExecutorProvider, this.providesServerManagerProvider));

            // Must follow both the request and catalog repository providers as well as the catalog
            // item DAO provider.
            this.provideReportDetailRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideReportDetailRepositoryFactory.create(repositoryModule, this.provideApplicationProvider, this.providesAppExecutorProvider, this.providesServerManagerProvider, this.provideRequestRepositoryProvider, this.provideCatalogRepositoryProvider, this.providesCatalogItemDaoProvider));

            // Last because nothing else in this graph depends on the alert DAO; only
            // AlertsNotificationService receives it.
            this.providesAlertDaoProvider = DoubleCheck.provider(AppModule_ProvidesAlertDaoFactory.create(appModule, this.providesAppDatabaseProvider));
        }

        @Override
        public void inject(ObiApplication obiApplication) {
            // Sets the server manager, request repository, restrictions handler and prefs on the
            // application object; these are the first get() calls to build those singletons if the
            // application is injected first.
            this.injectObiApplication(obiApplication);
        }

        /**
         * No members are set for a plain Fragment: the fragment is returned untouched and no
         * provider is called.
         */
        @Override
        public void inject(Fragment fragment) {
        }

        @Override
        public void inject(AccountFragment accountFragment) {
            this.injectAccountFragment(accountFragment);
        }

        @Override
        public void inject(ConnectShareFragment connectShareFragment) {
            this.injectConnectShareFragment(connectShareFragment);
        }

        @Override
        public void inject(LoginHostFragment hostFragment) {
            // Only the server manager is set on this fragment.
            this.injectLoginHostFragment(hostFragment);
        }

        @Override
        public void inject(AlertFragment alertFragment) {
            this.injectAlertFragment(alertFragment);
        }

        @Override
        public void inject(BaseCatalogFragment fragment) {
            // Sets only the request repository and server manager, both shared with every other
            // receiver.
            this.injectBaseCatalogFragment(fragment);
        }

        @Override
        public void inject(ReportDetailFragment fragment) {
            this.injectReportDetailFragment(fragment);
        }

        /**
         * No members are set for this dialog fragment, so none of its fields are filled by this
         * component.
         */
        @Override
        public void inject(LoginDialogFragment fragment) {
        }

        /**
         * Same as the LoginDialogFragment overload: no members are set.
         */
        @Override
        public void inject(SsoDialogFragment ssoDialogFragment) {
        }

        @Override
        public void inject(MainActivity activity) {
            this.injectMainActivity(activity);
        }

        @Override
        public void inject(CatalogAlertSyncAdapter syncAdapter) {
            // Receives a fresh AlertRepository, unlike the other shared members.
            this.injectCatalogAlertSyncAdapter(syncAdapter);
        }

        @Override
        public void inject(AlertClearService alertClearService) {
            // Also receives its own fresh AlertRepository, built from the same shared inputs as
            // the sync adapter's.
            this.injectAlertClearService(alertClearService);
        }

        @Override
        public void inject(ReportDetailActivity reportDetailActivity) {
            this.injectReportDetailActivity(reportDetailActivity);
        }

        @Override
        public void inject(LoginViewModel loginViewModel) {
            this.injectLoginViewModel(loginViewModel);
        }

        @Override
        public void inject(SearchViewModel searchViewModel) {
            // Goes through the same three base catalog view model members as the dashboard and
            // catalog view models.
            this.injectSearchViewModel(searchViewModel);
        }

        @Override
        public void inject(DashboardViewModel dashboardViewModel) {
            this.injectDashboardViewModel(dashboardViewModel);
        }

        @Override
        public void inject(RecentViewModel recentViewModel) {
            // Gets the three base catalog view model members plus the recent repository.
            this.injectRecentViewModel(recentViewModel);
        }

        @Override
        public void inject(CatalogViewModel catalogViewModel) {
            this.injectCatalogViewModel(catalogViewModel);
        }

        @Override
        public void inject(FavoriteViewModel favoriteViewModel) {
            this.injectFavoriteViewModel(favoriteViewModel);
        }

        @Override
        public void inject(ConnectionsViewModel connectionsViewModel) {
            this.injectConnectionsViewModel(connectionsViewModel);
        }

        @Override
        public void inject(ReportDetailViewModel reportDetailViewModel) {
            this.injectReportDetailViewModel(reportDetailViewModel);
        }

        @Override
        public void inject(LoginDialogFragmentViewModel loginDialogFragmentViewModel) {
            this.injectLoginDialogFragmentViewModel(loginDialogFragmentViewModel);
        }

        @Override
        public void inject(AlertViewModel viewModel) {
            // Like the sync adapter and clear service, this view model gets its own
            // AlertRepository instance.
            this.injectAlertViewModel(viewModel);
        }

        @Override
        public void inject(DashboardChooserViewModel dashboardChooserViewModel) {
            this.injectDashboardChooserViewModel(dashboardChooserViewModel);
        }

        @Override
        public void inject(AlertsNotificationService alertsNotificationService) {
            this.injectAlertsNotificationService(alertsNotificationService);
        }

        /**
         * Each helper returns the instance it was given; the inject methods above ignore that
         * return value. The get() calls run in the order written, which only decides which
         * singleton is built first, not what value is set.
         */
        private ObiApplication injectObiApplication(ObiApplication instance) {
            ObiApplication_MembersInjector.injectServerManager(instance, this.providesServerManagerProvider.get());
            ObiApplication_MembersInjector.injectRequestRepository(instance, this.provideRequestRepositoryProvider.get());
            ObiApplication_MembersInjector.injectRestrictionsHandler(instance, this.providesRestrictionsManagerProvider.get());
            ObiApplication_MembersInjector.injectObiPrefs(instance, this.providesObiPrefsProvider.get());
            return instance;
        }

        /**
         * AccountFragment gets five members, all of them cached singletons shared with the
         * application object and MainActivity.
         */
        private AccountFragment injectAccountFragment(AccountFragment instance) {
            AccountFragment_MembersInjector.injectServerManager(instance, this.providesServerManagerProvider.get());
            AccountFragment_MembersInjector.injectObiPrefs(instance, this.providesObiPrefsProvider.get());
            AccountFragment_MembersInjector.injectRequestRepository(instance, this.provideRequestRepositoryProvider.get());
            AccountFragment_MembersInjector.injectAppExecutors(instance, this.providesAppExecutorProvider.get());
            AccountFragment_MembersInjector.injectRestrictionsHandler(instance, this.providesRestrictionsManagerProvider.get());
            return instance;
        }

        private ConnectShareFragment injectConnectShareFragment(ConnectShareFragment instance) {
            ConnectShareFragment_MembersInjector.injectServerManager(instance, this.providesServerManagerProvider.get());
            ConnectShareFragment_MembersInjector.injectObiPrefs(instance, this.providesObiPrefsProvider.get());
            return instance;
        }

        private LoginHostFragment injectLoginHostFragment(LoginHostFragment instance) {
            LoginHostFragment_MembersInjector.injectServerManager(instance, this.providesServerManagerProvider.get());
            return instance;
        }

        private AlertFragment injectAlertFragment(AlertFragment instance) {
            AlertFragment_MembersInjector.injectRequestRepository(instance, this.provideRequestRepositoryProvider.get());
            return instance;
        }

        private BaseCatalogFragment injectBaseCatalogFragment(BaseCatalogFragment instance) {
            BaseCatalogFragment_MembersInjector.injectRequestRepository(instance, this.provideRequestRepositoryProvider.get());
            BaseCatalogFragment_MembersInjector.injectServerManager(instance, this.providesServerManagerProvider.get());
            return instance;
        }

        private ReportDetailFragment injectReportDetailFragment(ReportDetailFragment instance) {
            ReportDetailFragment_MembersInjector.injectRequestRepository(instance, this.provideRequestRepositoryProvider.get());
            ReportDetailFragment_MembersInjector.injectServerManager(instance, this.providesServerManagerProvider.get());
            ReportDetailFragment_MembersInjector.injectObiPrefs(instance, this.providesObiPrefsProvider.get());
            return instance;
        }

        /**
         * Receives the same five members that ReportDetailActivity gets, but here all five are set
         * through MainActivity's own injector.
         */
        private MainActivity injectMainActivity(MainActivity instance) {
            MainActivity_MembersInjector.injectServerManager(instance, this.providesServerManagerProvider.get());
            MainActivity_MembersInjector.injectSharedPreferences(instance, this.providesSharedPreferencesProvider.get());
            MainActivity_MembersInjector.injectObiPrefs(instance, this.providesObiPrefsProvider.get());
            MainActivity_MembersInjector.injectAppExecutors(instance, this.providesAppExecutorProvider.get());
            MainActivity_MembersInjector.injectRestrictionsHandler(instance, this.providesRestrictionsManagerProvider.get());
            return instance;
        }

        /**
         * The alert provider passed here is the same cached instance that sits inside the new
         * AlertRepository from alertRepository().
         */
        private CatalogAlertSyncAdapter injectCatalogAlertSyncAdapter(CatalogAlertSyncAdapter instance) {
            CatalogAlertSyncAdapter_MembersInjector.injectServerManager(instance, this.providesServerManagerProvider.get());
            CatalogAlertSyncAdapter_MembersInjector.injectAlertRepository(instance, this.alertRepository());
            CatalogAlertSyncAdapter_MembersInjector.injectRequestRepository(instance, this.provideRequestRepositoryProvider.get());
            CatalogAlertSyncAdapter_MembersInjector.injectAlertProvider(instance, this.providesAlertProvider.get());
            return instance;
        }

        private AlertClearService injectAlertClearService(AlertClearService instance) {
            AlertClearService_MembersInjector.injectServerManager(instance, this.providesServerManagerProvider.get());
            AlertClearService_MembersInjector.injectAlertRepository(instance, this.alertRepository());
            return instance;
        }

        /**
         * Four members go through BaseActivity_MembersInjector and only the restrictions handler
         * through ReportDetailActivity's own injector. The values match the ones MainActivity
         * receives.
         */
        private ReportDetailActivity injectReportDetailActivity(ReportDetailActivity instance) {
            BaseActivity_MembersInjector.injectServerManager(instance, this.providesServerManagerProvider.get());
            BaseActivity_MembersInjector.injectSharedPreferences(instance, this.providesSharedPreferencesProvider.get());
            BaseActivity_MembersInjector.injectObiPrefs(instance, this.providesObiPrefsProvider.get());
            BaseActivity_MembersInjector.injectAppExecutors(instance, this.providesAppExecutorProvider.get());
            ReportDetailActivity_MembersInjector.injectRestrictionsHandler(instance, this.providesRestrictionsManagerProvider.get());
            return instance;
        }

        private LoginViewModel injectLoginViewModel(LoginViewModel instance) {
            LoginViewModel_MembersInjector.injectRequestRepository(instance, this.provideRequestRepositoryProvider.get());
            LoginViewModel_MembersInjector.injectServerManager(instance, this.providesServerManagerProvider.get());
            LoginViewModel_MembersInjector.injectAppExecutors(instance, this.providesAppExecutorProvider.get());
            LoginViewModel_MembersInjector.injectObiPrefs(instance, this.providesObiPrefsProvider.get());
            return instance;
        }

        /**
         * SearchViewModel, DashboardViewModel and CatalogViewModel are filled the same way:
         * catalog DAO, server manager and catalog repository, all through
         * BaseCatalogViewModel_MembersInjector.
         */
        private SearchViewModel injectSearchViewModel(SearchViewModel instance) {
            BaseCatalogViewModel_MembersInjector.injectCatalogDao(instance, this.providesCatalogItemDaoProvider.get());
            BaseCatalogViewModel_MembersInjector.injectServerManager(instance, this.providesServerManagerProvider.get());
            BaseCatalogViewModel_MembersInjector.injectCatalogRepository(instance, this.provideCatalogRepositoryProvider.get());
            return instance;
        }

        private DashboardViewModel injectDashboardViewModel(DashboardViewModel instance) {
            BaseCatalogViewModel_MembersInjector.injectCatalogDao(instance, this.providesCatalogItemDaoProvider.get());
            BaseCatalogViewModel_MembersInjector.injectServerManager(instance, this.providesServerManagerProvider.get());
            BaseCatalogViewModel_MembersInjector.injectCatalogRepository(instance, this.provideCatalogRepositoryProvider.get());
            return instance;
        }

        /**
         * The base catalog members are set first and the recent repository last, through the view
         * model's own injector; FavoriteViewModel follows the same pattern.
         */
        private RecentViewModel injectRecentViewModel(RecentViewModel instance) {
            BaseCatalogViewModel_MembersInjector.injectCatalogDao(instance, this.providesCatalogItemDaoProvider.get());
            BaseCatalogViewModel_MembersInjector.injectServerManager(instance, this.providesServerManagerProvider.get());
            BaseCatalogViewModel_MembersInjector.injectCatalogRepository(instance, this.provideCatalogRepositoryProvider.get());
            RecentViewModel_MembersInjector.injectRecentRepository(instance, this.provideRecentRepositoryProvider.get());
            return instance;
        }

        private CatalogViewModel injectCatalogViewModel(CatalogViewModel instance) {
            BaseCatalogViewModel_MembersInjector.injectCatalogDao(instance, this.providesCatalogItemDaoProvider.get());
            BaseCatalogViewModel_MembersInjector.injectServerManager(instance, this.providesServerManagerProvider.get());
            BaseCatalogViewModel_MembersInjector.injectCatalogRepository(instance, this.provideCatalogRepositoryProvider.get());
            return instance;
        }

        private FavoriteViewModel injectFavoriteViewModel(FavoriteViewModel instance) {
            BaseCatalogViewModel_MembersInjector.injectCatalogDao(instance, this.providesCatalogItemDaoProvider.get());
            BaseCatalogViewModel_MembersInjector.injectServerManager(instance, this.providesServerManagerProvider.get());
            BaseCatalogViewModel_MembersInjector.injectCatalogRepository(instance, this.provideCatalogRepositoryProvider.get());
            FavoriteViewModel_MembersInjector.injectRecentRepository(instance, this.provideRecentRepositoryProvider.get());
            return instance;
        }

        /**
         * Pulling the demo repository here is what first builds the whole Retrofit chain, unless
         * another caller already did so.
         */
        private ConnectionsViewModel injectConnectionsViewModel(ConnectionsViewModel instance) {
            ConnectionsViewModel_MembersInjector.injectDemoRepository(instance, this.provideDemoRepositoryProvider.get());
            ConnectionsViewModel_MembersInjector.injectRequestRepository(instance, this.provideRequestRepositoryProvider.get());
            ConnectionsViewModel_MembersInjector.injectServerConfigurationRepository(instance, this.serverConfigurationRepositoryProvider.get());
            ConnectionsViewModel_MembersInjector.injectSharedPreferences(instance, this.providesSharedPreferencesProvider.get());
            ConnectionsViewModel_MembersInjector.injectAppExecutors(instance, this.providesAppExecutorProvider.get());
            return instance;
        }

        /**
         * Takes the most members of any receiver, seven, including the dashboard and report detail
         * repositories that no other receiver here uses.
         */
        private ReportDetailViewModel injectReportDetailViewModel(ReportDetailViewModel instance) {
            ReportDetailViewModel_MembersInjector.injectAppExecutors(instance, this.providesAppExecutorProvider.get());
            ReportDetailViewModel_MembersInjector.injectServerManager(instance, this.providesServerManagerProvider.get());
            ReportDetailViewModel_MembersInjector.injectRequestRepository(instance, this.provideRequestRepositoryProvider.get());
            ReportDetailViewModel_MembersInjector.injectDashboardRepository(instance, this.provideDetailDashboardRepositoryProvider.get());
            ReportDetailViewModel_MembersInjector.injectReportDetailRepository(instance, this.provideReportDetailRepositoryProvider.get());
            ReportDetailViewModel_MembersInjector.injectCatalogRepository(instance, this.provideCatalogRepositoryProvider.get());
            ReportDetailViewModel_MembersInjector.injectCatalogDao(instance, this.providesCatalogItemDaoProvider.get());
            return instance;
        }

        private LoginDialogFragmentViewModel injectLoginDialogFragmentViewModel(LoginDialogFragmentViewModel instance) {
            LoginDialogFragmentViewModel_MembersInjector.injectRequestRepository(instance, this.provideRequestRepositoryProvider.get());
            LoginDialogFragmentViewModel_MembersInjector.injectAppExecutors(instance, this.providesAppExecutorProvider.get());
            return instance;
        }

        /**
         * Unlike the alert fragment, which gets the request repository, this view model gets the
         * server manager and a newly built AlertRepository.
         */
        private AlertViewModel injectAlertViewModel(AlertViewModel instance) {
            AlertViewModel_MembersInjector.injectServerManager(instance, this.providesServerManagerProvider.get());
            AlertViewModel_MembersInjector.injectAlertRepository(instance, this.alertRepository());
            return instance;
        }

        private DashboardChooserViewModel injectDashboardChooserViewModel(DashboardChooserViewModel instance) {
            // Only the catalog repository is set; its first get() may still build the request
            // chain beneath it.
            DashboardChooserViewModel_MembersInjector.injectCatalogRepository(instance, this.provideCatalogRepositoryProvider.get());
            return instance;
        }

        /**
         * Sole consumer of the alert DAO, which comes from the same cached database as every other
         * DAO.
         */
        private AlertsNotificationService injectAlertsNotificationService(AlertsNotificationService instance) {
            AlertsNotificationService_MembersInjector.injectServerManager(instance, this.providesServerManagerProvider.get());
            AlertsNotificationService_MembersInjector.injectAlertDao(instance, this.providesAlertDaoProvider.get());
            return instance;
        }
    }
}

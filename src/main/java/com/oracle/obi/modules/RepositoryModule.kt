/*
 * Dagger module that builds each data repository once from what the other modules provide: the
 * demo API, the cookie store, the database providers and DAO, the executors and the server
 * configuration manager. RequestRepository acts as the shared network layer and is injected into
 * the recent, catalog and report detail repositories. CatalogRepository is in turn injected into
 * the report detail repository, and Dagger creates them in that dependency order.
 */
package com.oracle.obi.modules

import android.app.Application
import com.oracle.obi.database.CatalogProvider
import com.oracle.obi.database.dao.CatalogItemDao
import com.oracle.obi.handlers.ServerConfigurationManager
import com.oracle.obi.net.PersistentCookieStore
import com.oracle.obi.net.demo.DemoRepository
import com.oracle.obi.net.demo.DemoServerApi
import com.oracle.obi.repositories.CatalogRepository
import com.oracle.obi.repositories.DetailDashboardRepository
import com.oracle.obi.repositories.RecentRepository
import com.oracle.obi.repositories.ReportDetailRepository
import com.oracle.obi.repositories.RequestRepository
import com.oracle.obi.utils.AppExecutors
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class RepositoryModule {

    @Singleton
    @Provides
    fun provideDemoRepository(api: DemoServerApi): DemoRepository {
        // Depends only on the Retrofit demo API, not on the database or the configuration manager.
        return DemoRepository(api)
    }

    @Singleton
    @Provides
    fun provideRequestRepository(application: Application,
                                 serverConfigurationManager: ServerConfigurationManager,
                                 persistentCookieStore: PersistentCookieStore,
                                 catalogProvider: CatalogProvider): RequestRepository {
        // Because of singleton scope, the recent, catalog and report detail repositories all
        // receive this same instance, so they share its cookie store and configuration manager.
        return RequestRepository(application, serverConfigurationManager, persistentCookieStore, catalogProvider)
    }

    @Singleton
    @Provides
    fun provideRecentRepository(appExecutors: AppExecutors,
                                catalogProvider: CatalogProvider,
                                requestRepository: RequestRepository,
                                serverConfigurationManager: ServerConfigurationManager): RecentRepository {
        // Receives the same CatalogProvider and RequestRepository instances as CatalogRepository.
        return RecentRepository(appExecutors, catalogProvider, requestRepository, serverConfigurationManager)
    }

    @Singleton
    @Provides
    fun provideCatalogRepository(catalogProvider: CatalogProvider,
                                 requestRepository: RequestRepository,
                                 serverConfigurationManager: ServerConfigurationManager,
                                 appExecutors: AppExecutors): CatalogRepository {
        return CatalogRepository(catalogProvider, requestRepository, serverConfigurationManager, appExecutors)
    }

    @Singleton
    @Provides
    fun provideDetailDashboardRepository(catalogItemDao: CatalogItemDao,
                                         appExecutors: AppExecutors,
                                         serverConfigurationManager: ServerConfigurationManager): DetailDashboardRepository {
        // Reads catalog items through the DAO directly rather than through CatalogProvider.
        return DetailDashboardRepository(catalogItemDao, appExecutors, serverConfigurationManager)
    }

    @Singleton
    @Provides
    fun provideReportDetailRepository(application: Application,
                                      appExecutors: AppExecutors,
                                      serverConfigurationManager: ServerConfigurationManager,
                                      requestRepository: RequestRepository,
                                      catalogRepository: CatalogRepository,
                                      catalogItemDao: CatalogItemDao): ReportDetailRepository {
        // Needs CatalogRepository, so that repository and the RequestRepository it uses are built
        // first.
        return ReportDetailRepository(application, appExecutors, serverConfigurationManager, requestRepository, catalogRepository, catalogItemDao)
    }
}

/*
 * Dagger module that turns the shared Retrofit instance into the two server API interfaces, each
 * built once and kept as a singleton.
 */
package com.oracle.obi.modules

import com.oracle.obi.net.RecentServerApi
import com.oracle.obi.net.demo.DemoServerApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
class ApiModule {
    @Provides
    @Singleton
    fun providesDemoApi(retrofit: Retrofit): DemoServerApi {
        // Both services share Retrofit's base URL, converter and HTTP client.
        return retrofit.create(DemoServerApi::class.java)
    }

    @Provides
    @Singleton
    fun providesRecentServerApi(retrofit: Retrofit): RecentServerApi {
        return retrofit.create(RecentServerApi::class.java)
    }
}

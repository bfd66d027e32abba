/*
 * Dagger module for the network stack. The disk cache and the interceptor feed the OkHttp client,
 * and that client together with the Gson instance builds the single Retrofit used at the base URL
 * given when the module is constructed. It also supplies a persistent cookie store tied to the
 * application.
 */
package com.oracle.obi.modules

import android.app.Application
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.oracle.obi.net.PersistentCookieStore
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
class NetModule(val baseUrl: String) {
    @Provides
    @Singleton
    fun provideHttpCache(application: Application): Cache {
        // 10 * 1024 * 1024 bytes is a 10 MiB response cache in the application's cache directory.
        val cache = Cache(application.cacheDir, 10 * 1024 * 1024.toLong())
        return cache
    }

    @Provides
    @Singleton
    fun provideGson(): Gson {
        val gson = GsonBuilder()
        // Maps field names to snake_case JSON keys, so codeValue is read from and written to
        // code_value.
        gson.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        return gson.create()
    }

    @Provides
    @Singleton
    fun provideOkhttpClient(cache: Cache, interceptor: Interceptor): OkHttpClient {

        val builder = OkHttpClient.Builder()
                .addInterceptor(interceptor)

        //Setup cache
        builder.cache(cache)

        return builder.build()

    }

    @Provides
    @Singleton
    fun provideRetrofit(gson: Gson, okHttpClient: OkHttpClient): Retrofit {
        return Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .build()
    }

    @Provides
    @Singleton
    fun providePersistentCookieStore(application: Application) : PersistentCookieStore {
        return PersistentCookieStore(application)
    }

    @Provides
    @Singleton
    fun provideInterceptor() : Interceptor {
        return Interceptor { chain ->
            val original = chain.request()

            val originalHttpUrl = original.url()

            val url = originalHttpUrl.newBuilder()
                    .build()

            val requestBuilder = original.newBuilder()
                    .url(url)

            val request = requestBuilder.build()
            chain.proceed(request)
        }
    }
}

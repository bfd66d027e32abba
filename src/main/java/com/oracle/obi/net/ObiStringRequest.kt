/*
 * Builds and sends string-bodied HTTP requests through Retrofit and OkHttp, set up by a Builder
 * that checks the base URL, path and cookie manager first. call() builds a client with a 20-second
 * timeout, two retries and optional extra headers, then hands the request and stored Callback to
 * SessionRepository. callFuture() builds a client with caller-chosen timeouts and returns the Call
 * from SessionRepository instead. Each call builds a fresh client, so field changes apply to the
 * next call.
 */
package com.oracle.obi.net

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.oracle.obi.common.utils.ArgumentUtils
import com.oracle.obi.common.utils.REQUEST
import com.oracle.obi.common.utils.RequestConstants
import com.oracle.obi.repositories.SessionRepository
import com.oracle.obi.utils.ObiLog
import java.io.IOException
import java.net.CookieManager
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class ObiStringRequest private constructor(cookieManager:CookieManager, params:Map<String, String>?
                                           ,method:Int, baseUrl:String, url:String?, callback: Callback<String>?, synchrnous:Boolean) {
    private val TAG = "ObiStringRequest"
    private val SET_COOKIE_KEY = "Set-Cookie"
    /**
     * Used for both the read and connect timeouts of the retrying client: 20000 milliseconds, so
     * twenty seconds each.
     */
    private val DEFAULT_TIMEOUT = 20000L
    var requestParams: Map<String, String>? = params
    /**
     * Extra headers copied from the Builder, null when none were set; when non-empty they go on
     * every request and the cookie jar is left off.
     */
    var headers:Map<String,String>? = null
    var tag:Any?=null
    var method:Int = method
    var url:String? = url
    var baseUrl:String=baseUrl
    var synchronous:Boolean=synchrnous
    var cookieManager: CookieManager = cookieManager
    var callback: Callback<String>? = callback

    private var retrofit:Retrofit?=null

    fun call(){
        val builder = GsonBuilder()
        builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)

        // Retrofit tries converters in the order added, so String bodies go through the scalars
        // converter and only other types reach Gson, whose policy maps a field like fooBar to
        // foo_bar.
        retrofit = Retrofit.Builder().addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(builder.create()))
                .baseUrl(baseUrl).client(provideInterceptor(2)).build()

        val api = retrofit!!.create(RequestApi::class.java)
        val sessionRepository = SessionRepository(api)

        // POST sends a POST; any other value sends a GET.
        if (method == RequestConstants.RequestMethod.POST) {
            // A params map holding a "path" key goes to the not-encoded POST variant; a null map
            // or one without that key uses the normal POST.
            if (requestParams!=null && requestParams!!.containsKey("path")) {
                sessionRepository.callAsyncStringPostNotEncoded(url, callback, requestParams)
            }
            else {
                sessionRepository.callAsyncStringPost(url, callback, requestParams)
            }
        }
        else
            sessionRepository.callAsyncStringGet(url, callback)
    }

    /**
     * Unlike call(), this client uses the caller's timeouts, always attaches the cookie jar and
     * adds neither custom headers nor retries.
     */
    fun callFuture(request_timeout_ms: Long, timeUnit: TimeUnit):Call<String>{
        val builder = GsonBuilder()
        builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)

        retrofit = Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(builder.create()))
                .baseUrl(baseUrl).client(provideInterceptor(request_timeout_ms, timeUnit)).build()

        val api = retrofit!!.create(RequestApi::class.java)
        val sessionRepository = SessionRepository(api)

        return if (method == RequestConstants.RequestMethod.POST)
            sessionRepository.callSyncStringPost(url, requestParams?.toMutableMap())
        else
            sessionRepository.callSyncStringGet(url)
    }

    private fun provideInterceptor(request_timeout_ms: Long, timeUnit: TimeUnit): OkHttpClient {
        val client = OkHttpClient.Builder()
                .readTimeout(request_timeout_ms, timeUnit)
                .connectTimeout(request_timeout_ms, timeUnit)

        client.cookieJar(JavaNetCookieJar(cookieManager))
        client.interceptors().add(Interceptor { chain ->

            val original = chain.request()
            // The URL is rebuilt unchanged; addHeader appends, so a request already carrying
            // Accept or User-Agent ends up with two values.
            val originalHttpUrl = chain.request().url()
            val url = originalHttpUrl.newBuilder().build()
            val requestBuilder = chain.request().newBuilder().url(url)
                    .run {
                        addHeader(RequestConstants.ACCEPT_HEADER, RequestConstants.ACCEPT)
                                .addHeader(RequestConstants.USER_AGENT_HEADER, REQUEST.CURRENT_USER_AGENT)
                                .method(original.method(), original.body())
                    }
            chain.proceed(requestBuilder.build())
        })
        return client.build()
    }

    private fun provideInterceptor(): OkHttpClient {
        return provideInterceptor(0)
    }

    /**
     * countNum is the number of extra attempts after a non-2xx response; call() passes 2, so a
     * request that keeps failing is sent three times.
     */
    private fun provideInterceptor(countNum: Int): OkHttpClient {
        val client = OkHttpClient.Builder()
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)

        //Adding Cookies should be performed only when no headers are provided.
        if(headers == null || headers!!.isEmpty())
            // The jar stores Set-Cookie values in cookieManager and replays them; when custom
            // headers exist, this client neither sends nor saves cookies.
            client.cookieJar(JavaNetCookieJar(cookieManager))

        client.addInterceptor { chain ->

            try {
                val original = chain.request()

                val originalHttpUrl = chain.request().url()
                val url = originalHttpUrl.newBuilder().build()
                val requestBuilder = chain.request().newBuilder().url(url)
                        .addHeader(RequestConstants.ACCEPT_HEADER, RequestConstants.ACCEPT)
                        .addHeader(RequestConstants.USER_AGENT_HEADER, REQUEST.CURRENT_USER_AGENT)
                        .method(original.method(), original.body())

                // Custom headers are appended after Accept and User-Agent, so one with the same
                // name adds a second value rather than replacing it.
                headers?.let {
                    if(!headers!!.isEmpty()){
                        for((key,value) in headers!!)
                            requestBuilder.addHeader(key,value)
                    }
                }

                val request = requestBuilder.build()
                // try the request
                if (countNum>0) {
                    var response = chain.proceed(request)

                    var tryCount = 0
                    // With countNum 2: attempt one fails, tryCount becomes 1 and it retries;
                    // attempt two fails, tryCount becomes 2 and it retries; the loop then stops
                    // and the third response is returned whatever its status.
                    while (!response.isSuccessful && tryCount < countNum) {
                        ObiLog.d("intercept", "Request is not successful - $tryCount")

                        tryCount++

                        // retry the request
                        response.close()
                        response = chain.proceed(request)
                    }
                    // otherwise just pass the last response on
                    return@addInterceptor response
                }
                else
                    chain.proceed(request)
            } catch (e: IOException) {
                // I/O failures propagate out of the interceptor; other exceptions and
                // NoClassDefFoundError are printed and the original request is then sent
                // unmodified below.
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
            } catch (nde: NoClassDefFoundError) {
                nde.printStackTrace()
            }

            chain.proceed(chain.request())
        }

        return client.build()
    }

    class Builder {
        private var baseUrl:String? = null
        private var url:String? = null
        /**
         * Stays 0 unless set; any value other than RequestConstants.RequestMethod.POST is sent as
         * GET.
         */
        private var method:Int = 0
        private var callback:Callback<String>? = null
        private var requestParams:Map<String, String>? = null
        private var tag:Any? = null
        private var synchronous:Boolean = false
        private var cookieManager: CookieManager? = null
        /**
         * Filled by setHeader, which returns nothing and so cannot be chained like the other
         * setters.
         */
        private val headerParams:MutableMap<String,String> = mutableMapOf<String,String>()

        fun setRequestParams(requestParams:Map<String, String>?):Builder {
            this.requestParams = requestParams
            return this
        }

        fun setMethod(method:Int): Builder {
            this.method = method
            return this
        }

        fun setBaseUrl(baseUrl:String?): Builder {
            this.baseUrl = baseUrl
            return this
        }

        fun setUrl(url:String?): Builder {
            this.url = url
            return this
        }

        fun setCallback(callback:Callback<String>?): Builder {
            this.callback = callback
            return this
        }

        fun setSynchronous(synchrnous:Boolean): Builder {
            this.synchronous=synchrnous
            return this
        }

        fun setTag(tag:Any): Builder {
            this.tag = tag
            return this
        }

        fun setCookieManager (cookieManager:CookieManager?):Builder{
            this.cookieManager = cookieManager
            return this
        }

        fun setHeader(headerName:String,value:String){
            headerParams[headerName] = value
        }


        @Throws(IllegalArgumentException::class)
        fun create(): ObiStringRequest {
            try {
                // The !! checks turn a missing base URL, path or cookie manager into a
                // NullPointerException, rethrown as an IllegalArgumentException with no message;
                // params, callback and tag may stay null.
                ArgumentUtils.validateArguments(baseUrl!!, url!!, cookieManager!!)
            } catch (ex: NullPointerException) {
                throw IllegalArgumentException()
            }

            val request=  ObiStringRequest(cookieManager!!,requestParams, this.method, this.baseUrl!!, this.url, this.callback, this.synchronous)
            request.tag = this.tag
            if(!headerParams.isEmpty())
                // toMap() copies the headers, so later setHeader calls on this Builder do not
                // change a request already created.
                request.headers = headerParams.toMap()
            return request
        }
    }
}

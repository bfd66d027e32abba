/*
 * Keeps HTTP cookies in an in-memory CookieStore taken from a new CookieManager and mirrors them
 * into a private SharedPreferences file so they survive restarts. The constructor reloads every
 * name in the comma-joined name list, parses each entry's JSON with Gson, registers it in both
 * mCookies (keyed host_name_domain) and the backing store, then drops expired ones. add() writes
 * through to preferences, while get, getCookies and getURIs read only from the backing store.
 * Host-based helpers scan the store's URIs to purge cookies, strip token-bearing segments from
 * values or build a header string. A session timestamp is kept in the same preferences file.
 */
package com.oracle.obi.net

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

import com.google.gson.Gson
import com.oracle.obi.utils.ObiLog

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.net.CookieManager
import java.net.CookieStore
import java.net.HttpCookie
import java.net.MalformedURLException
import java.net.URI
import java.net.URISyntaxException
import java.net.URL
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * Wrapper-Class for CookieStore that persists cookies in SharedPreferences.
 */
class PersistentCookieStore(context: Context) : CookieStore {
    private val TAG = "PersistentCookieStore"

    private val COOKIE_PREFS = "CookiePrefsFile"
    private val COOKIE_NAME_STORE = "names"
    private val COOKIE_NAME_PREFIX = "cookie_"
    private val COOKIE_KEY = "Cookie"
    private val SESSION_TIME_KEY = "SessionTime"

    companion object {
        val persistentCookieStore: PersistentCookieStore? = null
    }

    private val mContext: Context

    /**
     * Maps names from buildCookieName to cookies; its key set is what gets joined into the
     * persisted name list, so it decides which entries the constructor reloads.
     */
    private val mCookies: ConcurrentHashMap<String, HttpCookie>

    private val mStore: CookieStore

    private val cookiePrefs: SharedPreferences

    private var omitNonPersistentCookies = false

    @SuppressLint("CommitPrefEdits")
    fun getSessionTime(): Date? {
        // A stored 0, or no stored value, yields null rather than the epoch.
        val ms = cookiePrefs.getLong(SESSION_TIME_KEY, 0)
        return if (ms == 0L) null else Date(ms)
    }

    @SuppressLint("CommitPrefEdits")
    fun setSessionTime(sessionTime: Date?) {
        // A null argument is ignored, so this cannot clear a saved time; commit() writes
        // synchronously.
        if (sessionTime != null) {
            val editor = cookiePrefs.edit()
            editor.putLong(SESSION_TIME_KEY, sessionTime.time)
            editor.commit()
        }
    }

    fun cookieFromJson(jsonSessionCookie: String): HttpCookie? {
        val gson = Gson()
        var cookie: HttpCookie?
        try {
            cookie = gson.fromJson(jsonSessionCookie, HttpCookie::class.java)
        } catch (ex: Exception) {
            cookie = null
            ex.printStackTrace()
        }
        return cookie
    }

    fun addCookie(cookieStr: String, cookieUrl: String) {
        // The whole string becomes the value of one cookie named by COOKIE_KEY, so input a=1;b=2
        // is stored as a single cookie with value a=1;b=2, not as two cookies.
        val cookie = HttpCookie(COOKIE_KEY, cookieStr)

        try {
            val url = URL(cookieUrl)
            cookie.path = url.path
            cookie.domain = url.host
            ObiLog.i(TAG, "Protocol: " + url.protocol + " Host: " + url.host + " Path: " + url.path)
            // The four-argument URI constructor takes scheme, host, path and fragment, so any
            // query in cookieUrl is dropped; syntax errors from URL or URI are logged and the
            // cookie is not added.
            add(URI(url.protocol, url.host, url.path, null), cookie)
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }
    }

    fun addCookiesToHeaders(headers: MutableMap<String, String>) {
        val cookieStr = StringBuilder()
        var i = 1
        // getCookies() is called again on each pass; the separator goes after every cookie but the
        // last, so cookies a=1 and b=2 give a=1;b=2, and an empty store gives an empty string.
        for (cookie in getCookies()) {
            cookieStr.append(cookie.name).append("=").append(cookie.value)
            if (i < getCookies().size) {
                cookieStr.append(";")
            }
            i += 1
        }

        // Overwrites any Cookie header already in the map.
        headers[COOKIE_KEY] = cookieStr.toString()
    }

    private fun getJsonSessionCookie(cookie: HttpCookie?): String {
        val gson = Gson()
        return gson.toJson(cookie)
    }

    override fun add(uri: URI, cookie: HttpCookie) {

        val cookieName = buildCookieName(uri, cookie)
        ObiLog.i(TAG, cookieName)
        ObiLog.i(TAG, "Uri: " + uri.host)

        val editor = cookiePrefs.edit()

        // A live cookie enters both mCookies and the backing store; an expired one, such as one
        // with maxAge 0, is removed from both instead, which is how a server-side deletion takes
        // effect.
        if (!cookie.hasExpired()) {
            ObiLog.i(TAG, "Writing Cookie - " + cookieName + " Cookie MaxAge: " + cookie.maxAge)
            mCookies[cookieName] = cookie
            mStore.add(uri, cookie)
        } else {
            ObiLog.i(TAG, "Expired Cookie " + cookieName + " Cookie MaxAge: " + cookie.maxAge)
            mCookies.remove(cookieName)

            mStore.remove(uri, cookie)
        }

        // The name list is rebuilt from mCookies after the change, so an expired cookie leaves the
        // list and the constructor will not reload it; its JSON entry is written on the next line
        // in both branches.
        editor.putString(COOKIE_NAME_STORE, TextUtils.join(",", mCookies.keys))

        editor.putString(COOKIE_NAME_PREFIX + cookieName, getJsonSessionCookie(cookie))

        // commit() writes synchronously, so add() returns only after the preferences are saved.
        editor.commit()
    }

    /**
     * Lookups go straight to the backing store; mCookies and preferences are not consulted.
     */
    override fun get(uri: URI): List<HttpCookie> {
        return mStore[uri]
    }

    override fun getCookies(): List<HttpCookie> {
        return mStore.cookies
    }

    override fun getURIs(): List<URI> {
        return mStore.getURIs()
    }

    /**
     * Removes from mCookies and the backing store only; preferences are left unchanged, and the
     * result comes from the backing store.
     */
    override fun remove(uri: URI, cookie: HttpCookie): Boolean {
        val cookieName = buildCookieName(uri, cookie)

        mCookies.remove(cookieName)

        return mStore.remove(uri, cookie)
    }

    override fun removeAll(): Boolean {
        // The result is captured first because clear() also empties the backing store.
        val removed = mStore.removeAll()
        clear()
        return removed
    }

    /**
     * Serializes through SerializableCookie's custom writeObject and returns the bytes as
     * uppercase hex; a null cookie or an IOException yields null.
     */
    protected fun encodeCookie(cookie: SerializableCookie?): String? {
        if (cookie == null) return null

        val os = ByteArrayOutputStream()
        try {
            val outputStream = ObjectOutputStream(os)
            outputStream.writeObject(cookie)
        } catch (e: IOException) {
            ObiLog.d(TAG, "IOException in encodeCookie", e)
            return null
        }

        return byteArrayToHexString(os.toByteArray())
    }

    /**
     * Reverses encodeCookie: hex to bytes, then readObject, which rebuilds the HttpCookie inside
     * SerializableCookie; IO and class-not-found errors are logged and give null.
     */
    protected fun decodeCookie(cookieString: String): HttpCookie? {
        val bytes = hexStringToByteArray(cookieString)
        val byteArrayInputStream = ByteArrayInputStream(bytes)
        var cookie: HttpCookie? = null
        try {
            val objectInputStream = ObjectInputStream(byteArrayInputStream)
            cookie = (objectInputStream.readObject() as SerializableCookie).getCookie()
        } catch (e: IOException) {
            ObiLog.d(TAG, "IOException in decodeCookie", e)
        } catch (e: ClassNotFoundException) {
            ObiLog.d(TAG, "ClassNotFoundException in decodeCookie", e)
        }

        return cookie
    }

    protected fun byteArrayToHexString(b: ByteArray): String {
        val sb = StringBuilder(b.size * 2)
        for (element in b) {
            // Masking with 0xff maps signed bytes to 0..255, so byte -1 becomes 255 and prints ff;
            // values under 16 get a leading zero, so 10 prints 0a, and after uppercasing these are
            // FF and 0A.
            var v = element.toInt() and 0xff
            if (v < 16) {
                sb.append('0')
            }
            sb.append(Integer.toHexString(v))
        }
        return sb.toString().uppercase(Locale.US)
    }

    protected fun hexStringToByteArray(s: String): ByteArray {
        val len = s.length
        val data = ByteArray(len / 2)
        var i = 0
        // Each pair of hex digits forms one byte, with the high digit shifted left by four: 0A
        // gives 0*16+10 = 10. With an odd length, the last character is ignored because the loop
        // needs both i and i+1.
        while (i + 1 < len) {
            data[i / 2] = ((Character.digit(s[i], 16) shl 4)
                    + Character.digit(s[i + 1], 16)).toByte()
            i += 2
        }

        return data
    }

    init {
        mContext = context.applicationContext
        cookiePrefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE)
        mCookies = ConcurrentHashMap()

        // A new CookieManager's store serves as an in-memory index by URI; it is not installed as
        // the default cookie handler here.
        mStore = CookieManager().cookieStore

        // A missing name list means nothing was saved yet, so loading and the expiry sweep are
        // both skipped.
        val storedCookieNames = cookiePrefs.getString(COOKIE_NAME_STORE, null)
        ObiLog.d(TAG, "CookiesInPrefs $storedCookieNames")
        if (storedCookieNames != null) {
            val cookieNames = TextUtils.split(storedCookieNames, ",")
            for (name in cookieNames) {
                val encodedCookie = cookiePrefs.getString(COOKIE_NAME_PREFIX + name, null)
                if (encodedCookie != null) {
                    val decodedCookie: HttpCookie? = cookieFromJson(encodedCookie)
                    // Cookies without a domain are skipped because each reloaded cookie is filed
                    // under a scheme-less URI built from its domain, e.g. domain example.com gives
                    // //example.com.
                    if (decodedCookie != null && decodedCookie.domain != null) {
                        mCookies[name] = decodedCookie
                        mStore.add(URI.create("//" + decodedCookie.domain), decodedCookie)
                    }
                }
            }

            // Drops cookies that were live when stored but have since expired, from memory and
            // from preferences.
            clearExpired(Date())
        }
    }


    /**
     * Removal is decided by each cookie's own hasExpired(). The name list is rewritten only when
     * something was removed, but commit() runs either way.
     */
    fun clearExpired(date: Date): Boolean {
        val prefsWriter = cookiePrefs.edit()
        var clearedAny = false
        // Removing while iterating is permitted because ConcurrentHashMap iterators are weakly
        // consistent and do not throw ConcurrentModificationException.
        for (name in mCookies.entries) {
            val key = name.key
            if (name.value.hasExpired()) {
                mCookies.remove(key)

                // Clear cookies from local store
                prefsWriter.remove(COOKIE_NAME_PREFIX + key)

                clearedAny = true
            }
        }

        if (clearedAny) {
            prefsWriter.putString(COOKIE_NAME_STORE, TextUtils.join(",", mCookies.keys))
        }
        prefsWriter.commit()

        return clearedAny
    }

    fun expiredCookies() {
        val prefsWriter = cookiePrefs.edit()
        for (name in mCookies.entries) {
            val key = name.key
            name.value.maxAge = 0
        }
    }

    /**
     * Preference keys are removed using the names in mCookies before the map is cleared, since
     * after clearing there would be no names left to find them by.
     */
    fun clear() {
        val prefsWriter = cookiePrefs.edit()
        for (cookieName in mCookies.keys) {
            prefsWriter.remove(COOKIE_NAME_PREFIX + cookieName)
        }
        prefsWriter.remove(COOKIE_NAME_STORE)
        prefsWriter.commit()

        mCookies.clear()

        mStore.removeAll()
    }

    /**
     * For each URI whose host matches ignoring case, every cookie whose value contains token is
     * replaced by a copy without those segments; the copy goes through add(), so it is persisted,
     * while the old cookie is removed only from memory and the backing store.
     */
    fun clearHostCookiesByToken(host: String, token: String) {
        val uris = mStore.getURIs()
        val cookies = mStore.getCookies()

        ObiLog.i(TAG, "UriCount: " + uris.size)
        ObiLog.i(TAG, "CookieCount: " + cookies.size)

        for (uri in uris) {
            ObiLog.i(TAG, "UriHost: " + uri.host)

            if (uri.host.equals(host, ignoreCase = true)) {
                ObiLog.i(TAG, "Found Cookie Host - $host")

                for (cookie in mStore[uri]) {
                    ObiLog.i(TAG, "CookieName: " + cookie.name)

                    if (cookie.value.contains(token)) {
                        val newCookie = stripBadTokensFromCookie(cookie.value, token)

                        // Null means every segment contained the token; the original cookie is
                        // then left as it is.
                        if (newCookie != null) {
                            // Copies the domain, since the fresh HttpCookie has none and
                            // buildCookieName includes it.
                            newCookie.domain = cookie.domain
                            removeCookie(uri, cookie)

                            add(uri, newCookie)
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes every cookie under URIs whose host matches ignoring case, through removeCookie,
     * which touches memory and the backing store but not preferences.
     */
    fun clearCookiesByHost(host: String) {
        ObiLog.i(TAG, "Attempting Cookie Purge for Host: $host")
        val uris = mStore.getURIs()
        val cookies = mStore.getCookies()

        ObiLog.i(TAG, "UriCount: " + uris.size)
        ObiLog.i(TAG, "CookieCount: " + cookies.size)

        for (uri in uris) {
            ObiLog.i(TAG, "UriHost: " + uri.host)

            if (uri.host.equals(host, ignoreCase = true)) {
                ObiLog.i(TAG, "Found Cookie Host - $host")

                for (cookie in mStore[uri]) {
                    ObiLog.i(TAG, "CookieName: " + cookie.name)

                    removeCookie(uri, cookie)
                }
            }
        }
    }

    private fun removeCookie(uri: URI, cookie: HttpCookie) {
        mStore.remove(uri, cookie)

        val cookieName = buildCookieName(uri, cookie)

        mCookies.remove(cookieName)

        ObiLog.i(TAG, "Removed Cookie: " + uri.host + " Name: " + cookie.name)
    }

    /**
     * Splits the value on semicolons, keeps the segments not containing token and rejoins them:
     * a=1;tok=x;b=2 with token tok gives a=1;b=2. dropLastWhile discards trailing empty pieces,
     * such as the one after a final semicolon; the result is null when nothing survives.
     */
    private fun stripBadTokensFromCookie(origValue: String, token: String): HttpCookie? {
        val cookieStrs = origValue.split(";".toRegex()).dropLastWhile(String::isEmpty)

        val goodStrs = ArrayList<String>()

        for (str in cookieStrs) {
            if (!str.contains(token)) {
                goodStrs.add(str)
            }
        }

        if (goodStrs.size > 0) {
            val newValue = java.lang.StringBuilder()
            for (str in goodStrs) {
                newValue.append(str).append(";")
            }
            // Drop the trailing separator
            val newValStr = newValue.toString().substring(0, newValue.toString().length - 1)

            ObiLog.i(TAG, "Old Cookie Str length: " + origValue.length)
            ObiLog.i(TAG, "New Cookie Str length: " + newValStr.length)

            // The rebuilt cookie is always named by COOKIE_KEY, whatever the original's name was.
            return HttpCookie(COOKIE_KEY, newValStr)
        }

        return null
    }

    /**
     * Key shape is host_name_domain: host a.example.com, name Cookie and domain a.example.com give
     * a.example.com_Cookie_a.example.com; a null domain appears as the text null.
     */
    private fun buildCookieName(uri: URI, cookie: HttpCookie): String {
        return uri.host + "_" + cookie.name + "_" + cookie.domain
    }

    /**
     * Returns only the first URI whose host matches ignoring case, with its cookies joined as
     * name=value pairs separated by semicolons; a matching URI with no cookies gives an empty
     * string, and no match gives null.
     */
    fun getCookieStringByHost(host: String): String? {
        val uris = mStore.getURIs()
        for (uri in uris) {
            if (!uri.host.equals(host, ignoreCase = true)) continue
            val cookieStrBuilder = java.lang.StringBuilder()
            var joinInd = 0

            for (cookie in mStore[uri]) {
                if (joinInd > 0) {
                    cookieStrBuilder.append(";")
                }

                val cookieStr = cookie.name + "=" + cookie.value
                cookieStrBuilder.append(cookieStr)

                joinInd++
            }

            return cookieStrBuilder.toString()
        }

        return null
    }
}

/*
 * Models one server entry: connection details, paths and Int 0/1 flags, with Gson-exposed fields
 * named as in the stored JSON. Boolean setters and is* readers translate to and from those flags,
 * while username and password are kept encrypted through SecUtils and decrypted on each read. Most
 * request predicates are stored relative and joined to analyticsPath when read, so they follow any
 * later change of that path. equals and hashCode judge only connection identity: host, port, SSL,
 * SSO and the four paths, with case ignored for the strings.
 */
package com.oracle.obi.common.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.oracle.obi.common.utils.ArgumentUtils
import com.oracle.obi.common.utils.BooleanToIntTypeAdapter
import com.oracle.obi.common.utils.DEFAULT
import com.oracle.obi.common.utils.PREDICATES
import com.oracle.obi.common.utils.SecUtils
import com.oracle.obi.common.utils.UrlProtocolHelper
import java.util.Date

/**
 * Holds OBI server connection information.
 */
class ServerConfiguration() : Parcelable {

    var id: Long = 0

    @Expose
    @SerializedName("mNickName")
    var nickname = ""

    @Expose
    @SerializedName("mHost")
    var host = ""

    @Expose
    @SerializedName("mPort")
    var port = DEFAULT.DEFAULT_PORT

    @Expose
    @JsonAdapter(BooleanToIntTypeAdapter::class)
    @SerializedName("mSslEnabled")
    var sslEnabled: Int = 0

    @Expose
    @JsonAdapter(BooleanToIntTypeAdapter::class)
    @SerializedName("mSsoEnabled")
    var ssoEnabled: Int = 0

    // Stored encrypted, exposed decrypted
    var username: String = ""
        get() = SecUtils.decrypt(null, field)
        set(value) {
            // The backing field holds only the encrypted text, so each read runs a decrypt and
            // each write an encrypt.
            field = SecUtils.encrypt(null, value)
        }

    // Stored encrypted, exposed decrypted
    var password: String = ""
        get() = SecUtils.decrypt(null, field)
        set(value) {
            // Same scheme as username: copy reads the decrypted value from the source and this
            // setter encrypts it again.
            field = SecUtils.encrypt(null, value)
        }

    var localeEnabled: Int = 0

    @Expose
    @SerializedName("mAnalyticsPath")
    var analyticsPath: String = DEFAULT.DEFAULT_ANALYTICS_PATH

    @Expose
    @SerializedName("mPublisherPath")
    var publisherPath: String = DEFAULT.DEFAULT_PUBLISHER_PATH

    /**
     * Nullable, which equals and hashCode both accept: two nulls compare equal, and a null hashes
     * as 0.
     */
    @Expose
    @SerializedName("mMadPath")
    var madPath: String? = DEFAULT.DEFAULT_MAD_PATH

    @Expose
    @SerializedName("mVaPath")
    var vaPath: String? = DEFAULT.DEFAULT_VA_PATH

    /**
     * Flags for the default entry, public demo, saved password and deletion; each is 0 or 1 when
     * written through the setters below.
     */
    var default: Int = 0
    var publicDemo: Int = 0
    var savePassword: Int = 0
    var deleted: Int = 0
    var lastTouchTime = Date()

    /**
     * Runtime state that equals ignores, though copy carries it over.
     */
    var connected = false

    /**
     * Not touched by copy, so it stays null unless assigned elsewhere.
     */
    var hostWithProtocol: String? = null

    /////////////
    // P R E D I C A T E S
    // Most predicates are stored relative and returned prefixed with the current analytics path.
    val loginPredicate: String
        get() = analyticsPath + PREDICATES.PREDICATE_LOGIN

    /**
     * Assigning stores the relative value, and reading returns analyticsPath plus it; for example,
     * analyticsPath "/a" and stored "/r" read back as "/a/r".
     */
    var recentsPredicate: String = PREDICATES.PREDICATE_RECENTS
        get() = analyticsPath + field

    var catalogPredicate: String = PREDICATES.PREDICATE_CATALOG
        get() = analyticsPath + field

    var dashboardsPredicate: String = PREDICATES.PREDICATE_DASHBOARDS
        get() = analyticsPath + field

    /**
     * Unlike its neighbours, this one is returned exactly as stored, without the analytics path.
     */
    var pingPredicate: String = PREDICATES.PREDICATE_PING

    var requestAlertsPredicate: String = PREDICATES.PREDICATE_REQUEST_ALERTS
        get() = analyticsPath + field

    var clearAlertsPredicate: String = PREDICATES.PREDICATE_CLEAR_ALERTS
        get() = analyticsPath + field

    var cancelAlertRunBotPredicate: String = PREDICATES.PREDICATE_ALERT_CANCEL_BOT
        get() = analyticsPath + field

    var runAlertsPredicate: String = PREDICATES.PREDICATE_ALERT_RUN_BOT
        get() = analyticsPath + field

    var checkAlertStatusPredicate: String = PREDICATES.PREDICATE_ALERT_CHECK_STATUS
        get() = analyticsPath + field

    var analyticsPathToken: String = DEFAULT.ANALYTICS_PATH_TOKEN

    /**
     * Reads nothing from source, so the instance gets the same defaults as the no-argument
     * constructor.
     */
    constructor(source: Parcel) : this()

    ////////
    // H E L P E R    M E T H O D S

    /**
     * Copies data from passed in param into this instance.
     *
     * @param serverConfiguration ServerConfiguration to populate values with.
     */
    @Suppress("unused")
    fun copy(serverConfiguration: ServerConfiguration): ServerConfiguration {
        // Overwrites the persisted and runtime fields of this instance and returns this for
        // chaining; predicates, hostWithProtocol and analyticsPathToken are not copied.
        this.id = serverConfiguration.id
        this.nickname = serverConfiguration.nickname
        this.host = serverConfiguration.host
        this.port = serverConfiguration.port
        this.sslEnabled = serverConfiguration.sslEnabled
        this.ssoEnabled = serverConfiguration.ssoEnabled
        // Goes through both accessors: the source's getter decrypts, then this setter re-encrypts.
        this.username = serverConfiguration.username
        this.password = serverConfiguration.password
        this.localeEnabled = serverConfiguration.localeEnabled
        this.analyticsPath = serverConfiguration.analyticsPath
        this.publisherPath = serverConfiguration.publisherPath
        this.madPath = serverConfiguration.madPath
        this.vaPath = serverConfiguration.vaPath
        this.default = serverConfiguration.default
        this.publicDemo = serverConfiguration.publicDemo
        this.savePassword = serverConfiguration.savePassword
        this.deleted = serverConfiguration.deleted
        this.lastTouchTime = serverConfiguration.lastTouchTime
        this.connected = serverConfiguration.connected

        return this
    }

    /**
     * Collapses the boolean to 1 or 0 to match the Int storage; the other setters below do the
     * same.
     */
    fun setDefault(isDefault: Boolean) {
        this.default = if (isDefault) 1 else 0
    }

    fun setDeleted(isDeleted: Boolean) {
        this.deleted = if (isDeleted) 1 else 0
    }

    fun setPublicDemo(isPublicDemo: Boolean) {
        this.publicDemo = if (isPublicDemo) 1 else 0
    }

    fun setSavePassword(savePassword: Boolean) {
        this.savePassword = if (savePassword) 1 else 0
    }

    @Suppress("unused")
    fun setSslEnabled(sslEnabled: Boolean) {
        this.sslEnabled = if (sslEnabled) 1 else 0
    }

    @Suppress("unused")
    fun setSsoEnabled(ssoEnabled: Boolean) {
        this.ssoEnabled = if (ssoEnabled) 1 else 0
    }

    fun seLocaleDeviceEnabled(localeEnabled: Boolean) {
        this.localeEnabled = if (localeEnabled) 1 else 0
    }

    /**
     * Returns nothing on success; a NullPointerException from validateArguments is rethrown as
     * IllegalArgumentException with the same message, while other exceptions pass through
     * unchanged.
     */
    fun isValid() {
        try {
            ArgumentUtils.validateArguments(this)
        } catch (e: NullPointerException) {
            throw IllegalArgumentException(e.message)
        }
    }

    @Suppress("unused")
    fun isSsoEnabled(): Boolean {
        return this.ssoEnabled == 1
    }

    fun isSslEnabled(): Boolean {
        return this.sslEnabled == 1
    }

    /**
     * True whenever savePassword is anything but 1, including 0 or any other stored value.
     */
    fun isInteractiveLoginRequired(): Boolean {
        return !(savePassword == 1)
    }

    fun isPublicDemo(): Boolean {
        return this.publicDemo == 1
    }

    fun isDefault(): Boolean {
        return this.default == 1
    }

    fun isSavePassword(): Boolean {
        return this.savePassword == 1
    }

    fun isLocaleDeviceEnabled(): Boolean {
        return this.localeEnabled == 1
    }

    fun isDeleted(): Boolean {
        return this.deleted == 1
    }

    /**
     * Determines of the passed in object is "the same" as another. "the same" being more than a
     * basic object compare.
     *
     * @param o Object Object to compare. Must be an instance of ServerConfiguration.
     * @return boolean True if both objects point to the same host, port, protocol, SSO setting and paths
     */
    override fun equals(o: Any?): Boolean {
        return try {
            // A null or non-ServerConfiguration argument throws at the cast or at !!, and the
            // catch turns that into false; id, nickname, credentials and flags other than SSL and
            // SSO are not compared.
            val config = o as ServerConfiguration?
            host.equals(config!!.host, ignoreCase = true) &&
                    port == config.port &&
                    sslEnabled == config.sslEnabled &&
                    ssoEnabled == config.ssoEnabled &&
                    publisherPath.equals(config.publisherPath, ignoreCase = true) &&
                    analyticsPath.equals(config.analyticsPath, ignoreCase = true) &&
                    vaPath.equals(config.vaPath, ignoreCase = true) &&
                    madPath.equals(config.madPath, ignoreCase = true)
        } catch (ignored: Exception) {
            false
        }

    }

    /**
     * Hashes the same fields that equals compares, ignoring case where equals does.
     */
    override fun hashCode(): Int {
        // foldCase makes strings that equals treats as case-insensitively equal hash alike; for
        // example, "Host" and "HOST" both become "host".
        var result = foldCase(host).hashCode()
        result = 31 * result + port.hashCode()
        result = 31 * result + sslEnabled
        result = 31 * result + ssoEnabled
        result = 31 * result + foldCase(publisherPath).hashCode()
        result = 31 * result + foldCase(analyticsPath).hashCode()
        // A null path gives null from foldCase, and its hashCode is 0, so two null vaPaths hash
        // the same, just as they compare equal.
        result = 31 * result + foldCase(vaPath).hashCode()
        result = 31 * result + foldCase(madPath).hashCode()
        return result
    }

    /**
     * Upper-casing and then lower-casing each char mirrors the per-character comparison that
     * equals uses with ignoreCase.
     */
    private fun foldCase(s: String?): String? =
        s?.map { Character.toLowerCase(Character.toUpperCase(it)) }?.joinToString("")

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<ServerConfiguration> =
            object : Parcelable.Creator<ServerConfiguration> {
                override fun createFromParcel(source: Parcel): ServerConfiguration {
                    return ServerConfiguration(source)
                }

                override fun newArray(size: Int): Array<ServerConfiguration?> {
                    // Slots start null, matching the nullable element type.
                    return arrayOfNulls(size)
                }
            }

        /**
         * Creates a string URL from ServerConfiguration details.
         *
         * @param serverConfiguration Server Configuration object to detail to URL.
         * @return String URL created from property options.
         */
        fun getCompleteHost(serverConfiguration: ServerConfiguration): String {
            // The SSL flag picks the protocol constant, and host and port follow with a colon, so
            // host "h" and port 80 give the protocol plus "h:80"; no path is included.
            val protocol = if (serverConfiguration.isSslEnabled()) UrlProtocolHelper.SECURE_PROTOCOL else UrlProtocolHelper.NON_SECURE_PROTOCOL
            return "$protocol${serverConfiguration.host}:${serverConfiguration.port}"
        }
    }
}

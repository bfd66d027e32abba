/*
 * Turns managed app restrictions into ServerConfiguration objects and a few policy flags. The
 * restrictions bundle is fetched once, at construction. init() then parses configuration_list into
 * an in-memory list, which hasRestrictedServers and getFirstServerConfig read, so init() must run
 * before them. The advanced paths and the screenshot flag are read straight from the bundle on
 * each call.
 */
package com.oracle.obi.handlers

import android.content.Context
import android.content.RestrictionsManager
import android.os.Bundle

import com.oracle.obi.common.models.ServerConfiguration

class RestrictionsHandler(val context: Context) {

    private val manager: RestrictionsManager
    private val appRestrictions: Bundle
    /**
     * Filled only by init(); each call appends, so calling it twice duplicates the entries.
     */
    private val serverConfigs: MutableList<ServerConfiguration> = mutableListOf()

    init {
         manager = context.getSystemService(Context.RESTRICTIONS_SERVICE) as RestrictionsManager
         appRestrictions = manager.applicationRestrictions
    }

    data class AdvancedConfigSettinsRestriction(
        val analyticsPath: String,
        val publisherPath: String,
        val madPath: String,
        val vaPath: String
    )

    fun init() {
        val configs = appRestrictions.getParcelableArray("configuration_list")
        if (configs != null && configs.size > 0) {
            configs.forEach { config ->
                try {
                    // An element that is not a Bundle throws here and is skipped by the catch
                    // below, and the other elements are still parsed.
                    var viewServerProps = (config as Bundle)

                    val sc = ServerConfiguration()

                    // The host value feeds both nickname and host; a missing key gives "" for
                    // each.
                    var nickname = viewServerProps.getString("host")
                    // Bundle.getInt and getBoolean return 0 and false when the key is absent.
                    var port = viewServerProps.getInt("port")
                    var username = viewServerProps.getString("username")
                    var password = viewServerProps.getString("password")
                    var ssoEnable = viewServerProps.getBoolean("ssoEnabled")
                    var sslEnable = viewServerProps.getBoolean("sslEnabled")

                    sc.nickname = nickname ?: ""
                    sc.host = nickname ?: ""
                    sc.port = port
                    sc.setSslEnabled(sslEnable)
                    sc.setSsoEnabled(ssoEnable)
                    sc.username = username ?: ""
                    sc.password = password ?: ""
                    // Every managed server is marked as default, with its password saved and not
                    // flagged as a public demo.
                    sc.setPublicDemo(false)
                    sc.setSavePassword(true)
                    sc.setDefault(true)

                    serverConfigs.add(sc)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

            }
        }
    }

    /**
     * Throws IndexOutOfBoundsException when no server was parsed, so check hasRestrictedServers
     * first.
     */
    fun getFirstServerConfig(): ServerConfiguration {
        return serverConfigs[0]
    }

    fun hasRestrictedServers(): Boolean {
        return this.serverConfigs.isNotEmpty()
    }

    fun hasAdvancedConfigSettings(): Boolean {
        return this.getAdvancedConfigSettings() != null
    }

    fun preventScreenshot(): Boolean {
        return this.appRestrictions.getBoolean("prevent_screenshot", false)
    }

    /**
     * Only the first bundle of advanced_configuration_list is used, and absent paths become "".
     * Returns null when the array is missing or empty.
     */
    fun getAdvancedConfigSettings(): AdvancedConfigSettinsRestriction? {
        val configs = appRestrictions.getParcelableArray("advanced_configuration_list");
        var advancedConfigSettinsRestriction : AdvancedConfigSettinsRestriction ? = null

        if (configs != null && configs.size > 0) {
            var incomingProps = configs[0] as Bundle

            advancedConfigSettinsRestriction =
                 AdvancedConfigSettinsRestriction(
                    analyticsPath = incomingProps.getString("analytics_path") ?: "",
                    publisherPath = incomingProps.getString("publisher_path") ?: "",
                    madPath = incomingProps.getString("mad_path") ?: "",
                    vaPath = incomingProps.getString("va_path") ?: ""
                )
        }

        return advancedConfigSettinsRestriction
    }

}

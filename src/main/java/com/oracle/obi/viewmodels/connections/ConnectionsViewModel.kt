/*
 * Holds the state behind connection setup: stored server configurations, demo servers, and the
 * results of reachability and server-type checks. Reachability requests go to the request
 * repository, and its callbacks wrap each outcome in a ReachabilityTestModel, pushed to the shared
 * reachableTestModel event, to a fresh LiveData per call, or to a caller's callback.
 * selectedServerConfiguration is shared state: the reachability methods that set it should run
 * before checkServerConfigType, which reads it on the network executor. The injected lateinit
 * fields must be filled before any method runs, and init must run before serverConfigurationList
 * is observed.
 */
package com.oracle.obi.viewmodels.connections

import android.app.Application
import android.content.SharedPreferences

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.oracle.obi.common.models.DemoServerList
import com.oracle.obi.common.models.ReachabilityResultType
import com.oracle.obi.common.models.ReachabilityTaskModel
import com.oracle.obi.common.models.ReachabilityTestModel
import com.oracle.obi.common.models.ServerConfiguration
import com.oracle.obi.common.utils.SingleLiveEvent
import com.oracle.obi.common.utils.UrlProtocolHelper
import com.oracle.obi.net.callbacks.CheckServerConfigTypeCallback
import com.oracle.obi.net.callbacks.GenericCallback
import com.oracle.obi.net.callbacks.ServerConfigType
import com.oracle.obi.net.demo.DemoRepository
import com.oracle.obi.repositories.RequestRepository
import com.oracle.obi.repositories.ServerConfigurationRepository
import com.oracle.obi.ui.connections.AdvancedServerConfSettingsFragment
import com.oracle.obi.utils.AppExecutors

import javax.inject.Inject

class ConnectionsViewModel(app: Application) : AndroidViewModel(app) {

    var demoServerMutable: MutableLiveData<DemoServerList> = MutableLiveData()
    /**
     * Null until init runs.
     */
    var serverConfigurationList: LiveData<List<ServerConfiguration>>? = null
    /**
     * Reflects only the last successful test made through either doReachabilityTest overload;
     * failures leave it unchanged.
     */
    var isSecure: Boolean = false
    var serverDetails: AdvancedServerConfSettingsFragment.ServerPathDetails? = null
    var selectedServerConfiguration: ServerConfiguration? = null
    var editedServerConfiguration: ServerConfiguration? = null
    /**
     * Shared by both doReachabilityTest overloads, so a later test replaces the result of an
     * earlier one.
     */
    val reachableTestModel = SingleLiveEvent<ReachabilityTestModel>()
    val serverConfigType = SingleLiveEvent<ServerConfigType>()

    /**
     * Reading any of these lateinit fields before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var appExecutors: AppExecutors

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    @Inject
    lateinit var serverConfigurationRepository: ServerConfigurationRepository

    @Inject
    lateinit var requestRepository: RequestRepository

    @Inject
    lateinit var demoRepository: DemoRepository

    fun init() {
        serverConfigurationList = loadServerConfigurationList()
    }

    private fun loadServerConfigurationList(): LiveData<List<ServerConfiguration>>? {
        return serverConfigurationRepository.loadServers()
    }

    fun addServer(serverConfiguration: ServerConfiguration) {
        serverConfigurationRepository.addServer(serverConfiguration)
    }

    fun deleteServerConfig(serverConfiguration: ServerConfiguration) {
        serverConfigurationRepository.deleteServer(serverConfiguration)

    }

    fun getDemoServers() {
        // The repository fills demoServerMutable itself instead of returning a list, so observers
        // of that field get the demo servers.
        demoRepository.getDemoServers(demoServerMutable)
    }

    fun createServerConfiguration(
        host: String,
        isHTTPS: Boolean,
        isSSO: Boolean
    ): ServerConfiguration {
        val urlProtocolHelper = UrlProtocolHelper()
        val serverConfiguration = ServerConfiguration()
        // Nickname and host both come from getHost on the same input, so a new configuration
        // starts with its nickname equal to its host.
        serverConfiguration.nickname = urlProtocolHelper.getHost(host)
        serverConfiguration.host = urlProtocolHelper.getHost(host)
        serverConfiguration.port = urlProtocolHelper.getPort(host)
        // Flags are stored as integers: isHTTPS true gives sslEnabled 1, false gives 0.
        serverConfiguration.sslEnabled = if (isHTTPS) 1 else 0
        serverConfiguration.ssoEnabled = if (isSSO) 1 else 0
        return serverConfiguration
    }

    fun doURLReachability(serverConfiguration: ServerConfiguration): MutableLiveData<ReachabilityTestModel> {
        this.selectedServerConfiguration = serverConfiguration
        // A new LiveData per call, so each caller sees only its own result, unlike the shared
        // reachableTestModel.
        var reachableTest = MutableLiveData<ReachabilityTestModel>()
        requestRepository.doReachabilityTest(serverConfiguration, object :
            UrlProtocolHelper.ReachabilityTestImpl {
            override fun onReachabilitySuccess(reachabilityTaskModel: ReachabilityTaskModel) {
                var reachabilityTestModel = ReachabilityTestModel(true, ReachabilityResultType.SUCCESS)
                // Setting value rather than posting it relies on this callback arriving on the
                // main thread.
                reachableTest.value = reachabilityTestModel
            }

            override fun onReachabilityFailed(reachabilityResultType: ReachabilityResultType?) {
                var reachabilityTestModel = ReachabilityTestModel(false, reachabilityResultType)
                reachableTest.value = reachabilityTestModel
            }
        })
        return reachableTest
    }

    fun doReachabilityTest(host: String, isSSO: Boolean) {
        // Here the selected configuration is built only on success, from the URL the test
        // resolved, so a failed test keeps the previous selection.
        requestRepository.doReachabilityTest(host, object :
            UrlProtocolHelper.ReachabilityTestImpl {
            override fun onReachabilitySuccess(reachabilityTaskModel: ReachabilityTaskModel) {
                val url = reachabilityTaskModel.url
                // A substring test: any URL containing SECURE_PROTOCOL anywhere counts as secure.
                isSecure = url.contains(UrlProtocolHelper.SECURE_PROTOCOL)
                selectedServerConfiguration =
                    createServerConfiguration(url, isSecure, isSSO)
                var reachabilityTestModel = ReachabilityTestModel(true, ReachabilityResultType.SUCCESS)
                reachableTestModel.value = reachabilityTestModel
            }

            override fun onReachabilityFailed(reachabilityResultType: ReachabilityResultType?) {
                var reachabilityTestModel = ReachabilityTestModel(false, reachabilityResultType)
                reachableTestModel.value = reachabilityTestModel
            }
        })
    }

    fun doReachabilityTest(serverConfiguration: ServerConfiguration) {
        // Set before the test starts, so the configuration stays selected even if the test fails.
        this.selectedServerConfiguration = serverConfiguration
        requestRepository.doReachabilityTest(serverConfiguration, object :
            UrlProtocolHelper.ReachabilityTestImpl {
            override fun onReachabilitySuccess(reachabilityTaskModel: ReachabilityTaskModel) {
                val url = reachabilityTaskModel.url
                // Only isSecure is refreshed; the passed-in configuration is not rebuilt from the
                // resolved URL.
                isSecure = url.contains(UrlProtocolHelper.SECURE_PROTOCOL)
                var reachabilityTestModel = ReachabilityTestModel(true, ReachabilityResultType.SUCCESS)
                reachableTestModel.value = reachabilityTestModel
            }

            override fun onReachabilityFailed(reachabilityResultType: ReachabilityResultType?) {
                var reachabilityTestModel = ReachabilityTestModel(false, reachabilityResultType)
                reachableTestModel.value = reachabilityTestModel

            }
        })
    }

    /**
     * Touches neither selectedServerConfiguration nor any LiveData, and the failure type is
     * dropped before reaching the callback.
     */
    fun doReachabilityTestWithCallback(serverConfiguration: ServerConfiguration, callback: GenericCallback) {
        requestRepository.doReachabilityTest(serverConfiguration, object : UrlProtocolHelper.ReachabilityTestImpl{
            override fun onReachabilitySuccess(reachabilityTaskModel: ReachabilityTaskModel) {
                    callback.onSuccess()
            }

            override fun onReachabilityFailed(reachabilityResultType: ReachabilityResultType?) {
                callback.onFailure()
            }
        })
    }

    fun checkServerConfigType() {
        // The check runs on the network executor, and the result is handed back through the
        // main-thread executor because setValue must run on the main thread.
        appExecutors.networkIO().execute {
            requestRepository
                .checkServerConfigType(
                    selectedServerConfiguration,
                    object : CheckServerConfigTypeCallback {
                        override fun onResponse(result: ServerConfigType) {
                            appExecutors.mainThread().execute { serverConfigType.setValue(result) }
                        }
                    })
        }
    }

    fun cancelReachabilityTask() {
        requestRepository.cancelReachabilityTask()
    }

}

/*
 * Wraps another reachability callback, writing a debug log line for each outcome and then
 * forwarding the same argument unchanged. This lets logging be layered onto an existing handler
 * without changing it.
 */
package com.oracle.obi.repositories

import com.oracle.obi.common.models.ReachabilityResultType
import com.oracle.obi.common.models.ReachabilityTaskModel
import com.oracle.obi.common.utils.UrlProtocolHelper
import com.oracle.obi.utils.ObiLog

class LoggingReachabilityCallback(
    private val callback: UrlProtocolHelper.ReachabilityTestImpl
) : UrlProtocolHelper.ReachabilityTestImpl {

    override fun onReachabilitySuccess(reachabilityTaskModel: ReachabilityTaskModel) {
        ObiLog.d("TAG","onReachabilitySuccess")
        callback.onReachabilitySuccess(reachabilityTaskModel)
    }

    /**
     * A null result type is logged and then passed on as null.
     */
    override fun onReachabilityFailed(resultType: ReachabilityResultType?) {
        ObiLog.d("TAG","onReachabilityFailed")
        callback.onReachabilityFailed(resultType)
    }
}

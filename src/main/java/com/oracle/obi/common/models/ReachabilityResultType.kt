/*
 * Ties each reachability outcome to an integer code from RequestConstants, and maps codes back to
 * constants through a table that is filled once when the companion object is initialized.
 */
package com.oracle.obi.common.models

import com.oracle.obi.common.utils.RequestConstants
import java.util.HashMap

enum class ReachabilityResultType constructor(_reachabilityType: Int) {
    SUCCESS(RequestConstants.REACHABILITY_SUCCESS),
    NO_NETWORK(RequestConstants.NO_NETWORK),
    HOST_UNRESOLVED(RequestConstants.HOST_UNRESOLVED),
    SOCKET_FAILURE(RequestConstants.SOCKET_FALIURE),
    CANCELLED(RequestConstants.CANCELED),
    PING_FAILURE(RequestConstants.PING_FAILURE),
    CERT_FAILURE(RequestConstants.CERT_FAILURE);

    var resultType: Int = 0
    private set

    init {
        resultType = _reachabilityType
    }

    companion object {
        private val mLookUp = HashMap<Int, ReachabilityResultType>()

        /**
         * If two constants share a code, the one declared later replaces the earlier one in the
         * table.
         */
        init {
            for (type in ReachabilityResultType.values())
                mLookUp[type.resultType] = type
        }

        /**
         * Returns null for any code no constant holds, so callers must handle an unknown result.
         */
        operator fun get(resultType: Int): ReachabilityResultType?
        {
            return mLookUp[resultType]
        }
    }
}

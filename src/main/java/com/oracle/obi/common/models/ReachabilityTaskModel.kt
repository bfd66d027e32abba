/*
 * Mutable inputs for one reachability check: host, port, URL and a hasProtocol flag.
 */
package com.oracle.obi.common.models

data class ReachabilityTaskModel(var host: String, var port: Int, var url: String, var hasProtocol: Boolean)

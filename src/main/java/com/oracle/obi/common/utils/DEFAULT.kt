/*
 * Default server path segments and default port 443; being var, each can be reassigned at runtime.
 */
package com.oracle.obi.common.utils

object DEFAULT {
    var DEFAULT_ANALYTICS_PATH = "/analytics/saw.dll"
    var DEFAULT_PUBLISHER_PATH = "/xmlpserver"
    var DEFAULT_MAD_PATH = "/mobile/viewer.jsp"
    var DEFAULT_VA_PATH = "/va/project.jsp"

    var ANALYTICS_PATH_TOKEN = "/analytics/"

    var DEFAULT_PORT = 443
}

/*
 * Integer codes for the state of a connection share operation.
 */
package com.oracle.obi.common.utils

object CONNECT_SHARE_STATUS {
    val NONE = 0
    val IN_PROCESS = 1
    val CANCELED = 2
}

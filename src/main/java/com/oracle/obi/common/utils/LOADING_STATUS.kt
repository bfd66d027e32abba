/*
 * Integer codes 0 to 4 naming stages of connecting to a host.
 */
package com.oracle.obi.common.utils

object LOADING_STATUS {
    val LOADING_NONE = 0
    val LOADING_REACHING_HOST = 1
    val LOADING_TESTING_CREDENTIALS = 2
    val LOADING_REQUESTING_CREDENTIALS = 3
    val LOADING_DEMO_SERVER = 4
}

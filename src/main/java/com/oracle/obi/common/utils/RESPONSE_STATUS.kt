/*
 * Integer outcome codes 0 to 3 for completed requests.
 */
package com.oracle.obi.common.utils

/**
 * Response status codes
 */
object RESPONSE_STATUS {

    val FAILURE = 0

    val SUCCESS = 1

    val USER_CANCELLED = 2

    val IS_SSO_SERVER = 3
}

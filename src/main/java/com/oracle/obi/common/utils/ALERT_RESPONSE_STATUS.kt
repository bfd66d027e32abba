/*
 * String status values for an alert run: running, completed or error.
 */
package com.oracle.obi.common.utils

object ALERT_RESPONSE_STATUS {
    val ALERT_RUN_RUNNING = "running"
    val ALERT_RUN_COMPLETED = "completed"
    val ALERT_RUN_ERROR = "error"
}

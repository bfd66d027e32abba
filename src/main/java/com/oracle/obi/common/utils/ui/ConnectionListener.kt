/*
 * Callback contract through which a UI reports connect, share or delete actions on one server
 * configuration.
 */
package com.oracle.obi.common.utils.ui

import com.oracle.obi.common.models.ServerConfiguration

interface ConnectionListener {
    fun onConnectClicked(serverConfiguration: ServerConfiguration)
    fun onShareClicked(serverConfiguration: ServerConfiguration)
    fun onDeleteClicked(serverConfiguration: ServerConfiguration)
}

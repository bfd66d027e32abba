package com.oracle.obi.net.callbacks

import com.oracle.obi.models.ActionLinkContext

/**
 * Action Link Handler Callback.
 * Used to relay results from action link tasks back to the caller.
 *
 */
interface ActionLinkCallback {

    /**
     * Used to notify the caller that the task has completed
     */
    fun actionLinkHandlerTaskComplete(actionLinkContext: ActionLinkContext)

}

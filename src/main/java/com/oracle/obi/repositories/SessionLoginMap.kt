/*
 * Builds login parameters by copying the given map and then setting the action, user name and
 * password, which replace any initial values under those keys.
 */
package com.oracle.obi.repositories

import com.oracle.obi.common.utils.RequestConstants

class SessionLoginMap(session: RequestRepository.Session, repository: RequestRepository, initialLoginParams: Map<String, String>) :
        HashMap<String, String>(initialLoginParams){
    init {
        put(RequestConstants.ACTION, session.ACTION)
        // Throws NullPointerException if the server manager has no default configuration.
        put(RequestConstants.NQUSER, repository.serverManager.defaultConfig!!.username)
        put(RequestConstants.NQPASSWORD, repository.serverManager.defaultConfig!!.password)
    }
}

/*
 * Pairs a base URL with the POST body to send to it.
 */
package com.oracle.obi.models

data class ActionLinkUrl(var baseUrl: String, var postData: String)

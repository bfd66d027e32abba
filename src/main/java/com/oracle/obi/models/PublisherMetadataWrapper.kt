/*
 * Holds publisher metadata: a template list, a path, a default value and an error message.
 */
package com.oracle.obi.models

class PublisherMetadataWrapper {

    var templates: List<Template>? = null

    var path: String? = null

    var default: String? = null

    var error: String? = null
}

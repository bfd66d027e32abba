package com.oracle.obi.models

/**
 * A publisher report template, read from a <template label url outputFormat type> element.
 */
class Template {

    var label: String? = null

    var url: String? = null

    var outputFormat: String? = null

    var type: String? = null
}

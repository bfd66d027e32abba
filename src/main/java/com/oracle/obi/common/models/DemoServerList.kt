/*
 * Wraps the parsed demo servers; the Kotlin constructor defaults servers to an empty list.
 */
package com.oracle.obi.common.models

import java.util.ArrayList

data class DemoServerList(val servers: List<DemoServer> = ArrayList())

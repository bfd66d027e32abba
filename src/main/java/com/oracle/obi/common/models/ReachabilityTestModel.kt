/*
 * Outcome of a reachability check; the result type is nullable, like the value returned by the
 * code lookup.
 */
package com.oracle.obi.common.models

data class ReachabilityTestModel(var isSuccess: Boolean, var resultTypeError: ReachabilityResultType?)

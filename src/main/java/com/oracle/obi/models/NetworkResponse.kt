package com.oracle.obi.models

/** Represents a network response with its content and error message. */
data class NetworkResponse(val isSuccessful: Boolean, val content: String = "", val error: String = "")

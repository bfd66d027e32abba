package com.oracle.obi.utils

import androidx.core.content.FileProvider

// This class is used as a custom file provider
class GenericFileProvider : FileProvider()

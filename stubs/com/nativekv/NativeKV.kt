// Stand-in for the key-value store library: it only names the root directory of the stores.
package com.nativekv

import android.content.Context
import java.io.File

object NativeKV {
    private var rootDir: String? = null

    @JvmStatic
    fun initialize(context: Context) {
        rootDir = File(context.filesDir, "nativekv").apply { mkdirs() }.path
    }

    @JvmStatic
    fun getRootDir() = rootDir
}

package com.alletor.apm.utils

import android.content.Context

/** Values the APM client keeps in its own preferences file. */
object StoreUtil {
    private const val PREFS = "statics_store"

    @JvmStatic
    fun saveInt(context: Context, key: String, value: Int) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(key, value).apply()
    }
}

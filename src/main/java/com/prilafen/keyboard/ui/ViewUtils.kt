package com.prilafen.keyboard.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View

object ViewUtils {

    /** The window's decor view of the activity behind [context]. */
    @JvmStatic
    fun rootView(context: Context): View {
        var c = context
        while (c !is Activity && c is ContextWrapper) {
            c = c.baseContext
        }
        return (c as Activity).window.decorView
    }

    @JvmStatic
    fun findView(parent: View, id: Int): View = parent.findViewById(id)

    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}

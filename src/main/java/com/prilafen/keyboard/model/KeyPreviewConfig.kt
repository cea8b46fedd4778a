package com.prilafen.keyboard.model

import com.prilafen.keyboard.R

/**
 * The key preview's background and width (dp) for each key kind; a kind without an entry takes the
 * middle key's.
 */
object KeyPreviewConfig {
    private val styles = mapOf(1 to Pair(R.drawable.key_preview_default_middle, 52f))

    @JvmStatic
    fun styles(): Map<Int, Pair<Int, Float>> = styles
}

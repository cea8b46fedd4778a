package com.prilafen.keyboard.model

/**
 * A keyboard page that can be shown and hidden.
 */
interface SearchContract {
    fun show()
    fun hide()
}

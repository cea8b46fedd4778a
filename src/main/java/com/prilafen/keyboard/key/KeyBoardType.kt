package com.prilafen.keyboard.key

/**
 * The pages of the safe keyboard: digits (with symbols' and letters' switch keys), letters, and
 * symbols.
 */
enum class KeyBoardType {
    NUMBER_SYMBOL,
    ENGLISH,
    SYMBOL
}

package com.prilafen.keyboard.model

/**
 * A key in a row; [type] is its place in the row (KeyboardPanel's CELL_TYPE_START, _MIDDLE or
 * _END), which picks its preview.
 */
class KeyCell(code: Int, background: Int = 0, val type: Int = 1) : Cell(code, background) {
    override fun kind(): Int = type
}

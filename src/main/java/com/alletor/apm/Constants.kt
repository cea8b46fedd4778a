package com.alletor.apm

object Constants {

    /** The kinds of stored records; events, pages and crashes are kept in the database. */
    enum class EVENT_TYPE(val value: Int) {
        TYPE_DATA_EVENT(1),
        TYPE_DATA_PAGE(2),
        TYPE_DATA_CRASH(3);

        companion object {
            @JvmStatic
            fun fromValue(value: Int): EVENT_TYPE? = values().firstOrNull { it.value == value }
        }
    }
}

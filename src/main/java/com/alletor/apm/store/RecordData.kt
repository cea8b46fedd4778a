package com.alletor.apm.store

import com.google.protobuf.GeneratedMessageV3

/**
 * One stored record: its id (the database row id, or the memory store's key), creation time (ms),
 * type ([com.alletor.apm.Constants.EVENT_TYPE]) and message.
 */
class RecordData(var type: Int, var data: GeneratedMessageV3? = null) {
    var id: Int = 0
    var time: Long = System.currentTimeMillis()
}

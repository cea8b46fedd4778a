package com.alletor.apm.event

import com.google.protobuf.GeneratedMessageV3

/** A user action to store (DispatchHandler message 100) or to post at once (message 103). */
class TraceNewEvent(val data: GeneratedMessageV3)

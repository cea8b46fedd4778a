package com.alletor.apm.event

import com.google.protobuf.GeneratedMessageV3

/** A finished page view to store (DispatchHandler message 100). */
class PageNewEvent(val data: GeneratedMessageV3)

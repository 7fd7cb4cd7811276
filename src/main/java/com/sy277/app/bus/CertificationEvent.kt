package com.sy277.app.bus

/** Posted on EventBus when a reply asks for real-name verification and no activity can show it. */
class CertificationEvent(val type: String)

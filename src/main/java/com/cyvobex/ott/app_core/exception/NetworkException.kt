package com.cyvobex.ott.app_core.exception

/**
 * Thrown when the network request failed (no connection or a server error).
 */
class NetworkException : Throwable()

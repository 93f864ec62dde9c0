/*
 * Lists Kaltura and Bolt Play as providers, plus a NON constant.
 */
package com.cyvobex.ott.app_core.model

enum class StreamProvider {
KALTURA,
BOLT_PLAY,
NON
}

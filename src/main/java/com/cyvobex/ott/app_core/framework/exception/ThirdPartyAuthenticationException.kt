/*
 * Exception type with no message or cause; only its type identifies it.
 */
package com.cyvobex.ott.app_core.framework.exception

class ThirdPartyAuthenticationException : Exception() {
}

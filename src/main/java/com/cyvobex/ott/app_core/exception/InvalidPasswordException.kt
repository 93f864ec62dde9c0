/*
 * Exception subtype with no message or cause, told apart only by its type.
 */
package com.cyvobex.ott.app_core.exception

class InvalidPasswordException : Exception()

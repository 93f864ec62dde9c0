/*
 * Checked exception that declares no fields or constructors of its own.
 */
package com.cyvobex.ott.app_core.exception;

public class ExpiredVersionException extends Exception {
}

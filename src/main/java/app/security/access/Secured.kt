/*
 * Runtime-retained annotation marking an element with a required AccessLevel, readable by
 * reflection.
 */
package app.security.access

@Retention(AnnotationRetention.RUNTIME)
annotation class Secured(val level: AccessLevel)

/*
 * Two access levels, application and user, used as the level of Secured.
 */
package app.security.access

public enum class AccessLevel {
    APPLICATION,
    USER
}

/*
 * Three private flags, all false by default, read only through the accessors; as a data class, two
 * templates with equal flags compare equal.
 */
package app.dialog2.config

/**
 * How a list of content shows its items: a progress bar on items past the first, a play icon,
 * and whether opening an item needs a signed-in user.
 */
data class ListTemplate(
    private val showProgress: Boolean = false,
    private val showPlayIcon: Boolean = false,
    private val loginRequired: Boolean = false
) {
    fun showsProgress(): Boolean = showProgress

    fun showsPlayIcon(): Boolean = showPlayIcon

    fun requiresLogin(): Boolean = loginRequired
}

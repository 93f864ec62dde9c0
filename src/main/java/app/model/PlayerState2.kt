/*
 * Three player states; ProgressReporter logs a start entry only on READY.
 */
package app.model

enum class PlayerState2 {
    IDLE,
    LOADING,
    READY
}

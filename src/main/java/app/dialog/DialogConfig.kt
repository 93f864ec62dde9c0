/*
 * Holds process-wide defaults for button orientation and icon placement. Anything can read them,
 * but they change only through applyConfig, which copies both values from a DialogStyle at once.
 */
package app.dialog

/**
 * Note: Use the applyConfig() method to configure the CustomDialog globally.
 */
object DialogConfig {

    enum class ButtonOrientation {
        VERTICAL, HORIZONTAL
    }

    enum class IconType { EDGE, HEADER }

    class DialogStyle(val dialogButtonOrientation: ButtonOrientation, val dialogIconType: IconType)

    /**
     * Vertical buttons and edge icons apply until applyConfig runs.
     */
    var buttonOrientation: ButtonOrientation = ButtonOrientation.VERTICAL
        private set

    var iconType: IconType = IconType.EDGE
        private set

    @JvmStatic
    fun applyConfig(config: DialogStyle) {
        this.buttonOrientation = config.dialogButtonOrientation
        this.iconType = config.dialogIconType
    }
}

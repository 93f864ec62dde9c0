package app.player2

/**
 * Provides default implementation to be reused for common functionality
 */
abstract class BasePlayerFeature : PlayerFeature {

    /**
     * Set only by attach; reading it before attach throws UninitializedPropertyAccessException.
     */
    protected lateinit var featureActionListener: FeatureActionListener

    override fun attach(featureActionListener: FeatureActionListener) {
        this.featureActionListener = featureActionListener
    }

}

package com.cyvobex.picardia.cast

import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity

/**
 * The Cast expanded controller that CastSessionController opens once media loads on a Cast device.
 */
class ExpandedControlsActivity : ExpandedControllerActivity()

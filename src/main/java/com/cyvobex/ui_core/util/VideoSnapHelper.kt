package com.cyvobex.ui_core.util

import androidx.recyclerview.widget.LinearSnapHelper

/**
 * Snaps a content row so that a fling or a drag comes to rest with one item in place.
 */
class VideoSnapHelper : LinearSnapHelper()

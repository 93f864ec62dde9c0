package com.cyvobex.ui_core.ui.cards

/**
 * viewType 1 makes CardAdapter create the holder through viewHolderProvider.createBannerHolder.
 */
class BannerCard: Card(1)

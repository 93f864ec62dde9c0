package com.cyvobex.ui_core.ui.cards

/**
 * viewType 4 makes CardAdapter create the holder through viewHolderProvider.createRatingHolder.
 */
class ButtonCard : Card(4)

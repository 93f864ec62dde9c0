/*
 * Card of viewType 12, with no arguments, which CardAdapter maps to AutoRenewViewHolder.
 */
package com.cyvobex.ui_core.ui.cards

class PromoCard : Card(12)

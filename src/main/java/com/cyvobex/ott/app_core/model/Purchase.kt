/*
 * Holds one purchase record; currency is private and expiryDate may be null.
 */
package com.cyvobex.ott.app_core.model

import java.util.Date

class Purchase(val subscriptionDate: Date,
               val itemName: String,
               val price: Double,
               private val currency: String,
               val expiryDate: Date?,
               val type: String
)

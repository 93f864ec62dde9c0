package app.dialog2.core.templates

import com.cyvobex.ott.app_core.model.SubscriptionPackage

/**
 * One row of the plans list: a plan's name and description, the package that prices it and the
 * text that follows the price ("/month" ...).
 */
data class PlanItem(
    val name: String,
    val description: String,
    val pkg: SubscriptionPackage,
    val periodText: String
)

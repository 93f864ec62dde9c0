/*
 * Converts mediation-layer subscription plans into the app's SubscriptionPlan model, copying each
 * plan's packages and its optional configuration. toPlans maps a list by calling toPlan on each
 * element in order.
 */
package com.cyvobex.ott.app_core.model.mapper

import com.cyvobex.ott.app_core.model.PlanConfiguration
import com.cyvobex.ott.app_core.model.SubscriptionPackage
import com.cyvobex.ott.app_core.model.SubscriptionPlan as SubscriptionPlan2
import com.cyvobex.ott.mediation_layer.model.SubscriptionPlan

object PlanMapper {

    fun toPlan(subscriptionPlan: SubscriptionPlan): SubscriptionPlan2 {

        // Packages keep the source order. The SubscriptionPackage arguments are positional, so
        // their order must follow that constructor's parameter order.
        val packages = ArrayList<SubscriptionPackage>()
        subscriptionPlan.getPackages().forEach { pp ->
            val packageId       = pp.getId()
            val packageService  = pp.getServiceId()
            val packageName     = pp.getName()
            val packagePeriod   = pp.getPeriod()
            val packagePrice    = pp.getPrice()
            val packageCurrency = pp.getCurrency()

            packages.add(SubscriptionPackage(packageId, packageService, packageName, packagePeriod, packagePrice, packageCurrency))
        }

        // A missing config still yields a PlanConfiguration built with its own defaults, so the
        // app plan always gets a configuration object.
        val planConfig: SubscriptionPlan.PlanConfig? = subscriptionPlan.getPlanConfig()
        val planConfiguration = if (planConfig != null) {
            val downloadsExpiryInSeconds = planConfig.getDownloadsExpiryInSeconds()
            val downloadsLimit = planConfig.getDownloadsLimit()
            val maximumStreamingDevices = planConfig.getMaximumStreamingDevices()
            PlanConfiguration(downloadsExpiryInSeconds, downloadsLimit, maximumStreamingDevices)
        } else {
            PlanConfiguration()
        }

        // Plan-level values are read into locals and passed positionally, in the order the
        // SubscriptionPlan2 constructor takes them.
        val id = subscriptionPlan.getId()
        val name: String = subscriptionPlan.getName()
        val desc: String = subscriptionPlan.getDescription()
        val price: Double = subscriptionPlan.getPrice()
        val period: Int = subscriptionPlan.getPeriod()
        val isDefault: Boolean = subscriptionPlan.isUserDefault()
        val isContentDefault = subscriptionPlan.isContentDefault()
        val type: String = subscriptionPlan.getType()

        return SubscriptionPlan2(id, name, desc, price, period, isDefault, isContentDefault, type, packages, planConfiguration)
    }

    fun toPlans(subscriptionPlans: List<SubscriptionPlan>): List<SubscriptionPlan2> {
        // Presized to the input length; an empty input gives an empty list.
        val result = ArrayList<SubscriptionPlan2>(subscriptionPlans.size)
        subscriptionPlans.forEach {
            result.add(toPlan(it))
        }
        return result
    }
}

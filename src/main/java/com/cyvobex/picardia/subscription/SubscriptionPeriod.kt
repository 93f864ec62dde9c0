/*
 * Lists the subscription lengths that plan packages are grouped into.
 */
package com.cyvobex.picardia.subscription

enum class SubscriptionPeriod { MONTHLY, SEMESTER, YEARLY }

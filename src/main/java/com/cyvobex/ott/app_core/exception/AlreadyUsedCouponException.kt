package com.cyvobex.ott.app_core.exception

/**
 * Thrown when the coupon was already used (reason 2002).
 */
class AlreadyUsedCouponException : Throwable()

package com.cyvobex.ott.app_core.exception

/**
 * Thrown when the coupon is not valid (reason 2001).
 */
class InvalidCouponException : Throwable()

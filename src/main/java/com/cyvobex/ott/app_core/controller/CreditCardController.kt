package com.cyvobex.ott.app_core.controller

/**
 * API to interact with Credit Card Management
 */
interface CreditCardController {

}

/*
 * Implements CreditCardController over a CreditCardRepository, and declares no members of its own.
 */
package com.cyvobex.ott.app_core.data.remote

import account.CreditCardRepository
import com.cyvobex.ott.app_core.controller.CreditCardController

class RemoteCreditCardsSource(
    private val remoteCreditCardsRepository: CreditCardRepository): CreditCardController {

}

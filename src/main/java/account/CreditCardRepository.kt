/*
 * Keeps the given client as a private property but declares no methods.
 */
package account

import app.network.StubClient

class CreditCardRepository(private val creditCardsApi: StubClient)

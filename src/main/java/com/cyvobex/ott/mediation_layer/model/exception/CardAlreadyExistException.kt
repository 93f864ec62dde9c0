/*
 * Defines an exception type that carries no message and no cause.
 */
package com.cyvobex.ott.mediation_layer.model.exception

class CardAlreadyExistException: Exception() {
}

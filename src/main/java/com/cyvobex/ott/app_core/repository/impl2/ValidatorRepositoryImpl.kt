/*
 * Implements the memberless ValidatorSource and only holds the ApiHolder it is given.
 */
package com.cyvobex.ott.app_core.repository.impl2

import app.network.ApiHolder
import com.cyvobex.ott.app_core.repository2.ValidatorSource

class ValidatorRepositoryImpl(private val validatorApi: ApiHolder) : ValidatorSource

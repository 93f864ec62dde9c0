package com.cyvobex.ott.app_core.di

import android.content.Context
import account.TokenStorage
import app.network.MediationApiClient
import retrofit2.Retrofit

/**
 * Dependency injection module for creating Retrofit services.
 */
class RetrofitModule {

    /**
     * Creates a Retrofit service instance for making API calls to the mediation layer server.
     *
     * @param context The context used for retrieving the base URL of the API and creating the service.
     * @param oauthRepository The repository used for handling OAuth authentication tokens.
     * @return A [Retrofit] instance configured with the mediation layer server base URL and OAuth repository.
     */
    fun createRetrofitService(context: Context, oauthRepository: TokenStorage): Retrofit {
        // Looks the resource up by name, so the URL comes from whichever module defines
        // "mediation_layer_server". A missing name yields 0.
        val idd =  context.resources.getIdentifier("mediation_layer_server","string", context.packageName)
        // With an id of 0, getString throws Resources.NotFoundException.
        val mediationBaseUrl = context.getString(idd)
        val apiClient = MediationApiClient(context, mediationBaseUrl, oauthRepository)

        // Only the Retrofit instance is returned; the client wrapper is not kept.
        return apiClient.retrofit
    }

}

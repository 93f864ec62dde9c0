/*
 * Background WorkManager job that hands its input data to the download manager's subscription call
 * and turns the outcome into a WorkManager result.
 */
package com.cyvobex.ott.app_core.worker

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.cyvobex.ott.app_core.controller.AppController
import io.reactivex.Single

class SubscriptionRetrialWorker(appContext: Context, private val params: WorkerParameters) :
        RxWorker(appContext, params) {

    override fun createWork(): Single<Result> {
        // singleOrError fails unless exactly one item is emitted; that failure, like any other
        // error, becomes retry rather than failure.
        return AppController.getInstance()
                .downloadManager
                .setUserSubscription(params.inputData)
                .singleOrError()
                .map { Result.success() }
                .onErrorReturn { Result.retry() }

    }

    companion object
}

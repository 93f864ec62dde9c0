/*
 * Background WorkManager job that uploads analytics logs through the app controller and turns the
 * outcome into a WorkManager result.
 */
package com.cyvobex.ott.app_core.worker

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.cyvobex.ott.app_core.controller.AppController
import io.reactivex.Single

class LogWorker(appContext: Context, params: WorkerParameters) :
        RxWorker(appContext, params) {

    override fun createWork(): Single<Result> {
        // Completion of the upload becomes success; any error becomes retry, so WorkManager runs
        // the job again later.
        return AppController.getInstance().analytics.sendLogs()
                .toSingle { Result.success() }
                .onErrorReturn { Result.retry() }

    }

    companion object
}

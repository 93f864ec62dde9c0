/*
 * Contract for fetching the downloaded items asynchronously as one list.
 */
package com.cyvobex.ott.app_core.repository

import com.cyvobex.ott.app_core.model.AppDownloadItem
import io.reactivex.Single

interface DownloadItemsRepository {

    fun getDownloadedItems(): Single<List<AppDownloadItem>>

}

/*
 * Fetches a channel's items from SearchRepository off the main thread, keeps those that start on
 * the requested day, and submits them to the fragment's adapter.
 */
package com.cyvobex.ott.player2.ui.schedule.list

import app.ui.util.addDays
import com.cyvobex.ott.app_core.controller.SearchRepository
import com.cyvobex.ott.app_core.model.ScheduleItem
import com.cyvobex.ott.app_core.util.isSameDay
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.Date

/**
 * Loads one channel's schedule and shows the programmes of the chosen day in the TV guide.
 */
class SchedulePresenter(
    private val fragment: TvGuideFragment,
    private val channelId: String,
    private val repository: SearchRepository
) : ScheduleView {

    /**
     * Holds every load; onDestroy clears it so a late result never reaches a destroyed fragment.
     */
    private val disposables = CompositeDisposable()

    override fun getDatesList(pastDays: Int, futureDays: Int): List<Date> {
        val today = Date()
        // The range is inclusive: pastDays 2 and futureDays 3 give six dates, from two days back
        // to three ahead.
        return (-pastDays..futureDays).map { today.addDays(it) }
    }

    /**
     * dayOffset counts days from today, so 0 shows today's programmes and -1 yesterday's.
     */
    override fun loadSchedule(dayOffset: Int) {
        val day = Date().addDays(dayOffset)
        // Every call refetches the whole list, keeps the items whose start falls on that day and
        // sorts them earliest first; errors are only logged.
        disposables.add(repository.getItemsAsync(channelId)
            .map { items -> items.filter { Date(it.startTime).isSameDay(day) }.sortedBy { it.startTime } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ items -> fragment.adapter.submitList(items) }) { e -> Timber.e(e) })
    }

    override fun onItemClick(item: ScheduleItem) {
        Timber.d("TV guide item ${item.id}")
    }

    override fun onDestroy() {
        disposables.clear()
    }
}

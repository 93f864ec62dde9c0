/*
 * Turns the pair of active schedule items and the first item's channel content into view calls.
 * onNext shows details and then the rest of the schedule, and onError logs the error and shows it.
 * Details come from the content unless it is the Content.EMPTY fallback; in that case the first
 * item supplies the title, description and times.
 */
package com.cyvobex.ui_core.ui.presenter;

import android.util.Pair;

import com.cyvobex.ott.app_core.model.Content;
import com.cyvobex.ott.app_core.model.DetailedTitle;
import com.cyvobex.ott.app_core.model.ScheduleItem;
import com.cyvobex.ott.app_core.util.TimeUtils;

import java.util.List;

import timber.log.Timber;

class ResultObserver extends BasePresenter.ManagedObserver<Pair<List<ScheduleItem>, Content>>{

    final DetailPresenter presenter;

    ResultObserver(DetailPresenter presenter) {
        // ManagedObserver is an inner class of BasePresenter, so the presenter must be given as
        // its enclosing instance.
        presenter.super();
        this.presenter = presenter;
    }
    @Override
    public void onError(Throwable e) {
        Timber.e(e);
        presenter.view.showError();
    }


    @Override
    public void onNext(Pair<List<ScheduleItem>, Content> value) {
        List<ScheduleItem> items = value.first;
        Content content = value.second;
        // The list must be non-empty and mutable; removing the first item leaves only the later
        // items for showSchedule.
        ScheduleItem currentItem = items.remove(0);
        String hours;
        String startTime;

        if(content!=Content.EMPTY){

            if(content instanceof DetailedTitle){
                DetailedTitle title = (DetailedTitle) content;
                hours = TimeUtils.formatHoursMinutes(title.getSeasonNumber());
            }else{
                hours = "-";
            }
            // Start times are in milliseconds and are divided down to seconds, so 90000 becomes
            // 90.
            startTime = TimeUtils.formatClockTime(currentItem.getStartTime() / 1000);
            presenter.view.showDetails(content.getRating(),
                    content.getTitle(),
                    content.getDescription(),
                    content.getCode(),
                    content.getUrl(),
                    content.getAuthor(), hours, startTime);
        }else{
            //no content found, the details come from the scheduled item
            hours = TimeUtils.formatHoursMinutes(currentItem.getDuration() / 1000);
            startTime = TimeUtils.formatClockTime(currentItem.getStartTime() / 1000);
            presenter.view.showDetails(null,
                    currentItem.getTitle(),
                    currentItem.getDescription(),
                    null, null, null, hours, startTime);
        }
        presenter.view.showSchedule(items);
    }
}

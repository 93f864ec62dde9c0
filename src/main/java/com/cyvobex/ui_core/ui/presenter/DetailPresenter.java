package com.cyvobex.ui_core.ui.presenter;

import android.util.Pair;

import com.cyvobex.ott.app_core.controller.ContentRepository;
import com.cyvobex.ott.app_core.controller.SearchRepository;
import com.cyvobex.ott.app_core.model.Content;
import com.cyvobex.ott.app_core.model.ScheduleItem;
import com.cyvobex.ui_core.ui.callbacks.ChannelView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DetailPresenter extends BasePresenter{

    private SearchRepository repository;
    private ContentRepository catalog;
    ChannelView view;

    public DetailPresenter(SearchRepository repository, ContentRepository catalog, ChannelView view){
        this.repository = repository;
        this.catalog = catalog;
        this.view = view;
    }

    // Keeps the items that have not ended yet, ordered by start time.
    private List<ScheduleItem> filterActive(List<ScheduleItem> items){
        // The current time, like start plus duration, is in milliseconds. An item ending exactly
        // now is dropped, because before() is strict.
        List<ScheduleItem> active = new ArrayList<>();
        for (ScheduleItem item : items) {
            long now = System.currentTimeMillis();
            Date startDate = new Date(now);
            Date endDate = new Date(item.getStartTime() + item.getDuration());
            if (startDate.before(endDate)) {
                active.add(item);
            }
        }
        Collections.sort(active, (o1, o2) -> (int) (o1.getStartTime()-o2.getStartTime()));
        return active;
    }

    // Loads the content of the first item's channel, with Content.EMPTY as fallback.
    private ObservableSource<Content> fetchFirst(List<ScheduleItem> active){
        // Needs at least one active item, because an empty list throws IndexOutOfBoundsException
        // here.
        ScheduleItem top = active.get(0);
        // The Content.EMPTY fallback is what ResultObserver checks by identity.
        return catalog.getChannel(top.getChannelId(), false)
                .onErrorReturnItem(Content.EMPTY);
    }

    public void loadDetails(String channelId) {
        // Pair::new joins the sorted active list with the fetched content. ResultObserver reads
        // them as first and second.
        repository.getItemsAsync(channelId)
                .subscribeOn(Schedulers.io())
                .map(this::filterActive)
                .observeOn(Schedulers.io())
                .flatMap(this::fetchFirst,Pair::new)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this));

    }
}

/*
 * Runs a schedule query through ScheduleFetcher and maps each MediaRecord to a ScheduleItem with
 * ModelMapper. The list is emitted from an Observable that does the work only when subscribed, and
 * a null response becomes an empty list.
 */
package com.cyvobex.ott.app_core.controller;

import com.cyvobex.ott.app_core.model.ScheduleItem;
import com.cyvobex.ott.app_core.model.mapper.ModelMapper;

import app.cache.db.MediaRecord;
import account.ScheduleFetcher;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class SearchRepository {

    private final ScheduleFetcher api;

    public SearchRepository(ScheduleFetcher api) {
        this.api = api;
    }

    // --- internal helpers ---

    private List<ScheduleItem> toItems(List<MediaRecord> entities) {
        List<ScheduleItem> list = new ArrayList<>();
        // A fresh ModelMapper is made on each call and reused for every record in that call; the
        // output keeps input order.
        ModelMapper mapper = new ModelMapper();
        for (MediaRecord record : entities) {
            list.add(mapper.map(record));
        }
        return list;
    }

    private List fetchItems(String searchQuery) {
        List<MediaRecord> remote = api.fetchSchedule(searchQuery);
        if (remote != null) {
            return toItems(remote);
        }
        return new ArrayList<>();
    }

    // --- async convenience ---

    public Observable<List<ScheduleItem>> getItemsAsync(String query) {
        return Observable.fromCallable(() -> fetchItems(query));
    }
}

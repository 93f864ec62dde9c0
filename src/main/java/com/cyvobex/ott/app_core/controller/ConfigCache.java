/*
 * Serves sections and categories from a ContentDataSource through maps built on the first keyed
 * lookup: sections by id, categories by name. A keyed lookup that finds either map null rebuilds
 * both, and clearCache nulls them so the next lookup reloads. Lookups return clones, and category
 * lookups also drop episodes outside their time window. getItem reads the section map without
 * loading it, while getAllItems and calculateWatchedCredit go to the source directly.
 */
package com.cyvobex.ott.app_core.controller;

import com.cyvobex.ott.app_core.model.AppContentTeaser;
import com.cyvobex.ott.app_core.model.Broadcast;
import com.cyvobex.ott.app_core.model.Content;
import com.cyvobex.ott.app_core.model.Movie;
import com.cyvobex.ott.app_core.model.Title;
import com.cyvobex.ott.app_core.model.content.Category2;
import com.cyvobex.ott.app_core.model.content.Episode;
import com.cyvobex.ott.app_core.model.content.NavItem;
import com.cyvobex.ott.app_core.model.content.Section;
import com.cyvobex.ott.app_core.repository2.ContentDataSource;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * Caches the sections and categories of a {@link ContentDataSource} by key.
 */
public class ConfigCache {

    private Map<String, Section> itemByKey;
    private Map<String, Category2> scheduleByKey;
    private final ContentDataSource source;

    public ConfigCache(ContentDataSource source) {
        this.source = source;
    }

    /**
     * Reads nav items from the source on each subscription; they are not cached.
     */
    public Observable<List<NavItem>> getAllItems() {
        return Observable.fromCallable(this::getSources);
    }

    /**
     * Runs on subscription; a missing key makes the callable return null, which RxJava 2 reports
     * as a NullPointerException error.
     */
    public Observable<Section> getItemSingle(String key) {
        return Observable.fromCallable(() -> findItemCopy(key));

    }

    public Observable<Category2> getScheduleSingle(String key) {
        return Observable.fromCallable(() -> findScheduleCopy(key));

    }

    public void clearCache() {
        scheduleByKey = null;
        itemByKey = null;
    }

    private void loadCaches() {
        buildScheduleMap();
        buildItemMap();
    }

    /**
     * A null list leaves an empty map, and when sections share an id the last one wins.
     */
    private void buildItemMap() {
        itemByKey = new HashMap<>();
        List<Section> channels = source.getSections();
        if (channels != null) {
            for (Section schedule : channels)
                itemByKey.put(schedule.getId(), schedule);
        }
    }

    private void buildScheduleMap() {
        scheduleByKey = new HashMap<>();
        List<Category2> s = source.getCategories();
        if (s != null) {
            // Categories are keyed by name, so the later of two categories with the same name
            // wins.
            for (Category2 schedule : s)
                scheduleByKey.put(schedule.getName(), schedule);
        }
    }

    private List<NavItem> getSources() {
        return source.getNavItems();
    }

    private Section findItemCopy(String key) {
        if (itemByKey == null) loadCaches();
        Section item = itemByKey.get(key);
        return item == null ? null : item.clone();
    }

    private Category2 findScheduleCopy(String key) {
        if (scheduleByKey == null) loadCaches();
        Category2 s = null;
        if (scheduleByKey.containsKey(key)) {
            // filterWindows trims the clone, not the cached category.
            s = scheduleByKey.get(key).clone();
        }
        if (s != null) {
            filterWindows(s);
        }
        return s;
    }

    // Removes the items whose time window (in minutes of the day) does not contain the current time.
    private void filterWindows(Category2 schedule) {
        List<Episode> items = schedule.getItems();
        // Walking backwards keeps the indices of unvisited items stable as items are removed.
        int i = items.size() - 1;
        while (i >= 0) {
            Episode.AvailabilityRules rules = items.get(i).getRestrictions();
            // getMinAge gives the window start and getWindowMinutes its end, both inclusive. At
            // 14:30 the minute count is 870, so a 600–900 window keeps the item and a 900–1000
            // window removes it.
            int daypart = rules.getMinAge();
            int window = rules.getWindowMinutes();

            Calendar calendar = Calendar.getInstance();
            int minutes = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
            if (minutes > window || minutes < daypart) items.remove(i);

            i--;
        }
    }

    /**
     * Returns the cached section itself, not a clone, and null until a keyed lookup has built the
     * map.
     */
    public Section getItem(String key) {
        return itemByKey == null ? null : itemByKey.get(key);
    }


    public long calculateWatchedCredit(Content content) {
        // Only Title content earns credit; anything else gives 0.
        if (!(content instanceof Title)) return 0;

        // Select teaser.
        AppContentTeaser teaser;
        if (content instanceof Broadcast || content instanceof Movie) {
            teaser = source.getSession();
        } else {
            teaser = source.getUserSession();
        }

        // Calculate credit.
        long credit = 0;
        // Any teaser type other than "percentage" or "time" leaves the credit at 0.
        switch (teaser.getTeaserType()) {
            case "percentage":
                Title title = (Title) content;
                // Integer arithmetic: a season number of 45 with a value of 30 gives 1350 / 100 =
                // 13.
                credit = (title.getSeasonNumber() * teaser.getTeaserValue()) / 100;
                break;

            case "time":
                credit = teaser.getTeaserValue();
                break;
        }

        return credit;
    }
}

/*
 * Holds two BaseRepository<Category2> providers, set once in the constructor; the class offers no
 * accessors.
 */
package com.cyvobex.ott.app_core.controller;

import app.cache.db.Category2;
import app.repository.BaseRepository;

public class DataSourceHolder {

    private final BaseRepository<Category2> firstProvider;
    private final BaseRepository<Category2> secondProvider;

    public DataSourceHolder(BaseRepository<Category2> first, BaseRepository<Category2> second) {
        this.firstProvider = first;
        this.secondProvider = second;
    }
}

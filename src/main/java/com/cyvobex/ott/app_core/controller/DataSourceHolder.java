package com.cyvobex.ott.app_core.controller;

import app.cache.db.CategoryEntity;
import app.repository.BaseRepository;

/**
 * Pairs the two category providers from AppController: the RecordDao-backed one first and the
 * schedule API second.
 */
public class DataSourceHolder {

    private final BaseRepository<CategoryEntity> firstProvider;
    private final BaseRepository<CategoryEntity> secondProvider;

    public DataSourceHolder(BaseRepository<CategoryEntity> first, BaseRepository<CategoryEntity> second) {
        this.firstProvider = first;
        this.secondProvider = second;
    }
}

package com.cyvobex.ott.app_core.controller;

import java.util.List;

import io.reactivex.functions.Function;

/**
 * The held list is public and final, and it is passed along with every emitted list.
 */
public final class ListUpdateFunction implements Function {
    public final List list;


    public ListUpdateFunction(List list) {
        this.list = list;
    }

    @Override
    public final Object apply(Object obj) {
        List list = this.list;
        List items = (List) obj;
        // The same items object is returned, after ContentRepository.sortByIds has run on it
        // together with the held list.
        ContentRepository.sortByIds(list, items);
        return items;
    }
}

/*
 * Declares a two-way conversion between a storage model T and a value S.
 */
package com.cyvobex.cms_core.storage.model.converter;

public interface BaseStorageConverter<T,S> {
    S convertFromStorageModel(T t);

    T convertToStorageModel(S s);
}

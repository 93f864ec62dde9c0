/*
 * Declares a one-way conversion from a value of type S into a T.
 */
package com.cyvobex.cms_core.storage.model.converter;

public interface BaseConverter<T,S> {

    T convert(S s);
}

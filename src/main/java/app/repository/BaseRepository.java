package app.repository;

import java.util.List;

/**
 * Base repository that fetches data and supports basic actions.
 *
 * @param <T> the content entity it works with
 */
public abstract class BaseRepository<T> {

    /**
     * Fetches entities for the given ids; each subclass decides null and ordering behaviour.
     */
    public abstract List<T> fetchByIds(List<String> ids);

    public abstract T find(String id);

    public abstract boolean contains(T entity);

    public abstract int count(List<T> content);
}

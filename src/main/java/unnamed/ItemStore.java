package unnamed;

import java.util.List;

/**
 * Abstract storage of items.
 *
 */
public abstract class ItemStore<T> {

    /**
     * Inserts a new item into the store
     * @param item
     */
    public abstract void insert(T item);

    /**
     * Inserts multiple items
     * @param items
     */
    public abstract void insertAll(List<T> items);

    /**
     * Retrieves all items in the store.
     */
    public abstract List<T> getAll();

    /**
     * Removes an item by it's id.
     * @param itemId
     */
    public abstract boolean removeById(String itemId);

}

/*
 * Wraps the constructor's list with entries that carry a selected flag; setItems clears and
 * refills that same list, so its owner sees the change.
 */
package app.dialog2.selection

/**
 * A list in which at most one item is selected.
 */
class SelectableList<T>(private val items: MutableList<T>) {

    class Entry<T>(val item: T, var isSelected: Boolean)

    private val entries = items.map { Entry(it, false) }.toMutableList()

    /**
     * Replaces the items; the one at selectedIndex is selected, none when it is out of range.
     */
    fun setItems(newItems: List<T>, selectedIndex: Int) {
        items.clear()
        items.addAll(newItems)
        entries.clear()
        newItems.forEachIndexed { index, item -> entries.add(Entry(item, index == selectedIndex)) }
    }

    fun size(): Int = entries.size

    operator fun get(index: Int): Entry<T> = entries[index]

    /**
     * Unselects the item at index if it is selected; otherwise selects it and unselects the rest.
     */
    fun toggle(index: Int) {
        val select = !entries[index].isSelected
        // Example: with item 1 selected, toggle(1) sets select to false and clears every entry;
        // toggle(2) sets it to true and marks only index 2.
        entries.forEachIndexed { i, entry -> entry.isSelected = select && i == index }
    }
}

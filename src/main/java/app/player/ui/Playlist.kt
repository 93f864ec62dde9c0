package app.player.ui

import app.player.state.OttPlayerContent

/***
 * A simple playlist that allows moving to next objects and keeping track of current selected
 * index.
 */
interface Playlist {
	/*
	 * A list of objects that acts like a playlist.
	 */
	val items: List<OttPlayerContent>

	/**
	 * Gets the number of items in this playlist.
	 */
	val size: Int

	/**
	 * The current object.
	 */
	val current: OttPlayerContent

	/**
	 * Peeks the next object in the playlist without advancing the pointer.
	 * @return the next object in the playlist or `null`.
	 */
	public fun peekNext(): OttPlayerContent?


	/**
	 * Selects the item at the given index.
	 * @return the selected item or `null`.
	 */
	fun selectItem(index: Int): OttPlayerContent?

	/**
	 * Checks whether there are more items in the playlist.
	 * @return `true` if there are more items in the playlist.
	 */
	fun hasNext(): Boolean

	/**
	 * Moves to the next item, if `hasNext()` allows it.
	 * @return the next item or `null`.
	 */
	fun moveToNext(): OttPlayerContent?
}

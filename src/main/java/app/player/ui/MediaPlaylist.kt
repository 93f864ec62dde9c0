/*
 * Keeps a position in a fixed, non-empty list of OttPlayerContent. The constructor sets the start,
 * moveToNext and selectItem move the position, and current, peekNext and hasNext read it without
 * moving it.
 */
package app.player.ui

import app.player.state.OttPlayerContent

class MediaPlaylist @Throws(Exception::class) constructor(
	override val items: List<OttPlayerContent>,
	startIndex: Int,
) : Playlist {

	private var startIndex = 0
	private var currentIndex = 0

	init {
		// An out-of-range start falls back to 0; with 3 items, a start of 5 or -1 becomes 0.
		this.startIndex = if (startIndex < 0 || startIndex >= items.size) 0 else startIndex

		currentIndex = this.startIndex

		if (items.isEmpty()) {
			throw Exception("Media List Can't be Empty")
		}

	}

	override fun moveToNext(): OttPlayerContent? {
		return if (currentIndex + 1 < items.size) {
			items[++currentIndex]
		} else
			null
	}

	override fun selectItem(index: Int): OttPlayerContent? {
		if (index >= 0 && index <= items.size - 1) {
			currentIndex = index
			return items[index]
		} else {
			// An invalid index returns null and leaves currentIndex unchanged.
			return null
		}
	}

	override val size: Int
		get() {
			return items.size
		}

	override val current: OttPlayerContent
		get() {
			return items[currentIndex]
		}

	override fun peekNext(): OttPlayerContent? {
		if (currentIndex + 1 < items.size) {
			return items[currentIndex + 1]
		} else {
			return null
		}
	}

	override fun hasNext(): Boolean {
		return currentIndex + 1 < items.size
	}
}

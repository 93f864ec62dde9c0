/*
 * Callback that receives wrapped DownloadEvent objects through onEvent.
 */
package com.cyvobex.ott.app_core.downloads.events;

public interface DownloadEventListener {
	void onEvent(DownloadEvent event);
}

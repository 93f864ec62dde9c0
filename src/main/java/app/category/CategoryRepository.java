/*
 * A process-wide singleton that subscribes a listener to category topics on the shared event bus
 * and forwards each event it receives, wrapped in a DownloadEvent.
 */
package app.category;

import com.cyvobex.boltplay.events.EventBus;
import com.cyvobex.ott.app_core.downloads.events.DownloadEvent;
import com.cyvobex.ott.app_core.downloads.events.DownloadEventListener;

import java.util.List;

public class CategoryRepository {

    private static CategoryRepository instance;
    private final EventBus source = EventBus.getInstance();

    private CategoryRepository() {

    }

    public static CategoryRepository getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (CategoryRepository.class) {
                if (instance == null) {
                    instance = new CategoryRepository();
                }
            }
        }
        return instance;
    }

    public synchronized void fetchCategories(List<String> categoryTopics, DownloadEventListener onDownloadEvent) {
        // Each call adds one subscription. A null listener is checked per event, and events are
        // then dropped.
        source.subscribeAll(categoryTopics, (event) -> {
            if (onDownloadEvent != null) {
                onDownloadEvent.onEvent(new DownloadEvent(event));
            }
        });
    }

}

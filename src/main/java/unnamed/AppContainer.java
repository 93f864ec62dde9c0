/*
 * Builds one shared container of app-wide components and hands them out through getters. The first
 * getInstance call builds it: storage directories are prepared first, then the database, the
 * DownloadCache, a Scheduler backed by a SerializedDownloadStore, the push handler, the local
 * server and the storage manager are built. Every later call returns that same instance.
 */
package unnamed;

import android.content.Context;

public class AppContainer {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built container
     * to other threads.
     */
    public static volatile AppContainer instance;

    public BoltPlayDatabase database;
    public DownloadCache settings;
    public Scheduler downloadScheduler;
    public PushMessagesHandler fileCache;
    public LocalContentServer notifier;
    public StorageManager storage;

    public AppContainer(Context context) {
        Context applicationContext = context.getApplicationContext();

        // Runs before any component is built, so the directories exist by the time their
        // constructors run.
        StoragePaths.ensureDirectories(applicationContext);

        database = new BoltPlayDatabase(applicationContext);
        settings = new DownloadCache(applicationContext);

        downloadScheduler = new Scheduler(new SerializedDownloadStore(applicationContext));
        fileCache = new PushMessagesHandler(applicationContext);
        // These two receive the context as passed, not the application context.
        notifier = new LocalContentServer(context);
        storage = new StorageManager(context);
    }

    /**
     * Only the first call's context is used; later calls ignore their argument. The second null
     * check inside the lock stops two racing threads from each building a container.
     */
    public static AppContainer getInstance(Context context) {
        if (instance == null) {
            synchronized (AppContainer.class) {
                if (instance == null) {
                    instance = new AppContainer(context);
                }
            }
        }
        return instance;
    }

    public Scheduler getDownloadScheduler() {
        return downloadScheduler;
    }

    public PushMessagesHandler getFileCache() {
        return fileCache;
    }

    public DownloadCache getSettings() {
        return settings;
    }

    public StorageManager getStorage() {
        return storage;
    }

    public LocalContentServer getNotifier() {
        return notifier;
    }

    public BoltPlayDatabase getDatabase() {
        return database;
    }

    public void clearSettings() {
        settings.reloadIndex();
    }
}

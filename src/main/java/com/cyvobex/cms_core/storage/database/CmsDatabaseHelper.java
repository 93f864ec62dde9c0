package com.cyvobex.cms_core.storage.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;

import app.paths.PathProvider;

import com.cyvobex.cms_core.storage.database.video.CacheSchemaMigration;
import com.cyvobex.cms_core.storage.database.video.VideoCategoriesDao;
import com.cyvobex.cms_core.storage.database.video.VideoDao;
import com.cyvobex.cms_core.storage.database.video.VideoListsDao;
import com.cyvobex.cms_core.storage.database.video.VideoSeasonsDao;

import java.io.File;
import java.util.List;

/**
 * Responsible for creating and upgrading our database.
 *
 */
public class CmsDatabaseHelper extends SQLiteOpenHelper {

    private SQLiteDatabase database;
    private Migration[] migrations = new Migration[]{
            new CacheSchemaMigration(),
            new VideoDao(),
            new VideoCategoriesDao(),
            new VideoListsDao(),
            new VideoSeasonsDao()
    };

    public CmsDatabaseHelper(Context context) {
        // Version 1 is requested, so onUpgrade runs only once this number is raised above the
        // stored version.
        super(context.getApplicationContext(), databasePath(context), null, 1);
        // Opening here creates or configures the database on the constructing thread, before
        // getDatabase is ever called.
        database = getWritableDatabase();
    }

    /**
     * The database lives in its own folder beside the external files directory, made here when
     * it is missing.
     */
    public static String databasePath(Context context) {
        File folder = new File(PathProvider.getCmsCorePath(context));
        folder.mkdirs();
        return folder.getPath() + "/cms_core.db";
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * The getters below depend on the array order: index 1 VideoDao, 2 VideoCategoriesDao, 3
     * VideoListsDao, 4 VideoSeasonsDao. Reordering the array breaks these casts.
     */
    public VideoCategoriesDao getMigrationTwo() {
        return (VideoCategoriesDao) migrations[2];
    }

    public VideoDao getMigrationOne() {
        return (VideoDao)migrations[1];
    }

    public VideoListsDao getMigrationThree() {
        return (VideoListsDao) migrations[3];
    }

    public VideoSeasonsDao getMigrationFour() {
        return (VideoSeasonsDao)migrations[4];
    }

    /**
     * Extending classes create their tables and migrate the previous database state
     * to the new one that is identified by the provided version number.
     */
    public abstract static class Migration {

        /**
         * Creates necessary database tables.
         *
         * @param database SQLiteDatabase
         */
        public abstract void create(SQLiteDatabase database);

        /**
         * Runs the statements of every version after oldVersion up to newVersion, ignoring failures.
         *
         * @param database       SQLiteDatabase
         * @param oldVersion     oldVersion
         * @param newVersion     newVersion
         * @param sqlStatements  list with the corresponding SQL statements per version
         */
        protected void runSqlForVersions(SQLiteDatabase database, int oldVersion, int newVersion, SparseArray<List<String>> sqlStatements){
            // Every version from oldVersion+1 to newVersion needs an entry. Going from 1 to 3 runs
            // the lists for 2, then 3.
            for (int i = oldVersion + 1 ; i <= newVersion ; i++) {
                for (String sql: sqlStatements.get(i)) {
                    try {
                        // A failing statement is swallowed, so later statements still run.
                        database.execSQL(sql);
                    } catch (Exception e){
                    }
                }
            }
        }

        /**
         * Upgrades database from given versions.
         *
         * @param database   SQLiteDatabase
         * @param oldVersion oldVersion
         * @param newVersion newVersion
         */
        public void upgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        }
    }

    private List<Migration> extraMigrations;

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        // Foreign keys are per connection in SQLite, so they are enabled on every open.
        db.setForeignKeyConstraintsEnabled(true);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Tables are created in array order, so a table referenced by a later one must come first.
        for (Migration migration : migrations) {
            migration.create(db);
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Upgrade in sequence
        for (Migration migration : migrations) {
            // Each migration gets the full version range and picks its own steps. The default
            // upgrade does nothing.
            migration.upgrade(database, oldVersion, newVersion);
        }

        // Run any additional migrations
        if (extraMigrations != null && !extraMigrations.isEmpty()) {
            // A null or empty list skips this step. These run after all built-in migrations.
            for (Migration migration : extraMigrations) {
                migration.upgrade(database, oldVersion, newVersion);
            }
        }

    }
}

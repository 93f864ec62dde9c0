/*
 * Persists Video records and their links to categories, lists and seasons through four table
 * helpers obtained from one CmsDatabaseHelper, and rebuilds them on read. Writes go through count,
 * which upserts video rows and replaces each video's category rows; contains, storeForCategory and
 * storeForSeason call it, the last two after clearing their own link rows. Reads query a link
 * table for video ids and hand them to fetchByIds, which loads the video rows, attaches category
 * ids from a second query and restores the caller's id order. Private value builders and cursor
 * wrappers hold the column names, and the time and tag formats must match in both directions.
 */
package app.video.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.cache.db.CodeKey;
import app.cache.db.StringPair;
import app.cache.db.TitledKey;
import app.cache.db.Video;
import app.cache.util.SqlUtils;
import app.repository.ExtendedRepository;
import com.cyvobex.cms_core.storage.database.CmsDatabaseHelper;

/**
 * This class handles persistence of the Video content.
 */

public class VideoDao extends ExtendedRepository<Video> {

    /**
     * Source of the four table helpers; every query and write here passes this same helper back
     * into them.
     */
    private CmsDatabaseHelper database;

    public VideoDao(CmsDatabaseHelper database) {
        this.database = database;
    }

    /**
     * Upserts the given videos rather than counting them, returning the number reported by
     * insertOrUpdateAll; each video's category list must be non-null because its size sizes the
     * link array.
     */
    @Override
    public int count(List<Video> type) {
        ContentValues[] valuesArr = new ContentValues[type.size()];
        int counter = 0;
        for (Video video : type) {
            valuesArr[counter] = VideoValues.toValues(video);
            counter++;
        }
        // Video rows are written in one batch first; the returned count comes from this call
        // alone, not from the category writes that follow.
        int count = database.getMigrationOne().insertOrUpdateAll(database, valuesArr);
        for (int i = 0; i < type.size(); i++) {
            Video video = type.get(i);
            ContentValues[] valuesArr2 = new ContentValues[video.getCategoryIds().size()];
            int counter2 = 0;
            for (String categoryId : video.getCategoryIds()) {
                valuesArr2[counter2] = VideoCategoryValues.toValues(video.getId(), categoryId);
                counter2++;
            }
            // Old category rows for the video are deleted before the new ones are inserted, so the
            // stored set is replaced: a video saved with categories [a, b] and later with [c] ends
            // up linked only to c. Without the delete, links would accumulate across saves.
            String val = "video_id= ?";
            String[] whereArgs = new String[]{video.getId()};
            database.getMigrationTwo().deleteCategories(database, val, whereArgs);
            database.getMigrationTwo().insertAll(database, valuesArr2);
        }
        return count;
    }

    @Override
    public List<Video> fetchByIds(List<String> contentIds) {
        // Ids are bound as arguments, and the IN clause gets one placeholder per id, so three ids
        // give three bound values.
        String[] whereArgsInSQL = SqlUtils.toArgs(contentIds);
        String[] projection = null;
        String selection = String.format(Locale.ENGLISH, "%s IN (%s)", "id", SqlUtils.placeholders(contentIds.size()));
        // Reads the static sortOrder field, because the local of the same name is declared only
        // below; it is null, so rows come back unordered and the sort at the end restores the
        // order.
        String orderBy = sortOrder;
        String[] selectionArgs = whereArgsInSQL;
        String sortOrder = orderBy;
        Cursor cursor = database.getMigrationOne().queryVideos(
                database, projection, selection,
                selectionArgs,
                null, null, sortOrder);
        // A null cursor yields null rather than an empty list, so callers must tell the two apart.
        if (cursor == null) {
            return null;
        }
        List<Video> elements = new ArrayList<>();
        // Maps each id to its Video so category rows can be attached by video id without scanning
        // the list.
        Map<String, Video> contentMap = new HashMap<>();
        VideoCursor c = new VideoCursor(cursor);
        try {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                Video video = c.readVideo();
                c.moveToNext();
                elements.add(video);
                contentMap.put(video.getId(), video);
            }
        } finally {
            c.close();
        }
        String[] projection2 = null;

        String[] whereArgsInSQL2 = SqlUtils.toArgs(contentIds);
        String[] selectionArgs2 = whereArgsInSQL2;
        Cursor cursor2 = database.getMigrationTwo().queryCategories(
                database, projection2, String.format(Locale.ENGLISH, "%s IN (%s)",
                        "video_id", SqlUtils.placeholders(contentIds.size())),
                selectionArgs2,
                null, null, null);
        // Without a category cursor the list is returned in query order, before the reordering
        // below.
        if (cursor2 == null) {
            return elements;
        }
        VideoCategoryCursor vcc = new VideoCategoryCursor(cursor2);
        try {
            vcc.moveToFirst();
            while (!vcc.isAfterLast()) {
                StringPair sp = vcc.readVideoCategory();
                if (sp == null) {
                    vcc.moveToNext();
                    continue;
                }
                // First of the pair is the video_id and second the category_id, as
                // readVideoCategory builds it; categories are appended in the link table's row
                // order.
                Video video = contentMap.get(sp.getFirst());
                List<String> categories = video.getCategoryIds();
                // Videos read by VideoCursor may have no category list yet; one is created when
                // the first link is found.
                if (categories == null) {
                    categories = new ArrayList<>();
                    video.setCategoryIds(categories);
                }
                categories.add(sp.getSecond());
                vcc.moveToNext();
            }
        } finally {
            vcc.close();
        }
        // Sorts results into the order of contentIds: for ids [b, a] and rows read as a then b,
        // indexOf gives a=1 and b=0, so b comes first. A repeated id counts at its first position,
        // and each comparison scans the id list.
        Collections.sort(elements, new Comparator<Video>() {
            @Override
            public int compare(Video lhs, Video rhs) {
                int l1_pos = contentIds.indexOf(lhs.getId());
                int l2_pos = contentIds.indexOf(rhs.getId());
                return l1_pos < l2_pos ? -1 : l1_pos == l2_pos ? 0 : 1;
            }
        });
        return elements;
    }

    @Override
    public boolean contains(Video type) {
        // Not a read-only check: the video is upserted through count along with its category rows,
        // and true means insertOrUpdateAll reported exactly one row.
        int result = this.count(Arrays.asList(type));
        return result == 1;
    }

    @Override
    public int storeForCategory(String category, List<Video> items) {
        // List membership is replaced: the old link rows for this list_id are deleted first, then
        // the videos are upserted and one link row per item is inserted.
        String val = String.format(Locale.ENGLISH, "%s = ?", "list_id");
        String[] whereArgs = new String[]{category};
        database.getMigrationThree().deleteLists(database, val, whereArgs);
        // Upserting also rewrites each item's category rows, so every item needs a non-null
        // category list.
        int count = this.count(items);
        ContentValues[] valuesArr = new ContentValues[items.size()];
        for (int i = 0; i < items.size(); i++) {
            Video video = items.get(i);
            valuesArr[i] = VideoListValues.toValues(video.getId(), category);
        }
        database.getMigrationThree().insertAll(database, valuesArr);
        return count;
    }

    @Override
    public int storeForSeason(String season, List<Video> items) {
        // Same replace-then-insert sequence as storeForCategory, applied to the season link table
        // keyed by season_id.
        String val = String.format(Locale.ENGLISH, "%s = ?",
                "season_id");
        String[] whereArgs = new String[]{season};
        database.getMigrationFour().deleteSeasons(database, val, whereArgs);
        int count = this.count(items);
        ContentValues[] valuesArr = new ContentValues[items.size()];
        for (int i = 0; i < items.size(); i++) {
            Video video = items.get(i);
            valuesArr[i] = VideoSeasonValues.toValues(video.getId(), season);
        }
        database.getMigrationFour().insertAll(database, valuesArr);
        return count;
    }

    @Override
    public List<Video> fetchByCategoryIds(List<String> categoryIds) {
        String[] whereArgsInSQL = SqlUtils.toArgs(categoryIds);
        String[] projection = null;
        // Selects link rows whose category_id is among the given ids.
        String selection = String.format(Locale.ENGLISH, "%s IN (%s)", "category_id", SqlUtils.placeholders(categoryIds.size()));
        String[] selectionArgs = whereArgsInSQL;
        String sortOrder = null;
        Cursor cursor = database.getMigrationTwo().queryCategories(database, projection, selection,
                selectionArgs,
                null, null, sortOrder);
        if (cursor == null) {
            return null;
        }
        List<String> contentIds = new ArrayList<>();
        VideoCategoryCursor vcc = new VideoCategoryCursor(cursor);
        try {
            vcc.moveToFirst();
            while (!vcc.isAfterLast()) {
                StringPair sp = vcc.readVideoCategory();
                if (sp == null) {
                    vcc.moveToNext();
                    continue;
                }
                // A video linked to two requested categories adds its id twice; the IN query in
                // fetchByIds still matches its row once, so the result holds it once, placed by
                // its first occurrence.
                contentIds.add(sp.getFirst());
                vcc.moveToNext();
            }
        } finally {
            vcc.close();
        }
        return fetchByIds(contentIds);
    }

    @Override
    public List<Video> fetchByCategory(String categoryId) {
        String[] whereArgsInSQL = new String[]{categoryId};
        String[] projection = null;
        // LIKE rather than equality: SQLite's LIKE matches ASCII letters case-insensitively and
        // treats % and _ in the id as wildcards.
        String selection = String.format(Locale.ENGLISH, "%s LIKE ?", "list_id");
        String[] selectionArgs = whereArgsInSQL;
        String sortOrder = null;
        Cursor cursor = database.getMigrationThree().queryLists(database, projection, selection,
                selectionArgs,
                null, null, sortOrder);

        if (cursor == null) {
            return null;
        }
        List<String> contentIds = new ArrayList<>();
        VideoListCursor vlc = new VideoListCursor(cursor);
        try {
            vlc.moveToFirst();
            while (!vlc.isAfterLast()) {
                TitledKey k = vlc.readVideoList();
                if (k == null) {
                    vlc.moveToNext();
                    continue;
                }
                // Each key's title is passed on as a video id; the key was built from video_id
                // first and list_id second.
                contentIds.add(k.getTitle());
                vlc.moveToNext();
            }
        } finally {
            vlc.close();
        }
        return fetchByIds(contentIds);
    }

    @Override
    public List<Video> fetchByChannel(String channelId) {
        return null;
    }

    @Override
    public List<Video> fetchBySeason(String seasonId) {
        String[] whereArgsInSQL = new String[]{seasonId};
        String[] projection = null;
        // Same LIKE matching as fetchByCategory, against season_id.
        String selection = String.format(Locale.ENGLISH, "%s LIKE ?", "season_id");
        String[] selectionArgs = whereArgsInSQL;
        String sortOrder = null;
        Cursor cursor = database.getMigrationFour().querySeasons(database, projection, selection,
                selectionArgs,
                null, null, sortOrder);

        if (cursor == null) {
            return null;
        }
        List<String> contentIds = new ArrayList<>();
        VideoSeasonCursor vlc = new VideoSeasonCursor(cursor);
        try {
            vlc.moveToFirst();
            while (!vlc.isAfterLast()) {
                CodeKey k = vlc.readVideoSeason();
                if (k == null) {
                    vlc.moveToNext();
                    continue;
                }
                // Each key's code, built from video_id first and season_id second, is used as the
                // video id.
                contentIds.add(k.getCode());
                vlc.moveToNext();
            }
        } finally {
            vlc.close();
        }
        return fetchByIds(contentIds);
    }

    /**
     * Loads one video in the same two steps as fetchByIds: the video row, then its category links.
     */
    @Override
    public Video find(String contentId) {
        String[] whereArgsInSQL = new String[]{contentId};
        String[] projection = null;
        String selection = "id= ?";
        String[] selectionArgs = whereArgsInSQL;
        String sortOrder = null;
        Cursor cursor = database.getMigrationOne().queryVideos(database, projection, selection,
                selectionArgs,
                null, null, sortOrder);
        if (cursor == null) {
            return null;
        }
        VideoCursor c = new VideoCursor(cursor);
        Video video = null;
        try {
            c.moveToFirst();
            // If several rows matched, the last one read is kept; with none, video stays null.
            while (!c.isAfterLast()) {
                video = c.readVideo();
                c.moveToNext();
            }
        } finally {
            c.close();
        }
        String[] projection2 = null;

        String selection2 = "video_id= ?";
        // Reuses the single-id argument array to filter the links by video_id.
        String[] selectionArgs2 = whereArgsInSQL;
        Cursor cursor2 = database.getMigrationTwo().queryCategories(database, projection2, selection2,
                selectionArgs2,
                null, null, null);
        // Without a category cursor the video is returned with whatever category list readVideo
        // left it.
        if (cursor2 == null) {
            return video;
        }
        VideoCategoryCursor vcc = new VideoCategoryCursor(cursor2);
        try {
            vcc.moveToFirst();
            while (!vcc.isAfterLast()) {
                StringPair sp = vcc.readVideoCategory();
                if (sp == null) {
                    vcc.moveToNext();
                    continue;
                }
                List<String> categories = video.getCategoryIds();
                if (categories == null) {
                    categories = new ArrayList<>();
                    video.setCategoryIds(categories);
                }
                categories.add(sp.getSecond());
                vcc.moveToNext();
            }
        } finally {
            vcc.close();
        }
        return video;
    }


    /**
     * Null ordering for the video query; fetchByIds picks this field up and relies on its own sort
     * instead.
     */
    private static final String sortOrder = null;

    /**
     * Maps a Video to the video table columns. A fresh SimpleDateFormat per call means no
     * formatter is shared between callers, and its pattern must match the one in readVideo for
     * times to parse back.
     */
    private static class VideoValues {

        static ContentValues toValues(Video video) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            ContentValues values = new ContentValues();
            values.put("id", video.getId());
            values.put("url", video.getUrl());
            values.put("title", video.getTitle());
            values.put("description", video.getDescription());
            // Publish time must be non-null to be formatted; it is stored as text to the second,
            // so milliseconds are dropped.
            values.put("publish_time", sdf.format(video.getPublishTime()));
            values.put("duration", video.getDuration());
            values.put("thumbnail", video.getThumbnail());
            values.put("type", video.getType());
            values.put("metadata", video.getMetadata());
            // Tags are stored comma-joined, so [news, sport] becomes news,sport; a tag containing
            // a comma reads back as two tags, and an empty list reads back as one empty tag.
            values.put("tags", TextUtils.join(",", video.getTags()));
            return values;
        }
    }

    /**
     * These three builders each produce one link row pairing a video id with a category, list or
     * season id; the column names match the selections in the store and fetch methods.
     */
    private static class VideoCategoryValues {

        static ContentValues toValues(String videoId, String categoryId) {
            ContentValues values = new ContentValues();
            values.put("video_id", videoId);
            values.put("category_id", categoryId);
            return values;
        }
    }

    private static class VideoListValues {

        static ContentValues toValues(String videoId, String listId) {
            ContentValues values = new ContentValues();
            values.put("video_id", videoId);
            values.put("list_id", listId);
            return values;
        }
    }

    private static class VideoSeasonValues {

        static ContentValues toValues(String videoId, String seasonId) {
            ContentValues values = new ContentValues();
            values.put("video_id", videoId);
            values.put("season_id", seasonId);
            return values;
        }
    }

    /**
     * Reads the current row of a video query into a Video by column name; callers pass a null
     * projection, so all columns are present.
     */
    private static class VideoCursor extends CursorWrapper {

        VideoCursor(Cursor cursor) {
            super(cursor);
        }

        public Video readVideo() {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            String id = getString(getColumnIndex("id"));
            String url = getString(getColumnIndex("url"));
            String title = getString(getColumnIndex("title"));
            String desc = getString(getColumnIndex("description"));
            String publishTimeStr = getString(getColumnIndex("publish_time"));
            Date publishTime = null;
            try {
                publishTime = sdf.parse(publishTimeStr);
            } catch (ParseException e) {
                // an unparseable time leaves the publish time unset
            }
            int duration = getInt(getColumnIndex("duration"));
            String thumbnail = getString(getColumnIndex("thumbnail"));
            int type = getInt(getColumnIndex("type"));
            String meta = getString(getColumnIndex("metadata"));
            String tagsStr = getString(getColumnIndex("tags"));
            // Splitting reverses the comma join; Arrays.asList gives a fixed-size list, so adding
            // to the tags later throws.
            List<String> tags = Arrays.asList(tagsStr.split(","));
            // No category ids are passed here; fetchByIds and find attach them from the category
            // table afterward.
            Video video = new Video(id, url, title, desc, thumbnail, publishTime, duration, type, meta, tags);
            return video;
        }
    }

    /**
     * Reads a category link row as a pair of video_id then category_id; fetchByIds and find rely
     * on that order.
     */
    private static class VideoCategoryCursor extends CursorWrapper {

        VideoCategoryCursor(Cursor cursor) {
            super(cursor);
        }

        StringPair readVideoCategory() {
            String firstId = getString(getColumnIndex("video_id"));
            String secondId = getString(getColumnIndex("category_id"));
            StringPair key = new StringPair(firstId, secondId);
            return key;
        }
    }

    /**
     * Reads a list link row into a TitledKey built from video_id and list_id in that order.
     */
    private static class VideoListCursor extends CursorWrapper {

        VideoListCursor(Cursor cursor) {
            super(cursor);
        }

        TitledKey readVideoList() {
            String firstId = getString(getColumnIndex("video_id"));
            String secondId = getString(getColumnIndex("list_id"));
            TitledKey key = new TitledKey(firstId, secondId);
            return key;
        }
    }

    /**
     * Reads a season link row into a CodeKey built from video_id and season_id in that order.
     */
    private static class VideoSeasonCursor extends CursorWrapper {

        VideoSeasonCursor(Cursor cursor) {
            super(cursor);
        }

        CodeKey readVideoSeason() {
            String firstId = getString(getColumnIndex("video_id"));
            String secondId = getString(getColumnIndex("season_id"));
            CodeKey key = new CodeKey(firstId, secondId);
            return key;
        }
    }

    /**
     * Returns false and stores nothing.
     */
    @Override
    public boolean rateContent(String itemId, float avgRating, float ratingCount) {
        return false;
    }

}

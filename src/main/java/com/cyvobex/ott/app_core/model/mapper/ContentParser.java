/*
 * Converts a cached Video row into a Content object. It first reads the plain fields from the
 * Video, then parses the JSON string from getMetadata() for plans, thumbnails, seasons, key/value
 * metadata, access lists and plan transfers. Finally it picks a concrete Content subclass by the
 * validated type code. Any exception thrown while parsing the JSON is logged, and the values
 * gathered up to that point are kept, so a failed parse still yields a Content built from defaults
 * and the Video fields. filterVodContent then narrows a Content list to the items whose getCount()
 * is 1. The static size fields are shared by both thumbnail loops to decide which size variant is
 * picked.
 */
package com.cyvobex.ott.app_core.model.mapper;

import timber.log.Timber;

import com.cyvobex.ott.app_core.model.AppContentAccess;
import com.cyvobex.ott.app_core.model.AppContentPlanTransfer;
import com.cyvobex.ott.app_core.model.AuxiliaryPackage;
import com.cyvobex.ott.app_core.model.Broadcast;
import com.cyvobex.ott.app_core.model.Content;
import com.cyvobex.ott.app_core.model.DetailedTitle;
import com.cyvobex.ott.app_core.model.Episode;
import com.cyvobex.ott.app_core.model.KeyValue;
import com.cyvobex.ott.app_core.model.Movie;
import com.cyvobex.ott.app_core.model.Season;
import com.cyvobex.ott.app_core.model.SeasonGroup;

import app.cache.db.Video;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContentParser {

    /**
     * Size a thumb entry must carry to be chosen as poster or cover, both at the top level and for
     * seasons; spotlight thumbs ignore size. These are mutable statics, so changing them affects
     * every later call.
     */
    private static String posterSize = "large";
    private static String coverSize = "large";

    /**
     * Sets every value to a default first, lets the JSON metadata override what it contains, and
     * passes the result to the constructor chosen by type. It returns null only if a constructor
     * does, because every switch branch assigns content.
     */
    public static Content parseContent(Video video) {
        String id = video.getId();
        // Unknown codes come back as -1, which falls into the default DetailedTitle branch below.
        int type = validateType(video.getType());
        String description = video.getDescription();
        String url = video.getUrl();
        String title = video.getTitle();
        video.getThumbnail();
        int duration = video.getDuration();
        Date publishTime = video.getPublishTime();
        // These copies are made outside the try block, so an exception from a null list here is
        // not caught by the catch below.
        Set<String> categoryIds = new HashSet<>(video.getCategoryIds());
        Set<String> tags = new HashSet<>(video.getTags());

        String metadataString = video.getMetadata();
        // The Video thumbnail is the fallback for all three images until a matching entry in the
        // JSON thumbs array replaces it.
        String posterUrl = video.getThumbnail();
        String coverUrl = video.getThumbnail();
        String spotlightUrl = video.getThumbnail();
        StringBuilder genre = new StringBuilder();

        // Empty-string access and an empty transfer list are the defaults, so constructors never
        // receive null for them even when the JSON lacks those keys.
        AppContentAccess contentAccess = new AppContentAccess("","","","");
        List<AppContentPlanTransfer> contentPlanTransferList = new ArrayList<>();

        float ratings = 0;
        int ratingsCount = 0;
        // Null here means the key was absent. Seasons, freePlans and metadata stay null rather
        // than empty when the JSON has no such key.
        List<KeyValue> metadata = null;
        boolean hasTrailer = false;
        String trailerUrl = null;
        String year = null;
        String rating = null;
        String shortDescription = null;
        String longDescription = null;
        List<Season> seasons = null;
        Set<String> freePlans= null;
        String downloadUrl = null;
        String offlineMessage = null;
        String channelId = null;
        int status = 0;
        long startDate = 0;
        long endDate = 0;

        AuxiliaryPackage auxiliaryPackage = null;

        try {
            // A parse failure here, or a missing required field later (getString/getInt throw),
            // jumps to the catch and skips every key after that point.
            JSONObject meta = new JSONObject(metadataString);
            if (meta.has("plans")) {
                // The set becomes non-null as soon as a plans key exists, even if no entry has
                // type package or free.
                freePlans = new HashSet<>();
                JSONArray arrPlans = meta.getJSONArray("plans");
                for (int j = 0; j < arrPlans.length(); j++) {
                    JSONObject jsonObject = arrPlans.getJSONObject(j);
                    // package and free plans are collected by id, the other known types become the auxiliary package
                    switch (jsonObject.getString("type")) {
                        // Type strings not listed here are skipped. A missing type or id field
                        // throws and ends all metadata parsing.
                        case "package":
                        case "free":
                            freePlans.add(jsonObject.getString("id"));
                            break;
                        case "ppv":
                            // Each ppv, addon or vod entry replaces any package built earlier, so
                            // only the last such entry survives. For plans [ppv, vod], the final
                            // package is built with code 3.
                            auxiliaryPackage = new AuxiliaryPackage(
                                    jsonObject.getString("id"),
                                    jsonObject.getString("hash_id"),
                                    1,
                                    jsonObject.optDouble("price", 0),
                                    jsonObject.optInt("period"),
                                    jsonObject.optString("currency", ""));
                            break;
                        case "addon":
                            auxiliaryPackage = new AuxiliaryPackage(
                                    jsonObject.getString("id"),
                                    jsonObject.getString("hash_id"),
                                    2,
                                    jsonObject.optDouble("price", 0),
                                    jsonObject.optInt("period"),
                                    jsonObject.optString("currency", ""));
                            break;
                        case "vod":
                            auxiliaryPackage = new AuxiliaryPackage(
                                    jsonObject.getString("id"),
                                    jsonObject.getString("hash_id"),
                                    3,
                                    jsonObject.optDouble("price", 0),
                                    jsonObject.optInt("period"),
                                    jsonObject.optString("currency", ""));
                            break;
                    }
                }
            }
            if (meta.has("download_url")) {
                downloadUrl = meta.getString("download_url");
            }
            if (meta.has("live_stream_offline_message")) {
                offlineMessage = meta.getString("live_stream_offline_message");
            }
            if (meta.has("live_stream_url")) {
                // A live stream URL replaces the URL taken from the Video.
                url = meta.getString("live_stream_url");
            }
            if (meta.has("ratings")) {
                ratings = (float) meta.getDouble("ratings");
            }
            if (meta.has("ratings_count")) {
                ratingsCount = meta.getInt("ratings_count");
            }
            if (meta.has("seasons")) {
                JSONArray seasonsArray = meta.getJSONArray("seasons");
                seasons = new ArrayList<>();
                for (int l = 0; l < seasonsArray.length(); l++) {
                    JSONObject sObj = seasonsArray.getJSONObject(l);
                    String cover = null;
                    // The first cover thumb whose size equals coverSize wins because of the break;
                    // if none matches, the season cover stays null.
                    if (sObj.has("thumbs")) {
                        JSONArray thumbs;
                        thumbs = sObj.getJSONArray("thumbs");
                        for (int j = 0; j < thumbs.length(); j++) {
                            JSONObject thumb = (JSONObject) thumbs.get(j);
                            String t = thumb.getString("type");
                            String s = thumb.getString("size");
                            if (t.equals("cover") && s.equals(coverSize)) {
                                cover = thumb.getString("thumb_url");
                                break;
                            }
                        }
                    }

                    // id, name, order and description are required and throw if missing.
                    // content_order_type falls back to "acs".
                    seasons.add(new Season(sObj.getString("id"),
                            sObj.getString("name"),
                            sObj.getInt("order"),
                            sObj.getString("description"),
                            cover,
                            sObj.optString("content_order_type", "acs")));
                }
            }

            if (meta.has("metadata")) {
                // The metadata value is itself a JSON string holding an array, so it is read as a
                // string and parsed a second time.
                JSONArray metaListArr = new JSONArray(meta.getString("metadata"));
                Map<String, String> metaMap = new HashMap<String, String>();
                for (int j = 0; j < metaListArr.length(); j++) {
                    JSONObject kv = metaListArr.getJSONObject(j);
                    String name = kv.getString("name");
                    String value = kv.getString("value");
                    // Trailer, Year and Rating keep the last value seen. Genre values are joined,
                    // so Genre Drama then Genre Comedy gives "Drama, Comedy". Other repeated names
                    // are merged the same way, so Cast A then Cast B gives "A, B".
                    if ("Trailer".equals(name)) {
                        trailerUrl = value;
                        hasTrailer = true;
                    } else if ("Year".equals(name)) {
                        year = value;
                    } else if ("Rating".equals(name)) {
                        rating = value;
                    } else if ("Genre".equals(name)) {
                        if (!genre.toString().equals("")) genre.append(", ");
                        genre.append(value);
                    } else {
                        if (metaMap.containsKey(name)) {
                            String old = metaMap.get(name);
                            metaMap.put(name, old + ", " + value);
                        } else {
                            metaMap.put(name, value);
                        }
                    }
                }
                // Entries come from a HashMap, so the resulting list order does not follow the
                // order in the JSON.
                metadata = new ArrayList<KeyValue>();
                for (Map.Entry<String, String> entry : metaMap.entrySet()) {
                    metadata.add(new KeyValue(entry.getKey(), entry.getValue()));
                }
            }

            if (meta.has("thumbs")) {
                JSONArray arrThumbs = meta.getJSONArray("thumbs");
                JSONObject jsonThumb;
                // Unlike the season loop there is no break: a later matching entry overwrites an
                // earlier one. Spotlight takes any size, so the last spotlight entry wins.
                for (int j = 0; j < arrThumbs.length(); j++) {
                    jsonThumb = arrThumbs.getJSONObject(j);
                    String s = jsonThumb.optString("type");
                    String t = jsonThumb.optString("size");
                    if (s.equals("cover") && t.equals(coverSize))
                        coverUrl = jsonThumb.getString("thumb_url");
                    if (s.equals("poster") && t.equals(posterSize))
                        posterUrl = jsonThumb.getString("thumb_url");
                    if (s.equals("spotlight"))
                        spotlightUrl = jsonThumb.getString("thumb_url");
                }
            }

            if (meta.has("long_description")) {
                longDescription = meta.getString("long_description");
            }
            if (meta.has("short_description")) {
                shortDescription = meta.getString("short_description");
            }
            // Absent live dates become 0.
            startDate = meta.optLong("live_start_date",0);
            endDate = meta.optLong("live_end_date",0);
            if (meta.has("channel_id")) {
                channelId = meta.getString("channel_id");
            }
            // optInt yields 0 when status is absent or not numeric.
            status = meta.optInt("status");
            if (meta.has("content_access")) {
                JSONObject jsonDrm = meta.getJSONObject("content_access");
                // Each list defaults to an empty string when its key is missing.
                String jsonIpAllowList = jsonDrm.optString("ip_allow_list","");
                String jsonIpBlockList = jsonDrm.optString("ip_block_list","");
                String jsonCountryAllow = jsonDrm.optString("country_allow_list","");
                String jsonCountryBlockList = jsonDrm.optString("country_block_list","");
                contentAccess = new AppContentAccess(jsonIpAllowList,jsonIpBlockList,jsonCountryAllow,jsonCountryBlockList);
            }
            if (meta.has("plan_transfer")) {
                JSONArray arrayTransfers = meta.getJSONArray("plan_transfer");
                for (int j = 0; j < arrayTransfers.length(); j++) {
                    JSONObject jsonTransfer = arrayTransfers.getJSONObject(j);
                    String jsonSource = jsonTransfer.optString("source");
                    String jsonTarget = jsonTransfer.optString("target");
                    // Missing transfer dates become -1, unlike the live dates above, which default
                    // to 0.
                    long jsonStartDate = jsonTransfer.optLong("start_date",-1);
                    long jsonEndDate = jsonTransfer.optLong("end_date",-1);
                    AppContentPlanTransfer appContentPlanTransfer = new AppContentPlanTransfer(jsonSource,jsonTarget,jsonStartDate,jsonEndDate);
                    contentPlanTransferList.add(appContentPlanTransfer);
                }
            }
        } catch (Exception e) {
            Timber.e(e);
        }

        // Type 9 gets seasons but no URL, package, status or access. Type 11 receives the
        // validated type plus a fixed 3. Type 3 additionally gets categories, offline message,
        // live dates and channel. Every other code, including -1, becomes a DetailedTitle with a
        // trailing 1.
        Content content = null;
        switch (type) {
            case 9:
                content = new SeasonGroup(id, title, description, longDescription, shortDescription, publishTime, posterUrl, coverUrl, spotlightUrl, ratings, ratingsCount, metadata, hasTrailer, trailerUrl, year, rating, genre.toString(), tags, freePlans, seasons, contentPlanTransferList);
                break;
            case 10:
                content = new Movie(id, title, description, longDescription, shortDescription, url, publishTime, posterUrl, coverUrl, spotlightUrl, ratings, ratingsCount, metadata, hasTrailer, trailerUrl, year, rating, genre.toString(), tags, freePlans, auxiliaryPackage, status, contentAccess, contentPlanTransferList);
                break;
            case 11:
                content = new Episode(id, title, description, longDescription, shortDescription, url, type, duration, publishTime, posterUrl, coverUrl, spotlightUrl, ratings, ratingsCount, metadata, hasTrailer, trailerUrl, 3, year, rating, genre.toString(), tags, freePlans, auxiliaryPackage, status, contentAccess, contentPlanTransferList);
                break;
            case 3:
                content = new Broadcast(id, title, description, longDescription, shortDescription, publishTime, posterUrl, coverUrl, spotlightUrl, ratings, ratingsCount, metadata, hasTrailer, trailerUrl, year, rating, genre.toString(), type, url, downloadUrl, duration, categoryIds, tags, offlineMessage,startDate,endDate, freePlans, auxiliaryPackage, channelId,status, contentAccess, contentPlanTransferList);
                break;
            default:
                content = new DetailedTitle(id, title, description, longDescription, shortDescription, publishTime, posterUrl, coverUrl, spotlightUrl, ratings, ratingsCount, metadata, hasTrailer, trailerUrl, year, rating, genre.toString(), type, url, downloadUrl, duration, categoryIds, tags, freePlans, auxiliaryPackage, status, contentAccess, contentPlanTransferList,1);
                break;
        }

        return content;
    }

    /**
     * Keeps, in input order, each item whose getCount() is 1 and casts it to DetailedTitle. An
     * item that returns 1 but is not a DetailedTitle makes the cast throw ClassCastException. An
     * empty source gives an empty list.
     */
    public static List<DetailedTitle> filterVodContent(List<Content> source) {
        ArrayList<DetailedTitle> output = new ArrayList<>();
        for (Content item : source) {
            if (item.getCount() == 1) {
                output.add((DetailedTitle) item);
            }
        }
        return output;
    }

    /**
     * Returns the code unchanged for 1, 2, 3, 4, 7, 9, 10 and 11, and -1 for anything else; for
     * example, 5 becomes -1 and ends in the default branch of parseContent.
     */
    private static int validateType(int type) {
        switch (type) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 7:
                return 7;
            case 9:
                return 9;
            case 10:
                return 10;
            case 11:
                return 11;
            default:
                return -1;
        }
    }
}

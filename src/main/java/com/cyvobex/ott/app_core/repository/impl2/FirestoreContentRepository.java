/*
 * Turns a Firestore configuration document into app models. The caller first hands in a
 * DocumentSnapshot through setSnapshot; each getter then reads one field path from it and converts
 * the raw maps and lists into NavItem, Category2, Section, ChannelInfo, AppContentTeaser or Ad
 * objects. Nothing is cached, so every call reparses the current snapshot, and getChannel rescans
 * the whole list that getChannels builds. Before a snapshot is set, most getters return null, the
 * two teaser getters return a "none" teaser, and getAds returns an empty list. getCategories also
 * asks LocationRepository for the country through a blocking call and drops lists that are not
 * available there.
 */
package com.cyvobex.ott.app_core.repository.impl2;

import timber.log.Timber;

import android.util.Base64;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldPath;
import com.google.gson.Gson;
import com.cyvobex.ott.app_core.model.Ad;
import com.cyvobex.ott.app_core.model.AdConditions;
import com.cyvobex.ott.app_core.model.AppContentTeaser;
import com.cyvobex.ott.app_core.model.Location;
import com.cyvobex.ott.app_core.model.content.Category2;
import com.cyvobex.ott.app_core.model.content.ChannelInfo;
import com.cyvobex.ott.app_core.model.content.Episode;
import com.cyvobex.ott.app_core.model.content.NavItem;
import com.cyvobex.ott.app_core.model.content.Section;
import com.cyvobex.ott.app_core.repository2.ContentDataSource;
import com.cyvobex.ott.app_core.repository3.LocationRepository;

import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Implementation of ContentDataSource that reads data from a Firestore document snapshot.
 *
 */
public class FirestoreContentRepository implements ContentDataSource {

    /**
     * Read only while categories are built, to look up the current country for filtering.
     */
    private final LocationRepository sessionProvider;
    /**
     * Null until setSnapshot is called; each setSnapshot replaces the document that every later
     * getter reads.
     */
    private DocumentSnapshot snapshot;

    public FirestoreContentRepository(LocationRepository sessionProvider) {
        this.sessionProvider = sessionProvider;
    }

    public void setSnapshot(DocumentSnapshot snapshot) {
        this.snapshot = snapshot;
    }

    @Override
    public List<NavItem> getNavItems() {
        // A missing snapshot gives null, not an empty list.
        if(snapshot == null) return null;

        // The sidemenu.items field is required: if it is absent the cast yields null, and the loop
        // in parseMenuItems throws NullPointerException.
        List<Map<String, Object>> items = (List<Map<String, Object>>) snapshot.get(FieldPath.of("sidemenu", "items"));
        List<NavItem> menuItems = parseMenuItems(items);

        // Only the top level is sorted, by NavItem's own ordering; submenus keep the order they
        // have in the document.
        Collections.sort(menuItems);

        return menuItems;
    }

    /**
     * Recurses for "parent" entries, so nested menus become NavItem children built by the same
     * rules.
     */
    private List<NavItem> parseMenuItems(List<Map<String, Object>> items) {
        List<NavItem> menuItems = new ArrayList<>();

        for(Map<String, Object> item : items) {
            int id = 0;
            String name = (String) item.get("name");
            String templateId = (String) item.get("template_id");
            String icon = (String) item.get("icon_url");
            String typeStr = (String) item.get("type");
            int order = 0;

            // Example: an order stored as 3 (Long) or 3.0 (Double) gives 3 through intValue, and
            // "3" gives 3 through parseInt.
            Object orderObj = item.get("order");

            // "order" may arrive as a String or a number such as a Double or Long; any other type
            // leaves order at 0. A non-numeric String throws NumberFormatException.
            if(orderObj instanceof String) {
                order = Integer.parseInt((String) item.get("order"));
            } else if(orderObj instanceof Number) {
                order = ((Number) item.get("order")).intValue();
            }

            List<NavItem> submenus = null;

            // A missing "type" makes typeStr null, and a switch on a null String throws
            // NullPointerException, so every menu entry needs a type.
            switch(typeStr) {
                case "home":
                    // Each known type maps to a fixed id; for example "home" gives 6 and
                    // "downloads" gives 1.
                    id = 6;
                    break;
                case "subscriptions":
                    id = 4;
                    break;
                case "favorites":
                    id = 2;
                    break;
                case "downloads":
                    id = 1;
                    break;
                case "settings":
                    id = 3;
                    break;
                case "template":
                    id = 0;
                    break;
                case "parent":
                    id = 5;
                    // A parent entry must carry a submenus list, because the recursive call
                    // iterates it directly.
                    List<Map<String, Object>> submenusList = (List<Map<String, Object>>) item.get("submenus");
                    submenus = parseMenuItems(submenusList);
                    break;
                default:
                    // Unknown menu types are skipped
                    continue;
            }

            // Entries other than "parent" are built with null submenus.
            menuItems.add(new NavItem(name, id, templateId, icon, order, submenus));
        }

        return menuItems;
    }

    @Override
    public List<Category2> getCategories() {
        // Unlike the other getters, this also returns null when snapshot.exists() is false.
        if(snapshot == null || !snapshot.exists()) return null;

        List<Category2> categories = new ArrayList<>();

        // Like the menu field, templates.items must be present for the loop to run.
        List<Map<String, Object>> firebaseCategories = (List<Map<String, Object>>) snapshot.get(FieldPath.of("templates", "items"));

        for(Map<String, Object> firebaseCategory : firebaseCategories) {
            String id = (String) firebaseCategory.get("id");
            String name = (String) firebaseCategory.get("name");
            List<Map<String, Object>> lists = (List<Map<String, Object>>) firebaseCategory.get("lists");

            // A template without lists is dropped, while one with an empty lists array still
            // yields a category with no episodes.
            if(lists == null) continue;

            List<Episode> episodes = new ArrayList<>();

            for(Map<String, Object> list : lists) {
                String episodeId = (String) list.get("list_id");
                String episodeDescription = (String) list.get("template_list_name");
                String tileInfo = (String) list.get("ui_type");
                int tileInfoCode = 0;

                // ui_type must be present for the same null-switch reason; "shelf_wide" and any
                // unknown value both map to 0.
                switch(tileInfo) {
                    case "featured":
                        tileInfoCode = 2;
                        break;
                    case "shelf_portrait":
                        tileInfoCode = 1;
                        break;
                    case "grid_portrait":
                        tileInfoCode = 3;
                        break;
                    case "shelf_wide":
                    default:
                        tileInfoCode = 0;
                }

                // The list's order may be stored as a Double or a Long
                int episodeOrder = 0;

                // Example: an order of 3.0 passes the first cast, while 3 stored as a Long fails
                // it with ClassCastException and is read by the fallback. A missing order fails in
                // both branches, and the second exception propagates.
                try {
                    episodeOrder = ((Double) list.get("order")).intValue();
                } catch(Exception e) {
                    episodeOrder = ((Long) list.get("order")).intValue();
                }

                Episode.AvailabilityRules rules = new Episode.AvailabilityRules();

                if(list.containsKey("conditions")) {
                    Map<String, Object> conditions = (Map<String, Object>) list.get("conditions");

                    if(conditions.containsKey("platforms")) rules.setRegions((List<String>) conditions.get("platforms"));

                    // A new formatter is made for each list; it parses in the device's default
                    // time zone, so the stored dates are local midnights.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

                    if(conditions.containsKey("start_date")) {
                        try {
                            Date d = sdf.parse((String) conditions.get("start_date"));
                            rules.setStartDate(d);
                        } catch (ParseException ex) {
                            // An unparseable start_date only prints the stack trace and leaves the
                            // start date unset; the remaining conditions are still read.
                            ex.printStackTrace();
                        }
                    }

                    if(conditions.containsKey("end_date")) {
                        try {
                            // Date range dates contain only date information (time is 00:00:00) so we must add
                            // 1 day to include the full end_date day time-wise
                            Date d = sdf.parse((String) conditions.get("end_date"));
                            long dTime = d.getTime();
                            dTime += TimeUnit.DAYS.toMillis(1);
                            d.setTime(dTime);
                            rules.setEndDate(d);
                        } catch (ParseException ex) {
                            ex.printStackTrace();
                        }
                    }

                    // Numeric conditions may be stored as a Double or a Long.
                    if(conditions.containsKey("start_time")) rules.setMinAge(((Number) conditions.get("start_time")).intValue());
                    if(conditions.containsKey("end_time")) rules.setWindowMinutes(((Number) conditions.get("end_time")).intValue());
                    if(conditions.containsKey("whitelisted_countries")) rules.setAllowedTags((List<String>) conditions.get("whitelisted_countries"));
                    if(conditions.containsKey("blacklisted_countries")) rules.setBlockedTags((List<String>) conditions.get("blacklisted_countries"));
                    if(conditions.containsKey("gender")) {
                        // "m" gives priority 1, "f" gives 2, and any other value, including null,
                        // leaves 0.
                        int priority = 0;
                        String gender = (String) conditions.get("gender");
                        if("m".equals(gender)) priority = 1;
                        else if("f".equals(gender)) priority = 2;

                        rules.setPriority(priority);
                    }
                    if(conditions.containsKey("min_age")) rules.setVersion(((Number) conditions.get("min_age")).intValue());
                    if(conditions.containsKey("max_age")) rules.setMaxLimit(((Number) conditions.get("max_age")).intValue());
                    if(conditions.containsKey("profiles")) rules.setWhitelist((List<String>) conditions.get("profiles"));
                }

                // Lists without a conditions map get the AvailabilityRules made by its no-argument
                // constructor.
                Episode episode = new Episode(episodeId, episodeDescription, rules, tileInfoCode, episodeOrder);
                episodes.add(episode);
            }

            // Filtering and sorting happen in place on this list before it is wrapped in the
            // category.
            filterByCountry(episodes);

            Category2 category = new Category2(id, name, episodes);
            categories.add(category);
        }

        return categories;
    }

    /**
     * Walks backwards so that remove(i) shifts only elements already visited; a forward loop would
     * skip the element that follows each removal.
     */
    private void filterByCountry(List<Episode> episodes) {
        // The country is looked up once per category, so each category triggers its own blocking
        // location request.
        String currentCountry = currentCountryCode();

        for (int i = episodes.size() - 1; i >= 0; i--) {
            Episode episode = episodes.get(i);
            Episode.AvailabilityRules rules = episode.getRestrictions();

            if (!rules.isAvailableFor(currentCountry)) {
                episodes.remove(i);
            }
        }

        // The remaining episodes are ordered by Episode's natural ordering.
        Collections.sort(episodes);
    }

    private String currentCountryCode() {
        String countryCode = "";

        try {
            // blockingGet blocks the calling thread until the location source emits or fails.
            countryCode = sessionProvider.getLocation().blockingGet().getCountryCode();
        } catch (Throwable throwable) {
            // Any exception, including one from a null location, is logged and leaves the empty
            // default.
            Timber.w("Failed to get countryCode returning empty string");
            Timber.e(throwable);
        }

        return countryCode;
    }

    @Override
    public ChannelInfo getChannel(String id) {
        if(snapshot == null) return null;

        // Rebuilds the full channel list on each call and returns the first channel whose id
        // matches, or null if none does.
        List<ChannelInfo> channels = getChannels();

        for(ChannelInfo channel : channels) {
            if(channel.getId().equals(id)) return channel;
        }

        return null;
    }

    @Override
    public List<Section> getSections() {
        if(snapshot == null) return null;

        List<Section> sections = new ArrayList<>();

        // lists.items must be present, as with the other list fields.
        List<Map<String, Object>> firebaseSections = (List<Map<String, Object>>) snapshot.get(FieldPath.of("lists", "items"));

        for(Map<String, Object> firebaseSection : firebaseSections) {
            String id = (String) firebaseSection.get("id");
            String typeStr = (String) firebaseSection.get("type");
            String name = (String) firebaseSection.get("name");
            String base64Queries = null;

            if(firebaseSection.containsKey("queries")) {
                Gson gson = new Gson();
                String json = gson.toJson(firebaseSection.get("queries"));
                // Base64.DEFAULT breaks the output into lines with newline characters, so the
                // stored string is the line-wrapped encoding of the Gson JSON.
                base64Queries =  Base64.encodeToString(json.getBytes(Charset.defaultCharset()), Base64.DEFAULT);
            }

            // Example: "trending" gives type 3 and keeps the encoded queries, while an unlisted
            // type such as "custom" gives 5 with "custom" as the payload; a null type throws in
            // the switch.
            int type = 0;

            switch(typeStr) {
                case "continue_watching":
                    type = 1;
                    break;
                case "recommended":
                    type = 4;
                    break;
                case "favorites":
                    type = 2;
                    break;
                case "trending":
                    type = 3;
                    break;
                case "query":
                    type = 0;
                    break;
                default:
                    // Other section types carry their type name instead of the encoded queries
                    type = 5;
                    base64Queries = typeStr;
                    break;
            }

            sections.add(new Section(id, name, type, base64Queries));
        }

        return sections;
    }

    @Override
    public List<ChannelInfo> getChannels() {
        if(snapshot == null) return null;

        List<ChannelInfo> channels = new ArrayList<>();

        // Raw Maps are used, so each field is cast unchecked; a missing title or image gives null
        // in the ChannelInfo.
        List<Map> profileList = (List<Map>) snapshot.get(FieldPath.of("profiles", "items"));

        for(Map profile : profileList) {
            String id = (String) profile.get("id");
            String name = (String) profile.get("title");
            String thumbUrl = (String) profile.get("image_url");
            String smallThumbUrl = (String) profile.get("small_image_url");

            channels.add(new ChannelInfo(id, name, thumbUrl, smallThumbUrl));
        }

        return channels;
    }

    @Override
    public AppContentTeaser getUserSession() {
        return loadFeatureState("video");
    }

    @Override
    public AppContentTeaser getSession() {
        return loadFeatureState("live_event");
    }

    private AppContentTeaser loadFeatureState(String stateField) {
        // Both this case and a missing detail map below return a "none" teaser with value 0.
        if(snapshot == null) return new AppContentTeaser("none", 0L);

        FieldPath detailPath = FieldPath.of("app", "firestore_file", "content_teaser", "details", stateField);

        Map<String, Object> stateData = (Map<String, Object>) snapshot.get(detailPath);

        if(stateData == null) return new AppContentTeaser("none", 0L);

        String typeStr = (String) stateData.get("type");
        // Firestore returns whole numbers as Long; a value stored as a fractional number arrives
        // as a Double, and this cast throws ClassCastException.
        Long value = (Long) stateData.get("value");
        String type;

        // Only "percentage" and "time" pass through; a null or unknown type becomes "none".
        switch(typeStr == null ? "none" : typeStr) {
            case "percentage":
                type = "percentage";
                break;
            case "time":
                type = "time";
                break;
            case "none":
            default:
                type = "none";
                break;
        }

        if(value == null) value = 0L;

        return new AppContentTeaser(type, value);
    }

    /**
     * Unlike the other getters, a missing snapshot or a missing ads field gives an empty list
     * rather than null.
     */
    public List<Ad> getAds() {
        List<Ad> ads = new ArrayList<>();

        if(snapshot == null) return ads;

        List<Map<String, Object>> adDataList = (List<Map<String, Object>>) snapshot.get(FieldPath.of("ads"));

        if(adDataList == null) return ads;

        for(Map<String, Object> adData : adDataList) {
            String url = (String) adData.get("url");

            // A missing url becomes an empty string.
            if(url == null) url = "";

            Map<String, Object> rawConditions = (Map<String, Object>) adData.get("conditions");

            AdConditions conditions;

            if(rawConditions != null) {
                List<String> planIds = (List<String>) rawConditions.get("plan_ids");
                List<String> platformIds = (List<String>) rawConditions.get("platform_ids");
                List<String> profileIds = (List<String>) rawConditions.get("profile_ids");
                List<String> contentTypes = (List<String>) rawConditions.get("content_types");
                List<String> contentIds = (List<String>) rawConditions.get("content_ids");

                // Absent condition lists become empty lists, so AdConditions gets no null lists
                // from this branch.
                if(planIds == null) planIds = new ArrayList<>();
                if(platformIds == null) platformIds = new ArrayList<>();
                if(profileIds == null) profileIds = new ArrayList<>();
                if(contentTypes == null) contentTypes = new ArrayList<>();
                if(contentIds == null) contentIds = new ArrayList<>();

                // content_types are translated to numeric ids, and entries that mapPlatformIds
                // cannot map are dropped.
                List<Integer> mappedContentTypes = mapPlatformIds(contentTypes);

                conditions = new AdConditions(planIds, platformIds, profileIds, mappedContentTypes, contentIds);
            } else {
                // An ad without a conditions map gets five empty lists.
                conditions = new AdConditions(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(),
                        new ArrayList<>(), new ArrayList<>());
            }

            Ad ad = new Ad(conditions, url);

            ads.add(ad);
        }

        return ads;
    }

    // Maps numeric codes to content type ids; unparseable or unknown codes are skipped.
    private List<Integer> mapPlatformIds(List<String> platformIds) {
        List<Integer> contentTypeIds = new ArrayList<>();

        for(String platformId : platformIds) {
            int id;

            try {
                id = Integer.parseInt(platformId);
            } catch(Exception e) {
                continue;
            }

            // Example: ["2", "3", "9", "5", "x"] gives [1, 4, 0]; "5" is unknown and "x", like a
            // null entry, fails parseInt. Duplicates stay, so ["2", "2"] gives [1, 1].
            if(id == 2) {
                contentTypeIds.add(1);
                continue;
            }

            if(id == 3) {
                contentTypeIds.add(4);
                continue;
            }

            if(id == 9) {
                contentTypeIds.add(0);
            }
        }

        return contentTypeIds;
    }

    /**
     * Returns null when there is no snapshot, when app exists without a versions key, when
     * versions.items is missing, or when no android entry has a numeric version.
     */
    public Integer getAndroidVersion() {
        if(snapshot == null) return null;

        // If app itself is absent, the versions check below is passed over, and reading the items
        // path then returns null.
        Map<String, Object> app = (Map<String, Object>) snapshot.get("app");

        // if versions not set, ignore
        if (app != null && !app.containsKey("versions")) return null;

        List<Object> versions = (List<Object>) snapshot.get(FieldPath.of("app", "versions", "items"));

        if(versions == null) return null;

        Integer aVersion = null;

        // Each entry needs a name, because v.get("name").equals throws on null. The last android
        // entry with a numeric version wins; for example, android "12" followed by android "beta"
        // gives 12.
        for(Object version : versions) {
            Map<String, Object> v = (Map<String, Object>) version;

            if(v.get("name").equals("android")) {
                String aVersionStr = (String) v.get("version");

                try {
                    aVersion = Integer.parseInt(aVersionStr);
                } catch(NumberFormatException ignored) {}
            }
        }

        return aVersion;
    }
}

/*
 * Fetches a channel's schedule from the network API and converts each schedule entry into a
 * MediaRecord. A null list or an IOException gives null, and the IOException's stack trace is
 * printed.
 */
package account;

import com.cyvobex.ott.mediation_layer.model.ScheduleEntry;
import com.cyvobex.ott.mediation_layer.model.converter.ChannelScheduleConverter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.cache.db.MediaRecord;
import app.network.FeedRepository;

public class ScheduleFetcher {

    private final FeedRepository api;

    public ScheduleFetcher(FeedRepository api) {
        this.api = api;
    }

    /**
     * Each converter result is added without a null check, so the output has exactly one record
     * per entry. A new converter is made on every call.
     */
    public List<MediaRecord> fetchSchedule(String channelId) {
        try {
            ChannelScheduleConverter converter = new ChannelScheduleConverter();
            List<ScheduleEntry> list = api.getChannelFeed(channelId);

            if (list != null) {
                List<MediaRecord> records = new ArrayList<>();
                for (ScheduleEntry entry : list) {
                    MediaRecord record = converter.convertToStorageModel(entry);
                    records.add(record);
                }
                return records;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}

/*
 * Turns a cached MediaRecord into a ScheduleItem, copying title, url and description and
 * multiplying both times by 1000 in long arithmetic.
 */
package com.cyvobex.ott.app_core.model.mapper;

import app.cache.db.MediaRecord;
import com.cyvobex.ott.app_core.model.ScheduleItem;

public class ModelMapper {
    public ScheduleItem map(MediaRecord record) {
        return new ScheduleItem(record.getTitle(), record.getUrl(), record.getDescription(), record.getStartTime() * 1000L, record.getEndTime() * 1000L);
    }
}

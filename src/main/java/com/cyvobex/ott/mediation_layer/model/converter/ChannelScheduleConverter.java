/*
 * Converts between the MediaRecord storage record and the ScheduleEntry model. Reading builds an
 * entry from the record's title, URL, description, start time and end time. Writing builds a
 * record from the entry's id, name, description, start time and duration, so the two directions
 * don't carry the same fields.
 */
package com.cyvobex.ott.mediation_layer.model.converter;

import com.cyvobex.cms_core.storage.model.converter.BaseStorageConverter;
import com.cyvobex.ott.mediation_layer.model.ScheduleEntry;

import app.cache.db.MediaRecord;

public class ChannelScheduleConverter implements BaseStorageConverter<MediaRecord, ScheduleEntry> {

    @Override
    public ScheduleEntry convertFromStorageModel(MediaRecord source) {

        return new ScheduleEntry(source.getTitle(), source.getUrl(), source.getDescription(), source.getStartTime(), source.getEndTime());

    }

    @Override
    public MediaRecord convertToStorageModel(ScheduleEntry target) {

        return new MediaRecord(
                target.getId(),
                target.getName(),
                target.getDescription(),
                target.getStartTime(),
                target.getDuration());

    }

}

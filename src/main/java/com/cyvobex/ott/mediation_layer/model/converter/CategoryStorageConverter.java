/*
 * Converts between the Category model and the Category2 storage record. Id, name, parent id and
 * depth map directly, while description, creation date and update date are packed into a JSON
 * metadata string.
 */
package com.cyvobex.ott.mediation_layer.model.converter;

import com.cyvobex.cms_core.storage.model.converter.BaseStorageConverter;
import com.cyvobex.ott.mediation_layer.model.Category;

import org.json.JSONException;
import org.json.JSONObject;

import app.cache.db.Category2;

public class CategoryStorageConverter implements BaseStorageConverter<Category2, Category> {

    @Override
    public Category convertFromStorageModel(Category2 categoryRecord) {

        String description = "";

        long creation_date = 0;

        long update_date = 0;

        // getString and getLong throw when a key is missing or can't be converted, and the catch
        // then skips the reads after it. A record without a description keeps both dates at 0,
        // even if they are stored.
        try {

            JSONObject metaData = new JSONObject(categoryRecord.getMetaData());

            description = metaData.getString("description");

            creation_date = metaData.getLong("creation_date");

            update_date = metaData.getLong("update_date");

        } catch (JSONException e) {}

        return new Category(categoryRecord.getId(), categoryRecord.getName(), description, categoryRecord.getDepth(), categoryRecord.getParentId(), creation_date, update_date);

    }

    @Override
    public Category2 convertToStorageModel(Category category) {

        JSONObject metaData = new JSONObject();

        try {

            // A null description leaves no description key in the JSON, so reading this record
            // back gives an empty description and both dates 0.
            metaData.put("description", category.getDescription());

            metaData.put("creation_date", category.getCreationDate());

            metaData.put("update_date", category.getUpdateDate());

        } catch (Exception e) {}

        return new Category2(
                category.getId(),
                category.getName(),
                category.getParentId(),
                category.getDepth(),
                metaData.toString());

    }

}

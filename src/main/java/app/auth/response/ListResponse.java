package app.auth.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Generic list response schema
 *
 * @param <T> object type: category, video, etc.
 */
public class ListResponse<T> {

    /**
     * Gson fills this from the JSON key "items"; a missing key leaves it null.
     */
    @SerializedName("items")
    public List<T> items;

}

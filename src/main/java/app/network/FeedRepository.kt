/*
 * Wraps the content feed API. Each public method builds query or path values, runs one Retrofit
 * call and takes the item list out of the ListResponse body. Most methods run synchronously
 * through execute and let IOException reach the caller. getExternalUrls instead returns an RxJava
 * Single whose mapping step parses the raw JSON string. The query-map lookups share fetchFeed,
 * which turns a map into a GET on "feed".
 */
package app.network

import android.text.TextUtils
import app.auth.response.ListResponse
import app.security.access.AccessLevel
import app.security.access.Secured
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.cyvobex.ott.mediation_layer.model.ContentUrls
import com.cyvobex.ott.mediation_layer.model.FeedEntry
import com.cyvobex.ott.mediation_layer.model.ScheduleEntry
import io.reactivex.Single
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap
import java.io.IOException

class FeedRepository(retrofit: Retrofit) {

    private val service: FeedService = retrofit.create(FeedService::class.java)

    @Throws(IOException::class)
    fun getChannelFeed(channelId: String): List<ScheduleEntry>? {
        val response = service.getChannelSchedule(channelId).execute()
        val body = response.body()
        // Null covers both a failed status and a missing body, and callers cannot tell the two
        // apart from the return value.
        return if (response.isSuccessful && body != null) {
            body.items
        } else {
            null
        }
    }

    /**
     * The request starts only when the Single is subscribed. A non-success status becomes an error
     * carrying the code, for example "error code 404".
     */
    fun getExternalUrls(contentId: String): Single<ContentUrls> {
        val params = mapOf("include_ids" to contentId)

        return service.getFeedUrl(params)
                .map { response ->
                    val body = response.body()
                    if (response.isSuccessful && body != null) {
                        parseExternalUrls(body, contentId)
                    } else {
                        throw Exception("error code " + response.code())
                    }
                }
    }

    @Throws(JSONException::class)
    private fun parseExternalUrls(response: String, contentId: String): ContentUrls {
        // Expects an "items" object keyed by content id. If either level is missing, the chain
        // ends at null and a Throwable naming the id is raised, which the Single delivers as an
        // error.
        val contentUrls = JSONObject(response)
                .optJSONObject("items")
                ?.optJSONObject(contentId)
                ?.toString()
                ?: throw Throwable("urls for contentId = $contentId is null")

        val externalUrlsResponse = Gson().fromJson(contentUrls, FeedService.ExternalUrlsResponse::class.java)

        // Missing URLs become empty strings, so callers check for emptiness rather than null.
        return ContentUrls(
                downloadUrl = externalUrlsResponse.downloadUrl ?: "",
                streamUrl = externalUrlsResponse.streamUrl ?: "",
                liveStreamUrl = externalUrlsResponse.liveStreamUrl ?: ""
        )
    }

    /**
     * Null or empty input returns an empty list without a request. Otherwise the ids are
     * comma-joined, so ["a","b"] sends categories_ids=a,b. Retrofit passes the value unchanged
     * because the query map is declared encoded.
     */
    @Throws(IOException::class)
    fun getCategoryFeed(categoryList: List<String>?): List<FeedEntry>? =
            if (categoryList.isNullOrEmpty())
                ArrayList()
            else {
                val catId = TextUtils.join(",", categoryList)
                mapOf("categories_ids" to catId).fetchFeed()
            }

    /**
     * An empty season id returns an empty list without a request.
     */
    @Throws(IOException::class)
    fun getSeasonFeed(seasonId: String): List<FeedEntry>? =
            if (TextUtils.isEmpty(seasonId)) {
                ArrayList()
            } else {
                mapOf("season_id" to seasonId).fetchFeed()
            }


    @Throws(IOException::class)
    fun getFeedByIds(idList: List<String>?): List<FeedEntry>? =
            if (idList.isNullOrEmpty()) {
                ArrayList()
            } else {
                val ids = TextUtils.join(",", idList)
                mapOf("include_ids" to ids).fetchFeed()
            }

    /**
     * Retrofit adds the keyword without escaping it, because the query map is declared encoded.
     */
    @Throws(IOException::class)
    fun searchFeed(keyWord: String): List<FeedEntry>? =
            if (TextUtils.isEmpty(keyWord))
                ArrayList()
            else
                mapOf("search_keyword" to keyWord).fetchFeed()

    /**
     * Unlike getChannelFeed and getFeedList, a successful reply with no body yields an empty list
     * here. Null is returned only for a non-success status.
     */
    private fun Map<String, String>.fetchFeed(): List<FeedEntry>? {
        val response = service.getFeed(this).execute()
        val body = response.body()
        return if (response.isSuccessful) {
            body?.items ?: ArrayList()
        } else null
    }

    /**
     * listQuery is inserted into the path unescaped (encoded = true), so any slashes in it remain
     * path separators.
     */
    @Throws(IOException::class)
    fun getFeedList(listQuery: String): List<FeedEntry>? {
        val response = service.getFeedListByQuery(listQuery).execute()
        val body = response.body()
        return if (response.isSuccessful && body != null) {
            body.items
        } else null
    }

    interface FeedService {

        @Secured(AccessLevel.APPLICATION)
        @GET("feed")
        fun getFeed(@QueryMap(encoded = true) params: Map<String, String>): Call<ListResponse<FeedEntry>>

        @Secured(AccessLevel.APPLICATION)
        @GET("feed/list/{queries}")
        fun getFeedListByQuery(@Path("queries", encoded = true) query: String): Call<ListResponse<FeedEntry>>

        @Secured(AccessLevel.APPLICATION)
        @POST("feed/rate/{content_id}")
        fun postRating(@Path("content_id") contentId: String, @Body rate: RateBody): Call<Void>

        @Secured(AccessLevel.APPLICATION)
        @GET("feed/url")
        fun getFeedUrl(@QueryMap(encoded = true) contentId: Map<String, String>): Single<Response<String>>

        @Secured(AccessLevel.APPLICATION)
        @GET("feed/channel-schedule/{channel_id}")
        fun getChannelSchedule(@Path("channel_id") channelId: String): Call<ListResponse<ScheduleEntry>>

        data class ExternalUrlsResponse(
                @SerializedName("download_url") val downloadUrl: String?,
                @SerializedName("stream_url") val streamUrl: String?,
                @SerializedName("live_stream_url") val liveStreamUrl: String?
        )

        data class RateBody(
                @SerializedName("old_rate") val oldRate: Int,
                @SerializedName("new_rate") val newRate: Int
        )
    }

    /**
     * toInt truncates the ratings toward zero, so 3.7 is sent as 3. The result reflects only the
     * HTTP status.
     */
    @Throws(IOException::class)
    fun rateContent(contentId: String, rateOld: Float, rateNew: Float): Boolean {

        return service.postRating(contentId, rate = FeedService.RateBody(oldRate = rateOld.toInt(), newRate = rateNew.toInt()))
                .execute()
                .isSuccessful
    }

    companion object
}

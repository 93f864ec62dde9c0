/*
 * Builds a short Firebase Dynamic Link for sharing a content item, and reads a video token back
 * out of a shared link URI. createShareUri builds a deep link of the form
 * baseUrl/#/videoDetails?videoId=token&Elink=true and wraps it in a long dynamic link with social
 * preview tags and Android/iOS parameters. It then asks Firebase to shorten that link and emits
 * the short link once. toShareMessage prefers a videoId query parameter and otherwise takes the
 * last path segment when the segment before it is "video".
 */
package com.cyvobex.ott.app_core.data.remote

import android.content.Context
import android.net.Uri
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.cyvobex.ott.app_core.controller.ShareController
import com.cyvobex.ott.app_core.model.Content
import io.reactivex.Single
import timber.log.Timber

class DynamicShareLinkProvider(
    private val context: Context) : ShareController {

    override fun createShareUri(content: Content): Single<Uri>  {
        return Single.create { emitter ->
            val thumb = try {
                // The content's rating field supplies the preview image URL. If parsing fails, the
                // preview is built without an image.
                Uri.parse(content.rating)
            } catch (e: Exception) {
                null
            }

            // The domain and iOS values are string resources looked up by name, in the same way as
            // the base URL.
            val firebaseDomain = context.getString(
                context.resources.getIdentifier("dynamic_link_domain", "string", context.packageName))

            val baseUrl = context.getString(
                context.resources.getIdentifier("dynamic_link_base_url", "string", context.packageName))

            val iosIdentifier = context.getString(
                context.resources.getIdentifier("ios_identifier", "string", context.packageName))

            val iosStoreId = context.getString(
                context.resources.getIdentifier("ios_store_id", "string", context.packageName))

            val base = Uri.parse(baseUrl).buildUpon()
                .appendEncodedPath("#")
                .appendPath("videoDetails")
                .build()

            val link = buildContentLink(base, mutableMapOf(), content.token)

            Timber.d("link= $link")

            val socialMediaParamsBuilder =
                DynamicLink.SocialMetaTagParameters.Builder()
                    .setTitle(content.title)
                    .setDescription(content.description)
            if (thumb != null) {
                socialMediaParamsBuilder.setImageUrl(thumb)
            }

            // buildDynamicLink assembles the long link locally. It is used only as input to the
            // shortening request below.
            val dynamicLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(link)
                .setDynamicLinkDomain(firebaseDomain)
                .setSocialMetaTagParameters(
                        socialMediaParamsBuilder.build())
                .setAndroidParameters(    DynamicLink.AndroidParameters.Builder().build())
                .setIosParameters(DynamicLink.IosParameters.Builder(iosIdentifier)
                    .setAppStoreId(iosStoreId).build())
                .buildDynamicLink()

            Timber.d("dynamicLink= ${dynamicLink.uri}")

            FirebaseDynamicLinks
                .getInstance()
                .createDynamicLink()
                .setLongLink(dynamicLink.uri)
                .buildShortDynamicLink()
                .addOnCompleteListener { task ->
                    if(task.isComplete && task.isSuccessful && task.result != null) {
                        val shortLink = task.result?.shortLink
                        if(shortLink != null) {
                            if(!emitter.isDisposed) emitter.onSuccess(shortLink)
                        } else {
                            if(!emitter.isDisposed) emitter.onError(Throwable("Link is null"))
                        }
                    } else {
                        Timber.e(task.exception)
                        // Uses a generic message when the task carries no exception.
                        if(!emitter.isDisposed) emitter.onError(task.exception?:Throwable("something went wrong generating share uri"))
                    }
                }
        }
    }

    override fun toShareMessage(uri: Uri?): String? {
        if(uri == null) return null
        val linkString = uri.toString().replace("#/", "")
        val videoIdFromParam: String? = Uri.parse(linkString).getQueryParameter("videoId")
        if(videoIdFromParam != null) return videoIdFromParam
        if(uri.path == null) return null
        // The path "/video/t1" splits into ["", "video", "t1"], so three parts is the minimum.
        // Example: "/a/video/t1" returns "t1", while "/a/movie/t1" returns null.
        if(uri.path!!.split("/").size < 3) return null
        val videoType: String = uri.path!!.split("/").let {
            it[it.lastIndex-1]
        }
        val token = uri.path!!.split("/").last()
        return if(videoType == "video") {
            token
        } else {
            null
        }
    }

    /**
     * Entries from params are appended after the two fixed parameters. The one caller passes an
     * empty map.
     */
    private fun buildContentLink(base: Uri, params: Map<String, String>?, videoId: String): Uri {
        val builder = base
            .buildUpon()
            .appendQueryParameter("videoId", videoId)
            .appendQueryParameter("Elink", true.toString())

        params?.entries?.forEach {
            builder.appendQueryParameter(it.key, it.value)
        }

        val link = builder.build()
        return link
    }
}

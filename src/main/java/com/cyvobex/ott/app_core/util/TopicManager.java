/*
 * Subscribes and unsubscribes this device to Firebase Cloud Messaging topics. Named topics get an
 * underscore prefix, and a null or empty name leads to no Firebase call at all.
 */
package com.cyvobex.ott.app_core.util;

import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessaging;

import timber.log.Timber;

public class TopicManager {

    /**
     * Example: "news" becomes "_news", while null or "" yields null.
     */
    private static String toTopicName(String name){
        if (!TextUtils.isEmpty(name))
            return "_" + name;
        else
            return null;
    }

    public static void subscribeAll(){
        // The shared topic "all" is used as given, without the underscore prefix.
        FirebaseMessaging.getInstance().subscribeToTopic( "all");
    }

    public static void subscribe(String name){
        String topicName = toTopicName(name);
        // The log line runs even when the topic name is null.
        Timber.d("Subscripting to topic = %s", topicName);
        subscribeToTopic(topicName);
    }

    private static void subscribeToTopic(String topicName){
        if (!TextUtils.isEmpty(topicName))
            FirebaseMessaging.getInstance().subscribeToTopic( topicName);
    }

    public static void unsubscribe(String name){
        String topicName = toTopicName(name);
        Timber.d("Unsubscripting from topic = %s", topicName);
        unsubscribeFromTopic(topicName);
    }

    private static void unsubscribeFromTopic(String topicName){
        if (!TextUtils.isEmpty(topicName))
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topicName);
    }

}

/*
 * Fetches the remote app config document from Firestore, rejects app versions below the config's
 * Android minimum, then loads the stored device's user document into the user repository. Both
 * load methods wrap asynchronous Firestore tasks in Observables that emit true once and complete,
 * or emit an error. The two methods share one user snapshot listener, which is installed at most
 * once until removeUserListener clears it. The initialized flag records that a config load has
 * finished.
 */
package com.cyvobex.ott.app_core.controller

import android.content.Context
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.cyvobex.ott.app_core.exception.ExpiredVersionException
import com.cyvobex.ott.app_core.repository.impl2.FirestoreContentRepository
import com.cyvobex.ott.app_core.repository.impl2.FirestoreUserRepository
import com.cyvobex.ott.app_core.repository2.Preferences
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import timber.log.Timber

class FirestoreConfigSync(
    private val mContext: Context,
    private val mPreferencesRepository: Preferences,
    private val mFireStoreAppConfigRepository: FirestoreContentRepository,
    private val mAppDataController: ConfigCache,
    private val mFireStoreUserInfoRepository: FirestoreUserRepository,
    private val firestore: FirebaseFirestore
) {
    /**
     * Set by loadAppConfig and read through isInitialized.
     */
    private var initialized: Boolean = false
    /**
     * One live listener on the user document, shared by both load methods so that repeated loads
     * do not stack listeners. Only removeUserListener clears it.
     */
    private var userListener: ListenerRegistration? = null


    /**
     * Observable.create defers the work until subscription, so each subscriber triggers a fresh
     * fetch. It errors with ExpiredVersionException when the minimum version is too high, or with
     * the task's exception when the fetch fails.
     */
    fun loadAppConfig(currentVersionCode: Int): Observable<Boolean> {
        return Observable.create { emitter: ObservableEmitter<Boolean> ->

            val firestoreConfigCollection = mContext.getString(
                mContext.resources.getIdentifier("firestore_app_collection", "string", mContext.packageName))


            // Collection names are string resources resolved by name at runtime. getIdentifier
            // returns 0 for an unknown name, and getString then throws.
            val firestoreUsersCollection = mContext.getString(
                mContext.resources.getIdentifier("firestore_users_collection", "string", mContext.packageName))


            val doc = firestore.collection(firestoreConfigCollection).document("appconfig")
            doc.get().addOnCompleteListener { task ->
                val updated = task.isComplete && task.isSuccessful
                Timber.d("Updated snapshot: %s", updated)
                if (updated) {
                    // The snapshot must be stored before getAndroidVersion reads it. Clearing the
                    // cache drops anything derived from the previous config.
                    mFireStoreAppConfigRepository.setSnapshot(task.result)
                    mAppDataController.clearCache()
                    val minimumVersion = mFireStoreAppConfigRepository.getAndroidVersion()
                    // Example: a minimum of 120 with a current code of 118 errors, while a minimum
                    // of 118, or none at all, lets loading continue.
                    if (minimumVersion != null && minimumVersion > currentVersionCode) {
                        if(!emitter.isDisposed) emitter.onError(ExpiredVersionException())
                        // Returning here skips the user fetch and leaves initialized unchanged.
                        return@addOnCompleteListener
                    }
                    val deviceId = mPreferencesRepository.getFirestoreId()
                    if (deviceId != null) {

                        val userDoc = firestore.collection(firestoreUsersCollection).document(deviceId)
                        userDoc.get().addOnCompleteListener {
                            // A failed read still passes the document reference, with a null
                            // snapshot, so the Observable completes rather than erroring.
                            if (it.isComplete && it.isSuccessful) {
                                mFireStoreUserInfoRepository.updateSource(userDoc, it.result)
                            } else {
                                mFireStoreUserInfoRepository.updateSource(userDoc, null)
                            }
                            // The listener is added only when none exists yet. It pushes every
                            // later snapshot into the repository, so user info keeps updating
                            // after this Observable has completed.
                            if(userListener == null) {
                                userListener = userDoc.addSnapshotListener { snapshot, e ->
                                    mFireStoreUserInfoRepository.updateSource(userDoc, snapshot)
                                }
                            }
                            if(!emitter.isDisposed) {
                                emitter.onNext(true)
                                emitter.onComplete()
                            }
                        }
                    } else {
                        // With no stored id there is no user document to load, so the config alone
                        // counts as success.
                        initialized = true
                        if(!emitter.isDisposed) {
                            emitter.onNext(true)
                            emitter.onComplete()
                        }
                        return@addOnCompleteListener
                    }

                } else {
                    // Falls back to a bare Throwable when the failed task carries no exception.
                    if(!emitter.isDisposed) emitter.onError(task.exception?: Throwable())
                }
                // On the device-id path this runs as soon as the user fetch has been started,
                // before that fetch finishes.
                initialized = true
            }
        }
    }

    /**
     * Performs the same user-document load as the second half of loadAppConfig, without the config
     * step. It errors at once when no id is stored.
     */
    fun loadUserInfo() : Observable<Boolean> {
        return Observable.create { emitter: ObservableEmitter<Boolean> ->
            val deviceId = mPreferencesRepository.getFirestoreId()

            if(deviceId !=null) {


                val firestoreUsersCollection = mContext.getString(
                    mContext.resources.getIdentifier("firestore_users_collection", "string", mContext.packageName))

                val userDoc = firestore.collection(firestoreUsersCollection).document(deviceId)
                userDoc.get().addOnCompleteListener {
                    if (it.isComplete && it.isSuccessful) {
                        mFireStoreUserInfoRepository.updateSource(userDoc, it.result)
                    } else {
                        mFireStoreUserInfoRepository.updateSource(userDoc, null)
                    }
                    if(userListener == null) {
                        userListener = userDoc.addSnapshotListener { snapshot, e ->
                            mFireStoreUserInfoRepository.updateSource(userDoc, snapshot)
                        }
                    }
                    emitter.onNext(true)
                    emitter.onComplete()
                }
            }else {
                emitter.onError(Throwable("No logged in user !"))
            }
        }
    }

    fun isInitialized(): Boolean {
        return initialized
    }

    /**
     * Detaches the shared listener and nulls the field, so a later load can install a new one.
     */
    fun removeUserListener() {
        userListener?.let {
            it.remove()
            userListener = null
        }
    }


}

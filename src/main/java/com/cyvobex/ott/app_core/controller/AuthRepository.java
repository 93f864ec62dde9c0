/*
 * Adapts UserManagementRepository's callback calls into RxJava streams and keeps local sign-in
 * state in step with them. Observable.create and Single.create put off each backend call until
 * subscription, and every callback emits only while the emitter is not disposed. After a
 * successful sign-in, or a sign-up that counts as confirmed, the user and Firebase ids go to
 * Preferences. A SubscriptionPayload built from the response goes to UserDataRepository, and
 * ExpiryTracker is marked. Sign-in and sign-up first block the subscribing thread for the Firebase
 * token, and sign-up also blocks for the plan list.
 */
package com.cyvobex.ott.app_core.controller;

import timber.log.Timber;

import com.cyvobex.ott.app_core.exception.FatalStartupError;
import com.cyvobex.ott.app_core.exception.InvalidPasswordException;
import com.cyvobex.ott.app_core.model.AuthenticationException;
import com.cyvobex.ott.app_core.model.AppSocialProvider;
import com.cyvobex.ott.app_core.model.SubscriptionPayload;
import com.cyvobex.ott.app_core.model.SubscriptionPlan;
import com.cyvobex.ott.app_core.model.mapper.AuthErrorMapper;
import com.cyvobex.ott.app_core.model.mapper.CreditCardMapper;
import com.cyvobex.ott.app_core.model.status.ConfirmationStatus;
import com.cyvobex.ott.app_core.repository2.PlansRepository;
import com.cyvobex.ott.app_core.repository2.Preferences;
import com.cyvobex.ott.app_core.repository2.UserDataRepository;
import com.cyvobex.ott.app_core.util.AppUtils;
import com.cyvobex.ott.mediation_layer.model.UserManagementError;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import account.TokenStorage;
import account.UserManagementRepository;
import app.auth.callback.UserManagementCallback;

public class AuthRepository {

    private final Preferences userPrefs;
    private final UserDataRepository userSession;
    private final PlansRepository accountService;
    /**
     * The locator's OAuth repository; logout is the only method here that uses it.
     */
    private final TokenStorage sessionManager;
    private UserManagementRepository authApi;
    /**
     * Marked with markNow after each stored sign-in or sign-up.
     */
    private ExpiryTracker userStorage;

    private String deviceId;
    /**
     * When true, sign-up ignores the server's confirmed value and always proceeds as CONFIRMED.
     */
    private boolean forceConfirmed;

    public AuthRepository(Preferences userPrefs,
                          TokenStorage sessionManager,
                          UserDataRepository userSession,
                          PlansRepository accountService,
                          String deviceId,
                          UserManagementRepository authApi,
                          ExpiryTracker userStorage,
                          boolean forceConfirmed) {
        this.userPrefs = userPrefs;
        this.sessionManager = sessionManager;
        this.userSession = userSession;
        this.accountService = accountService;
        this.deviceId = deviceId;
        this.authApi = authApi;
        this.userStorage = userStorage;
        this.forceConfirmed = forceConfirmed;
    }

    /**
     * Maps the profiles from getProfiles into AppSocialProvider items through
     * CreditCardMapper.toCards.
     */
    public Single<List<AppSocialProvider>> fetchPlans() {
        return authApi.getProfiles()
                .map(CreditCardMapper::toCards);
    }

    /**
     * Runs authApi.signIn with the device id and Firebase token when subscribed. It emits the
     * saved SubscriptionPayload and completes, or fails with an AuthenticationException.
     */
    public Observable<SubscriptionPayload> updateProfileSingle(String username, String password) {
        return Observable.create(emitter -> {
            performProfileUpdate(username, password, emitter);
        });
    }

    /**
     * Calls authApi.changePassword with the two values and succeeds with true whatever data comes
     * back; failures are mapped from the error code in performLogin.
     */
    public Single<Boolean> login(String username, String password) {
        return Single.create(emitter -> {
            performLogin(username, password, emitter);
        });
    }

    /**
     * A linkProviderAccount result of 1 gives CONFIRMED; any other value, such as 0, gives
     * NOT_CONFIRMED.
     */
    public Single<ConfirmationStatus> confirmedStatus(Map<String, String> map) {
        return authApi.linkProviderAccount(map)
                .map(val -> val == 1 ? ConfirmationStatus.CONFIRMED : ConfirmationStatus.NOT_CONFIRMED);
    }

    /**
     * Passes the unlinkProviderAccount result through unchanged.
     */
    public Single<Boolean> checkAccount(Map<String, String> map) {
        return authApi.unlinkProviderAccount(map);
    }

    /**
     * Calls authApi.logOut; it emits true and completes on success, or fails with an
     * AuthenticationException.
     */
    public Observable<Boolean> validateTokenSingle() {
        return Observable.create(emitter -> {
            performTokenValidation(emitter);
        });
    }

    /**
     * Emits one ConfirmationStatus; nothing is stored locally unless that status is CONFIRMED.
     */
    public Observable<ConfirmationStatus> signUpSingle(Map<String, Object> map) {
        return Observable.create(emitter -> performSignUp(map, emitter));
    }

    public void logout() {
        // Sets the token to null, then calls userPrefs.clearAll(); the saved profile is not touched
        // here.
        sessionManager.saveUserAccessToken(null);
        userPrefs.clearAll();
    }

    /**
     * Date(long) reads planExpiry as milliseconds since the epoch; with no stored profile, or a
     * value of 0 or below, it returns null.
     */
    public Date getExpiryDate() {
        SubscriptionPayload payload = currentProfile();
        if (payload != null && payload.getPlanExpiry() > 0) {
            return new Date(payload.getPlanExpiry());
        }
        return null;
    }

    /**
     * Returns the stored profile's isGuestUser value, and false when no profile is stored.
     */
    public boolean isPremium() {
        SubscriptionPayload profile = currentProfile();
        if (profile != null) {
            return profile.isGuestUser();
        } else {
            return false;
        }
    }

    public String getUserId() {
        return userPrefs.getUserId();
    }

    /**
     * signUp is forwarded to saveUser; both internal callers pass false.
     */
    public void saveProfile(SubscriptionPayload payload, boolean signUp) {
        userSession.saveUser(payload, signUp);
    }

    public SubscriptionPayload currentProfile() {
        return userSession.getUser();
    }

    private void performProfileUpdate(String email, String password, ObservableEmitter emitter) {

        // Blocks until the token Observable emits, then sends that first value with the sign-in.
        String token = AppUtils.INSTANCE.getFirebaseToken(userPrefs).blockingFirst();
        authApi.signIn(email, password, deviceId, token, new UserManagementCallback() {

            @Override
            public void onDataLoaded(Map<String, String> userData) {
                // The ids and profile are saved and the tracker marked even if the subscriber has
                // already disposed.
                saveUserIds(userData);
                // This local email shadows the method parameter and comes from the response. A
                // missing key becomes an empty string, but a key present with a null value still
                // gives null.
                String name = userData.containsKey("name") ? userData.get("name") : "";
                String email = userData.containsKey("email") ? userData.get("email") : "";
                String external = userData.containsKey("external") ? userData.get("external") : "";
                SubscriptionPayload user = new SubscriptionPayload(name, email, external);
                saveProfile(user, false);
                userStorage.markNow();

                // Every callback checks emitter.isDisposed() before emitting, and no branch emits twice.
                if (!emitter.isDisposed()) {
                    emitter.onNext(user);
                    emitter.onComplete();
                }
            }

            @Override
            public void onError(UserManagementError error) {
                if (!emitter.isDisposed()) {
                    AuthenticationException authException = AuthErrorMapper.INSTANCE.toAuthException(error);
                    emitter.onError(authException);
                    emitter.onComplete();
                }
            }
        });
    }

    private void performLogin(String email, String password, SingleEmitter emitter) {
        authApi.changePassword(email, password, new UserManagementCallback() {

            @Override
            public void onDataLoaded(Map<String, String> userData) {
                // Success ignores userData, and nothing is stored locally.
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(true);
                }
            }

            @Override
            public void onError(UserManagementError error) {
                if (!emitter.isDisposed()) {
                    // Code 2 becomes InvalidPasswordException and -1002 becomes FatalStartupError.
                    // Any other code, say 7, fails with a plain Throwable reading "errorCode =7".
                    if (error.getErrorCode() == 2) {
                        emitter.onError(new InvalidPasswordException());
                    } else if (error.getErrorCode() == -1002) {
                        emitter.onError(new FatalStartupError());
                    } else {
                        emitter.onError(new Throwable("errorCode =" + error.getErrorCode()));
                    }
                }
            }
        });
    }

    private void performTokenValidation(ObservableEmitter emitter) {
        authApi.logOut(new UserManagementCallback() {

            @Override
            public void onDataLoaded(Map<String, String> userData) {
                if (!emitter.isDisposed()) {
                    emitter.onNext(true);
                    emitter.onComplete();
                }
            }

            @Override
            public void onError(UserManagementError error) {

                // The code is logged before the disposed check, so a failure is logged even after
                // disposal.
                Timber.d("[validateUserToken] onFailure errorCode= " + error.getErrorCode());
                if (!emitter.isDisposed()) {
                    AuthenticationException authException = AuthErrorMapper.INSTANCE.toAuthException(error);
                    emitter.onError(authException);
                    emitter.onComplete();
                }
            }
        });
    }

    private void saveUserIds(Map<String, String> extra) {
        // Only keys that are present get written, so absent ones keep their stored values. user_id
        // goes to setUserId and firebase_id to setFirestoreId.
        if(extra.containsKey("user_id")) {
            String userId = extra.get("user_id");
            Timber.d("[saveUserIds] userId= " + userId);
            userPrefs.setUserId(userId);
        }
        if(extra.containsKey("firebase_id")) {
            String firestoreId = extra.get("firebase_id");
            Timber.d("[saveUserIds] firestoreId= " + firestoreId);
            userPrefs.setFirestoreId(firestoreId);
        }
    }

    private void performSignUp(Map map, ObservableEmitter emitter) {
        // Both lookups block the subscribing thread before the request is sent: first the plan
        // list, then the Firebase token.
        SubscriptionPlan primary = findPrimaryAccount();
        Map<String, String> requestParameters = buildDeviceParams();
        authApi.signUp(map, requestParameters, new UserManagementCallback() {

            @Override
            public void onDataLoaded(Map<String, String> extra) {
                Timber.d("[singup] onSuccess");

                // A missing or non-numeric confirmed value parses to NOT_CONFIRMED, and
                // forceConfirmed then overrides whatever was parsed.
                ConfirmationStatus accountStatus = parseConfirmedStatus(extra.get("confirmed"));
                if(forceConfirmed) {
                    accountStatus = ConfirmationStatus.CONFIRMED;
                }
                if (accountStatus == ConfirmationStatus.CONFIRMED) {
                    saveUserIds(extra);
                    String name = extra.containsKey("name") ? extra.get("name") : "";
                    String email = extra.containsKey("email") ? extra.get("email") : "";
                    String external = extra.containsKey("external") ? extra.get("external") : "";

                    SubscriptionPayload user = new SubscriptionPayload(name, email, external);
                    // The default plan, or else the first plan, sets the profile's plan id; with
                    // no plans, none is set.
                    if (primary != null) {
                        user.setPlanId(primary.getId());
                    }
                    saveProfile(user, false);
                    userStorage.markNow();
                } else {
                    // An unconfirmed account keeps no local ids or profile, but its status is
                    // still emitted below.
                    Timber.i("User not confirmed yet, user need to confirm first then signin");
                }

                if (!emitter.isDisposed()) {
                    emitter.onNext(accountStatus);
                    emitter.onComplete();
                }
            }

            @Override
            public void onError(UserManagementError error) {
                Timber.d("[singup] onFailure errorCode= " + error.getErrorCode());
                if (!emitter.isDisposed()) {
                    AuthenticationException authException = AuthErrorMapper.INSTANCE.toAuthException(error);
                    emitter.onError(authException);
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * "1" gives CONFIRMED and "0" gives NOT_CONFIRMED. A null or a text like "true" makes parseInt
     * throw NumberFormatException, which is logged and also gives NOT_CONFIRMED.
     */
    private ConfirmationStatus parseConfirmedStatus(String responseString) {
        try {
            int code = Integer.parseInt(responseString);
            if (code == 1) return ConfirmationStatus.CONFIRMED;
            return ConfirmationStatus.NOT_CONFIRMED;
        } catch (Exception e) {
            Timber.e(e);
            Timber.i("couldn't parse user confirmed code = " + responseString + "return user not confirmed");
            return ConfirmationStatus.NOT_CONFIRMED;
        }
    }

    private Map<String, String> buildDeviceParams() {
        // Blocks for the Firebase token; device_type is always "android".
        String deviceToken = AppUtils.INSTANCE.getFirebaseToken(userPrefs).blockingFirst();
        Map<String, String> params = new HashMap<>();
        params.put("device_id", deviceId);
        params.put("device_token", deviceToken);
        params.put("device_type", "android");
        return params;
    }

    /**
     * Loads every plan with getAllPlans(true, null), blocking, and returns the first one marked
     * isUserDefault, or else the first plan. For example, [A, B default] gives B, [A, B] gives A,
     * and an empty list gives null.
     */
    private SubscriptionPlan findPrimaryAccount() {
        SubscriptionPlan primary = null;
        List<SubscriptionPlan> accounts = accountService.getAllPlans(true, null).blockingFirst();
        for (SubscriptionPlan current : accounts) {
            if (current.isUserDefault()) {
                primary = current;
                break;
            }
        }
        if (primary == null && accounts.size() > 0) {
            primary = accounts.get(0);
        }
        return primary;
    }

}

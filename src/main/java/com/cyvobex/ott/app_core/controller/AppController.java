/*
 * Builds the app's graph of repositories and controllers once per process and hands them out
 * through getters. init must run first; it builds the singleton under double-checked locking, and
 * getInstance throws until that has happened. The constructor creates local DAOs, then network
 * clients over one Retrofit taken from the AppServiceLocator, then repositories over those, then
 * controllers, several of them made by the ControllerFactory. Shared instances such as the
 * preferences repository, planController, cacheManager and syncRepository go into many of them.
 * Some getters ask the locator on each call rather than returning a held field. clearSession
 * resets sign-in state across several of these objects.
 */
package com.cyvobex.ott.app_core.controller;

import android.content.Context;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.firestore.FirebaseFirestore;
import com.cyvobex.cms_core.storage.database.CmsDatabaseHelper;
import com.cyvobex.cms_core.storage.database.LogRepository;
import com.cyvobex.cms_core.storage.database.dao.LogDao;
import com.cyvobex.ott.app_core.analytics.AnalyticsTracker;
import com.cyvobex.ott.app_core.model.UserAccount;
import com.cyvobex.ott.app_core.model.content.Section;
import com.cyvobex.ott.app_core.repository2.ContentUrlSource;
import com.cyvobex.ott.app_core.repository2.ThirdPartyTokenSource;
import com.cyvobex.ott.app_core.repository2.ValidatorSource;
import com.cyvobex.ott.app_core.repository.impl2.ContentUrlRepositoryImpl;
import com.cyvobex.ott.app_core.repository.impl2.CurrentPlanProviderImpl;
import com.cyvobex.ott.app_core.repository.impl2.FirestoreContentRepository;
import com.cyvobex.ott.app_core.repository.impl2.FirestoreUserRepository;
import com.cyvobex.ott.app_core.repository.impl2.LogRepositoryImpl;
import com.cyvobex.ott.app_core.repository.impl2.PlansRepositoryImpl;
import com.cyvobex.ott.app_core.repository3.LocationRepository;
import com.cyvobex.ott.app_core.util.AnalyticsHelper;
import com.cyvobex.ott.app_core.util.AppConfig;
import com.cyvobex.ott.app_core.util.DeviceIdUtils;
import com.cyvobex.ott.app_core.util.ExtensionsKtKt;
import com.cyvobex.ott.app_core.util.TopicManager;
import app.logs.impl.LogStoreImpl;
import app.video.dao.RecordDao;
import app.video.dao.VideoDao;
import app.network.AnalyticsClient;
import app.network.FeedRepository;
import app.network.MetadataClient;
import app.network.ServiceHolder;
import app.network.StubClient;
import app.storage.CategoryRepository;
import analytics.impl.AnalyticsLogSink;
import account.ScheduleFetcher;
import account.ScheduleRepository;
import account.CreditCardRepository;
import account.SubscriptionRepository;
import account.UserManagementRepository;

import retrofit2.Retrofit;

/**
 * Main access point of the SDK: a singleton that creates and holds the app's
 * controllers and repositories.
 * <b>
 * A call to {@link AppController#init(Context, AppConfig, ControllerFactory, AppServiceLocator)}
 * must be made in the application class before {@link AppController#getInstance()} is used.
 * </b>
 */
public class AppController {

    /**
     * volatile lets the unlocked null checks in init and getInstance see a fully built instance
     * once it is published.
     */
    private static volatile AppController instance;
    private final DataSourceHolder providers;
    private final UserAccountManager accountManager;
    private final SubscriptionManager mediaManager;
    private final ContentRepository syncRepository;
    /**
     * Online content store built from the location repository; this one instance feeds
     * ConfigCache, ProfileController, FirestoreConfigSync and the factory's profile controller, so
     * it must be assigned before them.
     */
    private final FirestoreContentRepository contentSource;
    /**
     * Built over contentSource; channelNameResolver reads it, and the factory's player controller
     * receives it too.
     */
    private final ConfigCache cacheManager;
    private final DownloadSyncController playerManager;
    private final ProfileController eventSender;
    /**
     * One instance, shared by UserAccountManager and FirestoreConfigSync.
     */
    private final FirestoreUserRepository playerState;
    private final AuthRepository authManager;
    private final ContentUrlSource contentRepository;
    private final SearchRepository recommendationManager;
    private final FirestoreConfigSync firestoreManager;
    /**
     * Shared with AuthRepository, which marks it after a stored sign-in or sign-up; clearSession
     * clears it.
     */
    private final ExpiryTracker userStorage;
    private final CreditCardController sessionTracker;
    private final ContentRatingController contentSearch;
    private final ContentLogController analytics;
    private final ValidatorSource accountSettings;

    private final Context appContext;
    private final AppConfig appConfig;
    private final LabelProvider adManager;
    /**
     * Kept so that getServices, getApiService, getLocalStorage and getAccountStore can fetch from
     * it on each call.
     */
    private final AppServiceLocator services;

    /**
     * Reads cacheManager only when resolve runs, so it can be handed to account.FeedRepository
     * before cacheManager is assigned. Returns "" when the key is not cached, because getItem
     * never loads the cache itself.
     */
    private account.FeedRepository.TitleResolver channelNameResolver = new account.FeedRepository.TitleResolver() {
        @Override
        public String resolve(String channelKey) {
            Section appItem = cacheManager.getItem(channelKey);
            return appItem == null ? "" : appItem.getQueries();
        }
    };

    private AppController(Context context, AppConfig appConfig, ControllerFactory controllerFactory, AppServiceLocator services) {
        this.services = services;
        // The held context is the application context, so the singleton keeps no Activity alive.
        // The raw context parameter used further down is already one, because init passes
        // getApplicationContext().
        this.appContext = context.getApplicationContext();

        // Local storage: one CmsDatabaseHelper backs both RecordDao and VideoDao, while logs use
        // the DAO from a separate LogRepository.
        LogDao logDao = new LogRepository(context).getDao();
        CmsDatabaseHelper helper = new CmsDatabaseHelper(context);
        RecordDao itemStorage = new RecordDao(helper);
        VideoDao cacheRep = new VideoDao(helper);

        LogStoreImpl logStore = new LogStoreImpl(logDao);
        // Every network client below shares this one Retrofit from the locator.
        Retrofit rtf = services.getRetrofit();

        // Network sources.
        AnalyticsClient remoteAnalytics = new AnalyticsClient(rtf);
        ServiceHolder serviceHolder = new ServiceHolder(rtf);
        MetadataClient metadataClient = new MetadataClient(rtf);
        FeedRepository basicContentSource = new FeedRepository(rtf);
        app.network.UserManagementRepository authSource = new app.network.UserManagementRepository(rtf, services.getOauthRepository());
        app.network.SubscriptionRepository subSource = new app.network.SubscriptionRepository(rtf);
        StubClient simpleApi = new StubClient(rtf);

        // Storage and repositories.
        CategoryRepository nativeDatabase = new CategoryRepository(itemStorage);
        ScheduleRepository scheduleApi = new ScheduleRepository(serviceHolder,
                metadataClient,
                nativeDatabase);
        // This local contentSource is an account.FeedRepository and shadows the field. The field is
        // a FirestoreContentRepository and is assigned further down.
        account.FeedRepository contentSource = new account.FeedRepository(basicContentSource, metadataClient, channelNameResolver);
        UserManagementRepository coreAuthSource = new UserManagementRepository(authSource);
        SubscriptionRepository storeSource = new SubscriptionRepository(subSource);
        CreditCardRepository paymentSource = new CreditCardRepository(simpleApi);
        ScheduleFetcher schedulingSource = new ScheduleFetcher(basicContentSource);

        // Loggers
        AnalyticsLogSink analyticsLabler = new AnalyticsLogSink(remoteAnalytics);

        // Usage controllers.
        this.contentRepository = new ContentUrlRepositoryImpl(basicContentSource);
        this.accountSettings = services.getValidatorRepository();
        // Combines the local log store with the remote analytics sink; only ContentLogController
        // receives it.
        LogRepositoryImpl actionLabeler = new LogRepositoryImpl(logStore, analyticsLabler);
        // Plans repository over preferences and the subscription store; planController,
        // AuthRepository and the factory's player controller all reuse it.
        PlansRepositoryImpl accountManagementService = new PlansRepositoryImpl(services.getPreferencesRepository(), storeSource);
        CurrentPlanProviderImpl planController = new CurrentPlanProviderImpl(
                accountManagementService,
                services.getUserRepository());

        AnalyticsHelper analyticsHelper = AnalyticsHelper.getInstance(this.appContext);

        // Provider data sources.
        this.providers = new DataSourceHolder(itemStorage,
                scheduleApi);


        // The unqualified contentSource here is the local account.FeedRepository, not the
        // Firestore field, which is still unassigned at this point.
        this.syncRepository = new ContentRepository(cacheRep, contentSource);

        // Online data store.
        this.contentSource = new FirestoreContentRepository(services.getLocationRepository());

        this.cacheManager = new ConfigCache(this.contentSource);
        this.playerState = new FirestoreUserRepository(null, null);

        this.userStorage = new ExpiryTracker(services.getPreferencesRepository());

        // The Android ID serves as deviceId for AuthRepository's sign-in and sign-up device
        // parameters and for the factory's player controller.
        String deviceId = DeviceIdUtils.getAndroidId(this.appContext);
        // Read from a boolean resource, false when absent; when true, AuthRepository treats every
        // successful sign-up as CONFIRMED.
        boolean forceConfirmation = ExtensionsKtKt.getBooleanResource(this.appContext, "is_old_backend_system", false);
        // The locator's OAuth repository fills AuthRepository's TokenStorage parameter, whose
        // access token logout clears.
        authManager = new AuthRepository(services.getPreferencesRepository(),
                services.getOauthRepository(),
                services.getUserRepository(),
                accountManagementService,
                deviceId,
                coreAuthSource,
                userStorage,
                forceConfirmation);

        LocationRepository localStorage = services.getLocationRepository();

        // The factory builds the SubscriptionManager held as mediaManager, which
        // getDownloadManager returns.
        this.mediaManager = controllerFactory.createPlayerController(this.appContext,
                services.getPreferencesRepository(),
                services.getUserRepository(),
                accountManagementService,
                planController,
                cacheManager,
                analyticsHelper,
                deviceId,
                storeSource,
                localStorage,
                rtf);

        UserAccountManager accountController = new UserAccountManager(this.appContext,
                services.getUserRepository(),
                planController,
                playerState,
                services.getPreferencesRepository());

        this.accountManager = accountController;

        // Takes accountController, so it has to follow it.
        this.eventSender = new ProfileController(this.contentSource, accountController);

        // Built from planController, accountController and syncRepository, so it comes after all
        // of them; getPlayerService returns it.
        this.playerManager = controllerFactory.createAppDownloadController(context,
                services.getPreferencesRepository(),
                planController,
                accountController,
                syncRepository);

        this.contentSearch = new ContentRatingController(this.syncRepository, services.getPreferencesRepository());

        // Defaults to true when the resource is absent; it is passed as ContentLogController's
        // last argument.
        boolean enableAnalytics = ExtensionsKtKt.getBooleanResource(this.appContext, "enableContentAnalytics", true);
        // Depends on eventSender, syncRepository, accountController and playerManager, so it is
        // built after all of them.
        this.analytics = new ContentLogController(this.appContext,
                services.getUserRepository(),
                services.getPreferencesRepository(),
                eventSender,
                syncRepository,
                accountController,
                playerManager,
                actionLabeler,
                services.getLocationRepository(),
                enableAnalytics);

        this.recommendationManager = new SearchRepository(schedulingSource);
        // Uses the default FirebaseFirestore instance together with the shared contentSource,
        // cacheManager and playerState; clearSession calls removeUserListener on it.
        this.firestoreManager = new FirestoreConfigSync(appContext,
                services.getPreferencesRepository(),
                this.contentSource,
                this.cacheManager,
                this.playerState,
                FirebaseFirestore.getInstance());
        this.appConfig = appConfig;
        this.sessionTracker = controllerFactory.createCreditCardController(paymentSource, services.getPreferencesRepository());
        // The factory's createProfileController returns the LabelProvider held as adManager, which
        // getAdController returns.
        this.adManager = controllerFactory.createProfileController(
                context,
                this.contentSource,
                services.getUserRepository(),
                services.getPreferencesRepository(),
                eventSender
        );
    }

    /**
     * Initializes the controller; to be called from the application class.
     *
     * @param context           the context of the application
     * @param appConfig         Application's configuration
     * @param controllerFactory Factory used to create the player, download and other controllers.
     * @param services          locator of the app's services and repositories
     */
    public static void init(Context context, AppConfig appConfig, ControllerFactory controllerFactory, AppServiceLocator services) {
        // Only the first call builds the controller; later calls return without using their
        // arguments.
        if (instance == null) {
            synchronized (AppController.class) {
                if (instance == null)
                    instance = new AppController(context.getApplicationContext(), appConfig, controllerFactory, services);
            }
        }
    }

    /**
     * @return instance of AppController singleton
     * @throws RuntimeException if {@link #init} has not been called
     */
    public static AppController getInstance() {
        if (instance == null) {
            throw new RuntimeException("AppController must be initialized in application class before using it");
        }
        return instance;
    }

    public LabelProvider getAdController() {
        return adManager;
    }

    public AppConfig getConfig() {
        return appConfig;
    }

    public ConfigCache getConfigCache() {
        return cacheManager;
    }

    public DownloadSyncController getPlayerService() {
        return playerManager;
    }

    public ContentLogController getAnalytics() {
        return this.analytics;
    }

    public ProfileController getEventSender() {
        return eventSender;
    }

    /**
     * Fetched from the locator on each call, not held by this class.
     */
    public ConnectionSettingsController getServices() {
        return services.getAppSettingsController();
    }

    public ContentRepository getSyncRepository() {
        return syncRepository;
    }

    public SearchRepository getPushHelper() {
        return recommendationManager;
    }

    public ContentUrlSource getContentRepository() {
        return contentRepository;
    }

    public CreditCardController getSessionTracker() {
        return sessionTracker;
    }

    public FirestoreConfigSync getFirestoreManager() {
        return firestoreManager;
    }

    public ExpiryTracker getUserSettingsStorage() {
        return userStorage;
    }

    public ThirdPartyTokenSource getApiService() {
        return services.getThirdPartyAuthenticationRepository();
    }

    public LocationRepository getLocalStorage() {
        return services.getLocationRepository();
    }

    public ContentRatingController getSearchRepository() {
        return contentSearch;
    }

    public ShareController getAccountStore() {
        return services.getShareController();
    }

    public SubscriptionManager getDownloadManager() {
        return mediaManager;
    }

    public UserAccountManager getAccountManager() {
        return accountManager;
    }

    public AuthRepository getAuthManager() {
        return authManager;
    }


    /**
     * The selected account is read before logout and the other clears run; with no account
     * selected, no topic is unsubscribed. After that it drops the access token and preferences,
     * removes the Firestore user listener, sends an empty analytics event, clears ExpiryTracker,
     * and reapplies the theme with the given context. It then restarts the analytics tracker and
     * clears the Crashlytics user id and the Firebase Auth session.
     */
    public void clearSession(Context context) {
        UserAccount selectedAccount = accountManager.getSelectedAccount();
        if(selectedAccount != null) {
            TopicManager.unsubscribe(selectedAccount.getProfileId());
        }
        // Nulls the stored access token and clears preferences.
        this.authManager.logout();
        this.firestoreManager.removeUserListener();
        this.analytics.sendEmptyEvent();
        this.userStorage.clearAll();
        this.appConfig.applyTheme(context);
        AnalyticsTracker.Companion.getInstance().start();
        // An empty user id replaces the signed-in one in crash reports.
        FirebaseCrashlytics.getInstance().setUserId("");
        FirebaseAuth.getInstance().signOut();
    }
}

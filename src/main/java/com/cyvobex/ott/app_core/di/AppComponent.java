package com.cyvobex.ott.app_core.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvobex.ott.app_core.controller.AppServiceLocator;
import com.cyvobex.ott.app_core.controller.ConnectionSettingsController;
import com.cyvobex.ott.app_core.controller.ServiceFactory;
import com.cyvobex.ott.app_core.controller.ShareController;

import com.cyvobex.ott.app_core.data.location.LocationLocalSource;
import com.cyvobex.ott.app_core.data.location.LocationRemoteSource;
import com.cyvobex.ott.app_core.data.location.LocationRepositoryImpl;
import com.cyvobex.ott.app_core.data.location.PreferencesCacheFactory;
import com.cyvobex.ott.app_core.data.location.SessionFactory;
import com.cyvobex.ott.app_core.data.location.ApiServiceFactory;

import com.cyvobex.ott.app_core.repository.impl2.ApiClientFactory;
import com.cyvobex.ott.app_core.repository.impl2.ConfigStoreFactory;
import com.cyvobex.ott.app_core.repository.impl2.PreferencesStore;
import com.cyvobex.ott.app_core.repository.impl2.PreferencesStoreFactory;
import com.cyvobex.ott.app_core.repository.impl2.SettingsCacheFactory;
import com.cyvobex.ott.app_core.repository.impl2.ThirdPartyTokenRepositoryImpl;
import com.cyvobex.ott.app_core.repository.impl2.UserDataRepositoryImpl;
import com.cyvobex.ott.app_core.repository.impl2.ValidatorRepositoryImpl;

import app.network.ApiClientProvider;
import app.network.ApiHolder;
import app.network.ExternalAuthRepository;
import app.network.LocationClient;
import app.network.QueryServiceProvider;
import app.network.TaskServiceProvider;

import account.TokenStorage;
import account.TokenStorageFactory;

import retrofit2.t;

/**
 * Wires the app's providers once at construction and hands out an AppServiceLocator through
 * getController().
 */
public final class AppComponent implements UserControllerHolder {
  private final AppComponent component = this;

  private final ControllerFactory controllerFactory;

  private final AppModule appModule;

  private r0.a.a<Context> contextProvider;

  private r0.a.a<TokenStorage> tokenStorageProvider;

  private r0.a.a<PreferencesStore> preferencesStoreProvider;

  private r0.a.a<SharedPreferences> sharedPreferencesProvider;

  private r0.a.a<LocationLocalSource> locationLocalSourceProvider;

  private r0.a.a<LocationClient> locationClientProvider;

  private r0.a.a<LocationRemoteSource> locationRemoteSourceProvider;

  private r0.a.a<LocationRepositoryImpl> locationRepositoryImplProvider;

  private r0.a.a<t> retrofitProvider;

  private r0.a.a<ExternalAuthRepository> authServiceProvider;

  private r0.a.a<ThirdPartyTokenRepositoryImpl> thirdPartyTokenRepositoryImplProvider;

  private r0.a.a<UserDataRepositoryImpl> userDataRepositoryImplProvider;

  private r0.a.a<ApiHolder> apiClientProvider;

  private r0.a.a<ValidatorRepositoryImpl> validatorRepositoryImplProvider;

  private r0.a.a<ConnectionSettingsController> serviceBProvider;

  private AppComponent(AppModule appModuleParam, RetrofitModule retrofitModuleParam,
      ControllerFactory controllerFactoryParam) {
    this.controllerFactory = controllerFactoryParam;
    this.appModule = appModuleParam;
    initialize(appModuleParam, retrofitModuleParam, controllerFactoryParam);

  }

  /**
   * Order matters. Each provider is built from fields assigned on earlier lines, and a field used
   * before its assignment would pass null. For example, the retrofit provider needs
   * contextProvider and tokenStorageProvider, and the auth and task services need
   * retrofitProvider.
   */
  private void initialize(final AppModule appModuleParam,
      final RetrofitModule retrofitModuleParam, final ControllerFactory controllerFactoryParam) {
    this.contextProvider = ContextProvider.create(appModuleParam);
    this.tokenStorageProvider = u.a.a.a(TokenStorageFactory.create(contextProvider));
    this.preferencesStoreProvider = u.a.a.a(PreferencesStoreFactory.create(contextProvider));
    this.sharedPreferencesProvider = u.a.a.a(SharedPreferencesProvider.create(appModuleParam, contextProvider));
    this.locationLocalSourceProvider = u.a.a.a(PreferencesCacheFactory.create(sharedPreferencesProvider));
    this.locationClientProvider = u.a.a.a(ApiClientProvider.getInstance());
    this.locationRemoteSourceProvider = u.a.a.a(ApiServiceFactory.create(locationClientProvider));
    this.locationRepositoryImplProvider = u.a.a.a(SessionFactory.create(locationLocalSourceProvider, locationRemoteSourceProvider));
    this.retrofitProvider = u.a.a.a(RetrofitProvider.create(retrofitModuleParam, contextProvider, tokenStorageProvider));
    this.authServiceProvider = u.a.a.a(QueryServiceProvider.create(retrofitProvider));
    this.thirdPartyTokenRepositoryImplProvider = u.a.a.a(ConfigStoreFactory.create(authServiceProvider));
    this.userDataRepositoryImplProvider = u.a.a.a(SettingsCacheFactory.create(preferencesStoreProvider));
    this.apiClientProvider = u.a.a.a(TaskServiceProvider.create(retrofitProvider));
    this.validatorRepositoryImplProvider = u.a.a.a(ApiClientFactory.create(apiClientProvider));
    this.serviceBProvider = u.a.a.a(ServiceFactory.create(contextProvider, preferencesStoreProvider));
  }

  /**
   * Goes through the factory on every call rather than through a stored provider.
   */
  private ShareController provideSettings() {
    return SettingsProvider.provideSettingsStore(controllerFactory, ContextProvider.provideContext(appModule));
  }

  @Override
  public AppServiceLocator getController() {
    // Each call builds a new AppServiceLocator and runs provideSettings() again. The other
    // arguments come from the providers set in initialize.
    return new AppServiceLocator(tokenStorageProvider.get(), preferencesStoreProvider.get(), locationLocalSourceProvider.get(), locationRepositoryImplProvider.get(), thirdPartyTokenRepositoryImplProvider.get(), userDataRepositoryImplProvider.get(), validatorRepositoryImplProvider.get(), provideSettings(), serviceBProvider.get(), retrofitProvider.get());
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private AppModule appModule;

    private RetrofitModule retrofitModule;

    private ControllerFactory controllerFactory;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = u.a.b.b(appModule);
      return this;
    }

    /**
     * appModule must be set before build. The builder has no setters for retrofitModule or
     * controllerFactory, so build always creates default instances of both.
     */
    public UserControllerHolder build() {
      u.a.b.a(appModule, AppModule.class);
      if (retrofitModule == null) {
        this.retrofitModule = new RetrofitModule();
      }
      if (controllerFactory == null) {
        this.controllerFactory = new ControllerFactory();
      }
      return new AppComponent(appModule, retrofitModule, controllerFactory);
    }
  }
}

/*
 * Dagger-style component that builds the app's object graph from an AppModule, a RetrofitModule
 * and a ControllerFactory. initialize links factory providers into a dependency chain and wraps
 * most of them in DoubleCheck, so each yields one lazily created instance for the life of this
 * component. getController assembles an AppServiceLocator from those shared instances plus a
 * freshly built ShareController. Instances come only from Builder, which requires an AppModule.
 */
package com.cyvobex.ott.app_core.di;

import dagger.internal.Preconditions;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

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

import retrofit2.Retrofit;

public final class AppComponent implements UserControllerHolder {
  private final AppComponent component = this;

  private final ControllerFactory controllerFactory;

  private final AppModule appModule;

  /**
   * Not wrapped in DoubleCheck, so each get calls AppModule.getContext again.
   */
  private Provider<Context> contextProvider;

  private Provider<TokenStorage> tokenStorageProvider;

  private Provider<PreferencesStore> preferencesStoreProvider;

  private Provider<SharedPreferences> sharedPreferencesProvider;

  private Provider<LocationLocalSource> locationLocalSourceProvider;

  private Provider<LocationClient> locationClientProvider;

  private Provider<LocationRemoteSource> locationRemoteSourceProvider;

  private Provider<LocationRepositoryImpl> locationRepositoryImplProvider;

  private Provider<Retrofit> retrofitProvider;

  private Provider<ExternalAuthRepository> authServiceProvider;

  private Provider<ThirdPartyTokenRepositoryImpl> thirdPartyTokenRepositoryImplProvider;

  private Provider<UserDataRepositoryImpl> userDataRepositoryImplProvider;

  private Provider<ApiHolder> apiClientProvider;

  private Provider<ValidatorRepositoryImpl> validatorRepositoryImplProvider;

  /**
   * Holds the ConnectionSettingsController that ServiceFactory builds from the context and the
   * shared PreferencesStore.
   */
  private Provider<ConnectionSettingsController> serviceBProvider;

  private AppComponent(AppModule appModuleParam, RetrofitModule retrofitModuleParam,
      ControllerFactory controllerFactoryParam) {
    this.controllerFactory = controllerFactoryParam;
    this.appModule = appModuleParam;
    initialize(appModuleParam, retrofitModuleParam, controllerFactoryParam);

  }

  /**
   * Assignment order matters because each factory captures the provider fields passed to it at
   * that moment. A provider must therefore be set before any line that uses it, e.g.
   * retrofitProvider before authServiceProvider and apiClientProvider; reversing them would
   * capture null.
   */
  private void initialize(final AppModule appModuleParam,
      final RetrofitModule retrofitModuleParam, final ControllerFactory controllerFactoryParam) {
    this.contextProvider = ContextProvider.create(appModuleParam);
    this.tokenStorageProvider = DoubleCheck.provider(TokenStorageFactory.create(contextProvider));
    this.preferencesStoreProvider = DoubleCheck.provider(PreferencesStoreFactory.create(contextProvider));
    this.sharedPreferencesProvider = DoubleCheck.provider(SharedPreferencesProvider.create(appModuleParam, contextProvider));
    this.locationLocalSourceProvider = DoubleCheck.provider(PreferencesCacheFactory.create(sharedPreferencesProvider));
    this.locationClientProvider = DoubleCheck.provider(ApiClientProvider.create(contextProvider));
    this.locationRemoteSourceProvider = DoubleCheck.provider(ApiServiceFactory.create(locationClientProvider));
    this.locationRepositoryImplProvider = DoubleCheck.provider(SessionFactory.create(locationLocalSourceProvider, locationRemoteSourceProvider));
    // Retrofit needs the context and the single TokenStorage, and the auth and task service
    // providers below both share it.
    this.retrofitProvider = DoubleCheck.provider(RetrofitProvider.create(retrofitModuleParam, contextProvider, tokenStorageProvider));
    this.authServiceProvider = DoubleCheck.provider(QueryServiceProvider.create(retrofitProvider));
    this.thirdPartyTokenRepositoryImplProvider = DoubleCheck.provider(ConfigStoreFactory.create(authServiceProvider));
    this.userDataRepositoryImplProvider = DoubleCheck.provider(SettingsCacheFactory.create(preferencesStoreProvider));
    this.apiClientProvider = DoubleCheck.provider(TaskServiceProvider.create(retrofitProvider));
    this.validatorRepositoryImplProvider = DoubleCheck.provider(ApiClientFactory.create(apiClientProvider));
    this.serviceBProvider = DoubleCheck.provider(ServiceFactory.create(contextProvider, preferencesStoreProvider));
  }

  /**
   * Calls the static provider methods directly, so each getController call creates a new
   * ShareController through ControllerFactory.createController, with no caching.
   */
  private ShareController provideSettings() {
    return SettingsProvider.provideSettingsStore(controllerFactory, ContextProvider.provideContext(appModule));
  }

  @Override
  public AppServiceLocator getController() {
    // Returns a new AppServiceLocator on each call. Every argument except the ShareController
    // comes from a DoubleCheck provider, so those arguments are the same instances across calls.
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
      // Rejects null at once with a NullPointerException instead of waiting for build.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public UserControllerHolder build() {
      // Throws IllegalStateException if appModule was never set. The Builder has no setters for
      // the other two modules, so build supplies a default RetrofitModule and ControllerFactory.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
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

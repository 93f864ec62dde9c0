/*
 * Builds a Retrofit through RetrofitModule.createRetrofitService and resolves its Context and
 * TokenStorage providers only when get is called. This class keeps no instance of its own; in
 * AppComponent the DoubleCheck wrapper is what makes Retrofit one shared object.
 */
package com.cyvobex.ott.app_core.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import android.content.Context;

import account.TokenStorage;

import retrofit2.Retrofit;

public final class RetrofitProvider implements Provider<Retrofit> {
  private final RetrofitModule retrofitModule;

  private final Provider<Context> contextProvider;

  private final Provider<TokenStorage> tokenStorageProvider;

  public RetrofitProvider(RetrofitModule retrofitModule, Provider<Context> contextProvider,
      Provider<TokenStorage> tokenStorageProvider) {
    this.retrofitModule = retrofitModule;
    this.contextProvider = contextProvider;
    this.tokenStorageProvider = tokenStorageProvider;
  }

  @Override
  public Retrofit get() {
    // Context and TokenStorage are fetched in that order on every get, and a null Retrofit from
    // the module throws NullPointerException.
    return provideRetrofit(retrofitModule, contextProvider.get(), tokenStorageProvider.get());
  }

  public static RetrofitProvider create(RetrofitModule retrofitModule, Provider<Context> contextProvider,
      Provider<TokenStorage> tokenStorageProvider) {
    return new RetrofitProvider(retrofitModule, contextProvider, tokenStorageProvider);
  }

  public static Retrofit provideRetrofit(RetrofitModule instance, Context context,
      TokenStorage tokenStorage) {
    return Preconditions.checkNotNullFromProvides(instance.createRetrofitService(context, tokenStorage));
  }
}

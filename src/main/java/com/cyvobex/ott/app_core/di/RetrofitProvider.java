package com.cyvobex.ott.app_core.di;

import android.content.Context;

import account.TokenStorage;

import retrofit2.t;

/**
 * The Context and TokenStorage are resolved on every get() and passed to createRetrofitService.
 * This class keeps no result between calls.
 */
public final class RetrofitProvider implements r0.a.a<t> {
  private final RetrofitModule retrofitModule;

  private final r0.a.a<Context> contextProvider;

  private final r0.a.a<TokenStorage> tokenStorageProvider;

  public RetrofitProvider(RetrofitModule retrofitModule, r0.a.a<Context> contextProvider,
      r0.a.a<TokenStorage> tokenStorageProvider) {
    this.retrofitModule = retrofitModule;
    this.contextProvider = contextProvider;
    this.tokenStorageProvider = tokenStorageProvider;
  }

  @Override
  public t get() {
    return provideRetrofit(retrofitModule, contextProvider.get(), tokenStorageProvider.get());
  }

  /**
   * Static factory used when AppComponent wires its providers.
   */
  public static RetrofitProvider create(RetrofitModule retrofitModule, r0.a.a<Context> contextProvider,
      r0.a.a<TokenStorage> tokenStorageProvider) {
    return new RetrofitProvider(retrofitModule, contextProvider, tokenStorageProvider);
  }

  public static t provideRetrofit(RetrofitModule instance, Context context,
      TokenStorage tokenStorage) {
    return u.a.b.c(instance.createRetrofitService(context, tokenStorage));
  }
}

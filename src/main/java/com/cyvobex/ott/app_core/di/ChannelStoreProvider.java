/*
 * Exposes the UserAccountManager returned by RepositoryProvider.INSTANCE.getUserInfoController as
 * a javax.inject Provider. A null result throws NullPointerException through
 * checkNotNullFromProvides.
 */
package com.cyvobex.ott.app_core.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.cyvobex.ott.app_core.controller.UserAccountManager;

public final class ChannelStoreProvider implements Provider<UserAccountManager> {
  @Override
  public UserAccountManager get() {
    return provideChannelStore(RepositoryProvider.INSTANCE);
  }

  public static UserAccountManager provideChannelStore(RepositoryProvider instance) {
    return Preconditions.checkNotNullFromProvides(instance.getUserInfoController());
  }
}

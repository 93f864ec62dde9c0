package com.cyvobex.ott.app_core.di;

import com.cyvobex.ott.app_core.controller.UserAccountManager;

/**
 * Returns the user info controller held by RepositoryProvider.INSTANCE on every get().
 */
public final class ChannelStoreProvider implements r0.a.a<UserAccountManager> {
  @Override
  public UserAccountManager get() {
    return provideChannelStore(RepositoryProvider.INSTANCE);
  }

  public static UserAccountManager provideChannelStore(RepositoryProvider instance) {
    return u.a.b.c(instance.getUserInfoController());
  }
}

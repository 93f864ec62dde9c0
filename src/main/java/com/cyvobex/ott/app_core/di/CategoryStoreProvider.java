package com.cyvobex.ott.app_core.di;

import com.cyvobex.ott.app_core.controller.AuthRepository;

/**
 * Returns the user login controller held by RepositoryProvider.INSTANCE on every get().
 */
public final class CategoryStoreProvider implements r0.a.a<AuthRepository> {
  @Override
  public AuthRepository get() {
    return provideCategoryStore(RepositoryProvider.INSTANCE);
  }

  public static AuthRepository provideCategoryStore(RepositoryProvider instance) {
    return u.a.b.c(instance.getUserLoginController());
  }
}

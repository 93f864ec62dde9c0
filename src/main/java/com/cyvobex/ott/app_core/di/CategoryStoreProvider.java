/*
 * Exposes the AuthRepository returned by RepositoryProvider.INSTANCE.getUserLoginController as a
 * javax.inject Provider. A null result throws NullPointerException through
 * checkNotNullFromProvides.
 */
package com.cyvobex.ott.app_core.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.cyvobex.ott.app_core.controller.AuthRepository;

public final class CategoryStoreProvider implements Provider<AuthRepository> {
  @Override
  public AuthRepository get() {
    return provideCategoryStore(RepositoryProvider.INSTANCE);
  }

  public static AuthRepository provideCategoryStore(RepositoryProvider instance) {
    return Preconditions.checkNotNullFromProvides(instance.getUserLoginController());
  }
}

/*
 * Builds a LocationLocalSource around SharedPreferences: get() asks the held provider for the
 * preferences on each call and hands them to newInstance, which constructs a new
 * LocationLocalSource every time.
 */
package com.cyvobex.ott.app_core.data.location;

import android.content.SharedPreferences;

import javax.inject.Provider;

public final class PreferencesCacheFactory implements Provider {
  private final Provider<SharedPreferences> provider;

  public PreferencesCacheFactory(Provider<SharedPreferences> provider) {
    this.provider = provider;
  }

  public static PreferencesCacheFactory create(Provider<SharedPreferences> provider) {
    return new PreferencesCacheFactory(provider);
  }

  public static LocationLocalSource newInstance(SharedPreferences prefs) {
    return new LocationLocalSource(prefs);
  }

  @Override
  public LocationLocalSource get() {
    return newInstance(provider.get());
  }
}

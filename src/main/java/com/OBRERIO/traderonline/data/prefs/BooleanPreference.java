/*
 * Stores one boolean through apply(), which changes the in-memory value at once and writes it to
 * disk in the background. isSet() relies on contains(), so a stored false can be told apart from a
 * key that was never set.
 */
package com.OBRERIO.traderonline.data.prefs;

import android.content.SharedPreferences;

/**
 * A boolean under one key. get() gives false while the key is unset.
 */
public class BooleanPreference implements TraderPreference<Boolean> {

  private final SharedPreferences preferences;
  private final String key;

  public BooleanPreference(SharedPreferences preferences, String key) {
    this.preferences = preferences;
    this.key = key;
  }

  @Override
  public Boolean get() {
    return preferences.getBoolean(key, false);
  }

  @Override
  public boolean isSet() {
    return preferences.contains(key);
  }

  @Override
  public void set(Boolean value) {
    // A null Boolean would fail on unboxing here, because putBoolean takes a primitive.
    preferences.edit().putBoolean(key, value).apply();
  }

  @Override
  public void delete() {
    preferences.edit().remove(key).apply();
  }
}

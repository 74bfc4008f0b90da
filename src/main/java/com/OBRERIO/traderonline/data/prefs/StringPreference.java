/*
 * Stores one String through apply(), which changes the in-memory value at once and writes it to
 * disk later. Because isSet() relies on contains(), an empty stored string still counts as set.
 */
package com.OBRERIO.traderonline.data.prefs;

import android.content.SharedPreferences;

/**
 * A String under one key. get() gives null while the key is unset.
 */
public class StringPreference implements TraderPreference<String> {

  private final SharedPreferences preferences;
  private final String key;

  public StringPreference(SharedPreferences preferences, String key) {
    this.preferences = preferences;
    this.key = key;
  }

  @Override
  public String get() {
    return preferences.getString(key, null);
  }

  @Override
  public boolean isSet() {
    return preferences.contains(key);
  }

  @Override
  public void set(String value) {
    // Passing null to putString removes the key, after which isSet() is false again.
    preferences.edit().putString(key, value).apply();
  }

  @Override
  public void delete() {
    preferences.edit().remove(key).apply();
  }
}

package com.OBRERIO.traderonline.data.prefs;

/**
 * One value kept under one key of a SharedPreferences file.
 */
public interface TraderPreference<T> {

  T get();

  boolean isSet();

  void set(T value);

  void delete();
}

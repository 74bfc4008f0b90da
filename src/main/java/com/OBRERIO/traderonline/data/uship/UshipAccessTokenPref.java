/*
 * Keeps the uShip access token and refresh token as two string entries in one private
 * SharedPreferences file. The TraderPreference calls get, isSet, set and delete act only on the
 * access token. The refresh token has its own getter and setter.
 */
package com.OBRERIO.traderonline.data.uship;

import android.content.Context;
import android.content.SharedPreferences;

import com.OBRERIO.traderonline.data.prefs.StringPreference;
import com.OBRERIO.traderonline.data.prefs.TraderPreference;

import javax.inject.Inject;

public class UshipAccessTokenPref implements TraderPreference<String> {

  private static final String ACCESS_TOKEN_KEY = "USHIP_ACCESS_TOKEN";
  private static final String REFRESH_TOKEN_KEY = "USHIP_REFRESH_TOKEN";

  private StringPreference accessTokenPref;
  private StringPreference refreshTokenPref;

  @Inject
  public UshipAccessTokenPref(Context context) {
    // The file name reuses the access-token key, and both keys are stored in that one file.
    SharedPreferences prefs = context.getSharedPreferences(ACCESS_TOKEN_KEY, Context.MODE_PRIVATE);
    accessTokenPref = new StringPreference(prefs, ACCESS_TOKEN_KEY);
    refreshTokenPref = new StringPreference(prefs, REFRESH_TOKEN_KEY);
  }

  @Override
  public String get() {
    return accessTokenPref.get();
  }

  @Override
  public boolean isSet() {
    return accessTokenPref.isSet();
  }

  @Override
  public void set(String value) {
    accessTokenPref.set(value);
  }

  @Override
  public void delete() {
    accessTokenPref.delete();
  }

  public StringPreference getAccessTokenPref() {
    return accessTokenPref;
  }

  /**
   * The refresh step of the estimate call reads this and replaces it after a successful refresh.
   */
  public String getRefreshToken() {
    return refreshTokenPref.get();
  }

  public void setRefreshToken(String refreshToken) {
    refreshTokenPref.set(refreshToken);
  }
}

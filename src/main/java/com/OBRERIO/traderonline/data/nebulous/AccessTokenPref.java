package com.OBRERIO.traderonline.data.nebulous;

import android.content.Context;
import android.content.SharedPreferences;

import com.OBRERIO.traderonline.data.prefs.StringPreference;
import com.OBRERIO.traderonline.data.prefs.TraderPreference;

import javax.inject.Inject;

/**
 * The API access token is the value of this preference. The signed-in user's token (sent as the
 * mytauth header) sits beside it in the same private preferences file.
 */
public class AccessTokenPref implements TraderPreference<String> {

  private static final String ACCESS_TOKEN_KEY = "NEBULOUS_ACCESS_TOKEN";
  private static final String USER_TOKEN_KEY = "NEBULOUS_USER_TOKEN";

  private StringPreference accessTokenPref;
  private StringPreference userTokenPref;

  @Inject
  public AccessTokenPref(Context context) {
    // Both keys share one file named after the access-token key.
    SharedPreferences prefs = context.getSharedPreferences(ACCESS_TOKEN_KEY, Context.MODE_PRIVATE);
    accessTokenPref = new StringPreference(prefs, ACCESS_TOKEN_KEY);
    userTokenPref = new StringPreference(prefs, USER_TOKEN_KEY);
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

  public StringPreference getUserTokenPref() {
    return userTokenPref;
  }
}

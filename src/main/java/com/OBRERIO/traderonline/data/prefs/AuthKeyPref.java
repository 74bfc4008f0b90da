package com.OBRERIO.traderonline.data.prefs;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Marks the preference that holds the signed-in user's auth key.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface AuthKeyPref {
}

/*
 * Keeps one device-registration record per app process and persists it as JSON in private shared
 * preferences under the key currentInstallation. getCurrentInstallation either loads that JSON
 * with Gson or builds a fresh record from build data, the default timezone, the Firebase token and
 * the logged-in user, and writes the new record at once. The result is then cached in a static
 * field. Callers change the cached object through its setters and call save to write it back.
 * toMap turns the record into a field-name map, either whole or for chosen field names.
 */
package com.OBRERIO.traderonline.data.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.OBRERIO.traderonline.data.prefs.StringPreference;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Device installation used to register devices for push notifications.
 */
public class Installation {
    /**
     * Also used as the shared-preferences file name by getCurrentInstallation and save, so both
     * read and write the same file.
     */
    public static final String TAG = Installation.class.getSimpleName();

    private static Gson gson = new Gson();

    /**
     * Process-wide cache. Once it is set, getCurrentInstallation returns it without reading
     * preferences again, and save always writes this object.
     */
    private static Installation currentInstallation;

    /**
     * Loads the singleton instance from shared preferences, or creates and stores a new one.
     */
    public static Installation getCurrentInstallation(Context pContext) {
        // Only the first call in a process does any loading, so the Context passed on later calls
        // is ignored.
        if (currentInstallation == null) {
            SharedPreferences pref = pContext.getSharedPreferences(TAG, Activity.MODE_PRIVATE);
            StringPreference stringPreference = new StringPreference(pref, "currentInstallation");
            if (stringPreference.isSet()) {
                currentInstallation = gson.fromJson(stringPreference.get(), Installation.class);
                // A record stored before a Firebase token existed gets the current token here on
                // the next load and is written back. This is how a token missing at creation is
                // filled in later.
                if (currentInstallation.getDeviceToken() == null || currentInstallation.getDeviceToken().equals("")) {
                    currentInstallation.setDeviceToken(FirebaseInstanceId.getInstance().getToken());
                    save(pContext);
                }
            } else {
                currentInstallation = new Installation();
                currentInstallation.appId = "com.OBRERIO.atvtrader";
                currentInstallation.appVersion = "3.1.0.9";
                currentInstallation.deviceOS = "android";
                currentInstallation.deviceOSVersion = String.valueOf(Build.VERSION.SDK_INT);
                currentInstallation.deviceType = "phone";

                // The token can still be null on first launch. The record is then stored without
                // one and the reload branch above fills it in later.
                if (FirebaseInstanceId.getInstance().getToken() != null) {
                    currentInstallation.setDeviceToken(FirebaseInstanceId.getInstance().getToken());
                }

                // Only a user logged in when the record is created gets their user name as both a
                // channel and the userId. A later login is not reflected unless a caller updates
                // the record.
                if (MyTraderUser.getCurrentUser().isLoggedIn()) {
                    currentInstallation.channels.add(MyTraderUser.getCurrentUser().getUserName());
                    currentInstallation.userId = MyTraderUser.getCurrentUser().getUserName();
                }

                currentInstallation.deviceTimezone = TimeZone.getDefault().getID();
                // A new record is persisted immediately, so these defaults survive a restart even
                // if save is never called.
                stringPreference.set(gson.toJson(currentInstallation));
            }
        }
        return currentInstallation;
    }

    /**
     * Save the current instance to preferences.
     */
    public static void save(Context pContext) {
        // Serializes whatever the static cache holds, so it should run after
        // getCurrentInstallation. Changes made through setters are lost on restart unless this
        // runs.
        SharedPreferences pref = pContext.getSharedPreferences(TAG, Activity.MODE_PRIVATE);
        StringPreference stringPreference = new StringPreference(pref, "currentInstallation");
        stringPreference.set(gson.toJson(currentInstallation));
    }


    //fields
    public static final String FIELD_APPID   = "appId";
    public static final String FIELD_APP_VERSION  = "appVersion";
    public static final String FIELD_DEVICE_OS  = "deviceOS";
    public static final String FIELD_DEVICE_OS_VERSION  = "deviceOSVersion";
    public static final String FIELD_DEVICE_TYPE  = "deviceType";
    public static final String FIELD_DEVICE_TOKEN  = "deviceToken";
    public static final String FIELD_DEVICE_TIMEZONE  = "deviceTimezone";
    public static final String FIELD_CHANNELS = "channels";

    /**
     * Starts empty so a new record can take channels at once. getChannels returns this same list,
     * so edits made through it change the record.
     */
    private List<String> channels = new ArrayList<>();
    private String id;
    private String userId;
    private String appId;
    private String appVersion;
    private String deviceOS;
    private String deviceOSVersion;
    private String deviceType;
    private String deviceToken;
    private String deviceTimezone;

    /**
     * Private, so instances come only from getCurrentInstallation or from Gson, which can still
     * call a no-arg constructor.
     */
    private Installation(){}

    public String getUserId() {
        return userId;
    }

    public void setId(String pId){
        id = pId;
    }

    public void setUserId(String pUserId) {
        userId = pUserId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(final String pAppId) {
        appId = pAppId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(final String pAppVersion) {
        appVersion = pAppVersion;
    }

    /**
     * Turns a missing token into an empty string, so callers never get null from this getter.
     */
    public String getDeviceToken() {
        return deviceToken == null ? "" : deviceToken;
    }

    public void setDeviceToken(final String pDeviceToken) {
        deviceToken = pDeviceToken;
    }

    public String getDeviceOS() {
        return deviceOS;
    }

    public void setDeviceOS(final String pDeviceOS) {
        deviceOS = pDeviceOS;

    }

    public String getDeviceOSVersion() {
        return deviceOSVersion;
    }

    public void setDeviceOSVersion(final String pDeviceOSVersion) {
        deviceOSVersion = pDeviceOSVersion;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(final String pDeviceType) {
        deviceType = pDeviceType;
    }

    public String getDeviceTimezone() {
        return deviceTimezone;
    }

    public void setDeviceTimezone(final String pDiveceTimezone) {
        deviceTimezone = pDiveceTimezone;
    }

    public List<String> getChannels() {
        return channels;
    }

    /**
     * Same null-to-empty rule as getDeviceToken.
     */
    public String getId() {
        return id == null ? "" :id;
    }

    /**
     * Removes the first equal entry. A name that is not present leaves the list unchanged.
     */
    public void removeChannel(String pChannel) {
        channels.remove(pChannel);
    }

    /**
     * A linear scan keeps this method from adding a name that is already present. Adding the same
     * name twice leaves one entry.
     */
    public void addChannel(String pChannel) {
        boolean exist = false;
        for (String channel : channels) {
            if (pChannel.equals(channel)) {
                exist = true;
                break;
            }
        }
        if (!exist) {
            channels.add(pChannel);
        }
    }

    /**
     * Maps a FIELD_ constant to its field. Any other name, including one for id or userId, yields
     * null.
     */
    private Object getFieldValue(String pFieldName) {
        if (pFieldName.equals(FIELD_APPID)) {
            return appId;
        }else if (pFieldName.equals(FIELD_APP_VERSION)) {
            return appVersion;
        }else if (pFieldName.equals(FIELD_DEVICE_OS)) {
            return deviceOS;
        }else if (pFieldName.equals(FIELD_DEVICE_TYPE)) {
            return deviceType;
        }else if (pFieldName.equals(FIELD_DEVICE_TOKEN)) {
            return deviceToken;
        }else if (pFieldName.equals(FIELD_DEVICE_TIMEZONE)) {
            return deviceTimezone;
        }else if (pFieldName.equals(FIELD_CHANNELS)) {
            return channels;
        } else if (pFieldName.equals(FIELD_DEVICE_OS_VERSION)) {
            return deviceOSVersion;
        }
        return null;
    }

    /**
     * Puts only the named fields in the map. An unknown name still gets a key with a null value,
     * and a repeated name overwrites the same entry. Example: toMap(FIELD_DEVICE_TOKEN,
     * FIELD_CHANNELS) gives two entries: the raw token, which may be null unlike getDeviceToken,
     * and the live channels list.
     */
    public Map<String, Object> toMap(String ... pFields) {
        Map<String, Object> fields = new HashMap<>();
        for (String field : pFields) {
            fields.put(field, getFieldValue(field));
        }
        return fields;
    }

    /**
     * Holds all eight FIELD_ keys but not id or userId. The deviceToken entry is the raw field,
     * which may be null.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> fields = new HashMap<>();
        fields.put(FIELD_APPID, appId);
        fields.put(FIELD_APP_VERSION, appVersion);
        fields.put(FIELD_DEVICE_OS, deviceOS);
        fields.put(FIELD_DEVICE_TYPE, deviceType);
        fields.put(FIELD_DEVICE_TOKEN, deviceToken);
        fields.put(FIELD_DEVICE_TIMEZONE, deviceTimezone);
        fields.put(FIELD_CHANNELS, channels);
        fields.put(FIELD_DEVICE_OS_VERSION, deviceOSVersion);
        return fields;
    }
}

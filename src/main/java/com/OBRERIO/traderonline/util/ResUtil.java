package com.OBRERIO.traderonline.util;

import android.content.Context;
import android.content.res.Resources;

import androidx.core.content.ContextCompat;

/**
 * Reaches the app's resources from code that holds no Context. init must run first (TraderApp
 * does it in onCreate); the application context is kept, never an Activity.
 */
public class ResUtil {

    private static ResUtil instance;

    private final Context context;

    private ResUtil(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        instance = new ResUtil(context.getApplicationContext());
    }

    /**
     * Null until init has been called.
     */
    public static ResUtil getInstance() {
        return instance;
    }

    private Resources getResources() {
        return context.getResources();
    }

    public String getString(int id) {
        return getResources().getString(id);
    }

    public String getString(int id, Object... formatArgs) {
        return getResources().getString(id, formatArgs);
    }

    public boolean getBoolean(int id) {
        return getResources().getBoolean(id);
    }

    public int getColor(int id) {
        return ContextCompat.getColor(context, id);
    }

    public int getInteger(int id) {
        return getResources().getInteger(id);
    }

    public int[] getIntArray(int id) {
        return getResources().getIntArray(id);
    }

    public String[] getStringArray(int id) {
        return getResources().getStringArray(id);
    }

    /**
     * 0 when no resource has that name and type.
     */
    public Integer getIdentifier(String name, String defType, String defPackage) {
        return getResources().getIdentifier(name, defType, defPackage);
    }

    public String getPackageName() {
        return context.getPackageName();
    }
}

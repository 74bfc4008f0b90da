package com.OBRERIO.traderonline.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.OBRERIO.traderonline.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;

public class OSUtilities {

    private static final String TAG = OSUtilities.class.getSimpleName();

    /**
     * The request code checkReadPermission and checkWritePermission ask with; it comes back in the
     * activity's onRequestPermissionsResult.
     */
    public static final int PERMISSIONS_REQUEST_CODE = 123;

    private OSUtilities() {
    }

    /**
     * True on the tablet layout: the bool resource isTablet is false by default and true in
     * values-sw600dp.
     */
    public static boolean isOnTabletLayout() {
        return ResUtil.getInstance().getBoolean(R.bool.isTablet);
    }

    /**
     * Records a caught error in Crashlytics with the given description, without crashing.
     */
    public static void logFirebaseNonfatalError(String message, Throwable e) {
        DWSLog.e(TAG, message + ": " + e);
        FirebaseCrashlytics.getInstance().recordException(new Exception(message, e));
    }

    /**
     * Shows an alert for a failed request: the network failure message when the server could not
     * be reached, otherwise a general error with the exception's message.
     */
    public static void showSystemErrorMessage(Throwable e, Context context) {
        if (e instanceof IOException) {
            AlertBuilder.showAlert(AlertBuilder.buildAlert(context, context.getString(R.string.networkFailure),
                    context.getString(R.string.unableToConnect)));
        } else {
            AlertBuilder.showAlert(AlertBuilder.buildAlert(context, context.getString(R.string.error),
                    e.getLocalizedMessage()));
        }
    }

    /**
     * True when reading storage is allowed. Otherwise asks for it and returns false; the activity
     * resumes from onRequestPermissionsResult with PERMISSIONS_REQUEST_CODE.
     */
    public static boolean checkReadPermission(Activity activity) {
        return checkPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * As checkReadPermission, for writing storage.
     */
    public static boolean checkWritePermission(Activity activity) {
        return checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static boolean checkPermission(Activity activity, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, PERMISSIONS_REQUEST_CODE);
        return false;
    }
}

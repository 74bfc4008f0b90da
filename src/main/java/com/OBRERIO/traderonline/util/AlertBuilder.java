/*
 * Helpers that build AlertDialogs with either an OK button or Retry and Cancel buttons. showAlert
 * shows a dialog and then recolors its title, divider, message and buttons, looking each one up by
 * platform id. NetworkErrorAlert and RetryCancel are Runnables that, when run, build a
 * network-failure dialog and pass it to showAlert. Their default negative or OK action is
 * FinishListener, which finishes the activity, so those paths need an Activity.
 */
package com.OBRERIO.traderonline.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.OBRERIO.traderonline.R;

/**
 * Set of helper methods to aid in displaying alerts
 *
 */
public class AlertBuilder {
    public static AlertDialog buildAlert(Context context, String title, String message) {
        // The empty listener still gets an OK button. AlertDialog dismisses itself on a button
        // click, so OK just closes the dialog.
        return buildAlert(context, title, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });
    }

    public static AlertDialog buildAlert(Context context, String title, String message,
                                         DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message).setTitle(title);
        builder.setPositiveButton(context.getString(R.string.ok), okListener);
        return builder.create();
    }


    /**
     * Build an alert with a retry button, and a given retry listener;
     * cancel dismisses the dialog and finishes the activity
     */
    public static AlertDialog buildRetryAlert(final Activity context, String title, String message,
                                              DialogInterface.OnClickListener retryListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message).setTitle(title);
        builder.setPositiveButton(context.getString(R.string.retry), retryListener);
        // Cancel both dismisses the dialog and finishes the activity passed in.
        builder.setNegativeButton(context.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        context.finish();
                    }
                });

        return builder.create();
    }

    public static void showAlert(AlertDialog dialog) {
        // show throws BadTokenException when the owning activity's window is no longer valid. The
        // catch then skips both showing and styling.
        try {
            // getListView returns null for dialogs without a list. When a list exists, the
            // selector is applied before the dialog is shown.
            ListView alertListView = dialog.getListView();
            if (alertListView != null) {
                alertListView.setSelector(dialog.getContext().getResources().getDrawable(R.drawable.abc_list_selector_dark));
            }

            // Styling comes after show because AlertDialog creates its views when it is first
            // shown. Before that, the lookups below would find nothing.
            dialog.show();

            int separatorColor = dialog.getContext().getResources().getColor(R.color.gray_50);
            int textColor = dialog.getContext().getResources().getColor(R.color.gray_60);
            // getIdentifier returns 0 when the platform lacks these ids. The null checks below
            // then skip the matching view.
            int divider = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            int titleID = dialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null);

            View divider1 = dialog.findViewById(divider);
            TextView title = (TextView) dialog.findViewById(titleID);
            TextView message = (TextView) dialog.findViewById(android.R.id.message);

            Button positiveButton = (Button) dialog.findViewById(android.R.id.button1);
            Button negativeButton = (Button) dialog.findViewById(android.R.id.button2);

            if (divider1 != null) {
                divider1.setBackgroundColor(separatorColor);
            }

            if (title != null) {
                // The title uses the separator color, gray_50, while the message and buttons use
                // gray_60.
                title.setTextColor(separatorColor);
            }

            if (message != null) {
                message.setTextColor(textColor);
            }

            if (positiveButton != null) {
                positiveButton.setTextColor(textColor);
                positiveButton.setBackgroundDrawable(dialog.getContext().getResources()
                        .getDrawable(R.drawable.abc_list_selector_dark));
            }

            if (negativeButton != null) {
                negativeButton.setTextColor(textColor);
                negativeButton.setBackgroundDrawable(dialog.getContext().getResources()
                        .getDrawable(R.drawable.abc_list_selector_dark));
            }
        } catch (WindowManager.BadTokenException e) {
            // the dialog can no longer be shown; ignored
        }
    }

    public static class NetworkErrorAlert implements Runnable {

        Activity context;

        public NetworkErrorAlert(Activity context) {
            this.context = context;
        }

        @Override
        public void run() {
            // On API 17 and later, the alert is skipped while DaydreamStatus.isDaydreamRunning is
            // set.
            if (Build.VERSION.SDK_INT >= 17 && DaydreamStatus.isDaydreamRunning)
                return;

            // Pressing OK finishes the activity through FinishListener.
            showAlert(buildAlert(context, context.getString(R.string.networkFailure), context.getString(R.string.unableToConnect),
                    new FinishListener(context)));
        }
    }

    /**
     * Finishes the given activity on click. The dialog itself closes through AlertDialog's own
     * button handling.
     */
    private static class FinishListener implements DialogInterface.OnClickListener {
        Activity context;

        public FinishListener(Activity context) {
            this.context = context;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            context.finish();
        }
    }


    /**
     * Shows a network failure dialog with retry and cancel buttons
     */
    public static class RetryCancel implements Runnable {
        /**
         * This constructor leaves cancelListener null, so run falls back to FinishListener.
         */
        public RetryCancel(Activity c, DialogInterface.OnClickListener retryListener) {
            this.context = c;
            this.retryListener = retryListener;
        }

        public RetryCancel(Activity c, DialogInterface.OnClickListener retryListener, DialogInterface
                .OnClickListener cancelListener) {
            this.context = c;
            this.retryListener = retryListener;
            this.cancelListener = cancelListener;
        }

        Activity context;
        DialogInterface.OnClickListener retryListener;
        DialogInterface.OnClickListener cancelListener;

        @Override
        public void run() {
            // The default is stored in the field, so later runs reuse the same FinishListener.
            if (cancelListener == null)
                cancelListener = new FinishListener(context);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(context.getString(R.string.unableToConnect)).setTitle(context.getString(R.string
                    .networkFailure));
            builder.setPositiveButton(context.getString(R.string.retry), retryListener);
            builder.setNegativeButton(context.getString(R.string.cancel), cancelListener);
            showAlert(builder.create());
        }
    }
}

/*
 * Starts an ad package upgrade or renewal for one of the user's listings. upgradeAdPackage looks
 * at the newest order. A listing with status "I" whose last order cost money goes straight to the
 * package confirmation screen as a renewal; any other listing fetches the package catalog and
 * shows a dialog of paid tiers. Picking a tier maps its label back to a package id string resource
 * and opens the same confirmation screen with that id as the title extra.
 */
package com.OBRERIO.traderonline.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.datasource.AdPackagesDataSource;
import com.OBRERIO.traderonline.data.model.AdPackageListResult;
import com.OBRERIO.traderonline.data.model.AdPackageModel;
import com.OBRERIO.traderonline.data.model.MyListing;
import com.OBRERIO.traderonline.ui.MainActivity;
import com.OBRERIO.traderonline.ui.paa.PaaPackageConfirmationActivity;
import com.OBRERIO.traderonline.ui.profile.mytrader.MyListingsFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdPackageUpgradeUtils {

    /**
     * Used to start activities, read strings and resources, and reach the app's API service.
     */
    Context context;
    /**
     * Holds the catalog fetch subscription.
     */
    Disposable disposable;

    public AdPackageUpgradeUtils(Context context) {
        this.context = context;
    }

    public void upgradeAdPackage(MyListing myListing) {
        // The newest order is the last in the list, so the listing needs at least one order here.
        // Its price string is parsed as a double: status "I" with "19.99" renews, while "0" or any
        // other status shows the options dialog.
        int index = myListing.getOrders().size();
        double price = Double.valueOf(myListing.getOrders().get(index - 1).getPrice());

        if (myListing.getStatus().equals("I") && price > 0) {
            upgradePackage(myListing, "Renew");
        } else {
            getAdPackages(myListing);
        }
    }

    public void upgradePackage(MyListing myListing, String title) {
        // Passes the listing id and a title, which is either "Renew" or the id string of the
        // chosen package.
        Intent intent = new Intent(context, PaaPackageConfirmationActivity.class);
        intent.putExtra(MainActivity.DRAFT_AD_ID, myListing.getId());
        intent.putExtra(MyListingsFragment.LISTING_UPGRADE, title);
        context.startActivity(intent);
    }

    private void getAdPackages(final MyListing myListing) {
        AdPackagesDataSource adPackagesDataSource = new AdPackagesDataSource(TraderApp.get(context).getNebulousApiService());
        disposable = adPackagesDataSource.getData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(adPackageListResult -> {
                            // The fetch may end after the screen has closed. Showing a dialog on a
                            // finishing or destroyed activity would fail, so the result is
                            // dropped.
                            if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
                                return;
                            }
                            displayPackageUpgradeOptions(adPackageListResult, myListing);
                        },
                        e -> e.printStackTrace());
    }

    private void displayPackageUpgradeOptions(AdPackageListResult adPackageListResult, MyListing myListing) {
        // Catalog entries are matched against the three package id strings and filed under fixed
        // keys. Entries with other ids are ignored, and a repeated id keeps the last entry.
        Map<String, AdPackageModel> packages = new HashMap<>();
        for (AdPackageModel packageModel : adPackageListResult.getResult()) {
            String id = packageModel.getPackageId();
            if (id.equals(context.getString(R.string.package_one_id))) {
                packages.put("one", packageModel);
            }
            if (id.equals(context.getString(R.string.package_two_id))) {
                packages.put("two", packageModel);
            }
            if (id.equals(context.getString(R.string.package_three_id))) {
                packages.put("three", packageModel);
            }
        }

        // The catalog must contain the two and three ids. Duration is divided by 7 with integer
        // division, so 30 days shows as 4.
        String packageTwo = "Enhanced $" + packages.get("two").getPrice() + "\n";
        int two_duration = packages.get("two").getDuration() / 7;

        packageTwo += String.format(context.getResources().getString(R.string.package_two_summary_text),
                packages.get("two").getPhotoCount(), two_duration);

        String packageThree = "Best $" + packages.get("three").getPrice() + "\n";
        int three_duration = packages.get("three").getDuration() / 7;

        packageThree += String.format(context.getResources().getString(R.string.package_three_summary_text),
                packages.get("three").getPhotoCount(), three_duration);

        List<String> packageUpgrades = new ArrayList<>();
        int index = myListing.getOrders().size();
        // The program name of the newest order sets the choices. A name containing "Basic" offers
        // Enhanced then Best; any other name offers Best alone.
        String currentPackageTitle = myListing.getOrders().get(index - 1).getProgramName();

        if (currentPackageTitle.contains("Basic")) packageUpgrades.add(packageTwo);
        packageUpgrades.add(packageThree);

        String[] packages_array = packageUpgrades.toArray(new String[packageUpgrades.size()]);
        // The dialog shows itself from its constructor, so no reference is kept.
        new PackageOptionsDialog(context, packages_array, myListing);
    }

    /**
     * Dialog listing one or two package labels plus a cancel action. The first label fills option
     * one, and a second label, when present, fills option two.
     */
    public class PackageOptionsDialog extends Dialog {

        public PackageOptionsDialog(final Context context, final String[] packageTitleArrayOptions, MyListing myListing) {
            super(context);

            LayoutInflater inflater = getLayoutInflater();
            View getView = inflater.inflate(R.layout.dialog_paa_package_upgrade, null);

            // Must come before setContentView, since window features can't be requested once
            // content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_paa_package_upgrade);

            LinearLayout optionOneLayout = findViewById(R.id.option_one_section);
            final TextView optionOne = findViewById(R.id.option_one);
            optionOne.setText(packageTitleArrayOptions[0]);
            optionOneLayout.setVisibility(View.VISIBLE);
            optionOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PackageOptionsDialog.this.dismiss();
                    // The first word of the label picks the resource name: "Best $49..." gives
                    // package_best_id, and that string is the package id passed on. Each label
                    // built above must therefore start with a word that has a matching
                    // package_<word>_id string.
                    String packageTitle = "package_" + optionOne.getText().toString().split(" ", 2)[0].toLowerCase() + "_id";
                    int packageId = ResUtil.getInstance().getIdentifier(packageTitle, "string", PackageOptionsDialog.this.getContext().getPackageName());
                    packageTitle = context.getString(packageId);
                    upgradePackage(myListing, packageTitle);
                }
            });

            if (packageTitleArrayOptions.length > 1) {
                LinearLayout optionTwoLayout = findViewById(R.id.option_two_section);
                final TextView optionTwo = findViewById(R.id.option_two);
                optionTwo.setText(packageTitleArrayOptions[1]);
                optionTwoLayout.setVisibility(View.VISIBLE);
                optionTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PackageOptionsDialog.this.dismiss();
                        String packageTitle = "package_" + optionTwo.getText().toString().split(" ", 2)[0].toLowerCase() + "_id";
                        int packageId = ResUtil.getInstance().getIdentifier(packageTitle, "string", PackageOptionsDialog.this.getContext().getPackageName());
                        packageTitle = context.getString(packageId);
                        upgradePackage(myListing, packageTitle);
                    }
                });
            } else {
                // With a single label, the second row is hidden.
                View optionTwoLayout = findViewById(R.id.option_two_section);
                optionTwoLayout.setVisibility(View.GONE);
            }

            TextView cancel = findViewById(R.id.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PackageOptionsDialog.this.dismiss();
                }
            });

            setOnShowListener(new OnShowListener() {
                @Override
                public void onShow(DialogInterface arg0) {
                    // Replaces the window background with the rounded drawable once the dialog is
                    // shown.
                    Window window = ((Dialog) arg0).getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    window.setBackgroundDrawableResource(R.drawable.rounded_dialog_background);
                }
            });
            // Tapping outside closes the dialog, and it is shown as soon as it is built.
            setCanceledOnTouchOutside(true);
            show();
        }
    }
}

/*
 * Shows the user's own listings in a pull-to-refresh list and turns row actions into screen
 * launches or server calls. MyListingsPresenter does the loading, which starts when the view is
 * created, on a swipe and from the refresh icon. Results come back through setData, showContent,
 * showError or sendUserToLogin. setData keeps the list in myListings so later actions can look
 * rows up by position. Upgrading either renews at once or fetches ad packages, formats their
 * offers and shows PackageOptionsDialog, whose choice ends in upgradePackage. Deleting asks for
 * confirmation, calls the server and then drops the row locally.
 */
package com.OBRERIO.traderonline.ui.profile.mytrader;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.analytics.DWSTracker;
import com.OBRERIO.traderonline.data.datasource.AdPackagesDataSource;
import com.OBRERIO.traderonline.data.model.AdPackageListResult;
import com.OBRERIO.traderonline.data.model.AdPackageModel;
import com.OBRERIO.traderonline.data.model.MyListing;
import com.OBRERIO.traderonline.data.model.MyTraderUser;
import com.OBRERIO.traderonline.ui.MainActivity;
import com.OBRERIO.traderonline.ui.emailleads.EmailLeadsActivity;
import com.OBRERIO.traderonline.ui.paa.PaaEditListingActivity;
import com.OBRERIO.traderonline.ui.paa.PaaFormActivity;
import com.OBRERIO.traderonline.ui.paa.PaaPackageConfirmationActivity;
import com.OBRERIO.traderonline.ui.vehicledetail.VehicleDetailActivity;
import com.OBRERIO.traderonline.util.DWSLog;
import com.OBRERIO.traderonline.util.IntentHelper;
import com.OBRERIO.traderonline.util.ResUtil;
import com.OBRERIO.traderonline.util.StringUtils;
import com.hannesdorfmann.mosby3.mvp.lce.MvpLceFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MyListingsFragment extends MvpLceFragment<SwipeRefreshLayout, List<MyListing>, MyListingsMvpView, MyListingsPresenter>
        implements MyListingsMvpView {
    /**
     * ButterKnife.bind in onViewCreated fills these fields, so they are null before that point.
     */
    @BindView(R.id.contentView)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.listings)
    ListView listingsView;
    @BindView(R.id.clockIcon)
    TextView clockIcon;
    @BindView(R.id.loadingIcon)
    ProgressBar loadingIcon;
    @BindView(R.id.refreshIcon)
    TextView refreshIcon;
    @BindView(R.id.callCustomerServiceIcon)
    TextView callCustomerServiceIcon;
    @BindView(R.id.textCustomerServiceIcon)
    TextView textCustomerServiceIcon;

    /**
     * Extra keys under which the screens started below receive the listing's values.
     */
    public static String MY_LISTING_ID = "myListingId";
    public static String LISTING_UPGRADE = "listingUpgrade";
    public static String RESUME_EDIT = "resumeEdit";
    public static String LISTING_TITLE = "listingTitle";
    public static String THUMB_URL = "thumbUrl";
    /**
     * Channel and page name sent with the page view tracked in onViewCreated.
     */
    public static final String PAGE_NAME = "myt/listings";
    public static final String CHANNEL = "myt";

    private RecyclerView.LayoutManager layoutManager;
    /**
     * The list last given to setData. Positions passed to upgradeListing index into it, and
     * deleteThisListing removes rows from it in place.
     */
    private List<MyListing> myListings;
    private MyListingsAdapter adapter;

    /**
     * Holds the ad-package request from getAdPackages so onDestroyView can dispose it.
     */
    private Disposable disposable;

    /**
     * Mosby calls this to build the presenter, which is handed the API service held by TraderApp.
     */
    @Override
    public MyListingsPresenter createPresenter() {
        return new MyListingsPresenter(TraderApp.get(getContext()).getNebulousApiService());
    }

    /**
     * Supplies the text shown by Mosby's showError; it is the throwable's localized message, which
     * Throwable allows to be null.
     */
    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        return e.getLocalizedMessage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.layoutManager = new LinearLayoutManager(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_listings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come first because every line after it touches a bound view.
        ButterKnife.bind(this, view);

        // A swipe reloads with pullToRefresh true; showContent and showError stop the swipe
        // spinner again.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            loadData(true);
        });

        // Initial load, with pullToRefresh false.
        loadData(false);

        StringUtils.setFontAwesome(getActivity(), clockIcon, "regular");
        StringUtils.setFontAwesome(getActivity(), callCustomerServiceIcon, "solid");
        StringUtils.setFontAwesome(getActivity(), textCustomerServiceIcon, "solid");
        StringUtils.setFontAwesome(getActivity(), refreshIcon, "solid");

        DWSTracker.trackPageView(getActivity(), CHANNEL, PAGE_NAME, null);
    }

    @Override
    public void onDestroyView() {
        // Disposing before super keeps a late ad-package result from reaching
        // displayPackageUpgradeOptions, which builds a dialog from getContext(), after the view is
        // gone.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void setData(List<MyListing> myListings) {
        // A fresh adapter is built for each result; deleteThisListing later edits myListings and
        // notifies this adapter.
        this.myListings = myListings;
        MyListingsAdapter adapter = new MyListingsAdapter(this, myListings);
        this.adapter = adapter;
        listingsView.setAdapter(adapter);

        // Returns the header icons to their idle state after a refresh started by OnClickRefresh.
        loadingIcon.setVisibility(View.GONE);
        refreshIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // The presenter cancels any request still running before it starts a new one.
        presenter.loadData(pullToRefresh);
    }

    @Override
    public void showContent() {
        // Besides Mosby's switch to the content view, both refresh indicators are cleared. The
        // presenter calls this after data, after a login redirect and after a failed request.
        super.showContent();
        swipeRefreshLayout.setRefreshing(false);
        loadingIcon.setVisibility(View.GONE);
        refreshIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        // Stops the swipe spinner on top of Mosby's own error handling.
        super.showError(e, pullToRefresh);
        swipeRefreshLayout.setRefreshing(false);
    }

    @OnClick(R.id.refreshIcon)
    public void OnClickRefresh() {
        // Swaps the refresh icon for the progress icon; setData or showContent swaps them back
        // when the load ends.
        refreshIcon.setVisibility(View.GONE);
        loadingIcon.setVisibility(View.VISIBLE);
        loadData(true);
    }

    public void showMessage(String message) {
        Toast toast = Toast.makeText(getContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void loadMyListing(MyListing myListing) {
        // Opens the detail screen with the intent that VehicleDetailActivity builds for this
        // listing.
        startActivity(VehicleDetailActivity.getLaunchIntent(getContext(), myListing));
    }

    public void upgradeListing(int listingPosition) {
        // The listing's last order decides the path. The listing needs at least one order, and the
        // order's price must be a string Double.valueOf can parse, or this throws.
        MyListing myListing = myListings.get(listingPosition);
        int orderPosition = myListing.getOrders().size()-1;
        MyListing.Order order = myListing.getOrders().get(orderPosition);
        double orderPrice = Double.valueOf(order.getPrice());

        // Example: status "I" with a last-order price of "19.99" renews directly. Status "I" with
        // price "0", or any other status, fetches the packages and offers an upgrade instead.
        if (myListing.getStatus().equals("I") && orderPrice > 0) {
            upgradePackage(myListing, "Renew");
        } else {
            getAdPackages(myListing);
        }
    }

    /**
     * upgradeOption is "Renew" when it comes from upgradeListing, or a package id string when it
     * comes from PackageOptionsDialog. The confirmation screen gets it under LISTING_UPGRADE, with
     * the listing id as DRAFT_AD_ID.
     */
    public void upgradePackage(MyListing myListing, String upgradeOption) {
        // Go to upgrade confirmation screen.
        Intent intent = new Intent(getContext(), PaaPackageConfirmationActivity.class);
        intent.putExtra(MainActivity.DRAFT_AD_ID, myListing.getId());
        intent.putExtra(LISTING_UPGRADE, upgradeOption);
        startActivity(intent);
    }

    /**
     * Status "M" reopens the posting form as a draft, with RESUME_EDIT set to "yes". Any other
     * status opens the edit screen keyed by MY_LISTING_ID.
     */
    public void editListing(MyListing item) {
        if (item.getStatus().equals("M")) {
            Intent intent = new Intent(getContext(), PaaFormActivity.class);
            intent.putExtra(MainActivity.DRAFT_AD_ID, item.getId());
            intent.putExtra(RESUME_EDIT, "yes");
            startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), PaaEditListingActivity.class);
            intent.putExtra(MY_LISTING_ID, item.getId());
            startActivity(intent);
        }
    }

    public void showEmails(MyListing myListing) {
        // Hands the email leads screen the listing id, its year-make-model title and its photo
        // URL.
        Intent intent = new Intent(getContext(), EmailLeadsActivity.class);
        intent.putExtra(MY_LISTING_ID, myListing.getId());
        intent.putExtra(LISTING_TITLE, myListing.getYearMakeModel());
        intent.putExtra(THUMB_URL, myListing.getPhotoUrl());

        startActivity(intent);
    }

    /**
     * Nothing is deleted until the user confirms. The listing is kept so its row can be dropped
     * locally after the server succeeds.
     */
    public void deleteListing(int listingPosition, MyListing myListing) {
        new AlertDialog.Builder(getContext())
                .setTitle("Delete My Listing")
                .setMessage("Are you sure you want to delete this listing?")
                .setPositiveButton("Delete", (dialog, which) -> {
                    // Both values are passed on, but only the listing's id is used to find the row
                    // after the server replies.
                    deleteThisListing(myListing, listingPosition);
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                })
                .show();
    }

    @OnClick({R.id.backArrow, R.id.backToProfile})
    public void OnClickBackArrow() {
        // Pops this fragment's back stack when it has entries; otherwise the activity handles back
        // as if the system button were pressed.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            getActivity().onBackPressed();
        }
    }

    @OnClick(R.id.callCustomerService)
    public void OnClickCallCustomerService() {
        Intent intent;
        String phoneNumber = getString(R.string.customer_service_phone);
        // Any failure building or starting the dial intent, such as no app to handle it, is
        // swallowed, so the tap does nothing.
        try {
            intent = IntentHelper.createPhoneCallIntent(phoneNumber);
            startActivity(intent);
        } catch (Throwable tr) {
        }
    }

    @OnClick(R.id.textCustomerService)
    public void OnClickTextCustomerService() {
        Intent intent;
        String phoneNumber = getString(R.string.customer_service_text);
        // Same pattern as the call button, but the text number goes to
        // IntentHelper.createShareTextIntent; failures are likewise ignored.
        try {
            intent = IntentHelper.createShareTextIntent(phoneNumber);
            startActivity(intent);
        } catch (Throwable tr) {
        }
    }

    private void getAdPackages(MyListing myListing) {
        AdPackagesDataSource dataSource = new AdPackagesDataSource(TraderApp.get(getContext()).getNebulousApiService());
        // The subscription is kept in disposable so onDestroyView can cancel it. A failed request
        // is only printed, so no dialog appears.
        disposable = dataSource.getData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> displayPackageUpgradeOptions(result, myListing), e -> {
                    e.printStackTrace();
                });
    }

    private void displayPackageUpgradeOptions(AdPackageListResult packageListResult, MyListing myListing) {
        int innerPos;

        // Get basic info of packages
        Map<String, AdPackageModel> packages = new HashMap<String, AdPackageModel>();
        // Picks out the packages whose ids match the three string resources and files them under
        // "one", "two" and "three". Other packages are ignored, and a later duplicate id replaces
        // an earlier one.
        for (AdPackageModel model : packageListResult.getResult()){
            String thisPackageId = model.getPackageId();
            if (thisPackageId.equals(getString(R.string.package_one_id))){
                packages.put("one", model);
            }
            if (thisPackageId.equals(getString(R.string.package_two_id))) {
                packages.put("two", model);
            }
            if (thisPackageId.equals(getString(R.string.package_three_id))) {
                packages.put("three", model);
            }
        }

        // Build packages upgrade strings
        innerPos = packages.get("two").getDuration()/7;
        // innerPos is the duration divided by 7 in integer division, so 28 gives 4 and 30 also
        // gives 4. It fills the summary format along with the photo count. Packages "two" and
        // "three" must both be in the map, since they are read without a check.
        String packageTwo = "Enhanced $" + packages.get("two").getPrice() + "\n" +
                String.format(getResources().getString(R.string.package_two_summary_text), packages.get("two").getPhotoCount(), innerPos);

        innerPos = packages.get("three").getDuration()/7;
        String packageThree = "Best $" + packages.get("three").getPrice() + "\n" +
                String.format(getResources().getString(R.string.package_three_summary_text), packages.get("three").getPhotoCount(), innerPos);

        ArrayList<String> packageOptions = new ArrayList<>();
        // innerPos is reused as the index of the listing's last order, whose program name decides
        // which options appear.
        innerPos = myListing.getOrders().size()-1;
        String lastOrderPackage = myListing.getOrders().get(innerPos).getProgramName();

        // If user already has an enhanced listing, offer best option only
        if (lastOrderPackage.contains("Basic")) {
            // Example: a last order named "Basic Listing" gets two options, Enhanced then Best. A
            // name without "Basic" gets Best only, which then fills the dialog's first slot.
            packageOptions.add(packageTwo);
        }

        // All users can go to best listing
        packageOptions.add(packageThree);

        // PackageOptionsDialog indexes this array, which always holds one or two entries.
        String[] options = new String[packageOptions.size()];
        options = packageOptions.toArray(options);

        // The dialog shows itself from its constructor, so no reference is kept.
        new PackageOptionsDialog(getContext(), options, myListing);
    }

    /**
     * On success the listing is removed locally from myListings without a reload, if it is still
     * present.
     */
    private void deleteThisListing(MyListing myListing, int listingPosition) {
        TraderApp.get(getContext())
                .getNebulousApiService()
                .deleteMyListing(myListing.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deleteResult -> {
                    // The row is found by id rather than by listingPosition, so the right row goes
                    // even if setData replaced the list while the request ran. Only the first
                    // match is removed, and Objects.equals lets two null ids match.
                    for (int i = 0; i < myListings.size(); i++) {
                        if (Objects.equals(myListings.get(i).getId(), myListing.getId())) {
                            myListings.remove(i);
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    showMessage("Listing Deleted.");
                }, e -> {
                    // On failure the row stays and the user sees no message; the error is only
                    // logged under MyTraderUser.TAG.
                    DWSLog.e(MyTraderUser.TAG, "Error: " + e);
                });
    }

    @Override
    public void sendUserToLogin() {
        // The presenter calls this when the result has no listing list or cannot be read; control
        // passes to MyTraderUser.refreshLogin.
        MyTraderUser.refreshLogin(getContext());
    }

    /**
     * Dialog listing one or two upgrade offers. As an inner class it calls the fragment's
     * getString and upgradePackage directly. Each option's handler turns the first word of its own
     * text back into a package id.
     */
    public class PackageOptionsDialog extends Dialog {
        public PackageOptionsDialog(Context context, String[] packageOptions, MyListing myListing) {
            super(context);

            getLayoutInflater().inflate(R.layout.dialog_paa_package_upgrade, null);

            // The no-title feature must be requested before setContentView, because Android
            // refuses feature requests once content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            setContentView(R.layout.dialog_paa_package_upgrade);

            LinearLayout optionSection;

            optionSection = findViewById(R.id.option_one_section);
            TextView packageOne = findViewById(R.id.option_one);
            // Option one is always filled, because the options array holds at least one entry.
            packageOne.setText(packageOptions[0]);
            optionSection.setVisibility(View.VISIBLE);
            packageOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();

                    // The first word of the option text names the package resource
                    String packageName = "package_" + packageOne.getText().toString().split(" ", 2)[0].toLowerCase() + "_id";
                    // Example: text starting "Best $" gives "package_best_id", and "Enhanced $"
                    // gives "package_enhanced_id". That string resource's value becomes the
                    // upgrade option.
                    int packageResId = ResUtil.getInstance().getIdentifier(packageName, "string", getContext().getPackageName());
                    String packageSelected = getString(packageResId);

                    upgradePackage(myListing, packageSelected);
                }
            });


            // The second slot is filled only when two offers exist; otherwise it is hidden.
            if (packageOptions.length > 1) {
                optionSection = findViewById(R.id.option_two_section);
                TextView packageTwo = findViewById(R.id.option_two);
                packageTwo.setText(packageOptions[1]);
                optionSection.setVisibility(View.VISIBLE);
                packageTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();

                        // Same derivation as option one, using this slot's text.
                        String packageName = "package_" + packageTwo.getText().toString().split(" ", 2)[0].toLowerCase() + "_id";
                        int packageResId = ResUtil.getInstance().getIdentifier(packageName, "string", getContext().getPackageName());
                        String packageSelected = getString(packageResId);

                        upgradePackage(myListing, packageSelected);
                    }
                });
            } else {
                optionSection = findViewById(R.id.option_two_section);
                optionSection.setVisibility(View.GONE);
            }

            TextView cancel = findViewById(R.id.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            // The background is applied once the window is shown. The second call replaces the
            // transparent drawable, so the rounded drawable ends up behind the content.
            setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    Window window = ((Dialog) dialog).getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    window.setBackgroundDrawableResource(R.drawable.rounded_dialog_background);
                }
            });

            // Tapping outside closes the dialog like the cancel button does. show() runs here, so
            // constructing the dialog displays it.
            setCanceledOnTouchOutside(true);
            show();
        }
    }
}

/*
 * Lists the email leads received for one of the user's listings and lets the user open a lead or
 * reply to it. The listing id, title and thumbnail arrive as intent extras from the listings
 * screen. getLeads fetches the leads on an IO thread and delivers them on the main thread, to
 * handleResponse or handleError. The handlers fill the list or clear the loading and refresh
 * indicators. The fetched list is kept in emailLeads, and the adapter's click indexes are resolved
 * against it. The bottom navigation and back controls route to MainActivity with the tab to show
 * as an extra.
 */
package com.OBRERIO.traderonline.ui.emailleads;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.analytics.DWSTracker;
import com.OBRERIO.traderonline.data.model.EmailLead;
import com.OBRERIO.traderonline.data.model.EmailLeadsResult;
import com.OBRERIO.traderonline.data.model.MyListing;
import com.OBRERIO.traderonline.data.model.MyTraderUser;
import com.OBRERIO.traderonline.data.nebulous.NebulousApiService;
import com.OBRERIO.traderonline.ui.MainActivity;
import com.OBRERIO.traderonline.ui.base.BaseActivity;
import com.OBRERIO.traderonline.ui.profile.mytrader.MyListingsFragment;
import com.OBRERIO.traderonline.util.BottomNavigation;
import com.OBRERIO.traderonline.util.DWSLog;
import com.OBRERIO.traderonline.util.ImageLoader;
import com.OBRERIO.traderonline.util.NavigationListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class EmailLeadsActivity extends BaseActivity implements EmailLeadsAdapter.MessageOnClickListener, NavigationListener {
    /**
     * Static, so the service reference is shared by all instances; getLeads reassigns it before
     * each request.
     */
    static NebulousApiService nebulousApiService;

    public static final String PAGE_NAME = "myt/listings/emailleads";
    public static final String CHANNEL = "myt";
    /**
     * Extra keys read by the reply screen; both sides must use the same strings.
     */
    public static String EMAIL_LEAD_ID = "emailLeadId";
    public static String IS_REPLY = "isReply";

    @BindView(R.id.navigation) BottomNavigationView navigationView;
    @BindView(R.id.emailLeads) ListView emailLeadsView;
    @BindView(R.id.thumbnail) ImageView thumbnail;
    @BindView(R.id.adTitle) TextView adTitle;
    @BindView(R.id.contentView) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.loadingView) View loadingView;

    /**
     * Holds the subscription of the latest lead request so it can be cancelled on refresh or
     * destroy.
     */
    private MyListing currentAd;
    private List<EmailLead> emailLeads;
    private String selectedAdId;
    private EmailLeadsAdapter adapter;
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_email_leads);
        ButterKnife.bind(this);

        BottomNavigation navHelper = new BottomNavigation(this, navigationView);
        MenuItem menuItem = navigationView.getMenu().findItem(R.id.navigation_profile);
        // Marks the profile tab as current, since this screen belongs to the user's own listings.
        menuItem.setChecked(true);

        // Pull-to-refresh reruns the whole load. The refresh indicator is cleared in generateList
        // after a successful response, or in handleError after a failure.
        swipeRefreshLayout.setOnRefreshListener(this::getLeads);

        setHeader();
        getLeads();
        DWSTracker.trackPageView(this, CHANNEL, PAGE_NAME, null);
    }
	
	@Override
    public boolean onItemSelected(int menuItemID) {
        // Skip calling intent if we take the same item menu item
        if (menuItemID == R.id.navigation_profile) {
            return false;
        }

        Intent mainActivityIntent = new Intent(EmailLeadsActivity.this, MainActivity.class);
        // MainActivity reads this extra to decide which tab to open.
        mainActivityIntent.putExtra("FragmentToLoad", menuItemID);
        startActivity(mainActivityIntent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        return true;
    }

    private void setHeader() {
        String thumbUrl = getIntent().getStringExtra(MyListingsFragment.THUMB_URL);

        // Without a thumbnail URL the placeholder drawable is looked up by name.
        if (thumbUrl != null){
            ImageLoader.with(this).load(thumbnail, thumbUrl);
        }else{
            int resID = getResources().getIdentifier("imagecomingsoon" , "drawable", getPackageName());
            thumbnail.setImageResource(resID);
        }
        adTitle.setText(getIntent().getStringExtra(MyListingsFragment.LISTING_TITLE));
    }

    private void getLeads(){
        // The loading view is shown on every load, including pull-to-refresh, and hidden by both
        // handlers.
        loadingView.setVisibility(View.VISIBLE);
        selectedAdId = getIntent().getStringExtra(MyListingsFragment.MY_LISTING_ID);

        nebulousApiService = TraderApp.get(this).getNebulousApiService();
        // Disposing the earlier request first means a quick second refresh cannot have two
        // responses racing to fill the list.
        if (disposable != null) disposable.dispose();
        disposable = nebulousApiService.getLeads(selectedAdId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleResponse, this::handleError);
    }

    private void handleResponse(EmailLeadsResult emailLeadsResult){
        // Any exception while storing the result or building the list leads to a login refresh.
        try {
            emailLeads = emailLeadsResult.getResult();
            loadingView.setVisibility(View.GONE);
            generateList();
        }catch (Exception e){
            MyTraderUser.refreshLogin(this);
        }
    }

    private void generateList() {
        // A new adapter replaces the old one on each load, so a refresh shows only the freshly
        // fetched leads.
        adapter = new EmailLeadsAdapter(this, emailLeads);
        emailLeadsView.setAdapter(adapter);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * On failure a log line is written, and the loading view and the refresh indicator are
     * cleared so the user can pull to refresh again.
     */
    private void handleError(Throwable error) {
        DWSLog.e(MyTraderUser.TAG, "Error: " + error);
        loadingView.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops a late response from touching the views of a destroyed screen.
        if (disposable != null) disposable.dispose();
        super.onDestroy();
    }

    /**
     * Both back controls return to the profile tab with the listings flag set, so MainActivity can
     * open the listings view.
     */
    @OnClick({R.id.backArrow, R.id.backToListings})
    public void OnClickBackArrow(){
        Intent mainActivityIntent = new Intent(EmailLeadsActivity.this, MainActivity.class);
        mainActivityIntent.putExtra("FragmentToLoad", R.id.navigation_profile);
        mainActivityIntent.putExtra(MainActivity.MY_LISTINGS, true);
        startActivity(mainActivityIntent);
    }

    @Override
    public void showEmailLead(int selectedLead, boolean isReply) {
        // The index comes from the adapter, which was built on this same list, so positions match.
        EmailLead thisLead = emailLeads.get(selectedLead);
        Intent showRepliesActivity = new Intent(EmailLeadsActivity.this, EmailLeadsReplyActivity.class);
        showRepliesActivity.putExtra(EMAIL_LEAD_ID, thisLead.getId());
        showRepliesActivity.putExtra(MyListingsFragment.LISTING_TITLE, getIntent().getStringExtra(MyListingsFragment.LISTING_TITLE));
        showRepliesActivity.putExtra(MyListingsFragment.THUMB_URL, getIntent().getStringExtra(MyListingsFragment.THUMB_URL));
        showRepliesActivity.putExtra(MyListingsFragment.THUMB_URL, getIntent().getStringExtra(MyListingsFragment.THUMB_URL));
        // Tells the reply screen whether the user tapped the row or the reply link.
        showRepliesActivity.putExtra(IS_REPLY, isReply);
        startActivity(showRepliesActivity);
    }

    @Override
    public void selectItem(int index) {
        // does nothing
    }
}

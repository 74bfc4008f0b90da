/*
 * Shows one email lead with its earlier replies and lets the user send a new reply through a chain
 * of server checks. onCreate fills the header from intent extras, then getLeadReplies loads the
 * lead and its replies. Reply info (subject, from, to) is fetched when the reply button is tapped,
 * or at once when the IS_REPLY extra is true. Sending runs bad-word check, fraud-word check,
 * sender-email check and submission, each started from the previous step's main-thread callback
 * and sharing the leadReply map and replyToLead text. Every subscription joins one
 * CompositeDisposable that onDestroy disposes.
 */
package com.OBRERIO.traderonline.ui.emailleads;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.model.BadWordResult;
import com.OBRERIO.traderonline.data.model.EmailLead;
import com.OBRERIO.traderonline.data.model.LeadReplyInfo;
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

import info.androidhive.fontawesome.FontDrawable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class EmailLeadsReplyActivity extends BaseActivity
    implements NavigationListener {
    /**
     * Static, so it is shared by all instances of this activity; every network method reassigns it
     * from TraderApp just before use, so no call relies on an earlier assignment.
     */
    static NebulousApiService nebulousApiService;

    @BindView(R.id.scrollview)
    ScrollView scrollview;

    @BindView(R.id.navigation)
    BottomNavigationView navigationView;

    @BindView(R.id.loadingView)
    View loadingView;

    @BindView(R.id.thumbnail)
    ImageView thumbnail;

    @BindView(R.id.adTitle)
    TextView adTitle;

    @BindView(R.id.date)
    TextView dateText;

    @BindView(R.id.from)
    TextView fromText;

    @BindView(R.id.message)
    TextView message;

    @BindView(R.id.reply_button)
    TextView replyButton;

    @BindView(R.id.replySection)
    LinearLayout replySection;

    @BindView(R.id.reply_list)
    LinearLayout replyList;

    @BindView(R.id.send_button)
    TextView sendButton;

    @BindView(R.id.replyText)
    EditText replyText;

    /**
     * Read from the launching intent in onCreate; every lead request here is keyed by it, and a
     * missing extra leaves it null.
     */
    private String emailLeadId;
    /**
     * Set only when getLeadReplies succeeds; createReplyList, showDetails and sendReply read it,
     * so none of them may run before that response.
     */
    private EmailLead currentLead;
    /**
     * Subject, from and to for the outgoing reply; null until getLeadReplyInfo succeeds, yet
     * checkEmailForFraud and sendReply dereference it.
     */
    private LeadReplyInfo leadReplyResponseInfo;
    /**
     * Request body built across the send chain: a fresh map on each Send tap, status added by the
     * fraud checks, the remaining fields by sendReply.
     */
    private HashMap<String, String> leadReply;
    /**
     * Trimmed reply text captured on Send; the bad-word request and the submitted message both use
     * this copy.
     */
    private String replyToLead;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onDestroy() {
        // Disposing cancels in-flight requests so no callback touches the views of a destroyed
        // activity.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public boolean onItemSelected(int itemId) {
        // For the profile item nothing is started and false is returned; any other item id is
        // handed to MainActivity in the FragmentToLoad extra and true is returned.
        if (itemId == R.id.navigation_profile) {
            return false;
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("FragmentToLoad", itemId);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return true;
        }
    }

    @Override
    public void selectItem(int position) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_lead_reply);

        // Must come before any use of the bound fields, which stay null until binding.
        ButterKnife.bind(this);

        new BottomNavigation(this, navigationView);
        // Marks the profile item as checked in the bottom bar while this screen is shown.
        navigationView.getMenu().findItem(R.id.navigation_profile).setChecked(true);

        emailLeadId = getIntent().getStringExtra(EmailLeadsActivity.EMAIL_LEAD_ID);

        setHeader();
        getLead();
    }

    /**
     * Thumbnail and title come from intent extras rather than the lead, so the header appears
     * before the network load finishes.
     */
    private void setHeader() {
        String thumbURL = getIntent().getStringExtra(MyListingsFragment.THUMB_URL);
        if (thumbURL != null) {
            ImageLoader.with(this).load(thumbnail, thumbURL);
        } else {
            // Without a thumbnail URL the imagecomingsoon drawable is looked up by name;
            // getIdentifier returns 0 if no such resource exists.
            int resourceId = getResources().getIdentifier("imagecomingsoon",
                    "drawable", getPackageName());
            thumbnail.setImageResource(resourceId);
        }

        adTitle.setText(getIntent().getStringExtra(MyListingsFragment.LISTING_TITLE));
    }

    /**
     * Shows the loading view, fetches the lead and its replies on the io scheduler and handles the
     * response on the main thread.
     */
    private void getLead() {
        loadingView.setVisibility(View.VISIBLE);

        nebulousApiService = TraderApp.get(this).getNebulousApiService();
        disposables.add(nebulousApiService.getLeadReplies(emailLeadId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(response -> {
                try {
                    loadingView.setVisibility(View.GONE);
                    // currentLead must be set before createReplyList and showDetails, which both
                    // read it; any exception in this block, such as a null field in the response,
                    // calls MyTraderUser.refreshLogin instead of showing an error.
                    currentLead = response.getLead();
                    createReplyList(response.getReplies());
                    showDetails();
                } catch (Exception e) {
                    MyTraderUser.refreshLogin(this);
                }
            }, e -> {
                DWSLog.e(MyTraderUser.TAG, "Error: " + e);
                loadingView.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Unable to load lead.", Toast.LENGTH_SHORT).show();
            }));
    }

    private void showDetails() {
        // createDate is given in seconds
        Date date = new java.util.Date(currentLead.getCreateDate() * 1000L);
        // Formatted in the device's default time zone with English month and AM/PM names; hh is a
        // 12-hour clock, so 13:05 shows as 01:05 PM.
        SimpleDateFormat sdf = new java.text.SimpleDateFormat("MMM dd, yyyy 'at' hh:mm a", Locale.US);
        String dateFormat = sdf.format(date);
        dateText.setText(dateFormat);

        String from = "From: " + currentLead.getName();
        fromText.setText(from);

        message.setText(currentLead.getMessage());

        replyButton.setVisibility(View.VISIBLE);
        FontDrawable drawable = new FontDrawable(this, R.string.fa_icon_chevron_right, true, false);
        drawable.setTextColor(ContextCompat.getColor(this, android.R.color.white));
        sendButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        // With IS_REPLY true the reply form is requested at once, as if the reply button were
        // tapped, which also hides that button again.
        boolean isReply = getIntent().getBooleanExtra(EmailLeadsActivity.IS_REPLY, false);
        if (isReply) {
            OnClickReply();
        }

        // Posted so the scroll runs after layout has measured the newly set text; scrolling right
        // away could stop short of the new bottom.
        scrollview.post(new Runnable() {
            public void run() {
                scrollview.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    @OnClick({R.id.backArrow, R.id.backToListings})
    public void OnClickBackArrow() {
        finish();
    }

    @OnClick(R.id.reply_button)
    public void OnClickReply() {
        // The reply section is made visible only after the reply info below arrives, in
        // showReplyButton.
        replyButton.setVisibility(View.GONE);

        loadingView.setVisibility(View.VISIBLE);

        nebulousApiService = TraderApp.get(this).getNebulousApiService();
        disposables.add(nebulousApiService.getLeadReplyInfo(emailLeadId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(leadReplyResponseInfo -> {
                try {
                    // Stored for checkEmailForFraud and sendReply, which build the outgoing reply
                    // from it.
                    this.leadReplyResponseInfo = leadReplyResponseInfo;
                    loadingView.setVisibility(View.GONE);
                    showReplyButton();
                } catch (Exception e) {
                    MyTraderUser.refreshLogin(this);
                }
            }, e -> {
                DWSLog.e(MyTraderUser.TAG, "Error: " + e);
            }));
    }

    /**
     * Reveals the input section, then scrolls to the bottom after layout so the editor is in view.
     */
    private void showReplyButton() {
        replySection.setVisibility(View.VISIBLE);
        scrollview.post(new Runnable() {
            public void run() {
            scrollview.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    @OnClick(R.id.send_button)
    public void OnClickSend() {
        replyToLead = replyText.getText().toString().trim();

        // Empty or whitespace-only input stops here with a toast.
        if (replyToLead.length() == 0) {
            Toast.makeText(getApplicationContext(), "No text entered for reply.", Toast.LENGTH_SHORT).show();
        } else {
            // A fresh map per attempt, so a status set by an earlier attempt does not carry over.
            leadReply = new HashMap<String,String>();
            checkForBadWords();
        }
    }

    /**
     * Sends the trimmed text; a non-empty result list leads to highlighting and ends the chain, an
     * empty one continues to the fraud-word check. The loading view stays visible until sendReply
     * or showReplyNotSent hides it.
     */
    private void checkForBadWords() {
        loadingView.setVisibility(View.VISIBLE);

        HashMap<String,Object> data = new HashMap<String,Object>();
        data.put("text", replyToLead);

        nebulousApiService = TraderApp.get(this).getNebulousApiService();

        disposables.add(nebulousApiService.checkForBadWords(data)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> {
                try {
                    if (result.getResult().size() > 0) {
                        processBadWords(result.getResult());
                    } else {
                        checkForFraudWords();
                    }
                } catch (Exception e) {
                    MyTraderUser.refreshLogin(this);
                }
            }, e -> {
                DWSLog.e(MyTraderUser.TAG, "Error: " + e);
                showReplyNotSent();
            }));
    }

    /**
     * Each flagged word is colored red with a span. This works
     * on the editor's current text, not the trimmed copy.
     */
    private void processBadWords(List<BadWordResult.BadWord> badWordsList) {
        loadingView.setVisibility(View.GONE);
        String text = replyText.getText().toString();
        Spannable highlighted = new SpannableString(text);

        // Highlight each offending word in red
        for (BadWordResult.BadWord word : badWordsList) {
            String badWord = word.getWord();
            // Marks every non-overlapping, case-sensitive occurrence: in "aa aa" with "aa",
            // matches start at 0 and 3, while "aaa" gives only 0. The isEmpty check stops an empty
            // word, which indexOf would find at the same position forever.
            for (int i = text.indexOf(badWord); i >= 0 && !badWord.isEmpty(); i = text.indexOf(badWord, i + badWord.length())) {
                highlighted.setSpan(new ForegroundColorSpan(Color.RED), i, i + badWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // Setting the spanned text shows the red marks; the chain stops here, so the user must
        // edit and tap Send again.
        replyText.setText(highlighted);
        Toast.makeText(getApplicationContext(), "Please remove offensive words.", Toast.LENGTH_SHORT).show();
    }

    private void checkForFraudWords() {
        nebulousApiService = TraderApp.get(this).getNebulousApiService();

        // The fraud word list is fetched anew on each send attempt.
        disposables.add(nebulousApiService.getFraudWords()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(fraudWords -> {
                try {
                    processFraudWords(fraudWords.getFraudWords());
                } catch (Exception e) {
                    MyTraderUser.refreshLogin(this);
                }
            }, e -> {
                DWSLog.e(MyTraderUser.TAG, "Error: " + e);
                showReplyNotSent();
            }));
    }

    private void processFraudWords(List<String> fraudWordsList) {
        boolean fouldFraudWordFlag = false;

        String text = replyText.getText().toString();
        // Case-sensitive substring match on the untrimmed editor text; the first hit is enough.
        for (String word : fraudWordsList) {
            if (text.contains(word)) {
                fouldFraudWordFlag = true;
                break;
            }
        }

        // A reply containing fraud words is still submitted, marked as failed
        if (fouldFraudWordFlag) {
            leadReply.put("status", "FAILED");
            sendReply();
        } else {
            // The sender address is checked only when no fraud word matched.
            checkEmailForFraud();
        }
    }

    private void checkEmailForFraud() {
        nebulousApiService = TraderApp.get(this).getNebulousApiService();

        // Checks the from address of the reply info; any entry in the result marks the reply
        // FAILED, none marks it PENDING, and it is submitted either way.
        disposables.add(nebulousApiService.checkEmailForFraud(leadReplyResponseInfo.getFrom())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> {
                try {
                    if (result.getResult().size() > 0) {
                        leadReply.put("status", "FAILED");
                    } else {
                        leadReply.put("status", "PENDING");
                    }
                    sendReply();
                } catch (Exception e) {
                    MyTraderUser.refreshLogin(this);
                }
            }, e -> {
                DWSLog.e(MyTraderUser.TAG, "Error: " + e);
                showReplyNotSent();
            }));
    }

    private void sendReply() {
        // The filled leadReply map is nested under the leadReply key of the request body.
        HashMap<String,Object> data = new HashMap<String,Object>();

        leadReply.put("leadId", currentLead.getId());
        leadReply.put("subject", leadReplyResponseInfo.getSubject());
        leadReply.put("from", leadReplyResponseInfo.getFrom());
        leadReply.put("to", leadReplyResponseInfo.getTo());
        leadReply.put("message", replyToLead);
        // Current Unix time in whole seconds, e.g. 1234567 ms gives "mytrader-1234"; two sends
        // within the same second get the same id.
        leadReply.put("externalId", "mytrader-" + System.currentTimeMillis() / 1000L);

        data.put("leadReply", leadReply);

        nebulousApiService = TraderApp.get(this).getNebulousApiService();

        disposables.add(nebulousApiService.submitLeadReply(data)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> {
                loadingView.setVisibility(View.GONE);

                try {
                    Toast.makeText(getApplicationContext(), "Reply Has Been Sent.", Toast.LENGTH_SHORT).show();

                    // finish runs two seconds later so the toast can be seen; the Handler uses the
                    // main looper because this callback runs on the main thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 2000);

                } catch (Exception e) {
                    MyTraderUser.refreshLogin(this);
                }
            }, e -> {
                DWSLog.e(MyTraderUser.TAG, "Error: " + e);
                showReplyNotSent();
            }));
    }

    /** Any failed step of the send chain ends it: the loading view goes and the user is told. */
    private void showReplyNotSent() {
        loadingView.setVisibility(View.GONE);
        Toast.makeText(getApplicationContext(), "Reply could not be sent.", Toast.LENGTH_SHORT).show();
    }

    private void createReplyList(ArrayList<LeadReplyInfo> replies) {
        for (LeadReplyInfo info : replies) {
            // Inflated with a null parent, so the row's root layout params from XML are not
            // applied; addView gives it default ones.
            View leadView = getLayoutInflater().inflate(R.layout.email_reply_list_item, null);

            // Every row shows the lead's name in its To line, and the reply's createDate in
            // seconds uses the same format as showDetails; an empty list adds no rows.
            String replyTo = "To: " + currentLead.getName();
            ((TextView) leadView.findViewById(R.id.reply_to)).setText(replyTo);


            Date date = new java.util.Date(info.getCreateDate() * 1000L);
            SimpleDateFormat sdf = new java.text.SimpleDateFormat("MMM dd, yyyy 'at' hh:mm a", Locale.US);
            String dateFormat = sdf.format(date);
            ((TextView) leadView.findViewById(R.id.reply_date)).setText(dateFormat);

            ((TextView) leadView.findViewById(R.id.reply_message)).setText(info.getMessage());

            replyList.addView(leadView);
        }
    }
}

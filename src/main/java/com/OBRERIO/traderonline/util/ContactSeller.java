/*
 * Runs a contact-the-seller form held inside a given RelativeLayout. The constructor looks up the
 * form's views, then setUpForm picks which sections show for the contact type, fills in the saved
 * name, email and phone, and wires the three send controls to validateAndSendLead. Validation
 * gathers every problem into one alert, or else passes to submitLead. submitLead builds a Lead and
 * posts it on an io thread; the result comes back on the main thread for tracking, closing the
 * progress dialog and a success or error dialog. Offer and video-chat modes keep their own state
 * (offer, daySelection, timeSelection), which validation later reads.
 */
package com.OBRERIO.traderonline.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.analytics.DWSTracker;
import com.OBRERIO.traderonline.data.model.Lead;
import com.OBRERIO.traderonline.data.model.LeadResponse;
import com.OBRERIO.traderonline.data.model.RemoteDealerModel;
import com.OBRERIO.traderonline.data.model.VehicleModel;
import com.OBRERIO.traderonline.data.nebulous.NebulousApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

public class ContactSeller {
    private boolean useFullScreen;
    protected Context context;

    private TextView phone;
    private TextView firstName;
    private TextView lastName;
    private TextView email;
    private View divider;
    private LinearLayout makeAnOfferSection;
    private LinearLayout videoChatSection;
    private TextView dollarSign;
    protected LinearLayout tradeInSection;

    private LinearLayout messageArea;
    private EditText message;
    private Button send;
    private TextView sendIcon, panelSendIcon,closeContactPanelIcon;
    protected RelativeLayout contactSellerForm;
    /**
     * Compared against string resources to choose the form mode. It is also shown as the title
     * and, lowercased, passed to tracking.
     */
    private String contactType;
    private AlertDialog indicator;

    private Lead lead;
    private Float reviewRating;

    /**
     * Set in setUpForm from the vehicle or from dealerInfo. Null, empty or "0" all count as
     * missing: the message check is then skipped and the lead goes without a dealer id.
     */
    private String dealerId;

    private SharedPreferences emailFormData;
    private RelativeLayout header, panelHeader;
    private TextView titleText;
    private StringBuilder errorMessage;
    private String daySelection;
    private String timeSelection;
    private Spinner daySpinner;
    private Spinner timeSpinner;
    private VehicleModel vehicle;
    private RemoteDealerModel dealerInfo;
    private TextView askingPrice;
    private TextView offerText;
    private TextView offerValidation;
    /**
     * Null when the offer field is empty or unparseable, "0" when the offer is too low, otherwise
     * the raw typed digits. validateAndSendLead and submitLead both read it.
     */
    private String offer;
    /**
     * Filled from the first and second parts of the remote-config range string, for example 10 and
     * 20 from "10-20".
     */
    private int offerAcceptedPercentage;
    private int offerLowPercentage;
    private CheckBox newsletterCheckbox;
    private FirebaseConfig mFirebaseRemoteConfig;

    /**
     * Read only when building a trade-worth lead. A field that is still null appears as the text
     * "null" in the message.
     */
    protected String tradeMake, tradeMakeId, tradeModel, tradeModelId, tradeYear, tradeType;

    /**
     * Static, so one flag is shared by every instance. submitLead sets it, and both the success
     * and error callbacks clear it, so a second tap while a request is in flight does nothing.
     */
    private static boolean isSubmitting;

    /**
     * submitLead replaces this with the service from TraderApp before every send, so that instance
     * is the one used.
     */
    @Inject
    NebulousApiService nebulousService;

    /**
     * All looked-up views must exist in contactSellerForm. setUpForm runs last and uses them
     * without null checks, except for message.
     */
    public ContactSeller(Context context, RelativeLayout contactSellerForm, String contactType, VehicleModel vehicle, RemoteDealerModel dealerInfo, boolean useFullScreen) {
        this.context = context;
        this.contactSellerForm = contactSellerForm;
        this.contactType = contactType;
        this.vehicle = vehicle;
        this.dealerInfo = dealerInfo;
        this.useFullScreen = useFullScreen;

        phone = contactSellerForm.findViewById(R.id.phone);
        firstName = contactSellerForm.findViewById(R.id.firstName);
        lastName = contactSellerForm.findViewById(R.id.lastName);
        email = contactSellerForm.findViewById(R.id.email);
        divider = contactSellerForm.findViewById(R.id.divider);

        messageArea = contactSellerForm.findViewById(R.id.messageArea);
        message = contactSellerForm.findViewById(R.id.message);
        send = contactSellerForm.findViewById(R.id.doneButton);
        sendIcon = contactSellerForm.findViewById(R.id.action_sendIcon);
        panelSendIcon = contactSellerForm.findViewById(R.id.action_panel_sendIcon);
        header = contactSellerForm.findViewById(R.id.header);
        panelHeader = contactSellerForm.findViewById(R.id.panel_header);
        titleText = contactSellerForm.findViewById(R.id.titleText);
        closeContactPanelIcon = contactSellerForm.findViewById(R.id.closeContactPanelIcon);
        makeAnOfferSection = contactSellerForm.findViewById(R.id.makeAnOfferSection);
        videoChatSection = contactSellerForm.findViewById(R.id.videoChatSection);
        tradeInSection = contactSellerForm.findViewById(R.id.tradeInSection);


        setUpForm();
    }


    protected void setUpForm() {
        // Tablet layouts show the panel header unless full screen was asked for; every other case
        // shows the normal header.
        if (OSUtilities.isOnTabletLayout()&&!useFullScreen) {
            header.setVisibility(View.GONE);
            panelHeader.setVisibility(View.VISIBLE);
        } else {
            panelHeader.setVisibility(View.GONE);
            header.setVisibility(View.VISIBLE);
        }

        // Fills the fields with the values saved by the last validateAndSendLead, or empty strings
        // on first use.
        emailFormData = context.getSharedPreferences("emailFormData", Context.MODE_PRIVATE);
        firstName.setText(emailFormData.getString("firstName", ""));
        lastName.setText(emailFormData.getString("lastName", ""));
        email.setText(emailFormData.getString("email", ""));
        phone.setText(emailFormData.getString("phone", ""));

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndSendLead();
            }
        });

        sendIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndSendLead();
            }
        });

        panelSendIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndSendLead();
            }
        });

        // Hides every optional section first; the type-specific setup below then turns on only its
        // own section.
        makeAnOfferSection.setVisibility(View.GONE);
        videoChatSection.setVisibility(View.GONE);
        tradeInSection.setVisibility(View.GONE);

        messageArea.setVisibility(View.VISIBLE);
        send.setText("Send");

        // Price-request types hide the message box. It still gets the vehicle text below, which is
        // sent as the message.
        if (contactType.equals(context.getString(R.string.requestPriceEmailType)) || contactType.equals(context.getString(R.string.bestpriceEmailType))) {
            divider.setVisibility(View.GONE);
            messageArea.setVisibility(View.GONE);
        }

        if (contactType.equals(context.getString(R.string.makeAnOfferEmailType))) {
            setupMakeAnOffer();
        }

        if (contactType.equals(context.getString(R.string.requestVideoChatEmailType))) {
            setupVideoChat();
        }

        // Without a vehicle, only the "Email Dealer" type gets a dealerId, and it is read from
        // dealerInfo. Every other type keeps a null id and shows the error toast, but the form
        // stays usable.
        if (vehicle == null) {
            if (contactType.equals("Email Dealer")) {
                dealerId = String.valueOf(dealerInfo.getId());
            }
            if (dealerId == null || dealerId.equals("") || dealerId.equals("0")) {
                Toast.makeText(context, "Unexpected Error. Please try again.", Toast.LENGTH_SHORT).show();
            }
        } else {
            dealerId = String.valueOf(vehicle.getDealerId());
        }

        String messageExtra = "";
        if (vehicle != null) {
            // Video chat makes the phone field look required, which validateAndSendLead enforces.
            // Other types prefill the year/make/model and ad URL so the dealer knows which vehicle
            // is meant.
            if (contactType.equals(context.getString(R.string.requestVideoChatEmailType))) {
                phone.setHint("Required");
                messageExtra = "\n" + "I'd like to schedule a video chat using my Android device. I would like to talk about the " + vehicle.getYearMakeModel() + ".";
            } else {
                messageExtra = "\n\n" + vehicle.getYearMakeModel() + "\n";
                messageExtra += "\n" + vehicle.getAdUrl() + "\n";
            }
        }

        if (message != null) {
            message.setText(messageExtra);
        }
        // The title is set only outside the tablet panel or in full screen. For best price it
        // becomes "Get Quote" only when the vehicle's make id is in the srpMakes array; otherwise
        // the layout's title stays.
        if (!OSUtilities.isOnTabletLayout() || useFullScreen) {
            if (contactType.equals(context.getString(R.string.bestpriceEmailType))) {
                // getIdentifier returns 0 when no such array exists, which skips the title change.
                // The lookup uses vehicle, so this branch needs a non-null vehicle.
                int srpMakesId = context.getResources().getIdentifier("srpMakes", "array", context.getPackageName());
                if (srpMakesId != 0) {
                    List<String> srpMakeIds = Arrays.asList(context.getResources().getStringArray(srpMakesId));
                    if (srpMakeIds.contains(vehicle.getMakeId())) {
                        titleText.setText("Get Quote");
                    }
                }
            } else {
                titleText.setText(contactType);
            }
        }
    }

    /**
     * Needs a non-null vehicle, because the asking price and later validateOffer read its price.
     */
    private void setupMakeAnOffer() {
        messageArea.setVisibility(View.GONE);
        send.setText("Make An Offer");
        makeAnOfferSection.setVisibility(View.VISIBLE);

        askingPrice = contactSellerForm.findViewById(R.id.asking_price);
        offerText = contactSellerForm.findViewById(R.id.offerText);
        dollarSign = contactSellerForm.findViewById(R.id.dollar_sign);
        offerValidation = contactSellerForm.findViewById(R.id.offer_validation);

        askingPrice.setText(NumberUtils.formatCurrency(vehicle.getPrice()));

        mFirebaseRemoteConfig = new FirebaseConfig();
        String range = mFirebaseRemoteConfig.fetchMakeAnOfferRange(context);
        // The range must be two integers joined by "-". Any other form makes split or parseInt
        // throw here.
        String[] rangeParts = range.split("-");
        offerAcceptedPercentage = Integer.parseInt(rangeParts[0]);
        offerLowPercentage = Integer.parseInt(rangeParts[1]);

        offerText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An emptied field skips validation and clears offer.
                dollarSign.setVisibility(View.VISIBLE);
                if (editable.toString().length() > 0) {
                    validateOffer(editable.toString());
                } else {
                    offer = null;
                }
            }
        });
    }

    /**
     * Example with range "10-20" and price 20000: below 16000 is too low and offer becomes "0";
     * 16000 to 17999 shows the low warning but is kept; 18000 or more is accepted with no warning.
     * Input that parseInt cannot read, such as values outside the int range, clears offer.
     */
    private void validateOffer(String inputAmount) {
        String offerLow = context.getString(R.string.offer_low);
        String offerTooLow = context.getString(R.string.offer_too_low);
        int inputOffer;
        try {
            inputOffer = Integer.parseInt(inputAmount);
        } catch (NumberFormatException e) {
            offerValidation.setText("");
            offer = null;
            return;
        }
        double vehiclePrice = vehicle.getPrice();

        // Both limits are doubles computed from the price, so an integer offer is compared without
        // rounding.
        if (inputOffer < vehiclePrice - ((vehiclePrice * offerLowPercentage) / 100.0)) {
            offerValidation.setText(offerTooLow);
            // "0" is the too-low marker; validateAndSendLead turns it into "Please enter a higher
            // offer."
            offer = "0";
        } else if (inputOffer < vehiclePrice - ((vehiclePrice * offerAcceptedPercentage) / 100.0)) {
            offerValidation.setText(offerLow);
            offer = inputAmount;
        } else {
            offerValidation.setText("");
            offer = inputAmount;
        }
    }

    private void setupVideoChat() {
        messageArea.setVisibility(View.GONE);
        send.setText("Request Video Chat");
        videoChatSection.setVisibility(View.VISIBLE);

        timeSpinner = contactSellerForm.findViewById(R.id.time_spinner);
        daySpinner = contactSellerForm.findViewById(R.id.day_spinner);

        // Time choices come from the time_options array. The listener treats an entry equal to
        // "Select" as no choice.
        ArrayAdapter<CharSequence> timeAdapter = ArrayAdapter.createFromResource(context, R.array.time_options, R.layout.spinner_contact_form);
        timeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        timeSpinner.setAdapter(timeAdapter);

        timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String item = (String) timeSpinner.getItemAtPosition(i);
                // The "Select" placeholder maps to null, so validation reports a missing time
                // until a real one is picked.
                timeSelection = item.equals("Select") ? null : item;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        List<String> dates = new ArrayList<>();
        dates.add("Select");

        // Entries show the day name, month name and day number in the device locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE - MMMM d", Locale.getDefault());
        Date today = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(today);

        // Adds today and the next two days after the "Select" entry, four items in all.
        for (int i = 1; i <= 3; i++) {
            String day = dateFormat.format(cal.getTime());
            dates.add(day);
            cal.add(Calendar.DATE, 1);
        }

        ArrayAdapter<String> dayAdapter = new ArrayAdapter<String>(context, R.layout.spinner_contact_form, dates);
        dayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        daySpinner.setAdapter(dayAdapter);

        daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String item = (String) daySpinner.getItemAtPosition(i);
                daySelection = item.equals("Select") ? null : item;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * The rating is only used by trackLeadSent, which sends "none" while it is null.
     */
    public void setReviewRating(Float reviewRating) {
        this.reviewRating = reviewRating;
    }

    /**
     * Each check appends its own line, so the user sees every problem at once. Fields that pass
     * are still saved, even when others fail.
     */
    protected void validateAndSendLead() {
        SharedPreferences.Editor emailFormDataEditor = emailFormData.edit();

        errorMessage = new StringBuilder();
        if (firstName.getText().length() != 0) {
            emailFormDataEditor.putString("firstName", firstName.getText().toString());
        }else {
            errorMessage.append("Please enter your first name\n");
        }

        if (lastName.getText().length() != 0) {
            emailFormDataEditor.putString("lastName", lastName.getText().toString());
        }else {
            errorMessage.append("Please enter your last name\n");
        }

        if (isValidEmail(email.getText().toString())) {
            emailFormDataEditor.putString("email", email.getText().toString());
        }else {
            errorMessage.append("Please enter a valid email address\n");
        }

        // A message is required only when dealerId is usable and the type is not trade worth.
        if (dealerId != null && !dealerId.equals("0") && !dealerId.equals("")) {
            if (!contactType.equals(context.getString(R.string.tradeWorthEmailType)) && (message == null || message.getText().length() == 0)) {
                errorMessage.append("Please enter a message\n");
            }
        }

        // Video chat also needs a phone number plus a day and time chosen from the spinners.
        if (contactType.equals(context.getString(R.string.requestVideoChatEmailType))) {
            if (phone.getText().length() == 0) {
                errorMessage.append("Please enter a phone number.\n");
            }
            if (timeSelection == null) {
                errorMessage.append("Please enter a time for your chat.\n");
            }
            if (daySelection == null) {
                errorMessage.append("Please enter a date for your chat.\n");
            }
        }

        if (contactType.equals(context.getString(R.string.makeAnOfferEmailType))) {
            // An empty or unparseable offer leaves offer null, which gives "Please enter an
            // offer."
            if (offer == null || offer.length() == 0) {
                errorMessage.append("Please enter an offer.\n");
            } else if (offer.equals("0")) {
                errorMessage.append("Please enter a higher offer.\n");
            }
        }

        // The phone is saved unchecked, even when empty. apply writes the values in the
        // background.
        emailFormDataEditor.putString("phone", phone.getText().toString());
        emailFormDataEditor.apply();

        if (errorMessage.length() != 0) {
            showValidationMessage(errorMessage, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else {
            submitLead();
        }
    }

    protected static boolean isValidEmail(String emailPart) {
        // Null and empty are rejected before the Android email pattern is tried.
        return !(emailPart == null || emailPart.length() == 0) && Patterns.EMAIL_ADDRESS.matcher(emailPart).matches();
    }

    /**
     * The alert text is read from the errorMessage field; the only caller passes that same
     * builder.
     */
    private void showValidationMessage(StringBuilder errorMessage, DialogInterface.OnClickListener okListener) {
        TextView titleText = new TextView(context);
        titleText.setText("Missing Information.");
        titleText.setPadding(20, 30, 20, 30);
        titleText.setTextSize(20);
        titleText.setBackgroundColor(ResUtil.getInstance().getColor(R.color.gray_20));
        titleText.setTextColor(Color.RED);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCustomTitle(titleText);
        builder.setMessage(this.errorMessage.toString());
        builder.setPositiveButton(android.R.string.ok, okListener);
        AlertBuilder.showAlert(builder.create());
    }

    private void submitLead() {
        if (isSubmitting) return;
        isSubmitting = true;

        // A progress dialog stays up until clearAlertMessage runs in one of the callbacks below.
        if (firstName != null && lastName != null && phone != null && email != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(new ProgressBar(context));
            builder.setTitle("Sending Message");

            indicator = builder.create();
            AlertBuilder.showAlert(indicator);

            String messageText = "";
            if (message != null) {
                messageText = message.getText().toString();
            }

            lead = new Lead();
            // Sends first and last name joined by a space; the phone is added only when it is not
            // empty.
            lead.setName(firstName.getText().toString() + " " + lastName.getText().toString());

            if (phone != null && phone.getText().toString().length() > 0) {
                lead.setPhone(phone.getText().toString());
            }

            lead.setEmail(email.getText().toString());

            // Maps the contact type to the server's message type and lead type. Both price types
            // send REQUEST/requestPrice; every unmatched type falls back to EMAIL/contact.
            if (contactType.equals(context.getString(R.string.requestPriceEmailType))) {
                lead.setMessageType("REQUEST");
                lead.setType("requestPrice");
            } else if (contactType.equals(context.getString(R.string.bestpriceEmailType))) {
                lead.setMessageType("REQUEST");
                lead.setType("requestPrice");
            } else if (contactType.equals(context.getString(R.string.tradeWorthEmailType))) {
                lead.setMessageType("EMAIL");
                lead.setType("requestTradeinValue");
                messageText += "\nTRADE-IN DETAILS\nType: " + tradeType + "\nMake: " + tradeMake + "\nModel: " + tradeModel + "\nYear:" + tradeYear;
            } else if (contactType.equals(context.getString(R.string.requestVideoChatEmailType))) {
                lead.setMessageType("EMAIL");
                lead.setType("videoChatRequest");
                // The spinner choices are appended after the message text.
                messageText += " - Date Requested: " + daySelection + " - Time Requested: " + timeSelection + "- Device: Android.";
            } else if (contactType.equals(context.getString(R.string.makeAnOfferEmailType))) {
                lead.setMessageType("EMAIL");
                lead.setType("makeAnOffer");
                DecimalFormat formatter = new DecimalFormat("#,###,###");
                // offer has already passed validation as a non-empty value that is not "0".
                // Grouping turns "18000" into "18,000".
                String formattedOffer = formatter.format(Integer.parseInt(offer));
                messageText += " - OFFER: $" + formattedOffer + ".";
            } else {
                lead.setMessageType("EMAIL");
                lead.setType("contact");
            }

            // newsletterCheckbox is never assigned here, so this stays false unless something sets
            // it.
            if (newsletterCheckbox != null && newsletterCheckbox.isChecked()) {
                lead.setNewsletter(true);
            }

            lead.setMessage(messageText);

            // The same dealerId check as in validation: an unusable id is left off the lead.
            if (dealerId != null && !dealerId.equals("0") && !dealerId.equals("")) {
                lead.setDealerId(dealerId);
            }

            if (vehicle != null) {
                lead.setAdId(String.valueOf(vehicle.getId()));
            }

            nebulousService = TraderApp.get(context).getNebulousApiService();
            nebulousService.submitLead(lead)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        isSubmitting = false;
                        if (response.isSuccessful()) {
                            LeadResponse leadResponse = response.body();
                            // Tracking runs only on an HTTP success response; a non-success
                            // response gets the same error alert as a network failure.
                            trackLeadSent();
                            clearAlertMessage();
                            ShowSuccessMessage();
                        } else {
                            clearAlertMessage();
                            showErrorMessage(R.string.error, R.string.lead_error_message, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }, error -> {
                        isSubmitting = false;
                        clearAlertMessage();
                        showErrorMessage(R.string.error, R.string.lead_error_message, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                    });
        }
    }

    /**
     * Dismiss errors are ignored, and the reference is cleared either way, so a later call does
     * nothing.
     */
    private void clearAlertMessage() {
        if (indicator != null && indicator.isShowing()) {
            try {
                indicator.dismiss();
            } catch (Exception ignored) {
            } finally {
                indicator = null;
            }
        }
    }

    private void trackLeadSent() {
        Map<String, Object> rvmSection = new HashMap<>();
        // The rating is sent as text, or as "none" when it was never set.
        rvmSection.put("googlereview", reviewRating != null ? Float.toString(reviewRating) : "none");

        // Tracking runs on a plain background thread so the main-thread callback is not held up. A
        // vehicle lead is tracked as a vehicle-detail event; otherwise a dealerInfo lead is
        // tracked as a gallery event.
        Thread trackingThread = new Thread(new Runnable() {
            public void run() {
                Map<String, String> referralVars = new HashMap<>();
                if (vehicle != null) {
                    DWSTracker.vehicleDetailEvent(context, vehicle, "event3=1", true, contactType.toLowerCase(), rvmSection);
                } else if (dealerInfo != null) {
                    DWSTracker.galleryEvent(context, dealerInfo, "event3=1", true, contactType.toLowerCase(), rvmSection);
                }
            }
        });
        trackingThread.start();
    }

    /**
     * Builds and shows itself in the constructor. The OK button casts the context to
     * ContactPanelCloser, so the context must implement it, or the tap throws ClassCastException.
     */
    private class SuccessDialog extends Dialog {
        public SuccessDialog(final Context context) {
            super(context);
            this.getLayoutInflater().inflate(R.layout.dialog_ok, null);
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.setContentView(R.layout.dialog_ok);

            TextView titleText = findViewById(R.id.title_text);
            titleText.setText("Thank You!");

            TextView messageText = findViewById(R.id.message_text);
            messageText.setText("Your message was sent.");

            TextView okButton = findViewById(R.id.ok);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SuccessDialog.this.dismiss();
                    ((ContactPanelCloser) context).closeContactPanel();
                }
            });
            // The background is set once the window exists, giving the rounded shape instead of
            // the default frame.
            this.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    Window window = ((Dialog) dialogInterface).getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    window.setBackgroundDrawableResource(R.drawable.rounded_dialog_background);
                }
            });
            this.show();
        }
    }


    /**
     * Takes string resource ids for the title and message, not text.
     */
    private void showErrorMessage(int title, int message, DialogInterface.OnClickListener okListener) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, okListener);
        AlertDialog alert = builder.create();
        AlertBuilder.showAlert(alert);
    }

    /**
     * Any exception while building or showing the dialog is swallowed, so the user then sees no
     * confirmation at all.
     */
    private void ShowSuccessMessage() {
        try {
            new SuccessDialog(context);
        } catch (Exception e) {

        }
    }

    /**
     * Implemented by the hosting context so the success dialog can close the contact panel after
     * OK.
     */
    public interface ContactPanelCloser {
        void closeContactPanel();
    }
}

/*
 * Static helpers for ad-related screens. They hold string constants for ad keys, positions and
 * values, a pass-through AdListener, a joiner for filter names, and view effects. rotateImages
 * runs a Handler loop that checks isVisible on each tick and cross-fades two images through
 * fadeOut and fadeIn. The two deal-designation methods choose a local or nationwide designation by
 * the same rule: one tints and labels a TextView bubble, and the other builds a tracking map.
 * Display names for packages are looked up through ResUtil string resources.
 */
package com.OBRERIO.traderonline.util;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.data.model.FilterValue;
import com.OBRERIO.traderonline.data.model.RemoteVehicleModel;
import com.google.android.gms.ads.AdListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdUtils {

    // Keys
    public static final String KEY_APP = "app";
    public static final String KEY_TYPE = "type";
    public static final String KEY_MAKE = "make";
    public static final String KEY_MODEL = "model";
    public static final String KEY_PRICE = "price";
    public static final String KEY_POS = "pos";
    public static final String KEY_SELLER_TYPE = "seller_type";
    public static final String KEY_STATE = "state";
    public static final String KEY_YEAR = "year";
    public static final String KEY_CATEGORY = "category";
    public static final String KEY_ZIP = "zip";
    public static final String KEY_DEALER_ID = "dealer_id";

    // Positions
    public static final String POS_PHOTO = "photo";
    public static final String POS_LAUNCHSCREEN = "center";
    public static final String POS_SEARCH_MIDDLE = "liner1";
    public static final String POS_SEARCH_BOTTOM = "liner2";
    public static final String POS_PAYMENT_CALC = "loancalc";

    // Values
    public static final String VAL_APP = "android";
    public static final String SELLER_PRIVATE = "privateseller";
    public static final String SELLER_DEALER = "dealer";

    /**
     * The constructor is empty and every member is static, so instances carry no state.
     */
    public AdUtils() {
    }

    /**
     * Every callback only calls its AdListener base method, so the returned listener behaves like
     * a plain AdListener. Each call builds a new instance.
     */
    public static AdListener defaultAdListener ( final String adId ) {
        return new AdListener() {
            @Override
            public void onAdClosed () {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad ( int errorCode ) {
                super.onAdFailedToLoad( errorCode );
            }

            @Override
            public void onAdLeftApplication () {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened () {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded () {
                super.onAdLoaded();
            }
        };
    }

    /**
     * Removes spaces from each name, lowercases it
     * and joins the names with ", "
     *
     * @return merged names
     */
    public static String removeSpacesAndMerge ( ArrayList<? extends FilterValue> paramsList ) {
        // Example: names "Land Rover" and "BMW" give "landrover, bmw". An empty list gives an
        // empty string, and a null list throws NullPointerException on size().
        StringBuilder make = new StringBuilder();

        for (int i = 0; i < paramsList.size(); i++) {
            make.append( StringUtils.removeSpaces( paramsList.get( i ).getName() ).toLowerCase() );
            // The separator goes after every name except the last, so there is no trailing comma.
            if (i < paramsList.size() - 1)
                make.append( ", " );
        }

        return make.toString();
    }

    /**
     * This methods animates 2 ImageViews:
     * displaying one by one with fading animation
     *
     * @param someView: view whose visibility keeps the rotation running
     * @param primaryImage: first image to start out as visible one
     * @param secondaryImage: second image to start out a invisible one
     */
    public static void rotateImages ( final View someView, final ImageView primaryImage, final ImageView secondaryImage ) {

        // The Handler binds to the calling thread's Looper. The method must be called from a
        // thread that has one, normally the UI thread, and the views are then touched on that
        // thread.
        final Handler handler = new Handler();

        handler.post( new Runnable() {
            // This starts false, so the first swap fades the primary image out and the secondary
            // in. It flips after every swap.
            private boolean useImageOne;

            @Override
            public void run() {

                // Once the view is hidden or off screen the loop stops and never restarts on its
                // own. rotateImages must be called again to resume.
                if (isVisible( someView )) {
                    Calendar now = Calendar.getInstance();
                    int sec = now.get( Calendar.SECOND );
                    int ms = now.get( Calendar.MILLISECOND );
                    // Milliseconds left until the next whole second. For example, ms 800 gives
                    // 200.
                    int delayMs = (1000 - ms);

                    // A swap fires only in the last 250 ms of a second divisible by four. Example:
                    // at 12.800 s, sec 12 and delayMs 200 qualify, and the next run comes about
                    // 4000 ms later at 16.8 s, which qualifies again. The 200 ms poll is shorter
                    // than the 250 ms window, so a window cannot be stepped over.
                    if (sec % 4 == 0 && delayMs <= 250) {

                        if (!useImageOne) {
                            fadeOut( primaryImage );
                            fadeIn( secondaryImage );
                        } else {
                            fadeOut( secondaryImage );
                            fadeIn( primaryImage );
                        }

                        useImageOne = !useImageOne;
                        handler.postDelayed( this, 4000 );
                    } else {
                        handler.postDelayed( this, 200 );
                    }
                } else {
                    // removeCallbacks drops any pending post of this Runnable. Since it is not
                    // posted again, the rotation ends here.
                    handler.removeCallbacks( this );
                }
            }
        } );
    }

    /**
     * UX effect on a image view. asks to fade it out.
     *
     * @param imageView original image view
     */
    public static void fadeOut ( final ImageView imageView ) {
        // No fill-after is set, so the image would return to full opacity once the 400 ms fade
        // ends. onAnimationEnd sets GONE to keep it hidden.
        Animation animation = new AlphaAnimation( 1.0f, 0.0f );
        animation.setDuration( 400 );
        animation.setAnimationListener( new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd ( Animation animation ) {
                imageView.setVisibility( View.GONE );
            }

            @Override
            public void onAnimationRepeat ( Animation animation ) {
            }

            @Override
            public void onAnimationStart ( Animation animation ) {
            }
        } );
        imageView.startAnimation( animation );

    }

    /**
     * UX effect on a image view. asks to fade it in.
     *
     * @param imageView original image view
     */
    public static void fadeIn ( final ImageView imageView ) {
        Animation animation = new AlphaAnimation( 0.0f, 1.0f );
        animation.setDuration( 400 );
        animation.setAnimationListener( new Animation.AnimationListener() {
            @Override
            public void onAnimationStart ( Animation animation ) {
                // The image is made visible at the start so the fade is actually drawn. A view
                // left GONE by fadeOut would otherwise show nothing.
                imageView.setVisibility( View.VISIBLE );
            }

            @Override
            public void onAnimationEnd ( Animation animation ) {
            }

            @Override
            public void onAnimationRepeat ( Animation animation ) {
            }
        } );
        imageView.startAnimation( animation );
    }

    /**
     * check whether the view is shown and lies at least partly on screen
     *
     * @param photoView View to Check
     *
     * @return is visible true/false
     */
    public static boolean isVisible ( final View photoView ) {
        // A null view, or one whose view or an ancestor is not shown, counts as not visible.
        if (photoView == null) {
            return false;
        } else if (!photoView.isShown()) {
            return false;
        } else {
            final Rect actualPosition = new Rect();
            // getGlobalVisibleRect fills the view's visible part in root coordinates. The
            // intersect below returns true only when that rectangle overlaps the display-sized
            // rectangle.
            photoView.getGlobalVisibleRect( actualPosition );
            final DisplayMetrics displayMetrics = photoView.getContext().getResources().getDisplayMetrics();
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;
            final Rect screen = new Rect( 0, 0, screenWidth, screenHeight );

            return actualPosition.intersect( screen );
        }
    }

    /**
     * Returns true only when the chosen designation is "Great Deal", "Good Deal" or "Fair Deal".
     * The bubble is styled only if it is also non-null, so a null bubble still yields true. A null
     * list throws NullPointerException in the loop.
     */
    public static boolean setDealDesignationBubble ( List<RemoteVehicleModel.DealDesignation> dealDesignationList, TextView designationBubble, Double radiusSearch ) {

        boolean addDesignation = true;
        String designationToDisplay = "";
        String colorToDisplay = "";
        String textColorDisplay = "";

        // a designation with radius "-1" is nationwide, any other is local;
        // the local one is used when the search radius is <= 300,
        // otherwise the nationwide one, else no designation is shown
        RemoteVehicleModel.DealDesignation localDeal = null;
        RemoteVehicleModel.DealDesignation nationalDeal = null;
        // If several deals of the same kind are in the list, the last one wins.
        for (RemoteVehicleModel.DealDesignation deal : dealDesignationList) {
            if (deal.getRadius().equals( "-1" ))
                nationalDeal = deal;
            else
                localDeal = deal;
        }

        // Example: radius 250 with a local deal picks the local designation. Radius 500 or a null
        // radius falls back to the nationwide deal. With no match the string stays empty.
        if (radiusSearch != null && radiusSearch <= 300 && localDeal != null) {
            designationToDisplay = localDeal.getDesignation();
        } else {
            if (nationalDeal != null)
                designationToDisplay = nationalDeal.getDesignation();
        }

        // An empty or unrecognised designation reaches default, which returns false without
        // touching the bubble.
        switch (designationToDisplay) {
            case "Great Deal":
                colorToDisplay = "deal_great";
                textColorDisplay = "white";
                break;
            case "Good Deal":
                colorToDisplay = "deal_good";
                textColorDisplay = "black";
                break;
            case "Fair Deal":
                colorToDisplay = "deal_fair";
                textColorDisplay = "black";
                break;
            default:
                addDesignation = false;
                break;
        }

        if (addDesignation && designationBubble != null) {

            if (textColorDisplay.equals( "white" ))
                designationBubble.setTextColor( Color.WHITE );
            else
                designationBubble.setTextColor( Color.BLACK );
            // The background color is found by resource name, such as deal_great, in the app's own
            // package. The white or black text color set above matches it.
            int resourceId = ResUtil.getInstance().getIdentifier( colorToDisplay, "color", ResUtil.getInstance().getPackageName() );
            // SRC_ATOP tints only the background drawable's existing pixels, so its shape is kept.
            designationBubble.getBackground().setColorFilter( ResUtil.getInstance().getColor( resourceId ), PorterDuff.Mode.SRC_ATOP );
            designationBubble.setText( designationToDisplay );
        }

        return (addDesignation);
    }

    /**
     * Unlike setDealDesignationBubble, this records any designation text, not just the three known
     * ones. The map is empty when no deal is chosen, and a null list throws NullPointerException.
     */
    public static Map<String, String> getDealDesignationTrackingInfo ( List<RemoteVehicleModel.DealDesignation> dealDesignationList, Double radiusSearch ) {
        Map<String, String> dealInfo = new HashMap<>();

        // a designation with radius "-1" is nationwide, any other is local;
        // the local one is used when the search radius is <= 300,
        // otherwise the nationwide one, else nothing is tracked

        RemoteVehicleModel.DealDesignation localDeal = null;
        RemoteVehicleModel.DealDesignation nationalDeal = null;
        for (RemoteVehicleModel.DealDesignation deal : dealDesignationList) {
            if (deal.getRadius().equals( "-1" ))
                nationalDeal = deal;
            else
                localDeal = deal;
        }

        if (radiusSearch != null && radiusSearch <= 300 && localDeal != null) {
            // Example: radius 100 with a local "Great Deal" gives dealtype "Great Deal" and
            // dealradius "Local".
            dealInfo.put( "dealtype", localDeal.getDesignation() );
            dealInfo.put( "dealradius", "Local" );
        } else {
            if (nationalDeal != null) {
                dealInfo.put( "dealtype", nationalDeal.getDesignation() );
                dealInfo.put( "dealradius", "Nationwide" );
            }
        }

        return dealInfo;
    }

    /**
     * Method converts ID of Package to Package Name (to display on UI)
     *
     * @param packageId package ID
     *
     * @return package Name
     */
    public static String getPackageNameForDisplay ( String packageId ) {
        // Stays empty when packageId matches none of the three IDs.
        String packageType = "";

        // The checks are independent ifs, so if two ID strings were equal the later name would
        // win. A null packageId throws NullPointerException here.
        if (packageId.equals( ResUtil.getInstance().getString( R.string.package_one_id ) )) {
            packageType = ResUtil.getInstance().getString( R.string.package_one_name );
        }
        if (packageId.equals( ResUtil.getInstance().getString( R.string.package_two_id ) )) {
            packageType = ResUtil.getInstance().getString( R.string.package_two_name );
        }
        if (packageId.equals( ResUtil.getInstance().getString( R.string.package_three_id ) )) {
            packageType = ResUtil.getInstance().getString( R.string.package_three_name );
        }

        return packageType;
    }
}

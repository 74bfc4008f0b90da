/*
 * Binds ExploreFragment's fields, click handlers and accent color to an inflated layout, and
 * unbind releases them again. The constructor does all lookups in one pass: required views throw
 * at once if their id is missing or has the wrong type, while optional views may leave their field
 * null. Each optional view that gets a click listener is also kept in a field of this class, so
 * unbind can detach exactly the listeners that were set. unbind must come after the constructor,
 * and only once.
 */
package com.OBRERIO.traderonline.ui.explore;

import android.content.Context;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.ui.components.horizontal_scrolling_section.HorizontalScrollingSectionGridLayout;
import com.OBRERIO.traderonline.ui.components.horizontal_scrolling_section.HorizontalScrollingSectionLayout;
import com.OBRERIO.traderonline.ui.components.horizontal_vehicles_section.HorizontalVehiclesLayout;

/**
 * The browse sections and both vehicle rows are in every variant of the layout and are required.
 * The toggle, keyword, inline search and trigger views exist only in some variants, so they and
 * their clicks are optional.
 */
public class ExploreFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled first in unbind, so a second unbind finds null and throws
     * instead of clearing twice.
     */
    private ExploreFragment target;

    /**
     * Hold the views that received click listeners, for unbind to detach. Each stays null when its
     * id is absent from the layout variant, and then unbind skips it.
     */
    private View keywordInputView;
    private View filterTriggerView;
    private View advancedSearchTriggerView;
    private View browseTypesButtonView;
    private View browseMakesButtonView;
    private View actionSearchView;

    /**
     * Must run on the fragment's inflated root view. The local view is reused for each optional
     * lookup, so each view is cast and given its listener before the next lookup replaces it.
     */
    public ExploreFragment_ViewBinding(final ExploreFragment target, View source) {
        this.target = target;
        View view;
        // Required lookups: a layout without one of these ids fails here rather than later with a
        // null field.
        target.browseByMakeSection = Utils.findRequiredViewAsType(source, R.id.browseByMakeSection, "field 'browseByMakeSection'", HorizontalScrollingSectionLayout.class);
        target.browseByMakeSectionGrid = Utils.findRequiredViewAsType(source, R.id.browseByMakeSectionGrid, "field 'browseByMakeSectionGrid'", HorizontalScrollingSectionGridLayout.class);
        target.browseByTypeSection = Utils.findRequiredViewAsType(source, R.id.browseByTypeSection, "field 'browseByTypeSection'", HorizontalScrollingSectionLayout.class);
        target.featuredRecycler = Utils.findRequiredViewAsType(source, R.id.featuredRecycler, "field 'featuredRecycler'", HorizontalVehiclesLayout.class);
        target.recentAdsRecycler = Utils.findRequiredViewAsType(source, R.id.recentAdsRecycler, "field 'recentAdsRecycler'", HorizontalVehiclesLayout.class);
        // Optional lookups give null when the id is absent, so fragment code touching these fields
        // must check for null first.
        target.recentSearcheSection = Utils.findOptionalViewAsType(source, R.id.recent_search_section, "field 'recentSearcheSection'", RelativeLayout.class);
        target.recentList = Utils.findOptionalViewAsType(source, R.id.recentList, "field 'recentList'", ListView.class);
        target.makeSpinner = Utils.findOptionalViewAsType(source, R.id.make_spinner, "field 'makeSpinner'", Spinner.class);
        target.radiusSpinner = Utils.findOptionalViewAsType(source, R.id.radius_spinner, "field 'radiusSpinner'", Spinner.class);
        target.zipCode = Utils.findOptionalViewAsType(source, R.id.zip_code, "field 'zipCode'", EditText.class);
        // A missing keywordInput gives null through castView and no listener; a view of another
        // type throws.
        view = source.findViewById(R.id.keywordInput);
        target.keywordInput = Utils.castView(view, R.id.keywordInput, "field 'keywordInput'", AutoCompleteTextView.class);
        if (view != null) {
            keywordInputView = view;
            // The debouncing listener drops further taps that arrive right after one it has just
            // handled, so a quick double tap runs the handler once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickKeywordTrigger();
                }
            });
        }
        // The trigger and browse buttons follow the same pattern: the field is filled, and the
        // click is wired only when the view exists.
        view = source.findViewById(R.id.filterTrigger);
        target.filterTrigger = Utils.castView(view, R.id.filterTrigger, "field 'filterTrigger'", TextView.class);
        if (view != null) {
            filterTriggerView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickFilterTrigger();
                }
            });
        }
        view = source.findViewById(R.id.advancedSearchTrigger);
        target.advancedSearchTrigger = Utils.castView(view, R.id.advancedSearchTrigger, "field 'advancedSearchTrigger'", TextView.class);
        if (view != null) {
            advancedSearchTriggerView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickAdvanceSearchTrigger();
                }
            });
        }
        view = source.findViewById(R.id.browseTypesButton);
        target.browseTypesButton = Utils.castView(view, R.id.browseTypesButton, "field 'browseTypesButton'", RadioButton.class);
        if (view != null) {
            browseTypesButtonView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickBrowseTypesButton();
                }
            });
        }
        view = source.findViewById(R.id.browseMakesButton);
        target.browseMakesButton = Utils.castView(view, R.id.browseMakesButton, "field 'browseMakesButton'", RadioButton.class);
        if (view != null) {
            browseMakesButtonView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickBrowseMakesButton();
                }
            });
        }
        // action_search has no field in the fragment; only its click is bound here.
        view = source.findViewById(R.id.action_search);
        if (view != null) {
            actionSearchView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onSearchButtonClicked();
                }
            });
        }

        // Resolved once through the layout's own context, so the color follows that context's
        // theme.
        Context context = source.getContext();
        target.colorAccent = ContextCompat.getColor(context, R.color.colorAccent);
    }

    @Override
    public void unbind() {
        ExploreFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every field, required and optional, so the fragment no longer holds views after
        // its view is gone; any later access sees null.
        target.browseByMakeSection = null;
        target.browseByMakeSectionGrid = null;
        target.browseByTypeSection = null;
        target.featuredRecycler = null;
        target.recentAdsRecycler = null;
        target.recentSearcheSection = null;
        target.recentList = null;
        target.makeSpinner = null;
        target.radiusSpinner = null;
        target.zipCode = null;
        target.keywordInput = null;
        target.filterTrigger = null;
        target.advancedSearchTrigger = null;
        target.browseTypesButton = null;
        target.browseMakesButton = null;

        // Listeners are removed so the detached views can no longer call back into the fragment
        // after unbinding.
        if (keywordInputView != null) {
            keywordInputView.setOnClickListener(null);
            keywordInputView = null;
        }
        if (filterTriggerView != null) {
            filterTriggerView.setOnClickListener(null);
            filterTriggerView = null;
        }
        if (advancedSearchTriggerView != null) {
            advancedSearchTriggerView.setOnClickListener(null);
            advancedSearchTriggerView = null;
        }
        if (browseTypesButtonView != null) {
            browseTypesButtonView.setOnClickListener(null);
            browseTypesButtonView = null;
        }
        if (browseMakesButtonView != null) {
            browseMakesButtonView.setOnClickListener(null);
            browseMakesButtonView = null;
        }
        if (actionSearchView != null) {
            actionSearchView.setOnClickListener(null);
            actionSearchView = null;
        }
    }
}

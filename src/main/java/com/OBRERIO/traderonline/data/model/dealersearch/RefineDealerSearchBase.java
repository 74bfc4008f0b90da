/*
 * Drives a refine-dealer-search panel: it binds the dealer-name, make, radius, zip and state-list
 * views from a layout, fills them from remote data and resource arrays, and turns the user's
 * choices into a new DealerSearchQuery. Initial selections come from the incoming query's
 * parameters and are matched to list entries as each list loads. Remote lists are fetched on the
 * io scheduler and handled on the main thread, and their subscriptions are kept so dispose can
 * stop them. Finished queries go to the hosting context through RefineDealerMethods. The exception
 * is an exact dealer-name match, which first looks up that dealer and opens its detail screen when
 * one is found.
 */
package com.OBRERIO.traderonline.data.model.dealersearch;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.datasource.DealerNamesDataSource;
import com.OBRERIO.traderonline.data.datasource.DealerStatesDataSource;
import com.OBRERIO.traderonline.data.datasource.MakeDataSource;
import com.OBRERIO.traderonline.data.dealersearch.remote.DealerQuerySearchDataSource;
import com.OBRERIO.traderonline.data.model.DealerNamesListResult;
import com.OBRERIO.traderonline.data.model.DealerStateListResult;
import com.OBRERIO.traderonline.data.model.MakeListResult;
import com.OBRERIO.traderonline.data.model.MakeModel;
import com.OBRERIO.traderonline.ui.dealerdetail.DealerDetailActivity;
import com.OBRERIO.traderonline.ui.recentsearches.adapter.AutoCompleteAdapter;
import com.OBRERIO.traderonline.util.OSUtilities;
import com.OBRERIO.traderonline.util.StringUtils;
import com.OBRERIO.traderonline.util.forms.CustomAdapters;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RefineDealerSearchBase {
	protected final Context context;
	/**
	 * Query the panel was opened with. Its parameters seed the selected fields in the constructor.
	 */
	protected DealerSearchQuery dealerSearchQuery;

	/**
	 * Maps make display name to make id and is rebuilt by setMakes. Names not in it, such as "All
	 * Makes", select no make.
	 */
	private HashMap<String, String> makeList;
	/**
	 * Maps dealer name to dealer id from the names feed. It stays null until that request
	 * succeeds.
	 */
	private HashMap<String, String> dealers;
	/**
	 * Maps state name, without the count, to state code. It is filled when the state list is
	 * built.
	 */
	private HashMap<String, String> stateAbbrs;

	// Layout Containers
	private AutoCompleteTextView dealerName;
	private Spinner makeSpinner;
	private Spinner radiusSpinner;
	private EditText zipCode;
	private LinearLayout dealerStateList;

	// Adapters
	private ArrayAdapter<String> makeAdapter;
	private ArrayAdapter<String> radiusAdapter;
	private AutoCompleteAdapter autoCompleteAdapter;

	// Selected
	private String selectedMakeId;
	private String selectedMakeName;
	/**
	 * Starts as the raw query value, e.g. "25" or "any". setRadiusOptions and the radius listener
	 * replace it with its spinner label, such as "25 miles" or "Nationwide".
	 */
	private String selectedRadius;
	private String selectedZip;

	private FrameLayout searchButton;
	protected Spinner classSpinner;
	protected String selectedClassId;
	protected String selectedClassName;
	protected Spinner categorySpinner;
	protected String selectedCategoryId;
	protected String selectedCategoryName;

	/**
	 * Spinner positions keyed "Make" and "Radius". The listeners write them and the spinner
	 * adapters receive them.
	 */
	protected HashMap<String, Integer> selectedPositions = new HashMap<>();
	protected ArrayList<String> classSpinnerList = new ArrayList<>();
	protected ArrayList<String> categorySpinnerList = new ArrayList<>();

	private ArrayList<String> makeSpinnerList = new ArrayList<>();
	private ArrayList<String> radiusSpinnerList = new ArrayList<>();
	private final CompositeDisposable disposables = new CompositeDisposable();

	/**
	 * The layout must contain every view id looked up below; a missing one leaves a null field
	 * that the setup steps then use.
	 */
	public RefineDealerSearchBase(
			Context context,
			DealerSearchQuery query,
			RelativeLayout view
	) {
		this.context = context;
		this.dealerSearchQuery = query;
		this.dealerName = view.findViewById(R.id.dealerName);
		this.makeSpinner = view.findViewById(R.id.make_spinner);
		this.radiusSpinner = view.findViewById(R.id.radius_spinner);
		this.classSpinner = view.findViewById(R.id.class_spinner);
		this.categorySpinner = view.findViewById(R.id.category_spinner);
		this.zipCode = view.findViewById(R.id.zip_code);
		this.searchButton = view.findViewById(R.id.search_button);
		this.dealerStateList = view.findViewById(R.id.dealer_state_list);

		// Only parameters present in the query set a selection. The rest stay null, which later
		// means no filter of that kind.
		if (query.getParams().get("makeId") != null) {
			selectedMakeId = query.getParams().get("makeId");
		}

		if (query.getParams().get("classId") != null) {
			selectedClassId = query.getParams().get("classId");
		}

		if (query.getParams().get("categoryId") != null) {
			selectedCategoryId = query.getParams().get("categoryId");
		}

		if (query.getParams().get("radius") != null) {
			selectedRadius = query.getParams().get("radius");
		}

		if (query.getParams().get("zip") != null) {
			selectedZip = query.getParams().get("zip");
		}

		// Listeners and adapters must exist before setUpFields. The radius options are applied
		// synchronously there and call into radiusAdapter, and the make and name lists arrive
		// later on the main thread and use their adapters too.
		setUpListeners();
		setUpAdapters();
		setUpFields();
		getDealersByState();
	}

	protected void setUpListeners() {
		makeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {
				selectedPositions.put("Make", position);
				String selectedOption = makeSpinner.getSelectedItem().toString();
				boolean hasLetter = selectedOption.matches(".*[A-Za-z].*");

				// separator and header entries fall back to the first entry
				if (!hasLetter || selectedOption.equals("Top Makes")) {
					makeSpinner.setSelection(0);
				}
				// After a fallback the selection is entry 0, "All Makes", which has no id, so the
				// make filter becomes null. A real make yields its id.
				selectedMakeId = makeList.get(makeSpinner.getSelectedItem()); // save selection make id
				selectedMakeName = makeSpinner.getSelectedItem().toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		radiusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {
				selectedPositions.put("Radius", position);
				// Stores the label, e.g. "25 miles"; runDealerSearch turns it back into the
				// number.
				selectedRadius = radiusSpinner.getSelectedItem().toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		searchButton.setOnClickListener(v -> runDealerSearch());
	}

	/**
	 * Both adapters wrap the lists that setMakes and setRadiusOptions later fill in place, so
	 * those methods only need to notify the adapters.
	 */
	protected void setUpAdapters() {
		makeAdapter = CustomAdapters.setCustomSpinnerAdapter(context, null, makeSpinnerList, selectedPositions, "Make");
		makeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		makeSpinner.setAdapter(makeAdapter);

		radiusAdapter = CustomAdapters.setCustomSpinnerAdapter(context, null, radiusSpinnerList, selectedPositions, "Radius");
		radiusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		radiusSpinner.setAdapter(radiusAdapter);
	}

	// Class spinner needs to be added in derived class

	private void updateAutocompleteList() {
		// Runs on each text change. It passes the current text to the adapter as the keyword,
		// re-attaches the adapter and filters the suggestions against that text.
		this.dealerName.setThreshold(1); // suggest after the first typed character
		autoCompleteAdapter.setKeywordText(this.dealerName.getText().toString());
		this.dealerName.setAdapter(autoCompleteAdapter);
		autoCompleteAdapter.getFilter().filter(dealerName.getText(), null);
		autoCompleteAdapter.notifyDataSetChanged();
	}

	protected void setUpFields() {
		getDealerNames(); // needed for exact match
		getMakes();
		getRadiusOptions();
	}

	private void getDealerNames() {
		disposables.add(new DealerNamesDataSource(TraderApp.get(context).getNebulousApiService())
				.getData()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						this::setDealerNames,
						Throwable::printStackTrace
				));
	}

	private void setDealerNames(DealerNamesListResult result) {
		// Replaces the map runDealerSearch uses for exact-name lookup. Its keys become the
		// suggestion list.
		dealers = result.getDealerNames();

		ArrayList<String> dealerNames = new ArrayList<>(dealers.keySet());

		autoCompleteAdapter = new AutoCompleteAdapter(context, dealerNames);
		dealerName.setThreshold(1); // suggest after the first typed character
		dealerName.setSingleLine(true);
		dealerName.setAdapter(autoCompleteAdapter);
		dealerName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				// Skips refiltering while a chosen suggestion is being written into the field, so
				// that text does not start another filter pass.
				if (dealerName.isPerformingCompletion()) return;
				updateAutocompleteList();
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});


	}

	protected void getMakes() {
		disposables.add(new MakeDataSource(TraderApp.get(context).getNebulousApiService())
				.getData()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						this::setMakes,
						Throwable::printStackTrace
				));
	}

	/**
	 * Rebuilds the list as "All Makes" followed by every other make. When no class or category is
	 * selected, the "Top Makes" header, the top makes and a second "All Makes" entry sit between
	 * them. A make already added as a top make is skipped in the full list by its id, so a top
	 * make with id 7 is not listed twice.
	 */
	protected void setMakes(MakeListResult result) {
		// Cleared so that a query make id missing from the new result leaves the spinner on entry
		// 0.
		selectedMakeName = null;
		makeList = new HashMap<>();
		makeSpinnerList.clear();

		makeSpinnerList.add("All Makes");

		// top makes are only listed when no class or category is selected
		if (this.selectedClassId == null && this.selectedCategoryId == null) {
			makeSpinnerList.add("Top Makes");
			for (MakeModel model : result.getTopMakes()) {
				String name = model.getName();
				makeSpinnerList.add(model.getName());
				makeList.put(name, model.getId());

				if (this.selectedMakeId != null && this.selectedMakeId.equals(model.getId())) {
					this.selectedMakeName = name;
				}
			}
			makeSpinnerList.add("All Makes");
		}

		List<MakeModel> allMakes = result.getResult();
		for (MakeModel model : allMakes) {
			String name = model.getName();
			// A false all-caps flag gets normal capitalization. Null or true keeps the name as
			// received.
			if (model.isAllCaps() != null && !model.isAllCaps())
				name = StringUtils.capitalizeString(model.getName());
			if (!makeList.containsValue(model.getId())) {
				makeSpinnerList.add(name);
				makeList.put(name, model.getId());

				if (this.selectedMakeId != null && this.selectedMakeId.equals(model.getId())) {
					this.selectedMakeName = name;
				}
			}
		}

		// The adapter wraps makeSpinnerList, so notifying it is enough to show the rebuilt list.
		makeAdapter.notifyDataSetChanged();

		if (this.selectedMakeName != null) {
			// Restores the make from the incoming query, using the display name found while
			// building the list.
			makeSpinner.setSelection(makeSpinnerList.indexOf(this.selectedMakeName));
		} else {
			makeSpinner.setSelection(0);
		}
	}

	private void getRadiusOptions() {
		Resources res = context.getResources();
		String[] radiusOptions = res.getStringArray(R.array.LocationRefineOptions);
		ArrayList<String> radiusList = new ArrayList<>(Arrays.asList(radiusOptions));
		setRadiusOptions(radiusList);
	}

	/**
	 * Labels each raw option, e.g. "50" becomes "50 miles" while "Nationwide" stays as is. It then
	 * swaps the query radius for its matching label, where a query radius of "any" matches
	 * "Nationwide".
	 */
	private void setRadiusOptions(ArrayList<String> radiusOptions) {
		radiusSpinnerList.clear();

		for (String radiusOption : radiusOptions) {
			String radiusLabel = "";
			if (!radiusOption.equals("Nationwide")) {
				radiusLabel = radiusOption + " miles";
			} else {
				radiusLabel = radiusOption;
			}
			radiusSpinnerList.add(radiusLabel);

			// map the raw radius from the query to its spinner label
			if (this.selectedRadius != null && (this.selectedRadius.equals(radiusOption)
					|| (radiusOption.equals("Nationwide") && this.selectedRadius.equals("any")))) {
				this.selectedRadius = radiusLabel;
			}
		}

		radiusAdapter.notifyDataSetChanged();
		radiusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		radiusSpinner.setAdapter(radiusAdapter);

		// Falls back to "Nationwide" when the query had no radius.
		if (this.selectedRadius != null) {
			radiusSpinner.setSelection(radiusSpinnerList.indexOf(this.selectedRadius));
		} else {
			radiusSpinner.setSelection(radiusSpinnerList.indexOf("Nationwide"));
		}

		// Prefills the zip from the query so a rerun search keeps it.
		if (this.selectedZip != null) {
			zipCode.setText(this.selectedZip);
		}
	}

	// ** ****************Dealer By State******************************************

	public void getDealersByState() {
		disposables.add(new DealerStatesDataSource(TraderApp.get(context).getNebulousApiService())
				.getData()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						this::createDealerByStateList,
						Throwable::printStackTrace
				));
	}

	/**
	 * Each row shows "Name (total)", e.g. "Ohio (12)", and stateAbbrs keeps the name-to-code pair
	 * for the click handler. Rows are appended to the container in the order the result lists
	 * them.
	 */
	private void createDealerByStateList(DealerStateListResult result) {
		List<DealerStateListResult.DealerStateModel> stateDealerCounts = result.getStateData();
		ArrayList<String> stateList = new ArrayList<>();
		Iterator<DealerStateListResult.DealerStateModel> iterator = stateDealerCounts.iterator();
		stateAbbrs = new HashMap<>();

		while (iterator.hasNext()) {
			DealerStateListResult.DealerStateModel model = iterator.next();
			stateList.add(model.getName() + " (" + model.getTotal() + ")");
			stateAbbrs.put(model.getName(), model.getCode());
		}

		for (int i = 0; i < stateList.size(); i++) {
			LayoutInflater myInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View stateView = myInflater.inflate(R.layout.dealerstate_list_item, null);
			TextView textView = stateView.findViewById(R.id.dealerStateData);
			textView.setText(stateList.get(i));
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the row's shown text with the count included; runStateSearch strips
					// the count.
					runStateSearch(textView.getText().toString());
				}
			});
			dealerStateList.addView(stateView);
		}
	}

	private void runStateSearch(String state) {
		// strip the " (count)" suffix; state names may contain spaces
		String stateName = state.substring(0, state.lastIndexOf(" ("));
		// For "New York (42)" the cut gives "New York", whose code is looked up in stateAbbrs. The
		// query is sorted by name and handed to the context.
		Map<String, String> searchParams = new HashMap<>();
		searchParams.put("state", stateAbbrs.get(stateName));
		searchParams.put("sort", "name");
		searchParams.put("sortOrder", "ascending");
		DealerSearchQuery tempDealerSearchQuery = new DealerSearchQuery(searchParams);

		((RefineDealerMethods) context).runSearch(tempDealerSearchQuery);
	}

	// *********************** Search Events **********************************************************************************

	private void runDealerSearch() {

		// Name sort is the default here. It replaces the query's distance default, unless a radius
		// with a zip sets distance again below.
		Map<String, String> searchParams = new HashMap<>();
		searchParams.put("sort", "name");
		searchParams.put("sortOrder", "ascending");

		// A trimmed name that exactly matches a known dealer goes to the exact lookup and skips
		// every other filter. Any other text becomes a nameContains filter. Until the names load,
		// dealers is null and the typed name is not sent.
		if (dealers != null && dealerName.getText().toString().trim().length() > 0) {
			if (dealers.get(dealerName.getText().toString().trim()) != null) {
				runExactDealerSearch();
				return;
			} else {
				searchParams.put("nameContains", dealerName.getText().toString().trim());
			}
		}

		// Each selected id is copied only when set; null ones add nothing.
		if (this.selectedClassId != null || this.selectedCategoryId != null || this.selectedMakeId != null) {
			if (this.selectedClassId != null) {
				searchParams.put("classId", this.selectedClassId);
			}

			if (this.selectedCategoryId != null) {
				searchParams.put("categoryId", this.selectedCategoryId);
			}

			if (this.selectedMakeId != null) {
				searchParams.put("makeId", this.selectedMakeId);
			}
		}

		// Only a trimmed entry of exactly five characters counts as a zip. Any other length is
		// left out of the query.
		if (zipCode.getText().toString().trim().length() == 5) {
			searchParams.put("zip", zipCode.getText().toString().trim());
		}

		if (this.selectedRadius != null) {
			// set radius
			if (this.selectedRadius.equals("Nationwide")) {
				searchParams.put("radius", "any");
			} else {
				// only allow radius option if there is a zip code entered
				if (zipCode.getText().toString().trim().length() == 5) {
					// Cuts the label at its first space, so "25 miles" becomes "25". It also
					// switches to distance sort, since a zip gives a center point.
					int firstSpace = this.selectedRadius.indexOf(' ');
					String radius = this.selectedRadius.substring(0, firstSpace);
					searchParams.put("radius", radius);
					searchParams.put("sort", "distance");
					searchParams.put("sortOrder", "ascending");
				}
			}
		}

		// The constructor adds the default parameters under these entries. The make label is
		// carried only for display through getMakeFilter.
		DealerSearchQuery tempDealerSearchQuery = new DealerSearchQuery(searchParams);
		if (this.selectedMakeName != null) {
			tempDealerSearchQuery.setMakeFilter(this.selectedMakeName);
		}

		((RefineDealerMethods) context).runSearch(tempDealerSearchQuery);
	}

	private void runExactDealerSearch() {
		// Uses the same trimmed text that runDealerSearch matched, so the id is found here.
		String dealerId = dealers.get(dealerName.getText().toString().trim());

		Map<String, String> params = new HashMap<>();
		params.put("dealerId", dealerId);
		params.put("sort", "name");
		params.put("sortOrder", "ascending");

		DealerSearchQuery query = new DealerSearchQuery(params);
		// The request runs off the main thread, and both the result and the error are handled on
		// it.
		disposables.add(new DealerQuerySearchDataSource(TraderApp.get(context).getNebulousApiService(), query).getData()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						result -> {
							// Opens the detail screen for the first dealer returned for that
							// dealerId. With no dealer returned, the results screen shows the search.
							if (result.getResult() == null || result.getResult().isEmpty()) {
								((RefineDealerMethods) context).runSearch(query);
								return;
							}
							Intent dealerDetailIntent = DealerDetailActivity.getLaunchIntent(
									context,
									result.getResult().get(0)
							);

							context.startActivity(dealerDetailIntent);
						},
						throwable -> {
							throwable.printStackTrace();
							// Errors are both logged and shown to the user.
							OSUtilities.showSystemErrorMessage(throwable, context);
						}
				));
	}

	/** Releases the requests still running; the owning screen calls it when it is destroyed. */
	public void dispose() {
		disposables.dispose();
	}

	/**
	 * The context passed to the constructor must implement this, or the casts to it fail. It
	 * receives each finished query, except an exact match that opens a dealer directly.
	 */
	public interface RefineDealerMethods {
		void runSearch(DealerSearchQuery query);
	}
}

/*
 * Extends the contact-seller form with a trade-in section whose four spinners pick the trade
 * vehicle's class, year, make and model. Picking a class looks up its id by position and fetches
 * the makes for it; picking a make, through MakeSelectionListener, fetches models; picking a
 * model, through ModelSelectionListener, stores it. Choices are written into the inherited trade
 * fields. Network calls run on the io scheduler, and each reply is applied on the main thread by
 * replacing the next spinner's adapter. setUpForm must run before getMakes or getModels, since it
 * finds the spinners and loads the class ids.
 */
package com.OBRERIO.traderonline.util;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.model.RemoteDealerModel;
import com.OBRERIO.traderonline.data.model.TradeInMakesResponse;
import com.OBRERIO.traderonline.data.model.VehicleModel;
import com.OBRERIO.traderonline.data.model.refine.Make;
import com.OBRERIO.traderonline.data.model.refine.Model;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;

public class TradeIn extends ContactSeller {
	public static final String TAG = "TradeIn";
	/**
	 * These adapters are package-visible so the selection listeners can read the chosen item, and
	 * each fetch replaces them.
	 */
	ArrayAdapter<Make> makesAdapter;
	ArrayAdapter<Model> modelsAdapter;

	private ArrayAdapter<String> yearAdapter;
	private Spinner classesSpinner;
	private Spinner makesSpinner;
	private Spinner modelsSpinner;
	private Spinner yearsSpinner;
	private String classId;

	/**
	 * Holds the class ids, matched by index to the class names shown in the class spinner.
	 */
	private String[] classIds;

	private boolean isLoading;
	private TradeInMakesResponse allMakes;

	public TradeIn(Context context, RelativeLayout contactSellerPanel, String tradeType, VehicleModel vehicleModel, RemoteDealerModel dealerModel, boolean showFullscreen) {
		super(context, contactSellerPanel, tradeType, vehicleModel, dealerModel, showFullscreen);
	}

	/**
	 * Runs the parent setup first, then finds the trade-in spinners in contactSellerForm and shows
	 * the trade-in section.
	 */
	protected void setUpForm() {
		super.setUpForm();
		classesSpinner = contactSellerForm.findViewById(R.id.classes_spinner);
		makesSpinner = contactSellerForm.findViewById(R.id.makes_spinner);
		modelsSpinner = contactSellerForm.findViewById(R.id.models_spinner);
		yearsSpinner = contactSellerForm.findViewById(R.id.years_spinner);

		tradeInSection.setVisibility(View.VISIBLE);

		classIds = context.getResources().getStringArray(R.array.TradeClassIds);

		//create spinner for year of trade vehicle
		int currentYear = Calendar.getInstance().get(Calendar.YEAR) + 1; // include next model year
		// If the calendar year is Y, the list starts at Y+1 and holds Y+1-1989 entries, newest
		// first, ending at 1990.
		int yearRange = currentYear - 1989;
		String[] years = new String[yearRange];
		for (int i = 0; i < years.length; i++) years[i] = String.valueOf(currentYear - i);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, years);
		yearsSpinner.setAdapter(adapter);

		//set up type / class adapter and spinner
		ArrayAdapter<CharSequence> typeAdapter = ArrayAdapter.createFromResource(context, R.array.TradeClassNames, android.R.layout.simple_spinner_dropdown_item);
		classesSpinner.setAdapter(typeAdapter);
		classesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// Stores the class name as tradeType. Spinners also report their initial
				// selection, so the makes for position 0 load when the form first appears.
				tradeType = (String) classesSpinner.getItemAtPosition(pos);
				getMakes(pos);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		//attach listeners to spinners
		yearsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// A position past the end of the year list leaves tradeYear unchanged.
				if(pos < years.length) tradeYear = years[pos];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * selectionPos must be a valid index into classIds. The reply holds trade-in makes that
	 * getByType filters with classId. The success handler reads that field when the reply arrives.
	 */
	public void getMakes(final int selectionPos) {
		classId = classIds[selectionPos];

		nebulousService = TraderApp.get(context).getNebulousApiService();
		nebulousService.getTradeInMakes()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						(result) -> {
							makesAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, result.getByType(context, classId));
							makesSpinner.setAdapter(makesAdapter);
							// A new MakeSelectionListener is attached after the new adapter, so
							// picks are read from this list.
							makesSpinner.setOnItemSelectedListener(new MakeSelectionListener(this));
						}, (error) -> {
							// On failure the makes and models spinners are emptied so that
							// entries of the previous class are not kept.
							DWSLog.e(TAG, "Error - trade in makes");
							makesAdapter = new ArrayAdapter<Make>(context, android.R.layout.simple_spinner_dropdown_item, new ArrayList<Make>());
							makesSpinner.setAdapter(makesAdapter);
							modelsAdapter = new ArrayAdapter<Model>(context, android.R.layout.simple_spinner_dropdown_item, new ArrayList<Model>());
							modelsSpinner.setAdapter(modelsAdapter);
							tradeMake = tradeMakeId = tradeModel = tradeModelId = null;
						});
	}

	/**
	 * Loads the models for one make and swaps in their adapter. On failure only the models spinner
	 * is emptied and only the model fields are cleared, so the chosen make is kept.
	 */
	public void getModels(String makeId) {
		nebulousService = TraderApp.get(context).getNebulousApiService();
		nebulousService.getTradeInModels(makeId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						(result) -> {
							modelsAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, result.getModels());
							modelsSpinner.setAdapter(modelsAdapter);
							modelsSpinner.setOnItemSelectedListener(new ModelSelectionListener(this));
						}, (error) -> {
							DWSLog.e(TAG, "Error - trade in models");
							modelsAdapter = new ArrayAdapter<Model>(context, android.R.layout.simple_spinner_dropdown_item, new ArrayList<Model>());
							modelsSpinner.setAdapter(modelsAdapter);
							tradeModel = tradeModelId = null;
						});
	}
}

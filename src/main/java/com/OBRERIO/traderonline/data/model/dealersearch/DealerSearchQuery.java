/*
 * Holds the request parameters for a dealer search as a string map, along with a display label for
 * the chosen make and paging counters. The public constructor seeds default parameters, and the
 * caller's entries override them. Setters and removers then edit that same map in place. Getters
 * build display text from the map. The Parcelable methods write and read the map and the make
 * label in a fixed order, so the query can be packed into a Parcel and rebuilt.
 */
package com.OBRERIO.traderonline.data.model.dealersearch;

import android.os.Parcel;
import android.os.Parcelable;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.util.ResUtil;
import com.OBRERIO.traderonline.util.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DealerSearchQuery implements Parcelable {
	private String locationFilter;
	private String makeFilter;
	/**
	 * Request parameters keyed by API field name. getParams hands out this same map, so changes
	 * made through it alter the query.
	 */
	private Map<String, String> params;
	private int totalResults = 0;
	private int pageNumber = 1;

	/**
	 * Rebuilds a query from a Parcel, reading in the order writeToParcel wrote: the map first,
	 * then the make label. Defaults are not seeded again here, because the parcelled map already
	 * carries the full parameter set.
	 */
	protected DealerSearchQuery(Parcel in) {
		params = readMap(in);
		makeFilter = in.readString();
	}

	public DealerSearchQuery(Map<String, String> params) {
		this.params = new HashMap<>();
		this.params.put("view", "full");
		this.params.put("realmId", ResUtil.getInstance().getString(R.string.realmId));
		this.params.put("inventoryDealersOnly", "true");
		this.params.put("hasActiveInventory", "true");
		this.params.put("sort", "distance");
		this.params.put("sortOrder", "ascending");
		// Applied last so the caller's entries replace the defaults. For example, passing
		// sort=name turns the default distance sort into a name sort. The entries are copied, so
		// the caller's map itself is not kept.
		this.params.putAll(params);
	}

	public Map<String, String> getParams() {
		return params;
	}

	public void setLimit(String limit) {
		this.params.put("limit", limit);
	}

	public void setOffset(String offset) {
		this.params.put("offset", offset);
	}

	public void setSort(String sort) {
		this.params.put("sort", sort);
	}

	public void setSortOrder(String sortOrder) {
		this.params.put("sortOrder", sortOrder);
	}

	/**
	 * Dropping latitude and longitude leaves the zip as the only location in the query.
	 */
	public void setZip(String zipCode) {
		this.params.put("zip", zipCode);
		this.params.remove("latitude");
		this.params.remove("longitude");
	}

	public void setRadius(String radius) {
		this.params.put("radius", radius);
	}

	public void setState(String abbrState) {
		this.params.put("state", abbrState);
	}

	public void setMakeId(String makeId) {
		this.params.put("makeId", makeId);
	}

	public void setMakeFilter(String makeFilter) {
		this.makeFilter = makeFilter;
	}

	public void removeZip() {
		this.params.remove("zip");
	}

	public void removeRadius() {
		this.params.remove("radius");
	}

	public void removeMakeFilter() {
		this.params.remove("makeId");
		this.makeFilter = "All Manufacturers";
	}

	public String getMakeFilter() {
		return this.makeFilter;
	}

	/**
	 * A radius other than "any" takes priority. Radius 25 with zip 12345 gives "Within 25 mi of
	 * 12345", and without a zip it gives "Near Me within 25 mi". Otherwise a state code is turned
	 * into its full name, and with neither present the result is null.
	 */
	public String getLocationFilter() {
		if (this.params.get("radius") != null && !this.params.get("radius").equals("any")) {
			if (this.params.get("zip") != null) {
				return "Within " + this.params.get("radius") + " mi of " + this.params.get("zip");
			} else {
				return "Near Me within " + this.params.get("radius") + " mi";
			}
		} else if (this.params.get("state") != null) {
			return StringUtils.getStateNameFromAbbreviation(this.params.get("state"));
		}

		return null;
	}

	/**
	 * Joins the two sort fields with a dash, so the defaults give "distance-ascending". A missing
	 * field appears as the text "null".
	 */
	public String getCurrentSort() {
		return this.params.get("sort") + "-" + this.params.get("sortOrder");
	}

	public String getZip() {
		return this.params.get("zip");
	}

	public String getRadius() {
		return this.params.get("radius");
	}

	public static final Creator<DealerSearchQuery> CREATOR = new Creator<DealerSearchQuery>() {
		@Override
		public DealerSearchQuery createFromParcel(Parcel in) {
			return new DealerSearchQuery(in);
		}

		@Override
		public DealerSearchQuery[] newArray(int size) {
			return new DealerSearchQuery[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Layout is the entry count, then a key string and a value string for each entry, then the
		// make label. The parcel constructor must read in this same order.
		writeMap(dest, this.params);
		dest.writeString(this.makeFilter);
	}

	//** ****************Write/Read Maps to Parcel Items**************************
	private Map<String, String> readMap(Parcel in) {
		// Reads the count written by writeMap, then exactly that many key and value string pairs.
		final int size = in.readInt();
		Map<String, String> result = new HashMap<String, String>();

		for (int i = 0; i < size; i++) {
			final String key = in.readString();
			final String value = in.readString();
			result.put(key, value);
		}

		return result;
	}

	private void writeMap(Parcel dest, Map<String, String> value) {
		if (value != null) {
			dest.writeInt(value.size());

			Set<String> keys = value.keySet();
			for (String key : keys) {
				dest.writeString(key);
				dest.writeString(value.get(key));
			}
		}
	}

	public void setTotalResults(int totalResults) {
		this.totalResults = totalResults;
	}

	public int getTotalResults() {
		return totalResults;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public int getPageNumber() {
		return pageNumber;
	}
}

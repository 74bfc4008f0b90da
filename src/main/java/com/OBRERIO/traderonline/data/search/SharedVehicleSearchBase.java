/*
 * Converts a vehicle search query to and from a shareable web link. createShareSearchParameters
 * flattens the query's filters into a map of string parameters, and
 * createShareSearchUrlFromParameters turns that map into the query string of an https link built
 * from two string resources. buildQueryFromShareUrl reads the same parameter names back from a Uri
 * into a query. List filters travel as comma-separated "name|id" pairs, and ranges travel as
 * "min:max" with "*" for an open end. The methods are static and keep no state.
 */
package com.OBRERIO.traderonline.data.search;

import android.net.Uri;
import android.text.TextUtils;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.data.model.search.VehicleSearchQuery;
import com.OBRERIO.traderonline.util.NumberUtils;
import com.OBRERIO.traderonline.util.ResUtil;
import com.apptentive.android.sdk.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

 /**
  * Holds only static helpers, reached by subclasses through protected access; it has no fields.
  */
 public class SharedVehicleSearchBase {

    /**
     * Each entry becomes key=value, with the value percent-encoded except commas, pipes and
     * colons, so the "name|id" and "min:max" separators stay readable in the link. Keys are not
     * encoded. Parameter order follows HashMap iteration, so it is not fixed, and an empty map
     * yields a link ending in "?".
     */
    protected static String createShareSearchUrlFromParameters(HashMap<String, String> params){
        String url;
		List<String> searchTermsList = new ArrayList();

        for ( Map.Entry<String, String> entry : params.entrySet() )
		{
            searchTermsList.add(entry.getKey() + "=" + Uri.encode(entry.getValue(), ",|:"));
        }
		url = "https://" + ResUtil.getInstance().getString(R.string.websiteDomainWWW) + ResUtil.getInstance().getString(R.string.share_search_url) +"?" + StringUtils.join(searchTermsList, "&");
		return url.replace(" ", "%20");
    }

	/**
	 * Adds entries to the given map, or to a new one when null, and returns it; entries with other
	 * keys survive, and matching keys are overwritten. For list filters the ids come from the
	 * query's id list and the labels from its comma-separated name string, matched by position.
	 * For example, makes ["12","40"] with make names "Ford,Honda" gives make=Ford|12,Honda|40.
	 */
	protected static HashMap<String, String> createShareSearchParameters(VehicleSearchQuery vehicleSearchQuery, HashMap<String, String> params){
        if(params == null)
            params = new HashMap<String,String>();
        if(vehicleSearchQuery.getClasses() != null && !vehicleSearchQuery.getClasses().isEmpty()){
            List<String> classes = new ArrayList<String>();
            List<String> classesCopy = new ArrayList<String>(vehicleSearchQuery.getClasses());
            // Class labels are looked up from each id rather than taken from a stored name string,
            // so each pair is label|id.
            for(int i=0;i<classesCopy.size();i++)
            {
                classes.add(com.OBRERIO.traderonline.util.StringUtils.getClassNameFromId(classesCopy.get(i)) + "|" + vehicleSearchQuery.getClasses().get(i));
            }
            params.put("type", StringUtils.join(classes, ","));
        }
        if(vehicleSearchQuery.getCategories() != null && !vehicleSearchQuery.getCategories().isEmpty()){
            List<String> categories = new ArrayList<String>();
            // Precondition: the name string must split into at least as many entries as there are
            // category ids, or indexing categoryNames[i] throws.
            String[] categoryNames = vehicleSearchQuery.getCategoryNames().split(",");
            for(int i=0;i<vehicleSearchQuery.getCategories().size();i++){
                categories.add(categoryNames[i] +"|"+ vehicleSearchQuery.getCategories().get(i));
            }
            params.put("category", StringUtils.join(categories, ","));
        }
        if(vehicleSearchQuery.getMakes() != null && !vehicleSearchQuery.getMakes().isEmpty()){
            List<String> makes = new ArrayList<String>();
            // Same positional pairing as categories: the make names string must hold an entry for
            // every make id.
            String[] makeNames = vehicleSearchQuery.getMakeNames().split(",");
            for(int i=0;i<vehicleSearchQuery.getMakes().size();i++){
                makes.add(makeNames[i] +"|"+ vehicleSearchQuery.getMakes().get(i));
            }
            params.put("make", StringUtils.join(makes, ","));
        }
        if(vehicleSearchQuery.getModels() != null && !vehicleSearchQuery.getModels().isEmpty()){
            List<String> models = new ArrayList<String>();
            String[] modelNames = vehicleSearchQuery.getModelNames().split(",");
            for(int i = 0; i< vehicleSearchQuery.getModels().size(); i++){
                models.add(modelNames[i] +"|"+ vehicleSearchQuery.getModels().get(i));
            }
            params.put("model", StringUtils.join(models, ","));
        }
        if(vehicleSearchQuery.getTrims() != null && !vehicleSearchQuery.getTrims().isEmpty()){
            List<String> trims = new ArrayList<String>();
            String[] trimNames = vehicleSearchQuery.getTrimNames().split(",");
            for(int i = 0; i< vehicleSearchQuery.getTrims().size(); i++){
                trims.add(trimNames[i] +"|"+ vehicleSearchQuery.getTrims().get(i));
            }
            params.put("trim", StringUtils.join(trims, ","));
        }

        // Radius is written only when it differs from "250", and getRadius must not be null here.
        if(!vehicleSearchQuery.getRadius().equals("250")){
            params.put("radius", vehicleSearchQuery.getRadius());
        }

        if(vehicleSearchQuery.getZipcode() != null){
            params.put("zip", vehicleSearchQuery.getZipcode());
        }

        if(vehicleSearchQuery.getLatitude() != null){
            params.put("lat", vehicleSearchQuery.getLatitude());
        }
        if(vehicleSearchQuery.getLongitude() != null){
            params.put("long", vehicleSearchQuery.getLongitude());
        }

        if(vehicleSearchQuery.getState() != null){
            params.put("state", vehicleSearchQuery.getState());
        }

        if(vehicleSearchQuery.getCity() != null){
            params.put("city", vehicleSearchQuery.getCity());
        }

        if(vehicleSearchQuery.getSellerType() != null){
            // A seller type of "dealer" maps to one fixed code list, and any other non-null value
            // maps to the second list. The parser tells them apart only by whether "OD" appears.
            params.put("seller_type", vehicleSearchQuery.getSellerType().equals("dealer") ? "OD,MI,FL,PSN,CWS,VWS,SDL" : "NT,CSNT,PM");
        }

        if(vehicleSearchQuery.getCondition() != null){
			params.put("condition", vehicleSearchQuery.getCondition());
        }

        if(vehicleSearchQuery.getKeywords() != null){
			params.put("keyword", vehicleSearchQuery.getKeywords());
        }

        // Open ends become "*". For example, min year 2010 with no max gives year=2010:*.
        if(vehicleSearchQuery.getMinYear() != null || vehicleSearchQuery.getMaxYear() != null){
            String minYear = vehicleSearchQuery.getMinYear() != null ? vehicleSearchQuery.getMinYear() : "*";
            String maxYear = vehicleSearchQuery.getMaxYear() != null ? vehicleSearchQuery.getMaxYear() : "*";
			params.put("year", minYear+":"+maxYear);
        }

        // Price uses the same open-end rule: no min and max 5000 gives price=*:5000.
        if(vehicleSearchQuery.getMinPrice() != null || vehicleSearchQuery.getMaxPrice() != null){
            String minPrice = vehicleSearchQuery.getMinPrice() != null ? vehicleSearchQuery.getMinPrice() : "*";
            String maxPrice = vehicleSearchQuery.getMaxPrice() != null ? vehicleSearchQuery.getMaxPrice() : "*";
			params.put("price", minPrice+":"+maxPrice);
        }
        return params;
    }

    /**
     * Starts from the given query and overlays only the parameters present in the link; absent
     * parameters leave the query's current values. Each change runs the current query through a
     * new Builder and then sets display names on the built result. The returned query may
     * therefore be a different object from the one passed in.
     */
    protected static VehicleSearchQuery buildQueryFromShareUrl(VehicleSearchQuery query, Uri uri){

        //Type
        if(uri.getQueryParameter("type") != null){
            List<String> classes = new ArrayList<String>();
            List<String> classNames = new ArrayList<String>();
            String[] params = uri.getQueryParameter("type").split(",");
            for(String param : params){
                // An entry without "|" splits into one element, so pair[1] throws and nothing is
                // added in the try. The catch keeps that entry as an id only when it is all
                // digits, with no name. For example, type=Cars|5,7 yields classes [5,7] and class
                // names "Cars".
                String[] pair = param.split("\\|");
                try{
                    classes.add(pair[1]);
                    classNames.add(pair[0]);
                }
                catch(Exception e){
                    if(TextUtils.isDigitsOnly(pair[0]))
                        classes.add(pair[0]);
                }
            }
            query = new VehicleSearchQuery.Builder(query)
                    .classes(classes)
                    .build();
            // Names are set on the built query, not through the Builder, so they must come after
            // build().
            query.setClassNames(TextUtils.join(",", classNames));
        }

        //Category
        if(uri.getQueryParameter("category") != null){
            List<String> categories = new ArrayList<String>();
            List<String> categoryNames = new ArrayList<String>();
            String[] params = uri.getQueryParameter("category").split(",");
            for(String param : params){
                String[] pair = param.split("\\|");
                // Unlike type, categories have no fallback: every entry must contain "name|id", or
                // pair[1] throws out of the method.
                categories.add(pair[1]);
                categoryNames.add(pair[0]);
            }
            query = new VehicleSearchQuery.Builder(query)
                    .categories(categories)
                    .build();
            query.setCategoryNames(TextUtils.join(",",categoryNames));
        }
        //Make
        if(uri.getQueryParameter("make") != null) {
            List<String> makes = new ArrayList<String>();
            List<String> makeNames = new ArrayList<String>();
            String[] params = uri.getQueryParameter("make").split(",");
            for(String param : params){
                String[] pair = param.split("\\|");
                // Makes follow the same strict "name|id" rule as categories.
                makes.add(pair[1]);
                makeNames.add(pair[0]);
            }
            query = new VehicleSearchQuery.Builder(query)
                    .makes(makes)
                    .build();
            query.setMakeNames(TextUtils.join(",",makeNames));
        }
        //Model
        if(uri.getQueryParameter("model") != null) {
            List<String> models = new ArrayList<String>();
            List<String> modelNames = new ArrayList<String>();
            String[] params = uri.getQueryParameter("model").split(",");
            for(String param : params){
                String[] pair = param.split("\\|");
                // Models follow the same strict "name|id" rule.
                models.add(pair[1]);
                modelNames.add(pair[0]);
            }
            query = new VehicleSearchQuery.Builder(query)
                    .models(models)
                    .build();
            query.setModelNames(TextUtils.join(",",modelNames));
        }
        //Trim
        if(uri.getQueryParameter("trim") != null) {
            List<String> trims = new ArrayList<String>();
            List<String> trimNames = new ArrayList<String>();
            String[] params = uri.getQueryParameter("trim").split(",");
            for(String param : params){
                String[] pair = param.split("\\|");
                // Trims follow the same strict "name|id" rule.
                trims.add(pair[1]);
                trimNames.add(pair[0]);
            }
            query = new VehicleSearchQuery.Builder(query)
                    .trims(trims)
                    .build();
            query.setTrimNames(TextUtils.join(",",trimNames));
        }
        //Location
        if(uri.getQueryParameter("radius") != null){
            if(uri.getQueryParameter("zip") != null){
                query = new VehicleSearchQuery.Builder(query)
                        .radius(uri.getQueryParameter("radius"))
                        .zipcode(uri.getQueryParameter("zip"))
                        .build();
                // For example, radius=50 with a zip produces the label "Within 50 miles of "
                // followed by that zip.
                query.setLocationName("Within "+uri.getQueryParameter("radius")+" miles of "+uri.getQueryParameter("zip"));
            }
            else if(uri.getQueryParameter("lat") != null && uri.getQueryParameter("long") != null) {
                // Lat and long are parsed as doubles, so a non-numeric value throws
                // NumberFormatException.
                query = new VehicleSearchQuery.Builder(query)
                        .radius(uri.getQueryParameter("radius"))
                        .geopoint(Double.parseDouble(uri.getQueryParameter("lat")),
                                Double.parseDouble(uri.getQueryParameter("long")))
                        .build();
                query.setLocationName("Near me Within " + uri.getQueryParameter("radius") + " miles");
            }

        }
        if(uri.getQueryParameter("state") != null){
            query = new VehicleSearchQuery.Builder(query)
                    .state(uri.getQueryParameter("state"))
                    .build();
            // The builder keeps the abbreviation, while the display name is looked up from it.
            query.setStateName(com.OBRERIO.traderonline.util.StringUtils.getStateNameFromAbbreviation(uri.getQueryParameter("state")));
        }
        if(uri.getQueryParameter("city") != null){
            query = new VehicleSearchQuery.Builder(query)
                    .city(uri.getQueryParameter("city"))
                    .build();
            // The city display name is the raw parameter value.
            query.setCityName(uri.getQueryParameter("city"));
        }
        //Seller Type
        if(uri.getQueryParameter("seller_type") != null){
            // Any seller_type containing "OD" becomes dealer, and anything else becomes private.
            // The uppercased word with spaces removed must name a SellerType constant (DEALER or
            // PRIVATE), or valueOf throws.
            String sellerType = uri.getQueryParameter("seller_type").contains("OD") ? "dealer" : "private";
            query = new VehicleSearchQuery.Builder(query)
                    .sellerType(VehicleSearchQuery.SellerType.valueOf(sellerType.toUpperCase().replace(" ", "")))
                    .build();
            query.setSellerTypeName(sellerType.equals("dealer") ? "Dealer" : "Private Seller");
        }
        //Condition
        if(uri.getQueryParameter("condition") != null){
            VehicleSearchQuery.Condition condition;
            // The value is uppercased with spaces removed before the enum lookup. An unknown value
            // falls back to ANY instead of failing.
            try{
                condition = VehicleSearchQuery.Condition.valueOf(
                        uri.getQueryParameter("condition").toUpperCase().replace(" ", "")
                );
            }catch(Exception e){
                condition = VehicleSearchQuery.Condition.ANY;
            }
            query = new VehicleSearchQuery.Builder(query)
                    .condition(condition)
                    .build();
            // ANY gets no display name. Otherwise a raw value of exactly "U" is labelled "Used",
            // and any other value is labelled "New".
            if(!condition.equals(VehicleSearchQuery.Condition.ANY))
                query.setConditionName(uri.getQueryParameter("condition").equals("U") ? "Used" : "New");
        }
        //Keywords
        if(uri.getQueryParameter("keyword") != null) {
            // Keywords are passed through unchanged, and no display name is set for them.
            query = new VehicleSearchQuery.Builder(query)
                    .keywords(uri.getQueryParameter("keyword"))
                    .build();
        }
        //Year
        if(uri.getQueryParameter("year") != null){
            // The value must contain ":", or values[1] throws, and each side must be "*" or an
            // integer. A "*" becomes 0 for the builder but "Any" in the label. For example,
            // "2010:*" gives yearRange(2010, 0) and the label "2010 - Any".
            String[] values = uri.getQueryParameter("year").split(":");
            String minYear;
            String maxYear;
            minYear = !values[0].equals("*") ? values[0] : "0";
            maxYear = !values[1].equals("*") ? values[1] : "0";
            query = new VehicleSearchQuery.Builder(query)
                    .yearRange(Integer.valueOf(minYear),Integer.valueOf(maxYear))
                    .build();
            query.setYearName((values[0].equals("*") ? "Any" : minYear) + " - " + (values[1].equals("*") ? "Any" : maxYear));
        }
        //Price
        if(uri.getQueryParameter("price") != null){
            // Same split and "*" handling as year. For example, "*:5000" gives priceRange(0, 5000)
            // and a label of "Any - " followed by 5000 formatted as currency.
            String[] values = uri.getQueryParameter("price").split(":");
            String minPrice;
            String maxPrice;
            minPrice = !values[0].equals("*") ? values[0] : "0";
            maxPrice = !values[1].equals("*") ? values[1] : "0";
            query = new VehicleSearchQuery.Builder(query)
                    .priceRange(Integer.valueOf(minPrice), Integer.valueOf(maxPrice))
                    .build();
            // Only the concrete bounds go through formatCurrency; open ends are shown as "Any".
            query.setPriceName((values[0].equals("*") ? "Any" : NumberUtils.formatCurrency(Integer.parseInt(minPrice))) + " - " + (values[1].equals("*") ? "Any" : NumberUtils.formatCurrency(Integer.parseInt(maxPrice))));
        }

        // Returns the last built query, or the original argument when the link carried none of the
        // parameters read here.
        return query;
    }



}

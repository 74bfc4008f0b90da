/*
 * Adds engine-size and mileage ranges to the share-link handling in SharedVehicleSearchBase. Going
 * out, each range becomes one parameter written "min:max", with "*" for an unset end. Coming in,
 * the value is split on ":"; a "*" end becomes 0 in the query's range and "Any" in its display
 * label. The base class handles all other fields both ways, and these two ranges are layered on
 * its result.
 */
package com.OBRERIO.traderonline.data.search;

import android.net.Uri;

import com.OBRERIO.traderonline.data.model.search.VehicleSearchQuery;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

/**
 *  Extension of fields that can be searched.
 *  All extra fields are optional in URL format, 
 *  this takes care of the parameters of each type. 
 */
public class SharedVehicleSearch extends SharedVehicleSearchBase {
    
    public static String createShareSearchUrl(VehicleSearchQuery searchQuery)
    {
        return createShareSearchUrlFromParameters(createShareSearchParameters(searchQuery, null));
    }

    /**
     * Starts from the base class's parameters for the same query; the params argument is not used.
     */
    protected static HashMap<String, String> createShareSearchParameters(VehicleSearchQuery searchQuery, HashMap<String, String> params)
    {
        HashMap<String, String> extraParams = SharedVehicleSearchBase.createShareSearchParameters(searchQuery, null);
        // A range is written only when at least one end is set; for example, a min of "1000" with
        // no max gives engineSize=1000:*.
        if(searchQuery.getMinEngineSize()!=null || searchQuery.getMaxEngineSize()!=null)
        {
            String min = "*";
            if(searchQuery.getMinEngineSize()!=null){
                min = searchQuery.getMinEngineSize();
            }
            extraParams.put("engineSize",min + ":" + ((searchQuery.getMaxEngineSize() != null) ? searchQuery.getMaxEngineSize() : "*"));
        }
        // Same encoding for mileage: a max of 50000 alone gives mileage=*:50000.
        if(searchQuery.getMinMileage()!=null || searchQuery.getMaxMileage()!=null)
        {
            String min = "*";
            if(searchQuery.getMinMileage()!=null){
                min = searchQuery.getMinMileage();
            }
            extraParams.put("mileage", min + ":" + ((searchQuery.getMaxMileage() != null) ? searchQuery.getMaxMileage() : "*"));
        }
        return extraParams;
    }
    
    public static VehicleSearchQuery buildQueryFromShareUrl(VehicleSearchQuery searchQuery, Uri data)
    {
        // Base fields are parsed first; each range below then rebuilds the query from that result.
        VehicleSearchQuery vhs = SharedVehicleSearchBase.buildQueryFromShareUrl(searchQuery, data);
        
        if(data.getQueryParameter("engineSize")!=null)
        {
            // The value needs a ":" with an integer or "*" on each side; otherwise the parts[1]
            // read or the number parse throws.
            String[] parts = data.getQueryParameter("engineSize").split(":");
            // A "*" end is open and goes to the range as 0, so "1000:*" becomes 1000 and up.
            String min = (parts[0].equals("*")) ? "0" : parts[0];
            String max = (parts[1].equals("*")) ? "0" : parts[1];
            // Later steps work on this rebuilt query, so the mileage block keeps the engine range
            // set here.
            vhs = new VehicleSearchQuery.Builder(vhs).engineSizeRange(Integer.valueOf(min), Integer.valueOf(max)).build();
            // US grouping gives labels such as "1,500 cc - 2,000 cc"; an open end is named "Any".
            vhs.setEngineSizeName((parts[0].equals("*") ? "Any" : NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(min)) + " cc") + " - " + (parts[1].equals("*") ? "Any" : NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(max)) + " cc"));
        }
        if(data.getQueryParameter("mileage")!=null)
        {
            String[] parts = data.getQueryParameter("mileage").split(":");
            // Follows the engine-size rules: "*:60000" gives a range of 0 to 60000 and the label
            // "Any - 60,000 mi.".
            String min = (parts[0].equals("*")) ? "0" : parts[0];
            String max = (parts[1].equals("*")) ? "0" : parts[1];
            vhs = new VehicleSearchQuery.Builder(vhs).mileageRange(Integer.valueOf(min), Integer.valueOf(max)).build();
            vhs.setMileageName((parts[0].equals("*") ? "Any" : NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(min)) + " mi.") + " - " + (parts[1].equals("*") ? "Any" : NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(max)) + " mi."));
        }
            
        // When neither parameter is present, the base result is returned unchanged.
        return vhs;
    }
}

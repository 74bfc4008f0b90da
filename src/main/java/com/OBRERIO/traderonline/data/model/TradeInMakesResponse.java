/*
 * Holds trade-in makes that Gson groups under numeric JSON keys, one list per vehicle class plus a
 * shared list under "0". getByType compares a class id with class-id string resources. It returns
 * that class's makes merged with the shared makes, or the shared list alone when nothing matches.
 */
package com.OBRERIO.traderonline.data.model;

import android.content.Context;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.data.model.refine.Make;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TradeInMakesResponse {

    @SerializedName( "528553")
    List<Make> atvMakes;

    @SerializedName( "0")
    List<Make> sharedMakes;

    @SerializedName( "9404794")
    List<Make> pwcMakes;

    @SerializedName( "356953")
    List<Make> motorcycleMakes;

    @SerializedName( "301857")
    List<Make> snowmobileMakes;


    /**
     * Returns the deserialized list itself, unsorted and not merged.
     */
    public List<Make> getSharedMakes() {
        return sharedMakes;
    }

    public List<Make> getSnowmobileMakes() {
        return mergeLists(snowmobileMakes, sharedMakes);
    }

    public List<Make> getMotorcycleMakes() {
        return mergeLists(motorcycleMakes, sharedMakes);
    }

    public List<Make> getAtvMakes() {
        return mergeLists(atvMakes, sharedMakes);
    }

    public List<Make> getPwcMakes() {
        return mergeLists(pwcMakes, sharedMakes);
    }

    /**
     * makes1 must not be null, since it is copied into a new ArrayList. Sorting by name happens
     * only when makes2 is present; otherwise the copy keeps its original order. Duplicates are
     * kept. Example: ["Zeta"] plus ["Alpha"] gives ["Alpha","Zeta"]; String.compareTo puts
     * uppercase before lowercase.
     */
    private List<Make> mergeLists( List<Make> makes1, List<Make> makes2 ){

        List<Make> mergedList = new ArrayList<>(makes1);
        if( makes2 != null ){
            mergedList.addAll(makes2);
            Collections.sort(mergedList, new Comparator<Make>()
            {
                @Override
                public int compare(Make m1, Make m2)
                {
                    return m1.getName().compareTo(m2.getName());
                }
            });
        }

        return mergedList;
    }

    /**
     * Checks the classes in a fixed order; a null or unknown classId falls through to the shared
     * makes.
     */
    public List<Make> getByType(Context context, String classId) {

        if (context.getResources().getString(R.string.motorcycleClassId).equals(classId)) {
            return getMotorcycleMakes();

        } else if (context.getResources().getString(R.string.AtvClassId).equals(classId)) {
            return getAtvMakes();

        } else if (context.getResources().getString(R.string.PwcClassId).equals(classId)) {
            return getPwcMakes();

        } else if (context.getResources().getString(R.string.SnowmobileClassId).equals(classId)) {
            return getSnowmobileMakes();

        }

        return getSharedMakes();


    }
}

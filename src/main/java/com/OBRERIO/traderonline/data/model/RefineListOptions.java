/*
 * Builds one RefineListOptionModel per refine option name, taking its display name, default value,
 * default view and trash-icon flag from Android resources named after the option plus a suffix.
 * Its enabled flag comes from filter counts, a few fixed overrides and the user's current choices.
 * The constructor reads a layout default from remote config once, and build() must run before
 * getResult(), which returns null until then. Entries keep input order in a LinkedHashMap keyed by
 * option name, so a repeated name replaces the earlier value but keeps its first position.
 * getEnabledStatus maps each known option to its count list, and checkForCounts says whether any
 * value in that list has a positive count.
 */
package com.OBRERIO.traderonline.data.model;

import android.content.Context;
import android.content.res.Resources;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.util.FirebaseConfig;
import com.OBRERIO.traderonline.util.ResUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class RefineListOptions {

    private Context context;
    private LinkedHashMap<String, RefineListOptionModel> refineList;
    private FirebaseConfig mFirebaseRemoteConfig;
    /**
     * Read once per instance in the constructor and compared with "list_view" to decide whether
     * slider views are shown as lists instead.
     */
    private String refineLayoutDefault;
    public RefineListOptions( Context context){
        this.context = context;
        mFirebaseRemoteConfig = new FirebaseConfig();
        refineLayoutDefault = mFirebaseRemoteConfig.fetchRefineLayoutDefault(this.context);
    }
    /**
     * Null until build() has run; each build call replaces the whole map.
     */
    public LinkedHashMap<String, RefineListOptionModel> getResult() {
        return refineList;
    }
    /**
     * Each element's toString() is the option key. userChoices maps keys to selected values;
     * choiceCounts may be null, and then only refineLocation and options the user already chose
     * end up enabled.
     */
    public void build(ArrayList refineOptions, HashMap<String, String> userChoices, FilterCount choiceCounts) {
        refineList = new LinkedHashMap<>();
        for (int i = 0; i < refineOptions.size(); i++) {
            RefineListOptionModel refineListOption = new RefineListOptionModel();
            Resources res = this.context.getResources();
            String refineOption = refineOptions.get(i).toString();
            refineListOption.setName(refineOption);
            // Looks up a string resource such as "refineMake_Display"; getIdentifier returns 0
            // when no such resource exists, and getString(0) then throws
            // Resources.NotFoundException, so every option needs _Display, _Default and
            // _DefaultView strings and a _UseTrashIcon bool.
            String stringResName = refineOption + "_Display";
            String displayName = res.getString(res.getIdentifier(stringResName, "string", this.context.getPackageName()));
            refineListOption.setDisplayName(displayName);
            String stringResName_Default = refineOption + "_Default";
            String default_value = res.getString(res.getIdentifier(stringResName_Default, "string", this.context.getPackageName()));
            refineListOption.setDefaultValue(default_value);
            String stringResName_DefaultView = refineOption + "_DefaultView";
            String default_view_value = res.getString(res.getIdentifier(stringResName_DefaultView, "string", this.context.getPackageName()));

            // Example: an option whose _DefaultView is "slider", with a remote layout default of
            // "list_view", gets view "list"; any other combination keeps the resource value.
            if( (default_view_value.equals("slider") ) && (refineLayoutDefault.equals("list_view")) ){
                refineListOption.setDefaultView("list");
            }else{
                refineListOption.setDefaultView(default_view_value);
            }


            String stringResName_UseTrashIcon = refineOption + "_UseTrashIcon";
            boolean default_use_trash_value = res.getBoolean(res.getIdentifier(stringResName_UseTrashIcon, "bool", this.context.getPackageName()));
            refineListOption.setUseTrashIcon(default_use_trash_value);
            // Starts disabled, and the steps below run in order so later ones win: counts,
            // location forced on, category forced off for several types, then any user choice
            // forced on.
            boolean enabled = false;

            if(choiceCounts != null){
                enabled = getEnabledStatus(refineOption,choiceCounts);
            }

            if( refineOption.equals( "refineLocation") ){   //always enabled
                enabled = true;
            }
            //Check Category override when multiclass
            final boolean disable_refine_category_when_multi = res.getBoolean(R.bool.disable_category_for_multiclass);
            if( (refineOption.equals( "refineCategory") ) && disable_refine_category_when_multi && choiceCounts != null && (choiceCounts.getTypes().size() > 1) ){
                enabled = false;
            }

            // A chosen value always enables the option, overriding the count result and the
            // category rule above.
            if(userChoices.containsKey(refineOption)){
                if(refineOption.equals("refineType")){
                    // Removes every whitespace-plus-parenthesized group, so "Sedan (12)" is stored
                    // as "Sedan".
                    refineListOption.setValue(userChoices.get(refineOption).replaceAll("\\s\\(.*?\\)",""));
                }else{
                    refineListOption.setValue(userChoices.get(refineOption));
                }
                enabled = true; //if our value is already set it must be enable
            }
            refineListOption.setIsEnabled(enabled);
            refineList.put(refineOption,refineListOption);
        }
    }

    /**
     * Each listed key checks its matching FilterCount list. Any other key falls back to the bool
     * resource named key plus "_Enabled", so those options are turned on by configuration rather
     * than by counts.
     */
    private boolean getEnabledStatus(String refineOption, FilterCount choiceCounts){
        switch (refineOption){
            case "refineMasterClass":
                return checkForCounts(choiceCounts.getMasterClasses());
            case "refineFuelType":
                return checkForCounts(choiceCounts.getFuelTypes());
            case "refineEngineSize":
                return checkForCounts(choiceCounts.getEngineSizes());
            case "refineEngineType":
                return checkForCounts(choiceCounts.getEngineTypes());
            case "refineTransmissionType":
                return checkForCounts(choiceCounts.getTransmissionTypes());
            case "refineHours":
                return checkForCounts(choiceCounts.getHoursList());
            case "refineMileage":
                return checkForCounts(choiceCounts.getMileages());
            case "refineModel":
                return checkForCounts(choiceCounts.getModels());
            case "refinePrice":
                return checkForCounts(choiceCounts.getPrices());
            case "refineState":
                return checkForCounts(choiceCounts.getStates());
            case "refineRentalType":
                return checkForCounts(choiceCounts.getRentalTypes());
            case "refineUpfitCategory":
                return checkForCounts(choiceCounts.getUpfitCategories());
            case "refineCondition":
                return checkForCounts(choiceCounts.getConditions());
            case "refineSlideouts":
                return checkForCounts(choiceCounts.getSlideoutList());
            case "refineCabType":
                return checkForCounts(choiceCounts.getCabTypes());
            case "refineMovementType":
                return checkForCounts(choiceCounts.getMovementTypes());
            case "refineSleepingCapacity":
                return checkForCounts(choiceCounts.getSleepingCapacitys());
            case "refineCity":
                return checkForCounts(choiceCounts.getCities());
            case "refineMake":
                return checkForCounts(choiceCounts.getMakes());
            case "refineSize":
                return checkForCounts(choiceCounts.getSizes());
            case "refineTrim":
                return checkForCounts(choiceCounts.getTrims());
            case "refineType":
                return checkForCounts(choiceCounts.getTypes());
            case "refineYear":
                return checkForCounts(choiceCounts.getYears());
            case "refineUpfitMake":
                return checkForCounts(choiceCounts.getUpfitMakes());
            case "refineTransmissionSpeed":
                return checkForCounts(choiceCounts.getTransmissionSpeeds());
            case "refinePercentReduction":
                return checkForCounts(choiceCounts.getPercentReductions());
            case "refineIsBunkhouse":
                return checkForCounts(choiceCounts.getIsBunkhouseList());
            case "refineCategory":
                return checkForCounts(choiceCounts.getCategories());
            case "refineSellerType":
                return checkForCounts((choiceCounts.getSellerTypes()));
            case "refineLength":
                return checkForCounts((choiceCounts.getLengths()));
            case "refineDriveTrain":
                return checkForCounts(choiceCounts.getDriveTrains());
            case "refineGrossVehicleWeight":
                return checkForCounts(choiceCounts.getGrossVehicleWeights());
            case "refineTagLine":
                return checkForCounts(choiceCounts.getTagLines());
            default:
                int enabledStringId = ResUtil.getInstance().getIdentifier(refineOption + "_Enabled", "bool", ResUtil.getInstance().getPackageName());
                return ResUtil.getInstance().getBoolean(enabledStringId);
        }
    }

    /**
     * Returns true at the first value with a count above zero: counts [0, 0, 3] give true on the
     * third. An empty list, or one whose counts are all zero, gives false.
     */
    private boolean checkForCounts(List<? extends FilterValue> choiceCounts){
        if(!choiceCounts.isEmpty()){
            for(FilterValue optionValue : choiceCounts){
                if(optionValue.getCount() > 0){
                    return true;
                }
            }
        }
        return false;
    }
}

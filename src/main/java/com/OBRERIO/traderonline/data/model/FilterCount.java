/*
 * Gson model of a JSON object that carries one list per search filter key, each key tied to its
 * field by @SerializedName. Every list field has a getter that swaps null for a fresh empty
 * ArrayList, so callers can iterate any filter without null checks even when the response omitted
 * that key. toString serialises the object back to JSON with a new Gson instance.
 */
package com.OBRERIO.traderonline.data.model;

import com.OBRERIO.traderonline.data.model.refine.Category;
import com.OBRERIO.traderonline.data.model.refine.City;
import com.OBRERIO.traderonline.data.model.refine.Condition;
import com.OBRERIO.traderonline.data.model.refine.DriveTrain;
import com.OBRERIO.traderonline.data.model.refine.EngineSize;
import com.OBRERIO.traderonline.data.model.refine.EngineType;
import com.OBRERIO.traderonline.data.model.refine.GrossVehicleWeight;
import com.OBRERIO.traderonline.data.model.refine.HasFloorplan;
import com.OBRERIO.traderonline.data.model.refine.Hours;
import com.OBRERIO.traderonline.data.model.refine.IsBunkhouse;
import com.OBRERIO.traderonline.data.model.refine.Length;
import com.OBRERIO.traderonline.data.model.refine.Make;
import com.OBRERIO.traderonline.data.model.refine.MasterClass;
import com.OBRERIO.traderonline.data.model.refine.Mileage;
import com.OBRERIO.traderonline.data.model.refine.Model;
import com.OBRERIO.traderonline.data.model.refine.MovementType;
import com.OBRERIO.traderonline.data.model.refine.PercentReduction;
import com.OBRERIO.traderonline.data.model.refine.Price;
import com.OBRERIO.traderonline.data.model.refine.RentalType;
import com.OBRERIO.traderonline.data.model.refine.SellerType;
import com.OBRERIO.traderonline.data.model.refine.Size;
import com.OBRERIO.traderonline.data.model.refine.SleepingCapacity;
import com.OBRERIO.traderonline.data.model.refine.Slideouts;
import com.OBRERIO.traderonline.data.model.refine.TagLine;
import com.OBRERIO.traderonline.data.model.refine.TransmissionType;
import com.OBRERIO.traderonline.data.model.refine.Trim;
import com.OBRERIO.traderonline.data.model.refine.Type;
import com.OBRERIO.traderonline.data.model.refine.UpfitCategory;
import com.OBRERIO.traderonline.data.model.refine.Year;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields are package-private, so code in the same package reads them raw and may see null where
 * the getters would give an empty list.
 */
public class FilterCount {

    /**
     * Each field takes its JSON key from the annotation, not from its own name; when the key is
     * missing Gson leaves the field null, since none has an initialiser.
     */
    @SerializedName("year")
    List<Year> years;
    @SerializedName("mileage")
    List<Mileage> mileages;
    /**
     * The JSON key "class" feeds the types list, because class is a reserved word in Java and
     * cannot be a field name.
     */
    @SerializedName("class")
    List<Type> types;
    @SerializedName("category")
    List<Category> categories;
    /**
     * masterClass is a separate key from class and fills its own list of MasterClass entries.
     */
    @SerializedName("masterClass")
    List<MasterClass> masterClasses;
    @SerializedName("make")
    List<Make> makes;
    @SerializedName("model")
    List<Model> models;
    @SerializedName("trim")
    List<Trim> trims;
    @SerializedName("engineSize")
    List<EngineSize> engineSizes;
    @SerializedName("engineType")
    List<EngineType> engineTypes;
    @SerializedName("driveTrain")
    List<DriveTrain> driveTrains;
    @SerializedName("transmissionType")
    List<TransmissionType> transmissionTypes;
    @SerializedName("transmissionSpeed")
    List<com.OBRERIO.traderonline.data.model.refine.TransmissionSpeed> transmissionSpeeds;
    @SerializedName("movementType")
    List<MovementType> movementTypes;
    @SerializedName("size")
    List<Size> sizes;
    @SerializedName("tagLine")
    List<TagLine> tagLines;
    @SerializedName("upfitMake")
    List<com.OBRERIO.traderonline.data.model.refine.UpfitMake> upfitMakes;
    @SerializedName("upfitCategory")
    List<UpfitCategory> upfitCategories;
    @SerializedName("cabType")
    List<com.OBRERIO.traderonline.data.model.refine.CabType> cabTypes;
    /**
     * condition and sellerType are read through getConditions and getSellerTypes with the same
     * empty-list fallback.
     */
    @SerializedName("condition")
    List<Condition> conditions;
    @SerializedName("sellerType")
    List<SellerType> sellerTypes;
    /**
     * price and percentReduction are separate keys, each with its own list.
     */
    @SerializedName("price")
    List<Price> prices;
    @SerializedName("percentReduction")
    List<PercentReduction> percentReductions;
    @SerializedName("rentalType")
    List<RentalType> rentalTypes;
    @SerializedName("state")
    List<com.OBRERIO.traderonline.data.model.refine.State> states;
    @SerializedName("city")
    List<City> cities;
    @SerializedName("fuelType")
    List<com.OBRERIO.traderonline.data.model.refine.FuelType> fuelTypes;
    @SerializedName("grossVehicleWeight")
    List<GrossVehicleWeight> grossVehicleWeights;
    /**
     * The key is sleepingCapacity while the field and getter are spelled sleepingCapacitys;
     * renaming the field leaves parsing unchanged because the annotation fixes the key.
     */
    @SerializedName("sleepingCapacity")
    List<SleepingCapacity> sleepingCapacitys;
    /**
     * Keys here and below map to fields suffixed List (hasFloorplanList, isBunkhouseList,
     * slideoutList, hoursList), yet the JSON keys stay exactly as written in the annotations.
     */
    @SerializedName("hasFloorplan")
    List<HasFloorplan> hasFloorplanList;
    @SerializedName("isBunkhouse")
    List<IsBunkhouse> isBunkhouseList;
    @SerializedName("slideouts")
    List<Slideouts> slideoutList;
    @SerializedName("hours")
    List<Hours> hoursList;
    /**
     * A new filter key needs a field, its annotation and a null-guarding getter to behave like the
     * other filters.
     */
    @SerializedName("length")
    List<Length> lengths;


    /**
     * When the field is null a new empty list is returned on each call, so items added to it are
     * not kept and the next call returns another empty list; when non-null the field's own list is
     * returned, so changes to it stay in this object.
     */
    public List<EngineSize> getEngineSizes() {
        return engineSizes == null ? new ArrayList<EngineSize>() : engineSizes;
    }

    public List<EngineType> getEngineTypes() {
        return engineTypes == null ? new ArrayList<EngineType>() : engineTypes;
    }

    public List<DriveTrain> getDriveTrains() {
        return driveTrains == null ? new ArrayList<DriveTrain>() : driveTrains;
    }

    public List<TransmissionType> getTransmissionTypes() {
        return transmissionTypes == null ? new ArrayList<TransmissionType>() : transmissionTypes;
    }

    public List<com.OBRERIO.traderonline.data.model.refine.TransmissionSpeed> getTransmissionSpeeds() {
        return transmissionSpeeds == null ? new ArrayList<com.OBRERIO.traderonline.data.model.refine.TransmissionSpeed>() : transmissionSpeeds;
    }

    public List<MovementType> getMovementTypes() {
        return movementTypes == null ? new ArrayList<MovementType>() : movementTypes;
    }

    public List<Size> getSizes() {
        return sizes == null ? new ArrayList<Size>() : sizes;
    }

    public List<TagLine> getTagLines() {
        return tagLines == null ? new ArrayList<TagLine>() : tagLines;
    }

    public List<com.OBRERIO.traderonline.data.model.refine.UpfitMake> getUpfitMakes() {
        return upfitMakes == null ? new ArrayList<com.OBRERIO.traderonline.data.model.refine.UpfitMake>() : upfitMakes;
    }

    public List<UpfitCategory> getUpfitCategories() {
        return upfitCategories == null ? new ArrayList<UpfitCategory>() : upfitCategories;
    }

    public List<com.OBRERIO.traderonline.data.model.refine.CabType> getCabTypes() {
        return cabTypes == null ? new ArrayList<com.OBRERIO.traderonline.data.model.refine.CabType>() : cabTypes;
    }

    public List<RentalType> getRentalTypes() {
        return rentalTypes == null ? new ArrayList<RentalType>() : rentalTypes;
    }

    /**
     * Same null-to-empty rule: a response without a state key yields an empty list rather than
     * null.
     */
    public List<com.OBRERIO.traderonline.data.model.refine.State> getStates() {
        return states == null ? new ArrayList<com.OBRERIO.traderonline.data.model.refine.State>() : states;
    }

    public List<City> getCities() {
        return cities == null ? new ArrayList<City>() : cities;
    }

    public List<com.OBRERIO.traderonline.data.model.refine.FuelType> getFuelTypes() {
        return fuelTypes == null ? new ArrayList<com.OBRERIO.traderonline.data.model.refine.FuelType>() : fuelTypes;
    }

    public List<GrossVehicleWeight> getGrossVehicleWeights() {
        return grossVehicleWeights == null ? new ArrayList<GrossVehicleWeight>() : grossVehicleWeights;
    }

    public List<SleepingCapacity> getSleepingCapacitys() {
        return sleepingCapacitys == null ? new ArrayList<SleepingCapacity>() : sleepingCapacitys;
    }

    /**
     * Returns the hasFloorplan list or a fresh empty one, so a caller checking isEmpty() handles a
     * missing key and an empty array the same way.
     */
    public List<HasFloorplan> getHasFloorplanList() {
        return hasFloorplanList == null ? new ArrayList<HasFloorplan>() : hasFloorplanList;

    }

    public List<IsBunkhouse> getIsBunkhouseList() {
        return isBunkhouseList == null ? new ArrayList<IsBunkhouse>() : isBunkhouseList;
    }

    public List<Slideouts> getSlideoutList() {
        return slideoutList == null ? new ArrayList<Slideouts>() : slideoutList;
    }

    /**
     * Makes, models and trims follow the same rule, so a response with makes but no model key
     * gives a filled make list and an empty model list.
     */
    public List<Make> getMakes() {
        return makes == null ? new ArrayList<Make>() : makes;
    }

    public List<Model> getModels() {
        return models == null ? new ArrayList<Model>() : models;
    }

    public List<Trim> getTrims() {
        return trims == null ? new ArrayList<Trim>() : trims;
    }

    public List<Category> getCategories() {
        return categories == null ? new ArrayList<Category>() : categories;
    }

    public List<MasterClass> getMasterClasses() {
        return masterClasses == null ? new ArrayList<MasterClass>() : masterClasses;
    }

    /**
     * Reads the list parsed from the "class" key.
     */
    public List<Type> getTypes() {
        return types == null ? new ArrayList<Type>() : types;
    }

    public List<Condition> getConditions() {
        return conditions == null ? new ArrayList<Condition>() : conditions;
    }

    public List<SellerType> getSellerTypes() {
        return sellerTypes == null ? new ArrayList<SellerType>() : sellerTypes;
    }

    public List<Price> getPrices() {
        return prices == null ? new ArrayList<Price>() : prices;
    }

    public List<PercentReduction> getPercentReductions() {
        return percentReductions == null ? new ArrayList<PercentReduction>() : percentReductions;
    }

    /**
     * Years and mileages come first in field order but share the same null-to-empty behaviour.
     */
    public List<Year> getYears() {
        return years == null ? new ArrayList<Year>() : years;
    }

    public List<Mileage> getMileages() {
        return mileages == null ? new ArrayList<Mileage>() : mileages;
    }

    public List<Hours> getHoursList() {
        return hoursList == null ? new ArrayList<Hours>() : hoursList;
    }

    /**
     * As with every getter here, an absent length key and an empty length array both read as an
     * empty list.
     */
    public List<Length> getLengths() {
        return lengths == null ? new ArrayList<Length>() : lengths;
    }

    public void clear() {
    }

    /**
     * Gson writes keys by their annotation names and, with a default Gson, leaves out null fields,
     * so missing filters do not appear; an object with only years set prints as {"year":[...]}.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}

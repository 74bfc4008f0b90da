/*
 * Builds the JSON text of a uShip estimate request: a two-stop route of origin and destination
 * postal and country codes, and one item with commodity, year, make and model. Callers fill the
 * nested Builder, whose defaults cover any value they skip. build produces an immutable body, and
 * toJsonString writes the text by string concatenation, escaping each value.
 */
package com.OBRERIO.traderonline.data.uship;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class UshipRequestBody {
  /**
   * Maps a class id to a commodity name for setCommodity; several ids share one name.
   */
  final static Map<String, String> commodityMap = new HashMap<>();
  static {
    String[][] commodities = {
        {"5-356953", "MotorcyclesMopeds"}, {"5-528553", "AllTerrainVehicles"},
        {"5-1049211046", "AllTerrainVehicles"}, {"5-1049212414", "GoCartsDuneBuggies"},
        {"5-1049212410", "GoCartsDuneBuggies"}, {"5-1049212412", "GoCartsDuneBuggies"},
        {"5-301857", "MotorcyclesMopeds"}
    };

    // A repeated id would keep the name from its last row.
    for (int i = 0; i < commodities.length; i++) {
      commodityMap.put(commodities[i][0], commodities[i][1]);
    }
  }

  private final String originpostalCode;
  private final String destinationpostalCode;
  private final String origincountryCode;
  private final String destinationcountryCode;
  private final String subCommodity;
  private final String year;
  private final String makeName;
  private final String modelName;

  public UshipRequestBody(String originpostalCode, String destinationpostalCode, String origincountryCode, String destinationcountryCode, String subCommodity, String year, String makeName, String modelName) {
    this.originpostalCode = originpostalCode;
    this.origincountryCode = origincountryCode;
    this.destinationpostalCode = destinationpostalCode;
    this.destinationcountryCode = destinationcountryCode;
    this.subCommodity = subCommodity;
    this.year = year;
    this.makeName = makeName;
    this.modelName = modelName;
  }

  // Escapes backslashes and quotes so values cannot break out of their JSON string
  private static String escape(String value) {
    if (value == null) {
      return null;
    }
    // Backslashes are doubled first. For example, a"b becomes a\"b; if quotes went first, the
    // added backslash would be doubled into a\\"b and the string would end early.
    return value.replace("\\", "\\\\").replace("\"", "\\\"");
  }

  /**
   * A null field becomes the quoted text null, as in "year":"null", because escape returns null
   * and concatenation prints it.
   */
  public String toJsonString(){
    return "{\"route\":{\"items\":[{\"address\":" +
        "{\"postalCode\":\"" + escape(originpostalCode) +
        "\",\"country\":\"" + escape(origincountryCode) +
        "\"}},{\"address\":" +
        "{\"postalCode\":\"" + escape(destinationpostalCode) +
        "\",\"country\":\"" + escape(destinationcountryCode) +
        "\"}}]},\"items\":[{\"commodity\":\"" + escape(subCommodity) +
        "\",\"year\":\"" + escape(year) +
        "\",\"makeName\":\"" + escape(makeName) +
        "\",\"modelName\":\"" + escape(modelName) + "\"}]}";
  }

  /**
   * Every field starts with a default, so build never lacks a value; each setter returns this
   * builder for chaining.
   */
  public static class Builder{
    private String originpostalCode = "78704";
    /**
     * Stays "0" unless toZipCode is called, so the destination is then sent as "0".
     */
    private String destinatinpostalCode = "0";
    private String origincountryCode = "US";
    private String destinationcountryCode = "US";
    /**
     * Kept when setCommodity is never called or gets an id that is not in commodityMap.
     */
    private String subCommodity = "MotorcyclesMopeds";
    /**
     * Empty strings are sent as empty JSON strings.
     */
    private String year = "";
    private String makeName = "";
    private String modelName = "";


    public Builder(Context context) {

    }

    /**
     * Postal codes are held as text, so "02134" is sent with its leading zero.
     */
    public Builder fromZipcode (String fromZipcode) {
      this.originpostalCode = fromZipcode;
      return this;
    }

    public Builder toZipCode (String toZip) {
      this.destinatinpostalCode = toZip;
      return this;
    }

    public Builder destinationCountryCode (String destinationCode) {
      this.destinationcountryCode = destinationCode;
      return this;
    }

    public Builder setCommodity(String classId) {
      // An unknown or null classId finds no entry, so the current commodity stays as it is.
      String commodity = UshipRequestBody.commodityMap.get(classId);
      if (commodity != null) {
        this.subCommodity = commodity;
      }
      return this;
    }

    public Builder setYear(String year) {
      this.year = year;
      return this;
    }

    public Builder setMakeName(String makeName) {
      this.makeName = makeName;
      return this;
    }

    public Builder setModelName(String modelName) {
      this.modelName = modelName;
      return this;
    }

    public UshipRequestBody build() {
      return new UshipRequestBody(
          String.valueOf(originpostalCode),
          String.valueOf(destinatinpostalCode),
          origincountryCode,
          destinationcountryCode,
          subCommodity,
          year,
          makeName,
          modelName
      );
    }
  }
}

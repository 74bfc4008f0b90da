/*
 * Holds a parsed uShip estimate reply that Gson fills by field name from price and errors.
 */
package com.OBRERIO.traderonline.data.uship;

import java.util.ArrayList;

public class UshipResponse {
  private Price price;
  private ArrayList<UshipError> errors;

  public Price getPrice() {
    return price;
  }

  public ArrayList<UshipError> getErrors() {
    return errors;
  }

  public static class UshipError {
    private int code;
    private String field;
    private String reason;

    public int getCode() {
      return code;
    }
  }

  public static class Price {
    private Double value;

    /**
     * The Double is unboxed here, so a reply without a price value throws NullPointerException
     * instead of giving zero.
     */
    public double getAmount() {
      return (value);
    }
  }
}

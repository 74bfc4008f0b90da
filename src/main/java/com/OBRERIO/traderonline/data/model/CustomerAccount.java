/*
 * Holds a customer's profile fields, reading them back through getters that treat empty text as
 * absent, and collecting edited values into a parameter map. Setters write plain fields, except
 * the phone setter, which writes a separate pending value that only the parameter map reads.
 */
package com.OBRERIO.traderonline.data.model;

import java.io.Serializable;
import java.util.HashMap;

public class CustomerAccount implements Serializable {

    private String id;
    private String firstName;
    private String lastName;
    private String address1;
    private String address2;
    private String email1;
    private String zip;
    private String city;
    private String stateCode;
    private String countryId;
    private String phone;
    /**
     * Pending phone set by setPhone; it stays null until set and is never copied into phone.
     */
    private String newPhone = null;
    private String hash;
    private Boolean showPhone;
    private Boolean notifiable;

    public String getId() {
        return id;
    }

    /**
     * Empty text is reported as null, as in every string getter here except getId, so callers need
     * only a null check.
     */
    public String getFirstName() {
        return (firstName == null || firstName.isEmpty()) ? null : firstName;
    }

    public String getLastName() {
        return (lastName == null || lastName.isEmpty()) ? null : lastName;
    }

    public String getEmail() {
        return (email1 == null || email1.isEmpty()) ? null : email1;
    }

    /**
     * For example a zip of "" reads as null, while "12345" is returned as is.
     */
    public String getZip() {
        return (zip == null || zip.isEmpty()) ? null : zip;
    }

    public String getAddress1() {
        return (address1 == null || address1.isEmpty()) ? null : address1;
    }

    public String getAddress2() {
        return (address2 == null || address2.isEmpty()) ? null : address2;
    }

    public String getCity() {
        return (city == null || city.isEmpty()) ? null : city;
    }

    public String getStateCode() {
        return (stateCode == null || stateCode.isEmpty()) ? null : stateCode;
    }

    public String getCountryId() {
        return (countryId == null || countryId.isEmpty()) ? null : countryId;
    }

    /**
     * Returns the stored phone, not a value given to setPhone.
     */
    public String getPhone() {
        return (phone == null || phone.isEmpty()) ? null : phone;
    }

    public boolean isShowPhone() {
        return showPhone;
    }

    public boolean isNotifiable() {
        return notifiable;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setEmail(String email) {
        this.email1 = email;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    /**
     * Stores into newPhone, so getPhone keeps returning the earlier value while getParameters
     * sends this one.
     */
    public void setPhone(String phone) {
        this.newPhone = phone;
    }

    public void setShowPhone(Boolean showPhone) {
        this.showPhone = showPhone;
    }

    public void setNotifiable(Boolean notifiable) {
        this.notifiable = notifiable;
    }

    /**
     * Builds a new map on each call from the raw fields, so empty strings are sent as empty text
     * rather than turned into null as the getters do.
     */
    public HashMap<String, Object> getParameters() {

        HashMap<String, Object> parameters = new HashMap<>();
        //Default params
        parameters.put("firstName", this.firstName);
        parameters.put("lastName", this.lastName);
        parameters.put("zip", this.zip);
        parameters.put("city", this.city);
        parameters.put("stateCode", this.stateCode);
        // The country sent is always "US", whatever countryId holds.
        parameters.put("countryId", "US");
        parameters.put("showPhone", this.showPhone);
        parameters.put("notifiable", this.notifiable);
        parameters.put("address1", this.address1);

        if (this.address2 != null) {
            parameters.put("address2", this.address2);
        } else {
            // without a second address line, a boolean false is sent instead of a string
            parameters.put("address2", false);
        }

        // The phone key is left out entirely unless setPhone received a non-null value.
        if (newPhone != null) {
            parameters.put("phone", newPhone);
        }
        return parameters;
    }
}

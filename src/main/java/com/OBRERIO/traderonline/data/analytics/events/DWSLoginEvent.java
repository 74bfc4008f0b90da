/*
 * Holds a login event with a fixed type, storing the login method and a success flag as string
 * attributes and parsing them back on read.
 */
package com.OBRERIO.traderonline.data.analytics.events;

public class DWSLoginEvent extends AbstractEvent<DWSLoginEvent> {
    private static final String PARAM_METHOD = "method";
    private static final String PARAM_SUCCESS = "success";
    public static final String METHOD_EMAIL = "email";

    private static final String TYPE = "my_trader";

    public DWSLoginEvent() {
    }

    public DWSLoginEvent setMethod(String method) {
        super.putAttribute(PARAM_METHOD, method);
        return this;
    }

    public DWSLoginEvent setSuccess(Boolean success) {
        // The Boolean is unboxed for Boolean.toString, so passing null throws
        // NullPointerException.
        super.putAttribute(PARAM_SUCCESS, Boolean.toString(success));
        return this;
    }

    public String getMethod() {
        return getAttribute(PARAM_METHOD);
    }

    public boolean getSuccess() {
        // Gives false when success was never set, because Boolean.parseBoolean(null) is false.
        return Boolean.parseBoolean(getAttribute(PARAM_SUCCESS));
    }

    @Override
    public String getType() {
        return TYPE;
    }
}

/*
 * Checked exception that carries an integer code. The two wrapping constructors set the code to
 * -1, and getMessage returns the class's own message field.
 */
package com.OBRERIO.traderonline.data.model;

public class MyTraderException extends Exception {

    public static int NO_AUTH_INFO = 129;

    private int code;
    private String message = "";

    public MyTraderException(int pCode, String pMessage) {
        super(pMessage);
        this.code = pCode;
        message = pMessage;
    }
    public MyTraderException(Throwable pThrowable) {
        super(pThrowable);
        this.code = -1;
        // Copies the cause's localized message, which can be null, so getMessage may then return
        // null.
        this.message = pThrowable.getLocalizedMessage();
    }
    public MyTraderException(String pString, Throwable pThrowable) {
        super(pString, pThrowable);
        this.code = -1;
        this.message = pString;
    }
    public String getMessage() {
        return message;
    }
    public int getCode() {
        return code;
    }
}

package com.OBRERIO.traderonline.data.model;

/**
 * Answer to a forgotten-password request. No caller reads it.
 */
public class ResetPasswordResponse {
}

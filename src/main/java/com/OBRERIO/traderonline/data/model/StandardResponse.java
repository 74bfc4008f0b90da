package com.OBRERIO.traderonline.data.model;

/**
 * Answer to a call whose body nobody reads (vdp-view); its status is in the Response wrapper.
 */
public class StandardResponse {
}

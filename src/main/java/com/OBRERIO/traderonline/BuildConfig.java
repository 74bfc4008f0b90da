package com.OBRERIO.traderonline;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.OBRERIO.atvtrader";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "atv";
  public static final int VERSION_CODE = 3109;
  public static final String VERSION_NAME = "3.1.0.9";
  public static final String YOUTUBE_CLIENT_ID = "YOUR_YOUTUBE_CLIENT_ID";
  public static final String YOUTUBE_CLIENT_SECRET = "YOUR_YOUTUBE_CLIENT_SECRET";
  public static final String YOUTUBE_REFRESH_TOKEN = "YOUR_YOUTUBE_REFRESH_TOKEN";
  public static final String ADOBE_APP_ID_KEY = "YOUR_ADOBE_APP_ID";
  public static final String ADOBE_APP_ID_DEV = "YOUR_ADOBE_APP_ID_DEV";
  public static final String GOOGLE_PLACE_API_KEY_DEV = "YOUR_GOOGLE_PLACE_API_KEY_DEV";
  public static final String NEBULOUS_CLIENT_ID = "YOUR_NEBULOUS_CLIENT_ID";
  public static final String NEBULOUS_CLIENT_SECRET = "YOUR_NEBULOUS_CLIENT_SECRET";

  public static final String BRAINTREE_PUBLIC_KEY_DEV = "YOUR_BRAINTREE_PUBLIC_KEY_DEV";
  public static final String BRAINTREE_PRIVATE_KEY_DEV = "YOUR_BRAINTREE_PRIVATE_KEY_DEV";
  public static final String BRAINTREE_PUBLIC_KEY = "YOUR_BRAINTREE_PUBLIC_KEY";
  public static final String BRAINTREE_PRIVATE_KEY = "YOUR_BRAINTREE_PRIVATE_KEY";
  public static final String BRAINTREE_MERCHANT_ID = "YOUR_BRAINTREE_MERCHANT_ID";
  public static final String USHIP_CLIENT_ID = "YOUR_USHIP_CLIENT_ID";
  public static final String USHIP_CLIENT_SECRET = "YOUR_USHIP_CLIENT_SECRET";
  public static final String KOUNT_MERCHANT_ID = "YOUR_KOUNT_MERCHANT_ID";
  public static final String KOUNT_API_KEY = "YOUR_KOUNT_API_KEY";
  public static final String KOUNT_API_KEY_DEV = "YOUR_KOUNT_API_KEY_DEV";
  public static final String GOOGLE_PLACE_API_KEY = "YOUR_GOOGLE_PLACE_API_KEY";

}

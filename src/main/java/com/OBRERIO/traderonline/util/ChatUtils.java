/*
 * Builds chat keys as accountId-adId, and recovers a chat's participants by checking which user id
 * prefixes the key.
 */
package com.OBRERIO.traderonline.util;

import java.util.Map;

public class ChatUtils {

    public static final String TAG = "ChatUtils";

    private ChatUtils() {}

    public static String createChatKey(String adId, long accountId) {
        return createChatKey(adId, String.valueOf(accountId));
    }

    /**
     * Example: account 42 and ad abc give 42-abc.
     */
    public static String createChatKey(String adId, String accountId) {
        return accountId + "-" + adId;
    }

    /**
     * Returns the first user whose id followed by a dash starts the key, or empty.
     */
    public static String getBuyer(String chatId, Map<String, Boolean> users) {
        for(String key : users.keySet()) {
            if (chatId.startsWith(key + "-")) {
                return key;
            }
        }

        return "";
    }

    /**
     * Returns the first user lacking that prefix, or empty.
     */
    public static String getSeller(String chatId, Map<String, Boolean> users) {
        for(String key : users.keySet()) {
            if (!chatId.startsWith(key + "-")) {
                return key;
            }
        }

        return "";
    }

}

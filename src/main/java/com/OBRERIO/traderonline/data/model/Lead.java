/*
 * Request and response body for sending a contact lead. The form data sits under the JSON key
 * "lead", and a server error, when present, sits under "error". Lead's accessors only forward to
 * the LeadData it holds, so they act on whatever object setLeadData last installed. Building a
 * Lead runs the no-arg LeadData constructor, which reads the current user's tracking id and a
 * domain string resource, so both must be available first.
 */
package com.OBRERIO.traderonline.data.model;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.util.ResUtil;
import com.google.gson.annotations.SerializedName;

public class Lead {

    /**
     * Built when the Lead is created, so the forwarding accessors have a holder to act on from the
     * start.
     */
    @SerializedName("lead")
    private LeadData leadData = new LeadData();

    /**
     * Has no setter, so it is either set by deserialization or stays null.
     */
    @SerializedName("error")
    private LeadError error;

    public LeadError getError() {
        return error;
    }

    public LeadData getLeadData() {
        return leadData;
    }

    /**
     * Replaces the whole holder. Values set earlier through Lead's setters stay with the old
     * object.
     */
    public void setLeadData(LeadData leadData) {
        this.leadData = leadData;
    }

    public String getName() {
        return leadData.getName();
    }

    public void setName(String name) {
        leadData.setName(name);
    }

    public String getPhone() {
        return leadData.getPhone();
    }

    public void setPhone(String phone) {
        leadData.setPhone(phone);
    }

    public String getMessage() {
        return leadData.getMessage();
    }

    public void setMessage(String message) {
        leadData.setMessage(message);
    }

    public String getEmail() {
        return leadData.getEmail();
    }

    public void setEmail(String email) {
        leadData.setEmail(email);
    }

    /**
     * There is no matching setter, because the source value is fixed inside LeadData.
     */
    public String getSource() {
        return leadData.getSource();
    }

    public String getType() {
        return leadData.getType();
    }

    public void setType(String type) {
        leadData.setType(type);
    }

    public String getMessageType() {
        return leadData.getMessageType();
    }

    public void setMessageType(String messageType) {
        leadData.setMessageType(messageType);
    }

    public String getAdId() {
        return leadData.getAdId();
    }

    public void setAdId(String adId) {
        leadData.setAdId(adId);
    }

    public String getDealerId() {
        return leadData.getDealerId();
    }

    public void setDealerId(String dealerId) {
        leadData.setDealerId(dealerId);
    }

    public boolean isNewsletter() {
        return leadData.isNewsletter();
    }

    public void setNewsletter(boolean newsletter) {
        leadData.setNewsletter(newsletter);
    }


    public static class LeadData {
        /**
         * Constant text carried by every lead; nothing can change it.
         */
        private final String source = "Android";
        /**
         * Strings default to empty rather than null, so an unset field still appears in Gson
         * output, which skips nulls by default.
         */
        private String name = "";
        private String phone = "";
        private String message = "";
        private String email = "";
        private String type = "";
        private String messageType = "";
        private String adId = "";
        private String dealerId = "";
        private boolean newsletter = false;
        /**
         * userId and domain are set only by the no-arg constructor; the full constructor leaves
         * them null.
         */
        private String userId;
        private String domain;

        /**
         * Takes dealerId as a number and stores its decimal text, so 42 becomes "42".
         */
        public LeadData(String name, String phone, String message, String email,
                        String type, String messageType, String adId, long dealerId, boolean newsletter) {

            this.name = name;
            this.phone = phone;
            this.message = message;
            this.email = email;
            this.type = type;
            this.messageType = messageType;
            this.adId = adId;
            this.dealerId = String.valueOf(dealerId);
            this.newsletter = newsletter;
        }

        /**
         * Reads the tracking id from the current user and the domain from the websiteDomainName
         * string resource. All other fields keep their empty defaults.
         */
        public LeadData() {
            userId = MyTraderUser.getCurrentUser().getUserTrackingId();
            domain = ResUtil.getInstance().getString(R.string.websiteDomainName);

        }


        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getSource() {
            return this.source;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getMessageType() {
            return messageType;
        }

        public void setMessageType(String messageType) {
            this.messageType = messageType;
        }

        public String getAdId() {
            return adId;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

        public String getDealerId() {
            return dealerId;
        }

        public void setDealerId(String dealerId) {
            this.dealerId = dealerId;
        }

        public boolean isNewsletter() {
            return newsletter;
        }

        public void setNewsletter(boolean newsletter) {
            this.newsletter = newsletter;
        }
    }

    /**
     * Holds the server's error text. message has no setter, so it is filled only by
     * deserialization.
     */
    public static class LeadError {

        private String message;

        public LeadError() {
        }

        public String getMessage() {
            return message;
        }
    }
}

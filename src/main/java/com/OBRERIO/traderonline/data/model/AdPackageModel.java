package com.OBRERIO.traderonline.data.model;

import java.io.Serializable;

/**
 * A listing package on sale: its price, how many days it runs and how many photos and videos it
 * allows. Serializable because an order's packages travel in intents.
 */
public class AdPackageModel implements Serializable {

    private String packageId;

    private String name;

    private double price;

    private int duration;

    private int photoCount;

    private int videoCount;

    public String getPackageId() {
        return packageId;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    /**
     * In days.
     */
    public int getDuration() {
        return duration;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public int getVideoCount() {
        return videoCount;
    }
}

package com.OBRERIO.traderonline.data.recents;

import com.OBRERIO.traderonline.data.model.RemoteVehicleModel;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Keeps the listings the user has viewed in Realm, one row per listing id.
 */
public class RecentListingsDataSource {

    private static RecentListingsDataSource instance;

    private final RealmConfiguration realmConfiguration;

    private RecentListingsDataSource(RealmConfiguration realmConfiguration) {
        this.realmConfiguration = realmConfiguration;
    }

    /**
     * The first configuration given is kept for every later call.
     */
    public static synchronized RecentListingsDataSource getInstance(RealmConfiguration realmConfiguration) {
        if (instance == null) {
            instance = new RecentListingsDataSource(realmConfiguration);
        }
        return instance;
    }

    /**
     * Stores the listing at once on the calling thread, replacing an earlier row with its id.
     */
    public void saveRecent(RemoteVehicleModel vehicleModel) {
        try (Realm realm = Realm.getInstance(realmConfiguration)) {
            realm.executeTransaction(transactionRealm -> transactionRealm.copyToRealmOrUpdate(new RecentVehicleModel(vehicleModel)));
        }
    }
}

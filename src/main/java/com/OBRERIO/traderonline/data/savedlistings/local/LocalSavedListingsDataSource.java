/*
 * Reads and writes LocalSavedListingModel rows in the Realm described by the injected
 * configuration, and wraps each result in an RxJava Single. Every method except isSaved does its
 * work inside Single.create, so nothing touches the database until subscription, and each
 * subscription opens and closes its own Realm instance. isSaved instead queries when it is called
 * and returns an already-computed Single.
 */
package com.OBRERIO.traderonline.data.savedlistings.local;

import com.OBRERIO.traderonline.data.savedlistings.SavedListingsDataSource;
import com.OBRERIO.traderonline.util.Migration;

import io.reactivex.Single;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.exceptions.RealmMigrationNeededException;

import java.util.ArrayList;
import java.util.List;

public class LocalSavedListingsDataSource implements SavedListingsDataSource {

    /**
     * Every method opens its own Realm instance from this configuration.
     */
    private final RealmConfiguration realmConfiguration;

    public LocalSavedListingsDataSource(RealmConfiguration realmConfiguration) {
        this.realmConfiguration = realmConfiguration;
    }

    @Override
    public Single<List<LocalSavedListingModel>> getSavedListings() {
        // copyFromRealm detaches every row, so the emitted objects stay readable after
        // realm.close, and the result is wrapped in a new ArrayList. A failure in the query is
        // sent to onError. The Realm is closed in both cases.
        return Single.create(emitter -> {
            Realm realm = Realm.getInstance(realmConfiguration);
            try {
                List<LocalSavedListingModel> savedListings =
                        realm.copyFromRealm(realm.where(LocalSavedListingModel.class).findAll());

                emitter.onSuccess(new ArrayList<>(savedListings));
            } catch (Throwable e) {
                emitter.onError(e);
            }
            realm.close();
        });
    }

    @Override
    public Single<LocalSavedListingModel> saveListing(LocalSavedListingModel vehicleModel) {
        return Single.create(emitter -> {
            try (Realm realm = Realm.getInstance(realmConfiguration)) {
                // copyToRealmOrUpdate inserts a new row or overwrites the row with the same id.
                // executeTransaction commits, or cancels if the copy throws. The try block closes
                // the Realm before success is signalled.
                realm.executeTransaction(transactionRealm -> transactionRealm.copyToRealmOrUpdate(vehicleModel));
            }
            // Emits the argument itself, not the managed copy, so the caller gets an object that
            // stays usable after the Realm is closed.
            emitter.onSuccess(vehicleModel);
        });
    }

    @Override
    public Single<Boolean> deleteListing(LocalSavedListingModel vehicleModel) {
        return Single.create(emitter -> {
            try (Realm realm = Realm.getInstance(realmConfiguration)) {
                // Deletes every row whose id matches. When no row matches, nothing is removed.
                realm.executeTransaction(transactionRealm -> transactionRealm.where(LocalSavedListingModel.class)
                        .equalTo("id", vehicleModel.getId())
                        .findAll()
                        .deleteAllFromRealm());
            }
            // Reports true even when no row matched.
            emitter.onSuccess(true);
        });
    }

    @Override
    public Single<Boolean> isSaved(long vehicleId) {
        // The query runs now, on the calling thread, rather than on subscription. count stays 0 if
        // the lookup fails, which yields false.
        long count = 0;
        Realm realm = null;
        try {
            realm = Realm.getInstance(realmConfiguration);
            count = realm.where(LocalSavedListingModel.class).equalTo("id", vehicleId).count();
            realm.close();
        } catch (RealmMigrationNeededException e) {
            // A stored schema that needs migration is handled in three steps: close any open
            // instance, delete this configuration's database, and register a new default
            // configuration with schema version 7 and Migration. The realmConfiguration field
            // itself is unchanged, and the listing is reported as not saved.
            if (realm != null) {
                realm.close();
            }
            Realm.deleteRealm(realmConfiguration);
            Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                    .schemaVersion(7)
                    .migration(new Migration())
                    .build());
        } catch (Exception e) {
            // Any other failure is ignored and the listing is reported as not saved.
        }

        // True when at least one row has the id.
        return Single.just(count > 0);
    }

    @Override
    public Single<Boolean> deleteAllListings() {
        return Single.create(emitter -> {
            // Removes every saved listing in one transaction. True is emitted even if no rows were
            // stored.
            try (Realm realm = Realm.getInstance(realmConfiguration)) {
                realm.executeTransaction(transactionRealm -> transactionRealm.where(LocalSavedListingModel.class)
                        .findAll()
                        .deleteAllFromRealm());
            }
            emitter.onSuccess(true);
        });
    }
}

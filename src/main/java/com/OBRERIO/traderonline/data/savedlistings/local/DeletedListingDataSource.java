/*
 * Stores, lists, removes and looks up DeletedListingModel rows in the Realm described by the held
 * configuration. The first three methods defer their work inside Single.create, so the Realm opens
 * only when a subscriber arrives, on that subscriber's thread. isSaved instead queries at call
 * time and wraps the finished count in Single.just. Each call opens and closes its own Realm
 * instance.
 */
package com.OBRERIO.traderonline.data.savedlistings.local;

import io.reactivex.Single;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.ArrayList;
import java.util.List;

public class DeletedListingDataSource {

    private final RealmConfiguration realmConfiguration;

    public DeletedListingDataSource(RealmConfiguration realmConfiguration) {
        this.realmConfiguration = realmConfiguration;
    }

    public Single<List<DeletedListingModel>> getDeletedListings() {
        return Single.create(emitter -> {
            Realm realmInstance = Realm.getInstance(realmConfiguration);
            try {
                // copyFromRealm detaches the results so they stay readable after the Realm closes;
                // an empty table yields an empty list.
                List<DeletedListingModel> deletedListings = realmInstance.copyFromRealm(realmInstance.where(DeletedListingModel.class).findAll());
                emitter.onSuccess(new ArrayList<>(deletedListings));
            } catch (Throwable throwable) {
                emitter.onError(throwable);
            }
            // The close runs after both success and error, because the catch block does not
            // rethrow.
            realmInstance.close();
        });
    }

    public Single<DeletedListingModel> saveDeletedListing(DeletedListingModel deletedListingModel) {
        return Single.create(emitter -> {
            try (Realm realmInstance = Realm.getInstance(realmConfiguration)) {
                // Because id is the primary key, saving the same id again replaces the existing
                // row instead of duplicating it.
                realmInstance.executeTransaction(transactionRealm -> transactionRealm.copyToRealmOrUpdate(deletedListingModel));
            }
            emitter.onSuccess(deletedListingModel);
        });
    }

    public Single<Boolean> deleteListing(DeletedListingModel deletedListingModel) {
        return Single.create(emitter -> {
            try (Realm realmInstance = Realm.getInstance(realmConfiguration)) {
                // Deleting an id that is not stored still emits true.
                realmInstance.executeTransaction(transactionRealm -> transactionRealm.where(DeletedListingModel.class).equalTo("id", deletedListingModel.getId()).findAll().deleteAllFromRealm());
            }
            emitter.onSuccess(true);
        });
    }

    public Single<Boolean> isSaved(long listingId) {
        Realm realmInstance = Realm.getInstance(realmConfiguration);
        long count = realmInstance.where(DeletedListingModel.class).equalTo("id", listingId).count();
        realmInstance.close();
        return Single.just(count > 0);
    }
}

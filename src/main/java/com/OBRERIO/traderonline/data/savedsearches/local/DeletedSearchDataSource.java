/*
 * Keeps DeletedSearchModel records in a Realm database opened from the stored configuration. Each
 * operation opens its own Realm instance and closes it before it finishes, so no handle is kept
 * between calls. Reads hand back detached copies that stay usable after the close. The read, save
 * and delete methods defer their work inside Single.create and run on the subscribing thread, but
 * isSaved queries at once, when it is called.
 */
package com.OBRERIO.traderonline.data.savedsearches.local;

import io.reactivex.Single;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.ArrayList;
import java.util.List;

public class DeletedSearchDataSource {

    private final RealmConfiguration realmConfiguration;

    public DeletedSearchDataSource(RealmConfiguration realmConfiguration) {
        this.realmConfiguration = realmConfiguration;
    }

    public Single<List<DeletedSearchModel>> getDeletedSearches() {
        return Single.create(emitter -> {
            Realm realm = Realm.getInstance(realmConfiguration);
            try {
                // copyFromRealm detaches the rows so they remain readable after the realm is
                // closed below; the ArrayList gives the caller a plain list.
                List<DeletedSearchModel> deletedSearches = realm.copyFromRealm(realm.where(DeletedSearchModel.class).findAll());
                emitter.onSuccess(new ArrayList<>(deletedSearches));
            } catch (Throwable error) {
                emitter.onError(error);
            }
            realm.close();
        });
    }

    public Single<DeletedSearchModel> saveDeletedSearch(DeletedSearchModel deletedSearch) {
        return Single.create(emitter -> {
            try (Realm realm = Realm.getInstance(realmConfiguration)) {
                // Upserts on the myTraderId primary key, so a repeated id replaces the stored
                // record.
                realm.executeTransaction(transactionRealm -> transactionRealm.copyToRealmOrUpdate(deletedSearch));
            }
            // Emits the caller's own unmanaged object, not the managed copy.
            emitter.onSuccess(deletedSearch);
        });
    }

    public Single<Boolean> deleteSearch(String myTraderId) {
        return Single.create(emitter -> {
            try (Realm realm = Realm.getInstance(realmConfiguration)) {
                // An id with no match deletes nothing, and the Single still reports true.
                realm.executeTransaction(transactionRealm -> transactionRealm.where(DeletedSearchModel.class).equalTo("myTraderId", myTraderId).findAll().deleteAllFromRealm());
            }
            emitter.onSuccess(true);
        });
    }

    /**
     * Counts at call time on the caller's thread and wraps the answer in an already completed
     * Single.
     */
    public Single<Boolean> isSaved(String myTraderId) {
        Realm realm = Realm.getInstance(realmConfiguration);
        long count = realm.where(DeletedSearchModel.class).equalTo("myTraderId", myTraderId).count();
        realm.close();
        return Single.just(count > 0);
    }
}

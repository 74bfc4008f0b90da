/*
 * Realm-backed SavedSearchesDataSource for LocalSavedSearchModel records. Each method opens a
 * Realm instance from the held configuration and closes it before returning or emitting. Reads
 * return detached copies, so no managed object leaves this class. Lookups use two keys: getSearch
 * matches myTraderId, while deleteSearch and isSaved match title. saveSearch upserts by the
 * model's primary key, and every method except isSaved defers its work until subscription.
 */
package com.OBRERIO.traderonline.data.savedsearches.local;

import com.OBRERIO.traderonline.data.savedsearches.SavedSearchesDataSource;

import io.reactivex.Single;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public class LocalSavedSearchesDataSource implements SavedSearchesDataSource {

    private final RealmConfiguration realmConfiguration;

    public LocalSavedSearchesDataSource(RealmConfiguration realmConfiguration) {
        this.realmConfiguration = realmConfiguration;
    }


    @Override
    public Single<List<LocalSavedSearchModel>> getSavedSearches() {
        return Single.create(emitter -> {
            Realm realm = Realm.getInstance(realmConfiguration);
            try {
                // Sorted newest first by createDate. Copying detaches the rows so the list stays
                // valid after the close.
                List<LocalSavedSearchModel> savedSearches = realm.copyFromRealm(
                        realm.where(LocalSavedSearchModel.class)
                                .sort("createDate", Sort.DESCENDING).findAll());
                emitter.onSuccess(new ArrayList<>(savedSearches));
            } catch (Throwable error) {
                emitter.onError(error);
            }
            realm.close();
        });


    }

    @Override
    public Single<LocalSavedSearchModel> getSearch(String mytrader) {
        return Single.create(emitter -> {
            Realm realm = Realm.getInstance(realmConfiguration);
            try {
               LocalSavedSearchModel savedSearch = realm.where(LocalSavedSearchModel.class).equalTo("myTraderId", mytrader).findFirst();
               // A missing match becomes a NoSuchElementException error, since a Single cannot
               // emit null.
               if (savedSearch == null) {
                   emitter.onError(new NoSuchElementException("No saved search with myTraderId " + mytrader));
               } else {
                   // Detached copy, readable after the realm closes.
                   emitter.onSuccess(realm.copyFromRealm(savedSearch));
               }
            } catch (Throwable error) {
                emitter.onError(error);
            }
            realm.close();
        });
    }


    @Override
    public Single<LocalSavedSearchModel> saveSearch(LocalSavedSearchModel savedSearch) {
        return Single.create(emitter -> {
            try (Realm realm = Realm.getInstance(realmConfiguration)) {
                // copyToRealmOrUpdate replaces any stored record with the same primary key, so
                // saving twice keeps one row.
                realm.executeTransaction(transactionRealm -> transactionRealm.copyToRealmOrUpdate(savedSearch));
            }
            emitter.onSuccess(savedSearch);
        });
    }


    @Override
    public Single<Boolean> deleteSearch(LocalSavedSearchModel search) {
        return Single.create(emitter -> {
            try (Realm realm = Realm.getInstance(realmConfiguration)) {
                // Removes every record whose title equals the argument's title, so all records
                // sharing that title go, and the argument's other fields are ignored. It reports
                // true even when nothing matched.
                realm.executeTransaction(transactionRealm -> transactionRealm.where(LocalSavedSearchModel.class).equalTo("title", search.getTitle()).findAll().deleteAllFromRealm());
            }
            emitter.onSuccess(true);
        });
    }

    @Override
    public Single<Boolean> isSaved(String title) {
        // Runs synchronously on the calling thread when called, not on subscription.
        Realm realm = Realm.getInstance(realmConfiguration);
        long count = realm.where(LocalSavedSearchModel.class).equalTo("title", title).count();
        realm.close();
        return Single.just(count > 0);
    }
}

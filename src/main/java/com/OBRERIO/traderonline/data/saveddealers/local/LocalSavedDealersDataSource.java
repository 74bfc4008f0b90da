/*
 * Realm-backed store for saved dealers. Each call opens a Realm instance from the shared
 * configuration, works on LocalSavedDealerModel rows keyed by dealer id, and closes the instance
 * again. Reads are copied out of Realm before they are emitted, so the results stay usable after
 * close. The list, save and delete operations run only when their Single is subscribed, while
 * isSaved queries immediately at call time.
 */
package com.OBRERIO.traderonline.data.saveddealers.local;

import com.OBRERIO.traderonline.data.model.DealerModel;
import com.OBRERIO.traderonline.data.saveddealers.SavedDealersDataSource;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.Single;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class LocalSavedDealersDataSource implements SavedDealersDataSource {

    private final RealmConfiguration realmConfiguration;

    public LocalSavedDealersDataSource(RealmConfiguration realmConfiguration) {
        super();
        this.realmConfiguration = realmConfiguration;
    }

    @Override public Single<List<DealerModel>> getSavedDealers() {
        return Single.create(emitter -> {
            Realm incomingRealm = Realm.getInstance(realmConfiguration);

            try {
                RealmResults<LocalSavedDealerModel> localSavedDealers = incomingRealm.where(
                        LocalSavedDealerModel.class)
                        .findAll();
                // copyFromRealm detaches the rows. Without it, the list would refer to a closed
                // Realm once close() below runs.
                List<DealerModel> outgoingList = new ArrayList<DealerModel>(
                        incomingRealm.copyFromRealm(localSavedDealers));
                emitter.onSuccess(outgoingList);

            } catch (Throwable error) {
                emitter.onError(error);
            }
            incomingRealm.close();
        });
    }

    @Override public Single<DealerModel> saveDealer(DealerModel dealerModel) {
        return Single.create(emitter -> {
            try (Realm incomingRealm = Realm.getInstance(realmConfiguration)) {
                // Converts to the local model first, because copyToRealmOrUpdate needs a
                // RealmObject. A dealer whose id already exists is overwritten rather than
                // duplicated.
                incomingRealm.executeTransaction(transactionRealm -> transactionRealm.copyToRealmOrUpdate(new LocalSavedDealerModel(dealerModel)));
            }
            // Emits the caller's original object, not the stored copy.
            emitter.onSuccess(dealerModel);
        });
    }

    @Override public Single<Boolean> deleteDealer(DealerModel dealerModel) {
        return Single.create(emitter -> {
            try (Realm incomingRealm = Realm.getInstance(realmConfiguration)) {
                // Deletes every row matching the id. A missing id deletes nothing and still emits
                // true.
                incomingRealm.executeTransaction(transactionRealm -> transactionRealm.where(LocalSavedDealerModel.class)
                        .equalTo("id", dealerModel.getId())
                        .findAll()
                        .deleteAllFromRealm());
            }
            emitter.onSuccess(true);
        });
    }

    @Override public Single<Boolean> isSaved(long dealerId) {
        // Runs on the calling thread when isSaved is invoked, not on subscription. Any failure is
        // reported to Crashlytics and treated as not saved.
        try {
            Realm incomingRealm = Realm.getInstance(realmConfiguration);
            long result = incomingRealm.where(LocalSavedDealerModel.class)
                    .equalTo("id", dealerId)
                    .count();
            incomingRealm.close();
            return Single.just(result > 0);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return Single.just(false);
        }
    }
}

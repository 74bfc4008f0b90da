/*
 * Realm entity that holds only a primary-key id for a listing. The realmGet$ and realmSet$
 * accessors let Realm's proxy subclass intercept field access, so getId and the id constructor go
 * through them rather than touching the field directly.
 */
package com.OBRERIO.traderonline.data.savedlistings.local;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_OBRERIO_traderonline_data_savedlistings_local_DeletedListingModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class DeletedListingModel extends RealmObject
        implements com_OBRERIO_traderonline_data_savedlistings_local_DeletedListingModelRealmProxyInterface {
    @PrimaryKey
    private long id;

    public DeletedListingModel(long id) {
        // When the object is a Realm proxy, its context is injected first, so the realmSet$ call
        // that follows goes through the proxy's storage.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(id);
    }

    public long getId() {
        return realmGet$id();
    }

    public DeletedListingModel() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }
}

/*
 * Realm entity holding only a myTraderId, which is its primary key. The no-argument constructor
 * lets Realm create instances.
 */
package com.OBRERIO.traderonline.data.savedsearches.local;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class DeletedSearchModel extends RealmObject {


    public String getId() {
        return myTraderId;
    }

    @PrimaryKey
    private String myTraderId;

    public DeletedSearchModel(String id) {
        this.myTraderId = id;
    }

    public DeletedSearchModel() {

    }
}

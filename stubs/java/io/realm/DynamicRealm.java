// Stand-in for Realm's io.realm.DynamicRealm: the stored data as a migration sees it, by class name.
package io.realm;

import com.google.gson.JsonObject;

public class DynamicRealm {

    private final RealmSchema schema;

    DynamicRealm(JsonObject data) {
        this.schema = new RealmSchema(data.getAsJsonObject("classes"));
    }

    public RealmSchema getSchema() {
        return schema;
    }
}

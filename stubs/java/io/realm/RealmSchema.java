// Stand-in for Realm's io.realm.RealmSchema: the classes stored in a realm file, by simple class name.
package io.realm;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public class RealmSchema {

    private final JsonObject classes;

    RealmSchema(JsonObject classes) {
        this.classes = classes;
    }

    public boolean contains(String className) {
        return classes.has(className);
    }

    /**
     * Null when the file holds no such class, as in Realm.
     */
    public RealmObjectSchema get(String className) {
        return contains(className) ? new RealmObjectSchema(className, classes.getAsJsonObject(className)) : null;
    }

    public RealmObjectSchema create(String className) {
        if (contains(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        JsonObject stored = new JsonObject();
        stored.add("primaryKey", JsonNull.INSTANCE);
        stored.add("fields", new JsonObject());
        stored.add("rows", new JsonArray());
        classes.add(className, stored);
        return new RealmObjectSchema(className, stored);
    }
}

// Stand-in for Realm's io.realm.RealmObjectSchema: one stored class's fields, changed by a migration.
package io.realm;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashSet;
import java.util.Set;

/**
 * Every change applies to the stored rows at once: an added field gets Realm's default in every row
 * (null when nullable, else 0, false or ""), a removed field loses its values.
 */
public class RealmObjectSchema {

    private final String className;
    private final JsonObject stored;

    RealmObjectSchema(String className, JsonObject stored) {
        this.className = className;
        this.stored = stored;
    }

    public boolean hasField(String fieldName) {
        return fields().has(fieldName);
    }

    /**
     * Any field name is accepted here. Realm rejects an empty name, one containing a dot, or one
     * longer than 63 characters.
     */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        if (hasField(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        String type = RealmStore.typeOf(fieldType);
        fields().addProperty(fieldName, type);
        JsonElement value = RealmStore.defaultValue(type);
        for (JsonElement row : stored.getAsJsonArray("rows")) {
            row.getAsJsonObject().add(fieldName, value);
        }
        return this;
    }

    public RealmObjectSchema removeField(String fieldName) {
        checkFieldExists(fieldName);
        fields().remove(fieldName);
        if (fieldName.equals(primaryKey())) {
            stored.add("primaryKey", JsonNull.INSTANCE);
        }
        for (JsonElement row : stored.getAsJsonArray("rows")) {
            row.getAsJsonObject().remove(fieldName);
        }
        return this;
    }

    public RealmObjectSchema addPrimaryKey(String fieldName) {
        checkFieldExists(fieldName);
        if (primaryKey() != null) {
            throw new IllegalStateException(className + " already has a primary key: " + primaryKey());
        }
        Set<JsonElement> seen = new HashSet<>();
        for (JsonElement row : stored.getAsJsonArray("rows")) {
            if (!seen.add(row.getAsJsonObject().get(fieldName))) {
                throw new IllegalArgumentException("Field '" + fieldName + "' of '" + className
                        + "' holds duplicate values and cannot become the primary key.");
            }
        }
        // Realm also adds a search index to the new key field, while this stub only records the
        // field's name.
        stored.add("primaryKey", new JsonPrimitive(fieldName));
        return this;
    }

    private void checkFieldExists(String fieldName) {
        if (!hasField(fieldName)) {
            throw new IllegalStateException("Field '" + fieldName + "' does not exist in '" + className + "'.");
        }
    }

    private JsonObject fields() {
        return stored.getAsJsonObject("fields");
    }

    private String primaryKey() {
        JsonElement key = stored.get("primaryKey");
        return key == null || key.isJsonNull() ? null : key.getAsString();
    }
}

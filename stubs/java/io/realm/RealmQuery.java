// Stand-in for Realm's io.realm.RealmQuery: equality filters and a sort over one model class's stored objects.
package io.realm;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Runs when findAll, findFirst or count is called, on the data the realm holds at that time. A
 * field the model lacks, or a value of the wrong type for the field, fails at once with
 * IllegalArgumentException, as in Realm.
 */
public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final JsonObject fields;
    private final List<String> conditionFields = new ArrayList<>();
    private final List<JsonElement> conditionValues = new ArrayList<>();
    private String sortField;
    private Sort sortOrder;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        this.fields = RealmStore.schemaOf(clazz).getAsJsonObject("fields");
    }

    /**
     * This stub has equalTo only for String, Long, Integer, Double and Boolean values, while
     * Realm's RealmQuery also has overloads for Byte, Short, Float and Date, among others, so
     * fields of those types cannot be filtered on here.
     */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, "string", value == null ? JsonNull.INSTANCE : new JsonPrimitive(value));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return condition(fieldName, "integer", value == null ? JsonNull.INSTANCE : new JsonPrimitive(value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, "integer", value == null ? JsonNull.INSTANCE : new JsonPrimitive(value));
    }

    public RealmQuery<E> equalTo(String fieldName, Double value) {
        return condition(fieldName, "double", value == null ? JsonNull.INSTANCE : new JsonPrimitive(value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, "boolean", value == null ? JsonNull.INSTANCE : new JsonPrimitive(value));
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        realm.checkOpen();
        fieldType(fieldName);
        this.sortField = fieldName;
        this.sortOrder = sortOrder;
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, clazz, matching());
    }

    /**
     * The first match, or null when nothing matches.
     */
    public E findFirst() {
        List<JsonObject> rows = matching();
        // Realm's findFirst returns a managed object whose changes inside a transaction reach the
        // realm; RealmStore.fromRow builds an unmanaged copy, so setting its fields leaves the
        // stored row as it was.
        return rows.isEmpty() ? null : RealmStore.fromRow(clazz, rows.get(0));
    }

    public long count() {
        return matching().size();
    }

    private RealmQuery<E> condition(String fieldName, String kind, JsonElement value) {
        realm.checkOpen();
        String type = fieldType(fieldName);
        if (!type.replace("?", "").equals(kind)) {
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Was " + kind.toUpperCase()
                    + ", expected " + type.replace("?", "").toUpperCase() + ".");
        }
        conditionFields.add(fieldName);
        conditionValues.add(value);
        return this;
    }

    private String fieldType(String fieldName) {
        JsonElement type = fields.get(fieldName);
        if (type == null) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '"
                    + clazz.getSimpleName() + "'.");
        }
        return type.getAsString();
    }

    private List<JsonObject> matching() {
        realm.checkOpen();
        List<JsonObject> rows = new ArrayList<>();
        JsonObject stored = realm.storedClass(clazz, false);
        if (stored == null) {
            return rows;
        }
        for (JsonElement element : RealmStore.rows(stored)) {
            JsonObject row = element.getAsJsonObject();
            boolean matches = true;
            for (int i = 0; i < conditionFields.size() && matches; i++) {
                matches = same(row.get(conditionFields.get(i)), conditionValues.get(i));
            }
            if (matches) {
                rows.add(row);
            }
        }
        if (sortField != null) {
            Comparator<JsonObject> comparator = (a, b) -> compare(a.get(sortField), b.get(sortField));
            rows.sort(sortOrder == Sort.DESCENDING ? comparator.reversed() : comparator);
        }
        return rows;
    }

    static boolean same(JsonElement a, JsonElement b) {
        return compare(a, b) == 0;
    }

    /** Null sorts first; numbers by value, then booleans (false first) and strings. */
    static int compare(JsonElement a, JsonElement b) {
        boolean aNull = a == null || a.isJsonNull();
        boolean bNull = b == null || b.isJsonNull();
        if (aNull || bNull) {
            return aNull == bNull ? 0 : aNull ? -1 : 1;
        }
        JsonPrimitive x = a.getAsJsonPrimitive();
        JsonPrimitive y = b.getAsJsonPrimitive();
        if (x.isNumber() && y.isNumber()) {
            return x.getAsBigDecimal().compareTo(y.getAsBigDecimal());
        }
        if (x.isBoolean() && y.isBoolean()) {
            return Boolean.compare(x.getAsBoolean(), y.getAsBoolean());
        }
        return x.getAsString().compareTo(y.getAsString());
    }
}

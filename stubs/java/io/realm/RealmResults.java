// Stand-in for Realm's io.realm.RealmResults: the detached objects a query found, and their deletion.
package io.realm;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * A read-only list of detached copies, taken when the query ran.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<JsonObject> rows;
    private final List<E> objects = new ArrayList<>();

    RealmResults(Realm realm, Class<E> clazz, List<JsonObject> rows) {
        this.realm = realm;
        this.clazz = clazz;
        this.rows = rows;
        for (JsonObject row : rows) {
            objects.add(RealmStore.fromRow(clazz, row));
        }
    }

    @Override
    public E get(int index) {
        return objects.get(index);
    }

    @Override
    public int size() {
        return objects.size();
    }

    /**
     * Deletes the found objects from the realm (inside a transaction) and empties this list. Objects
     * with a primary key are matched by it, others by the stored row found. False when there was
     * nothing to delete.
     */
    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        if (rows.isEmpty()) {
            return false;
        }
        JsonObject stored = realm.storedClass(clazz, false);
        if (stored != null) {
            String primaryKey = RealmStore.primaryKey(stored);
            JsonArray storedRows = RealmStore.rows(stored);
            for (JsonObject row : rows) {
                int index = -1;
                for (int i = 0; i < storedRows.size() && index < 0; i++) {
                    if (storedRows.get(i) == row) {
                        index = i;
                    }
                }
                if (index < 0 && primaryKey != null) {
                    index = Realm.indexOf(storedRows, primaryKey, row.get(primaryKey));
                }
                if (index >= 0) {
                    storedRows.remove(index);
                }
            }
        }
        rows.clear();
        objects.clear();
        return true;
    }
}

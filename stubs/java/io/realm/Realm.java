// Stand-in for Realm's io.realm.Realm: an object store kept as a JSON file per realm (Realm's native core doesn't load on the JVM).
package io.realm;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance reads the realm's file when it is opened and when a write transaction begins, and
 * writes it when the transaction commits; one write transaction runs at a time across all realms.
 * Opening runs the configured migration when the file has an older schema version, and fails with
 * RealmMigrationNeededException when the stored classes then still differ from the models. Objects
 * handed out by queries and copies are detached: changing one changes nothing stored until it is
 * passed to copyToRealmOrUpdate. As in Realm, an instance is used on the thread that opened it,
 * and data is changed only inside a transaction.
 */
public class Realm implements Closeable {

    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    private final Thread thread = Thread.currentThread();
    private JsonObject data;
    private boolean inTransaction;
    private boolean closed;

    private Realm(RealmConfiguration configuration, JsonObject data) {
        this.configuration = configuration;
        this.data = data;
    }

    /**
     * Takes the app's files dir for the configurations built after it, and sets the default
     * configuration to "default.realm" at schema version 0.
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    static synchronized File filesDir() {
        if (applicationContext == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        }
        return applicationContext.getFilesDir();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        return new Realm(configuration, RealmStore.open(configuration));
    }

    /**
     * Deletes the realm's file. Fails while any instance of it is open.
     */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        return RealmStore.delete(configuration);
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + configuration.getPath());
        }
        RealmStore.WRITE.lock();
        try {
            // A transaction starts from the latest committed data.
            JsonObject latest = RealmStore.read(new File(configuration.getPath()));
            if (latest != null) {
                data = latest;
            }
        } catch (RuntimeException e) {
            RealmStore.WRITE.unlock();
            throw e;
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        try {
            RealmStore.write(new File(configuration.getPath()), data);
        } finally {
            inTransaction = false;
            RealmStore.WRITE.unlock();
        }
    }

    public void cancelTransaction() {
        checkInTransaction();
        try {
            JsonObject committed = RealmStore.read(new File(configuration.getPath()));
            if (committed != null) {
                data = committed;
            }
        } finally {
            inTransaction = false;
            RealmStore.WRITE.unlock();
        }
    }

    /**
     * The work of one executeTransaction call, run with this realm.
     */
    public interface Transaction {
        void execute(Realm realm);
    }

    /**
     * Runs the transaction between beginTransaction and commitTransaction. When it throws, the
     * transaction is cancelled and the exception passed on.
     */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            cancelTransaction();
            throw e;
        }
        commitTransaction();
    }

    /**
     * A transaction still open is cancelled. Closing twice does nothing.
     */
    @Override
    public void close() {
        if (closed) {
            return;
        }
        checkThread();
        if (inTransaction) {
            cancelTransaction();
        }
        closed = true;
        RealmStore.closed(configuration);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        RealmStore.register(clazz);
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Stores the object, replacing the stored one with the same primary key. Returns a detached copy
     * of what was stored.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        Class<E> clazz = (Class<E>) object.getClass();
        RealmStore.register(clazz);
        JsonObject stored = storedClass(clazz, true);
        String primaryKey = RealmStore.primaryKey(stored);
        if (primaryKey == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);
        }
        JsonObject row = RealmStore.toRow(object);
        JsonArray rows = RealmStore.rows(stored);
        int index = indexOf(rows, primaryKey, row.get(primaryKey));
        if (index >= 0) {
            rows.set(index, row);
        } else {
            rows.add(row);
        }
        return RealmStore.fromRow(clazz, row);
    }

    /**
     * Detached copies of the given objects, each independent of the others and of the originals.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkOpen();
        List<E> copies = new ArrayList<>();
        for (E object : realmObjects) {
            copies.add(RealmStore.fromRow((Class<E>) object.getClass(), RealmStore.toRow(object)));
        }
        return copies;
    }

    /**
     * A detached copy of the given object.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyFromRealm(E realmObject) {
        checkOpen();
        return RealmStore.fromRow((Class<E>) realmObject.getClass(), RealmStore.toRow(realmObject));
    }

    // ---- used by RealmQuery and RealmResults ----

    /**
     * The stored class for a model, checked against the model. When the file has no such class yet,
     * null, or, with create, a new empty one added to the data of this transaction.
     */
    JsonObject storedClass(Class<?> model, boolean create) {
        JsonObject classes = data.getAsJsonObject("classes");
        String name = model.getSimpleName();
        JsonObject schema = RealmStore.schemaOf(model);
        JsonObject stored = classes.getAsJsonObject(name);
        if (stored == null) {
            if (!create) {
                return null;
            }
            schema.add("rows", new JsonArray());
            classes.add(name, schema);
            return schema;
        }
        String problem = RealmStore.mismatch(name, stored, schema);
        if (problem != null) {
            throw RealmStore.migrationNeeded(configuration, problem);
        }
        if (!stored.has("javaClass")) {
            stored.add("javaClass", schema.get("javaClass"));
        }
        return stored;
    }

    static int indexOf(JsonArray rows, String field, JsonElement value) {
        for (int i = 0; i < rows.size(); i++) {
            if (RealmQuery.same(rows.get(i).getAsJsonObject().get(field), value)) {
                return i;
            }
        }
        return -1;
    }

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
        checkThread();
    }

    void checkInTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private void checkThread() {
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Realm access from incorrect thread. "
                    + "Realm objects can only be accessed on the thread they were created.");
        }
    }
}

// Stand-in for Realm's storage core: keeps each realm as a JSON file and maps model objects to rows.
package io.realm;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmMigrationNeededException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * File format: {"schemaVersion": n, "classes": {"SimpleClassName": {"javaClass": "...",
 * "primaryKey": "field" or null, "fields": {"field": "type"}, "rows": [{"field": value}]}}}.
 * Types are string, integer, double, float, boolean, date (epoch millis), with a trailing "?" when
 * the field is nullable (boxed types, String and Date), as Realm's column types.
 */
final class RealmStore {

    /** Held by the one write transaction (or migration) in progress, across all realms. */
    static final ReentrantLock WRITE = new ReentrantLock();
    private static final Object IO = new Object();
    private static final Map<String, Integer> OPEN = new HashMap<>();
    private static final Map<String, Class<?>> KNOWN = new ConcurrentHashMap<>();
    private static final Gson GSON = new GsonBuilder().serializeSpecialFloatingPointValues().create();

    private RealmStore() {
    }

    // ---- opening, migration, deletion ----

    static JsonObject open(RealmConfiguration config) {
        File file = new File(config.getPath());
        JsonObject data = read(file);
        if (data == null || data.get("schemaVersion").getAsLong() != config.getSchemaVersion()
                || problems(data) != null) {
            // This one lock is shared by every realm file in the process, while Realm's write lock
            // is per file, so here preparing one realm also waits for a write transaction on any
            // other realm.
            WRITE.lock();
            try {
                data = prepare(config, file);
            } finally {
                WRITE.unlock();
            }
        }
        synchronized (IO) {
            Integer count = OPEN.get(config.getPath());
            OPEN.put(config.getPath(), count == null ? 1 : count + 1);
        }
        return data;
    }

    static void closed(RealmConfiguration config) {
        synchronized (IO) {
            Integer count = OPEN.get(config.getPath());
            if (count == null || count <= 1) {
                OPEN.remove(config.getPath());
            } else {
                OPEN.put(config.getPath(), count - 1);
            }
        }
    }

    static boolean delete(RealmConfiguration config) {
        synchronized (IO) {
            if (OPEN.containsKey(config.getPath())) {
                throw new IllegalStateException("It's not allowed to delete the file associated with an open Realm. "
                        + "Remember to close() all the instances of the Realm before deleting its file: " + config.getPath());
            }
            return new File(config.getPath()).delete();
        }
    }

    /** Runs with WRITE held: creates the file, or brings it to the configured schema version. */
    private static JsonObject prepare(RealmConfiguration config, File file) {
        long version = config.getSchemaVersion();
        JsonObject data = read(file);
        if (data == null) {
            data = empty(version);
            write(file, data);
            return data;
        }
        long stored = data.get("schemaVersion").getAsLong();
        if (stored > version) {
            throw new IllegalArgumentException(String.format(
                    "Provided schema version %d is less than last set version %d.", version, stored));
        }
        String problem = stored < version
                ? "Schema version changed from " + stored + " to " + version + "." : problems(data);
        if (problem == null) {
            return data;
        }
        if (config.shouldDeleteRealmIfMigrationNeeded()) {
            data = empty(version);
            write(file, data);
            return data;
        }
        if (stored == version || config.getMigration() == null) {
            throw migrationNeeded(config, problem);
        }
        config.getMigration().migrate(new DynamicRealm(data), stored, version);
        data.addProperty("schemaVersion", version);
        problem = problems(data);
        if (problem != null) {
            throw migrationNeeded(config, problem);
        }
        write(file, data);
        return data;
    }

    static RealmMigrationNeededException migrationNeeded(RealmConfiguration config, String problem) {
        return new RealmMigrationNeededException(config.getPath(),
                "Migration is required due to the following errors:\n" + problem);
    }

    /** Differences between the stored classes and the model classes they belong to, or null. */
    private static String problems(JsonObject data) {
        StringBuilder all = new StringBuilder();
        for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("classes").entrySet()) {
            Class<?> model = modelClass(entry.getKey(), entry.getValue().getAsJsonObject());
            if (model != null) {
                String problem = mismatch(entry.getKey(), entry.getValue().getAsJsonObject(), schemaOf(model));
                if (problem != null) {
                    all.append(problem);
                }
            }
        }
        return all.length() == 0 ? null : all.toString();
    }

    /** The model class a stored class belongs to, when this process knows or can load it. */
    private static Class<?> modelClass(String className, JsonObject stored) {
        Class<?> known = KNOWN.get(className);
        if (known != null || !stored.has("javaClass")) {
            return known;
        }
        try {
            return Class.forName(stored.get("javaClass").getAsString(), false, RealmStore.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    static void register(Class<?> model) {
        if (!RealmObject.class.isAssignableFrom(model)) {
            throw new IllegalArgumentException(model + " is not part of the schema for this Realm.");
        }
        KNOWN.put(model.getSimpleName(), model);
    }

    static String mismatch(String className, JsonObject stored, JsonObject model) {
        StringBuilder problems = new StringBuilder();
        JsonObject storedFields = stored.getAsJsonObject("fields");
        JsonObject modelFields = model.getAsJsonObject("fields");
        for (Map.Entry<String, JsonElement> field : modelFields.entrySet()) {
            JsonElement storedType = storedFields.get(field.getKey());
            if (storedType == null) {
                problems.append("- Property '").append(className).append('.').append(field.getKey())
                        .append("' has been added.\n");
            } else if (!storedType.equals(field.getValue())) {
                problems.append("- Property '").append(className).append('.').append(field.getKey())
                        .append("' has been changed from '").append(storedType.getAsString())
                        .append("' to '").append(field.getValue().getAsString()).append("'.\n");
            }
        }
        for (String field : storedFields.keySet()) {
            if (!modelFields.has(field)) {
                problems.append("- Property '").append(className).append('.').append(field)
                        .append("' has been removed.\n");
            }
        }
        if (!Objects.equals(primaryKey(stored), primaryKey(model))) {
            problems.append("- Primary Key for class '").append(className).append("' has been changed.\n");
        }
        return problems.length() == 0 ? null : problems.toString();
    }

    // ---- file ----

    static JsonObject empty(long version) {
        JsonObject data = new JsonObject();
        data.addProperty("schemaVersion", version);
        data.add("classes", new JsonObject());
        return data;
    }

    static JsonObject read(File file) {
        synchronized (IO) {
            if (!file.exists()) {
                return null;
            }
            try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(in).getAsJsonObject();
            } catch (IOException | RuntimeException e) {
                throw new IllegalStateException("Cannot read the realm file " + file, e);
            }
        }
    }

    static void write(File file, JsonObject data) {
        synchronized (IO) {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            File temp = new File(file.getPath() + ".tmp");
            try (Writer out = new OutputStreamWriter(new FileOutputStream(temp), StandardCharsets.UTF_8)) {
                GSON.toJson(data, out);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot write the realm file " + file, e);
            }
            if (!temp.renameTo(file)) {
                file.delete();
                if (!temp.renameTo(file)) {
                    throw new IllegalStateException("Cannot write the realm file " + file);
                }
            }
        }
    }

    // ---- models and rows ----

    /** The stored fields of a model: its own non-static, non-transient fields, in declared order. */
    static List<Field> fields(Class<?> model) {
        List<Field> fields = new ArrayList<>();
        for (Field field : model.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            // Only the static and transient modifiers keep a field out; Realm also leaves out
            // fields marked @Ignore, which this stub stores like any other field.
            if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    static JsonObject schemaOf(Class<?> model) {
        JsonObject schema = new JsonObject();
        JsonObject fields = new JsonObject();
        JsonElement primaryKey = JsonNull.INSTANCE;
        for (Field field : fields(model)) {
            fields.addProperty(field.getName(), typeOf(field.getType()));
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                primaryKey = new JsonPrimitive(field.getName());
            }
        }
        schema.addProperty("javaClass", model.getName());
        schema.add("primaryKey", primaryKey);
        schema.add("fields", fields);
        return schema;
    }

    static String primaryKey(JsonObject stored) {
        JsonElement key = stored.get("primaryKey");
        return key == null || key.isJsonNull() ? null : key.getAsString();
    }

    static String typeOf(Class<?> type) {
        // Every String and boxed field is nullable here, because only the Java type is read; Realm
        // makes such a field required when it carries @Required, which this stub never checks.
        if (type == String.class) return "string?";
        if (type == long.class || type == int.class || type == short.class || type == byte.class) return "integer";
        if (type == Long.class || type == Integer.class || type == Short.class || type == Byte.class) return "integer?";
        if (type == double.class) return "double";
        if (type == Double.class) return "double?";
        if (type == float.class) return "float";
        if (type == Float.class) return "float?";
        if (type == boolean.class) return "boolean";
        if (type == Boolean.class) return "boolean?";
        if (type == Date.class) return "date?";
        // Realm also stores byte[] fields, links to other RealmObjects and RealmList fields, which
        // this stub rejects with this exception.
        throw new IllegalArgumentException("Realm doesn't support this field type: " + type.getName());
    }

    static JsonElement defaultValue(String type) {
        switch (type) {
            case "string": return new JsonPrimitive("");
            case "integer": case "date": return new JsonPrimitive(0L);
            case "double": case "float": return new JsonPrimitive(0.0);
            case "boolean": return new JsonPrimitive(false);
            default: return JsonNull.INSTANCE;
        }
    }

    static JsonObject toRow(Object object) {
        JsonObject row = new JsonObject();
        try {
            for (Field field : fields(object.getClass())) {
                Object value = field.get(object);
                JsonElement element;
                if (value == null) {
                    element = JsonNull.INSTANCE;
                } else if (value instanceof Date) {
                    element = new JsonPrimitive(((Date) value).getTime());
                } else if (value instanceof Number) {
                    element = new JsonPrimitive((Number) value);
                } else if (value instanceof Boolean) {
                    element = new JsonPrimitive((Boolean) value);
                } else {
                    element = new JsonPrimitive((String) value);
                }
                row.add(field.getName(), element);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return row;
    }

    static <E> E fromRow(Class<E> model, JsonObject row) {
        try {
            Constructor<E> constructor = model.getDeclaredConstructor();
            constructor.setAccessible(true);
            E object = constructor.newInstance();
            for (Field field : fields(model)) {
                JsonElement value = row.get(field.getName());
                if (value != null) {
                    field.set(object, valueOf(field.getType(), value));
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + model.getName(), e);
        }
    }

    /** The row's value converted to the Java type; a JSON null gives null, or the primitive's default. */
    static Object valueOf(Class<?> type, JsonElement value) {
        if (value.isJsonNull()) {
            if (!type.isPrimitive()) return null;
            value = defaultValue(typeOf(type));
        }
        if (type == String.class) return value.getAsString();
        if (type == long.class || type == Long.class) return value.getAsLong();
        if (type == int.class || type == Integer.class) return value.getAsInt();
        if (type == short.class || type == Short.class) return value.getAsShort();
        if (type == byte.class || type == Byte.class) return value.getAsByte();
        if (type == double.class || type == Double.class) return value.getAsDouble();
        if (type == float.class || type == Float.class) return value.getAsFloat();
        if (type == boolean.class || type == Boolean.class) return value.getAsBoolean();
        if (type == Date.class) return new Date(value.getAsLong());
        throw new IllegalArgumentException("Realm doesn't support this field type: " + type.getName());
    }

    static JsonArray rows(JsonObject stored) {
        return stored.getAsJsonArray("rows");
    }
}

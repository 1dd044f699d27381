// Part of the stand-in for the Realm Java 1.x runtime (not served for the JVM): the in-memory store
// of one configuration name. Rows are the managed model instances, kept per class in insertion
// order. Fields are read and written by reflection; static, transient and @Ignore fields are not
// persisted. One write transaction at a time (a lock across threads), rolled back on cancel.
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {

    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    private final ReentrantLock writeLock = new ReentrantLock();
    // State at the start of the open write transaction, restored by cancelWrite.
    private Map<Class<?>, List<RealmObject>> savedTables;
    private Map<RealmObject, Object[]> savedValues;

    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = FIELDS.get(clazz);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                            || f.isAnnotationPresent(Ignore.class)) {
                        continue;
                    }
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
            FIELDS.put(clazz, fields);
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals(name)) return f;
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName());
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) return f;
        }
        return null;
    }

    static Object get(Object object, Field field) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void copyFields(Object from, Object to) {
        try {
            for (Field f : fields(from.getClass())) {
                f.set(to, f.get(from));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A new unmanaged instance with the persisted fields of the given one; the rest keep defaults.
     */
    @SuppressWarnings("unchecked")
    static <E extends RealmObject> E copy(E object) {
        try {
            java.lang.reflect.Constructor<?> ctor = object.getClass().getDeclaredConstructor();
            ctor.setAccessible(true);
            E copy = (E) ctor.newInstance();
            copyFields(object, copy);
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("A RealmObject needs a no-argument constructor: " + object.getClass(), e);
        }
    }

    private List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }

    @SuppressWarnings("unchecked")
    synchronized <E extends RealmObject> List<E> rows(Class<E> clazz) {
        return new ArrayList<>((List<E>) table(clazz));
    }

    /**
     * The stored object of this class whose primary key has the given value, or null.
     */
    synchronized RealmObject find(Class<?> clazz, Field primaryKey, Object value) {
        for (RealmObject o : table(clazz)) {
            Object v = get(o, primaryKey);
            if (v == null ? value == null : v.equals(value)) return o;
        }
        return null;
    }

    synchronized void add(RealmObject object) {
        table(object.getClass()).add(object);
        object.store = this;
    }

    synchronized void remove(RealmObject object) {
        List<RealmObject> table = table(object.getClass());
        // By identity: models may override equals.
        for (int i = 0; i < table.size(); i++) {
            if (table.get(i) == object) {
                table.remove(i);
                object.removed = true;
                return;
            }
        }
    }

    /**
     * Marks every stored object invalid and empties the tables even while Realm instances of this
     * configuration are still open, unlike Realm, whose deleteRealm throws IllegalStateException
     * while any instance of the Realm is open.
     */
    synchronized void clear() {
        for (List<RealmObject> table : tables.values()) {
            for (RealmObject o : table) o.removed = true;
        }
        tables.clear();
    }

    boolean isInWrite() {
        return writeLock.isHeldByCurrentThread();
    }

    void checkInWrite() {
        if (!isInWrite()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    void beginWrite() {
        if (isInWrite()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        writeLock.lock();
        synchronized (this) {
            savedTables = new HashMap<>();
            savedValues = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, List<RealmObject>> e : tables.entrySet()) {
                savedTables.put(e.getKey(), new ArrayList<>(e.getValue()));
                List<Field> fields = fields(e.getKey());
                for (RealmObject o : e.getValue()) {
                    Object[] values = new Object[fields.size()];
                    for (int i = 0; i < values.length; i++) values[i] = get(o, fields.get(i));
                    savedValues.put(o, values);
                }
            }
        }
    }

    void commitWrite() {
        checkInWrite();
        synchronized (this) {
            savedTables = null;
            savedValues = null;
        }
        writeLock.unlock();
    }

    void cancelWrite() {
        checkInWrite();
        synchronized (this) {
            for (List<RealmObject> table : tables.values()) {
                for (RealmObject o : table) o.removed = true;
            }
            tables.clear();
            tables.putAll(savedTables);
            try {
                for (Map.Entry<RealmObject, Object[]> e : savedValues.entrySet()) {
                    RealmObject o = e.getKey();
                    List<Field> fields = fields(o.getClass());
                    for (int i = 0; i < fields.size(); i++) fields.get(i).set(o, e.getValue()[i]);
                    o.removed = false;
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            savedTables = null;
            savedValues = null;
        }
        writeLock.unlock();
    }
}

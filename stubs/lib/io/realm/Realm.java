// Stand-in for the Realm Java 1.x runtime (not served for the JVM): an in-memory object store per
// configuration name. Queries return the stored (managed) instances themselves; copyFromRealm gives
// detached copies. Stores are shared by all threads; a write transaction holds the store's lock.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;

    final RealmStore store;

    private Realm(RealmStore store) {
        this.store = store;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    private static synchronized RealmStore storeOf(RealmConfiguration configuration) {
        RealmStore store = STORES.get(configuration.name);
        if (store == null) {
            store = new RealmStore();
            STORES.put(configuration.name, store);
        }
        return store;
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
            throw new NullPointerException("No default RealmConfiguration was found. Call setDefaultConfiguration() first");
        }
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm(storeOf(configuration));
    }

    /**
     * Empties the store of that configuration; its objects become invalid.
     */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        storeOf(configuration).clear();
        return true;
    }

    /**
     * The store stays in memory for the other instances; an instance holds nothing of its own to release.
     */
    public void close() {
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        store.beginWrite();
    }

    public void commitTransaction() {
        store.commitWrite();
    }

    /**
     * Runs the transaction on this thread and commits it; if it throws, its changes are undone.
     */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            if (store.isInWrite()) store.cancelWrite();
            throw e;
        }
        commitTransaction();
    }

    /**
     * Stores a copy and returns it; an object already managed here is returned as is.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        store.checkInWrite();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        if (object.store == store && object.isValid()) return object;
        Field primaryKey = RealmStore.primaryKey(object.getClass());
        if (primaryKey != null) {
            Object value = RealmStore.get(object, primaryKey);
            if (store.find(object.getClass(), primaryKey, value) != null) {
                throw new IllegalArgumentException("Primary key value already exists: " + value);
            }
        }
        E copy = RealmStore.copy(object);
        store.add(copy);
        return copy;
    }

    /**
     * Updates the stored object with the same primary key in place, or stores a copy.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        store.checkInWrite();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        if (object.store == store && object.isValid()) return object;
        Field primaryKey = RealmStore.primaryKey(object.getClass());
        if (primaryKey == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        E existing = (E) store.find(object.getClass(), primaryKey, RealmStore.get(object, primaryKey));
        if (existing != null) {
            RealmStore.copyFields(object, existing);
            return existing;
        }
        E copy = RealmStore.copy(object);
        store.add(copy);
        return copy;
    }

    /**
     * Detached copies of valid objects managed by this Realm; @Ignore fields keep their defaults.
     */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> realmObjects) {
        if (realmObjects == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        List<E> copies = new ArrayList<>();
        for (E object : realmObjects) {
            if (object == null || object.store != store || !object.isValid()) {
                throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
            }
            copies.add(RealmStore.copy(object));
        }
        return copies;
    }
}

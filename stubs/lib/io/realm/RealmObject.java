// Stand-in for the Realm Java 1.x RealmObject (the runtime is not served for the JVM): base class of
// the models; a managed object is the very instance kept in a RealmStore.
package io.realm;

public abstract class RealmObject {

    // Transient, so Gson and Java serialization leave them out.
    transient RealmStore store;
    transient boolean removed;

    /**
     * False once the object was deleted from its Realm; unmanaged objects are always valid.
     */
    public final boolean isValid() {
        return !removed;
    }

    /**
     * Queries run synchronously, so every object is loaded.
     */
    public final boolean isLoaded() {
        return true;
    }
}

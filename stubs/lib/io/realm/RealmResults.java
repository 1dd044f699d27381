// Stand-in for the Realm Java 1.x RealmResults (the runtime is not served for the JVM): a read-only
// list of the managed objects a query found, taken when it ran (not auto-updating).
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> rows;

    RealmResults(Realm realm, Class<E> clazz, List<E> rows) {
        this.realm = realm;
        this.clazz = clazz;
        this.rows = rows;
    }

    @Override
    public E get(int location) {
        return rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }

    public boolean isLoaded() {
        return true;
    }

    public E first() {
        if (rows.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return rows.get(0);
    }

    /**
     * New results sorted ascending by the field (stable; null first).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> sort(String fieldName) {
        final Field field = RealmStore.field(clazz, fieldName);
        List<E> sorted = new ArrayList<>(rows);
        Collections.sort(sorted, (a, b) -> {
            Comparable va = (Comparable) RealmStore.get(a, field);
            Comparable vb = (Comparable) RealmStore.get(b, field);
            if (va == null || vb == null) return va == null ? (vb == null ? 0 : -1) : 1;
            return va.compareTo(vb);
        });
        return new RealmResults<>(realm, clazz, sorted);
    }

    /**
     * New results holding the first object for each value of the field.
     */
    public RealmResults<E> distinct(String fieldName) {
        Field field = RealmStore.field(clazz, fieldName);
        Set<Object> seen = new HashSet<>();
        List<E> distinct = new ArrayList<>();
        for (E row : rows) {
            if (seen.add(RealmStore.get(row, field))) distinct.add(row);
        }
        return new RealmResults<>(realm, clazz, distinct);
    }

    /**
     * Deletes these objects from the Realm (inside a transaction); the results become empty.
     */
    public boolean deleteAllFromRealm() {
        realm.store.checkInWrite();
        boolean any = !rows.isEmpty();
        for (E row : rows) {
            realm.store.remove(row);
        }
        rows.clear();
        return any;
    }
}

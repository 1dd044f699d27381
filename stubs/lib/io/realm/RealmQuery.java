// Stand-in for the Realm Java 1.x RealmQuery (the runtime is not served for the JVM): conditions
// are and-ed and checked against the rows of the in-memory store when the query runs.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    // Condition i: the value of fields[i] is one of allowed[i].
    private final List<Field> fields = new ArrayList<>();
    private final List<List<Object>> allowed = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    private RealmQuery<E> condition(String fieldName, Object... values) {
        fields.add(RealmStore.field(clazz, fieldName));
        allowed.add(Arrays.asList(values));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, int value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, boolean value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> in(String fieldName, Integer[] values) {
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("Non-empty 'values' must be provided.");
        }
        return condition(fieldName, (Object[]) values);
    }

    private List<E> matches() {
        List<E> result = new ArrayList<>();
        for (E row : realm.store.rows(clazz)) {
            boolean match = true;
            for (int i = 0; i < fields.size() && match; i++) {
                match = allowed.get(i).contains(RealmStore.get(row, fields.get(i)));
            }
            if (match) result.add(row);
        }
        return result;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, clazz, matches());
    }

    public E findFirst() {
        List<E> rows = matches();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return matches().size();
    }

    /**
     * Maximum of an integer field as a Long, or null when no row matches.
     */
    public Number max(String fieldName) {
        Field field = RealmStore.field(clazz, fieldName);
        Long max = null;
        for (E row : matches()) {
            long value = ((Number) RealmStore.get(row, field)).longValue();
            if (max == null || value > max) max = value;
        }
        return max;
    }

    public RealmResults<E> distinct(String fieldName) {
        return findAll().distinct(fieldName);
    }
}

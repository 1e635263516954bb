/*
 * Stand-in for Realm's RealmQuery (see RealmObject): filters the stored rows of one class by the
 * values of their named fields, read by reflection.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Filters a snapshot of the rows stored when where was called, so rows committed later never
 * appear, unlike Realm's live queries; fields are looked up on this class alone, so Realm's dotted
 * link paths throw here.
 */
public class RealmQuery<E extends RealmObject> {
    private final Class<E> clazz;
    private final List<E> rows;

    RealmQuery(Class<E> clazz, List<E> rows) {
        this.clazz = clazz;
        this.rows = rows;
    }

    public RealmQuery<E> equalTo(String fieldName, int value) {
        return filter(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, long value) {
        return filter(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, boolean value) {
        return filter(fieldName, value);
    }

    public RealmResults<E> findAllSorted(final String fieldName, final Sort sort) {
        List<E> sorted = new ArrayList<>(rows);
        Collections.sort(sorted, new Comparator<E>() {
            @SuppressWarnings("unchecked")
            @Override
            public int compare(E a, E b) {
                int c = ((Comparable<Object>) read(a, fieldName)).compareTo(read(b, fieldName));
                return sort == Sort.ASCENDING ? c : -c;
            }
        });
        return new RealmResults<>(sorted);
    }

    public E findFirst() {
        return rows.isEmpty() ? null : rows.get(0);
    }

    private RealmQuery<E> filter(String fieldName, Object value) {
        List<E> kept = new ArrayList<>();
        for (E row : rows) {
            Object v = read(row, fieldName);
            if (v instanceof Number && value instanceof Number
                    ? ((Number) v).longValue() == ((Number) value).longValue() : v.equals(value)) {
                kept.add(row);
            }
        }
        return new RealmQuery<>(clazz, kept);
    }

    private Object read(E row, String fieldName) {
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(row);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No field " + fieldName + " in " + clazz.getName(), e);
        }
    }
}

// Stands in for Realm's engine (native code that can't run here): a query over the stored objects of one class,
// with conditions on fields or link paths such as "room.roomId".
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmModel> {
    final Realm realm;
    private final Class<E> clazz;
    private final List<Object[]> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /** Equal values; numbers compare by value, whatever their boxed type. */
    static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Float || a instanceof Double || b instanceof Float || b instanceof Double) {
                return ((Number) a).doubleValue() == ((Number) b).doubleValue();
            }
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        return a == null ? b == null : a.equals(b);
    }

    /**
     * An unknown field throws only when find reaches a stored object, so an empty table never
     * throws. Realm throws here.
     */
    public RealmQuery<E> equalTo(String field, Object value) {
        conditions.add(new Object[]{field, value, true});
        return this;
    }

    public RealmQuery<E> notEqualTo(String field, Object value) {
        conditions.add(new Object[]{field, value, false});
        return this;
    }

    @SuppressWarnings("unchecked")
    List<E> find() {
        List<E> found = new ArrayList<>();
        for (Object object : realm.store.table(clazz)) {
            boolean match = true;
            for (Object[] c : conditions) {
                match &= same(RealmStore.value(object, (String) c[0]), c[1]) == (Boolean) c[2];
            }
            if (match) {
                found.add((E) object);
            }
        }
        return found;
    }

    public E findFirst() {
        List<E> found = find();
        return found.isEmpty() ? null : found.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this, null, null);
    }

    public RealmResults<E> findAllSorted(String field, Sort sort) {
        return new RealmResults<>(this, field, sort);
    }
}

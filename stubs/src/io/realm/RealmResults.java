// Stands in for Realm's engine (native code that can't run here): the managed objects a query found, in order.
// The list is read again from the store before each change listener call.
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmResults<E extends RealmModel> extends ArrayList<E> {
    private final RealmQuery<E> query;
    private final String sortField;
    private final Sort sortOrder;

    RealmResults(RealmQuery<E> query, String sortField, Sort sortOrder) {
        this.query = query;
        this.sortField = sortField;
        this.sortOrder = sortOrder;
        refresh();
    }

    Realm realm() {
        return query.realm;
    }

    /**
     * The list copies what the query finds when this runs, whereas Realm's own results on a looper
     * thread update themselves after each commit.
     */
    void refresh() {
        List<E> found = query.find();
        if (sortField != null) {
            Collections.sort(found, new Comparator<E>() {
                @Override
                @SuppressWarnings("unchecked")
                public int compare(E a, E b) {
                    Comparable<Object> x = (Comparable<Object>) RealmStore.value(a, sortField);
                    Object y = RealmStore.value(b, sortField);
                    int order = x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareTo(y);
                    return sortOrder == Sort.DESCENDING ? -order : order;
                }
            });
        }
        clear();
        addAll(found);
    }

    public RealmResults<E> sort(String field, Sort sortOrder) {
        return new RealmResults<>(query, field, sortOrder);
    }

    public boolean deleteAllFromRealm() {
        query.realm.store.checkInTransaction();
        boolean deleted = false;
        for (E object : new ArrayList<>(this)) {
            if (((RealmObject) object).store != null) {
                query.realm.store.delete(object);
                deleted = true;
            }
        }
        clear();
        return deleted;
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        query.realm.store.addListener(this, listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        query.realm.store.removeListener(this, listener);
    }
}

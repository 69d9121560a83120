// Stands in for Realm's engine (native code that can't run here): the base of stored classes. An object is managed
// while the in-memory store holds it; its setters then write the stored data directly.
package io.realm;

/**
 * Setting a field on a managed object needs no transaction here. Realm throws
 * IllegalStateException when a managed object is changed outside one.
 */
public abstract class RealmObject implements RealmModel {
    transient RealmStore store;

    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException("Only valid managed objects can be deleted from Realm.");
        }
        store.checkInTransaction();
        store.delete(this);
    }
}

// Stands in for Realm's engine (native code that can't run here): called on the listener's looper after each commit.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T element);
}

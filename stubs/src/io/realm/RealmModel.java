// Stands in for Realm's engine (native code that can't run here): the marker of a class Realm stores.
package io.realm;

public interface RealmModel {
}

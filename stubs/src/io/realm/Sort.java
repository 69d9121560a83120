// Stands in for Realm's engine (native code that can't run here): the order of a sorted query.
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}

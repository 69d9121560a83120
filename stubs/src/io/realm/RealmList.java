// Stands in for Realm's engine (native code that can't run here): a to-many link, kept as a plain list of objects.
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;

public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        // A null array throws NullPointerException here. Realm throws IllegalArgumentException.
        super(Arrays.asList(objects));
    }
}

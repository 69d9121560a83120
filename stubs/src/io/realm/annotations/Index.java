// Stands in for Realm's annotations (Realm's engine is native code that can't run here): an index only speeds up
// Realm's queries, so the in-memory stand-in scans instead.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Index {
}

// Stands in for Realm's annotations (Realm's engine is native code that can't run here): the in-memory stand-in
// accepts every RealmObject class, so a module only marks a set of classes.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RealmModule {
    /**
     * Realm's annotation also has a classes() element, which is absent here, so a module that
     * lists its classes does not compile against this stub.
     */
    boolean library() default false;

    boolean allClasses() default false;
}

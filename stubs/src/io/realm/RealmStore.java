// Stands in for Realm's engine (native code that can't run here): one Realm file kept in memory. It holds the
// managed objects of each class, finds them by primary key, links and unlinks them, rolls a cancelled write
// transaction back and tells the change listeners after a commit.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {
    private static final Map<String, RealmStore> FILES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    /**
     * Writes change these lists and objects at once, so a thread that reads during another
     * thread's write transaction sees its uncommitted changes, whereas in Realm other threads see
     * only committed versions.
     */
    private final Map<Class<?>, List<Object>> tables = new ConcurrentHashMap<>();
    private final ReentrantLock writeLock = new ReentrantLock();
    private final List<Object[]> listeners = new CopyOnWriteArrayList<>();
    private Map<Class<?>, List<Object>> savedTables;
    private Map<Object, Object[]> savedValues;

    /**
     * Each path maps to one store that lives only in this map for as long as the process runs, and
     * nothing is written to the file Realm would keep on disk.
     */
    static synchronized RealmStore of(String path) {
        RealmStore store = FILES.get(path);
        if (store == null) {
            store = new RealmStore();
            FILES.put(path, store);
        }
        return store;
    }

    /** The stored fields of a class: not static, transient or @Ignore, up to RealmObject. */
    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = FIELDS.get(clazz);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && !f.isAnnotationPresent(Ignore.class)) {
                        f.setAccessible(true);
                        fields.add(f);
                    }
                }
            }
            FIELDS.put(clazz, fields);
        }
        return fields;
    }

    static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, Object o, Object value) {
        try {
            f.set(o, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The value at a field name or a link path such as "room.roomId"; null when a link on the way is null. */
    static Object value(Object o, String path) {
        for (String name : path.split("\\.")) {
            if (o == null) {
                return null;
            }
            Field field = null;
            for (Field f : fields(o.getClass())) {
                if (f.getName().equals(name)) {
                    field = f;
                }
            }
            if (field == null) {
                throw new IllegalArgumentException("Invalid field name: '" + path + "'.");
            }
            o = get(field, o);
        }
        return o;
    }

    private static Object newInstance(Class<?> clazz) {
        try {
            java.lang.reflect.Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("A RealmObject needs a constructor without arguments: " + clazz, e);
        }
    }

    List<Object> table(Class<?> clazz) {
        List<Object> table = tables.get(clazz);
        if (table == null) {
            table = new CopyOnWriteArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }

    boolean isEmpty() {
        for (List<Object> table : tables.values()) {
            if (!table.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** Copies an unmanaged object and the objects it links into the store; with update, a stored object with the same primary key takes the new values. */
    Object copyToRealm(Object object, boolean update, Map<Object, Object> done) {
        if (object == null || ((RealmObject) object).store == this) {
            return object;
        }
        Object target = done.get(object);
        if (target != null) {
            return target;
        }
        Class<?> clazz = object.getClass();
        for (Field f : fields(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                Object key = get(f, object);
                for (Object stored : table(clazz)) {
                    if (RealmQuery.same(get(f, stored), key)) {
                        target = stored;
                    }
                }
                if (target != null && !update) {
                    throw new IllegalArgumentException("Primary key value already exists: " + key);
                }
            }
        }
        if (target == null) {
            target = newInstance(clazz);
            ((RealmObject) target).store = this;
            table(clazz).add(target);
        }
        done.put(object, target);
        for (Field f : fields(clazz)) {
            Object value = get(f, object);
            if (value instanceof RealmObject) {
                value = copyToRealm(value, update, done);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object item : (List<?>) value) {
                    list.add(item instanceof RealmObject ? copyToRealm(item, update, done) : item);
                }
                value = list;
            }
            set(f, target, value);
        }
        return target;
    }

    /** A detached deep copy; an object linked twice is copied once. */
    static Object copyFromRealm(Object object, Map<Object, Object> done) {
        if (object == null) {
            return null;
        }
        Object copy = done.get(object);
        if (copy != null) {
            return copy;
        }
        copy = newInstance(object.getClass());
        done.put(object, copy);
        for (Field f : fields(object.getClass())) {
            Object value = get(f, object);
            if (value instanceof RealmObject) {
                value = copyFromRealm(value, done);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object item : (List<?>) value) {
                    list.add(item instanceof RealmObject ? copyFromRealm(item, done) : item);
                }
                value = list;
            }
            set(f, copy, value);
        }
        return copy;
    }

    /** Removes a managed object; links to it become null and lists drop it, as in Realm. */
    void delete(Object object) {
        List<Object> table = table(object.getClass());
        for (int i = 0; i < table.size(); i++) {
            if (table.get(i) == object) {
                table.remove(i);
            }
        }
        ((RealmObject) object).store = null;
        for (List<Object> other : tables.values()) {
            for (Object stored : other) {
                for (Field f : fields(stored.getClass())) {
                    Object value = get(f, stored);
                    if (value == object) {
                        set(f, stored, null);
                    } else if (value instanceof RealmList) {
                        List<?> list = (List<?>) value;
                        for (int i = list.size() - 1; i >= 0; i--) {
                            if (list.get(i) == object) {
                                list.remove(i);
                            }
                        }
                    }
                }
            }
        }
    }

    boolean inTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    void checkInTransaction() {
        if (!inTransaction()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    /** Waits for another thread's write transaction, then notes what is stored so that cancel can restore it. */
    void begin() {
        if (inTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        writeLock.lock();
        savedTables = new HashMap<>();
        savedValues = new IdentityHashMap<>();
        for (Map.Entry<Class<?>, List<Object>> e : tables.entrySet()) {
            savedTables.put(e.getKey(), new ArrayList<>(e.getValue()));
            for (Object o : e.getValue()) {
                List<Field> fields = fields(o.getClass());
                Object[] values = new Object[fields.size() * 2];
                for (int i = 0; i < fields.size(); i++) {
                    values[2 * i] = get(fields.get(i), o);
                    if (values[2 * i] instanceof RealmList) {
                        values[2 * i + 1] = new ArrayList<>((List<?>) values[2 * i]);
                    }
                }
                savedValues.put(o, values);
            }
        }
    }

    void commit() {
        checkInTransaction();
        savedTables = null;
        savedValues = null;
        writeLock.unlock();
        for (final Object[] listener : listeners) {
            Runnable call = new Runnable() {
                @Override
                @SuppressWarnings("unchecked")
                public void run() {
                    RealmResults<?> results = (RealmResults<?>) listener[0];
                    if (listeners.contains(listener) && !results.realm().isClosed()) {
                        results.refresh();
                        ((RealmChangeListener<Object>) listener[1]).onChange(results);
                    }
                }
            };
            if (listener[2] != null) {
                ((Handler) listener[2]).post(call);
            } else {
                call.run();
            }
        }
    }

    @SuppressWarnings("unchecked")
    void cancel() {
        checkInTransaction();
        // Objects created during the cancelled transaction are left with no store, so their fields
        // can still be read and deleteFromRealm on them throws, whereas Realm makes them invalid
        // and reading them throws.
        for (Map.Entry<Class<?>, List<Object>> e : tables.entrySet()) {
            for (Object o : e.getValue()) {
                ((RealmObject) o).store = null;
            }
            e.getValue().clear();
        }
        for (Map.Entry<Class<?>, List<Object>> e : savedTables.entrySet()) {
            for (Object o : e.getValue()) {
                ((RealmObject) o).store = this;
                List<Field> fields = fields(o.getClass());
                Object[] values = savedValues.get(o);
                for (int i = 0; i < fields.size(); i++) {
                    if (values[2 * i + 1] != null) {
                        ((List<Object>) values[2 * i]).clear();
                        ((List<Object>) values[2 * i]).addAll((List<Object>) values[2 * i + 1]);
                    }
                    set(fields.get(i), o, values[2 * i]);
                }
            }
            table(e.getKey()).addAll(e.getValue());
        }
        savedTables = null;
        savedValues = null;
        writeLock.unlock();
    }

    /** The listener is called on the looper of the thread that adds it, as Realm does. */
    void addListener(RealmResults<?> results, RealmChangeListener<?> listener) {
        // On a thread without a looper the listener is still kept, and commit later calls it on
        // the committing thread before returning, whereas Realm throws IllegalStateException when
        // a listener is added on such a thread.
        Looper looper = Looper.myLooper();
        listeners.add(new Object[]{results, listener, looper == null ? null : new Handler(looper)});
    }

    void removeListener(RealmResults<?> results, RealmChangeListener<?> listener) {
        for (Object[] l : listeners) {
            if (l[0] == results && l[1] == listener) {
                listeners.remove(l);
            }
        }
    }
}

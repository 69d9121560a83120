// Stands in for Realm's engine (native code that can't run here): an in-memory Realm. Each configuration names
// one store that lives as long as the process; on each thread, getInstance hands out one counted instance per
// store, as Realm does, and close gives it back.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.RealmModule;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static final ThreadLocal<Map<String, Realm>> INSTANCES = new ThreadLocal<>();
    private static Context context;
    private static RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    final RealmStore store;
    private int count;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = RealmStore.of(configuration.path);
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    @RealmModule(allClasses = true)
    private static class DefaultRealmModule {
    }

    public static synchronized void init(Context context) {
        Realm.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    static synchronized File filesDir() {
        if (context == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        }
        return context.getFilesDir();
    }

    public static Object getDefaultModule() {
        return new DefaultRealmModule();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        // A null configuration fails here with NullPointerException, where Realm throws
        // IllegalArgumentException.
        Map<String, Realm> instances = INSTANCES.get();
        if (instances == null) {
            instances = new HashMap<>();
            INSTANCES.set(instances);
        }
        Realm realm = instances.get(configuration.path);
        if (realm == null) {
            realm = new Realm(configuration);
            instances.put(configuration.path, realm);
        }
        realm.count++;
        return realm;
    }

    public void close() {
        if (count > 0 && --count == 0) {
            if (store.inTransaction()) {
                store.cancel();
            }
            INSTANCES.get().remove(configuration.path);
        }
    }

    public boolean isClosed() {
        return count == 0;
    }

    /**
     * Only the count is checked, unlike Realm, which also throws IllegalStateException when an
     * instance is used from a thread other than the one that opened it.
     */
    private void checkOpen() {
        if (isClosed()) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public void beginTransaction() {
        checkOpen();
        store.begin();
    }

    public void commitTransaction() {
        checkOpen();
        store.commit();
    }

    public void cancelTransaction() {
        checkOpen();
        store.cancel();
    }

    public void executeTransaction(Transaction transaction) {
        // A null transaction begins a transaction and then fails with NullPointerException here;
        // Realm throws IllegalArgumentException before beginning.
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (store.inTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    /**
     * Runs the transaction on this thread's looper after the current message, with its own instance, then the
     * callbacks; without a looper it runs at once.
     */
    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess,
                                        final Transaction.OnError onError) {
        checkOpen();
        Runnable run = new Runnable() {
            @Override
            public void run() {
                Realm realm = getInstance(configuration);
                Throwable error = null;
                try {
                    realm.executeTransaction(transaction);
                } catch (Throwable e) {
                    error = e;
                } finally {
                    realm.close();
                }
                if (error == null && onSuccess != null) {
                    onSuccess.onSuccess();
                } else if (error != null && onError != null) {
                    onError.onError(error);
                }
            }
        };
        // Realm runs the transaction on a background thread, returns a RealmAsyncTask and throws
        // when callbacks are given on a thread without a looper; this stub returns nothing and
        // runs everything on the caller's thread.
        Looper looper = Looper.myLooper();
        if (looper != null) {
            new Handler(looper).post(run);
        } else {
            run.run();
        }
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealm(E object) {
        checkOpen();
        store.checkInTransaction();
        checkNotNull(object);
        return (E) store.copyToRealm(object, false, new IdentityHashMap<>());
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkOpen();
        store.checkInTransaction();
        checkNotNull(object);
        return (E) store.copyToRealm(object, true, new IdentityHashMap<>());
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        checkOpen();
        store.checkInTransaction();
        Map<Object, Object> done = new IdentityHashMap<>();
        List<E> managed = new ArrayList<>();
        for (E object : objects) {
            checkNotNull(object);
            managed.add((E) store.copyToRealm(object, true, done));
        }
        return managed;
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E object) {
        checkOpen();
        checkManaged(object);
        return (E) RealmStore.copyFromRealm(object, new IdentityHashMap<>());
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        checkOpen();
        Map<Object, Object> done = new IdentityHashMap<>();
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            checkManaged(object);
            copies.add((E) RealmStore.copyFromRealm(object, done));
        }
        return copies;
    }

    private static void checkNotNull(Object object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
    }

    private static void checkManaged(Object object) {
        if (!(object instanceof RealmObject) || ((RealmObject) object).store == null) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public boolean isEmpty() {
        checkOpen();
        return store.isEmpty();
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkOpen();
        store.checkInTransaction();
        for (Object object : store.table(clazz)) {
            store.delete(object);
        }
    }

    /** Listeners are only ever added to query results here, so none is registered on the Realm itself. */
    public void removeChangeListener(RealmChangeListener listener) {
    }
}

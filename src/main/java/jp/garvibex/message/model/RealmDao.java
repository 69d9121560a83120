/*
 * Wraps one Realm instance for a single RealmObject class and offers insert, query and delete
 * helpers over it. The instance comes from the default configuration at construction, and realm or
 * config can swap it; both return this for chaining, and every later call uses the instance set
 * last. Each write opens and commits its own transaction, so callers must not already be inside a
 * transaction on the same Realm.
 */
package jp.garvibex.message.model;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.List;

public class RealmDao<Data extends RealmObject> {

    private Class<Data> mClass;
    private Realm mRealm;

    public RealmDao(Class<Data> clazz) {
        mClass = clazz;
        mRealm = Realm.getDefaultInstance();
    }

    public RealmDao<Data> realm(final Realm realm) {
        this.mRealm = realm;
        return this;
    }

    public RealmDao<Data> config(RealmConfiguration configuration) {
        this.mRealm = Realm.getInstance(configuration);
        return this;
    }

    public Realm getRealm() {
        return mRealm;
    }

    /**
     * The object if exists will be updated, otherwise create a new object
     */
    public void insert(final Data data) {
        mRealm.beginTransaction();
        mRealm.copyToRealmOrUpdate(data);
        mRealm.commitTransaction();
    }

    public void copyToRealm(final Data data) {
        mRealm.beginTransaction();
        // Unlike insert, this does not update an existing row; a duplicate primary key makes Realm
        // throw, and the transaction is then cancelled.
        try {
            mRealm.copyToRealm(data);
        } catch (RuntimeException e) {
            mRealm.cancelTransaction();
            throw e;
        }
        mRealm.commitTransaction();
    }

    /**
     * Each element gets its own transaction, so a failure partway through leaves the earlier
     * elements saved. A null or empty list does nothing.
     */
    public void insert(final List<Data> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (Data data : list) {
            insert(data);
        }
    }

    /**
     * Returns a detached copy that can be used after the Realm closes, or null when no row exists.
     */
    public Data first() {
        final Data data = mRealm.where(mClass).findFirst();
        return data != null ? mRealm.copyFromRealm(data) : null;
    }

    public List<Data> all() {
        return mRealm.copyFromRealm(mRealm.where(mClass).findAll());
    }

    /**
     * Unlike all(), this returns live managed results tied to this Realm and its thread. The keyed
     * first overloads below also return managed objects.
     */
    public List<Data> all(String key, int value) {
        return mRealm.where(mClass).equalTo(key, value).findAll();
    }

    /**
     * True when the whole Realm is empty or when it holds no row of this class.
     */
    public boolean isEmpty() {
        return (mRealm.isEmpty() || mRealm.where(mClass).findAll().isEmpty());
    }

    public Data first(String key, int value) {
        return mRealm.where(mClass).equalTo(key, value).findFirst();
    }

    public Data first(String key, String value) {
        return mRealm.where(mClass).equalTo(key, value).findFirst();
    }

    public Data first(String key, long value) {
        return mRealm.where(mClass).equalTo(key, value).findFirst();
    }

    /**
     * data must be a managed object of this Realm. executeTransaction cancels the transaction if
     * the deletion throws.
     */
    public void delete(final Data data) {
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                data.deleteFromRealm();
            }
        });
    }

    public void delete(String key, int value) {
        mRealm.beginTransaction();
        RealmResults<Data> data = mRealm.where(mClass).equalTo(key, value).findAll();
        data.deleteAllFromRealm();
        mRealm.commitTransaction();
    }

    public void delete(String key, String value) {
        mRealm.beginTransaction();
        RealmResults<Data> data = mRealm.where(mClass).equalTo(key, value).findAll();
        data.deleteAllFromRealm();
        mRealm.commitTransaction();
    }

    /**
     * Removes every row of this class. The step is skipped when the Realm holds nothing at all.
     */
    public void clear() {
        if (!mRealm.isEmpty()) {
            mRealm.beginTransaction();
            mRealm.delete(mClass);
            mRealm.commitTransaction();
        }
    }

}

/*
 * Provides generic Realm reads and writes for one RealmObject class, working against a Realm
 * instance the dao holds. The constructor opens the default Realm, and realm() or config() can
 * swap in another; every method except insert then uses that working instance. Async inserts and
 * deletes run in background transactions and report back through OnRealmListener. Reads come in
 * two kinds: first() and all() hand back detached copies, while the filtered first and all
 * overloads return live managed results bound to the working Realm's thread.
 */
package jp.garvibex.message.realmObject;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.List;

public class RealmDao<Data extends RealmObject> {

    /**
     * Model class that every where(mClass) query targets and that clear deletes in bulk.
     */
    private Class<Data> mClass;

    /**
     * Working Realm, replaced by realm() or config(); objects read through it are confined to the
     * thread it was opened on.
     */
    private Realm mRealm;

    /**
     * Opens the default Realm on the calling thread, so managed results from this dao must be used
     * on that same thread.
     */
    public RealmDao(Class<Data> clazz) {
        mClass = clazz;
        mRealm = Realm.getDefaultInstance();
    }

    /**
     * Chaining setter: adopts a Realm the caller already holds and returns this, e.g. new
     * RealmDao<>(Room.class).realm(r).first().
     */
    public RealmDao<Data> realm(Realm realm) {
        mRealm = realm;
        return this;
    }

    /**
     * Opens a Realm for the given configuration and makes it the working instance, returning this
     * for chaining.
     */
    public RealmDao<Data> config(RealmConfiguration configuration) {
        mRealm = Realm.getInstance(configuration);
        return this;
    }

    public Realm getRealm() {
        return mRealm;
    }

    /**
     * Upserts by primary key on a background thread, with callbacks delivered on the working
     * Realm's thread. When data is null nothing is written and the listener is never called.
     */
    public void insertAsync(final Data data, final OnRealmListener listener) {
        if (data != null) {
            mRealm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealmOrUpdate(data);

                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    // The listener must be non-null; the assert only takes effect when assertions
                    // are enabled.
                    assert listener != null;
                    listener.onSuccess();
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {
                    assert listener != null;
                    // Only the Throwable's message is passed on, and it may be null.
                    listener.onError(error.getMessage());
                }
            });
        }
    }

    /**
     * Writes through a fresh default instance rather than the working one, so it targets the
     * default configuration even after config(). The finally releases this call's instance whether
     * or not the transaction throws.
     */
    public void insert(final Data data) {
        Realm mRealm = Realm.getDefaultInstance();
        try {
            if (data != null) {
                mRealm.executeTransaction(new Realm.Transaction() {

                    @Override
                    public void execute(Realm realm) {
                        realm.copyToRealmOrUpdate(data);
                    }
                });
            }
        } finally {
            if (mRealm != null) {
                mRealm.close();
            }
        }
    }

    /**
     * Plain insert on the working Realm; with no primary-key upsert, an existing key makes the
     * copy throw, after the transaction is cancelled.
     */
    public void copyToRealm(final Data data) {
        if (data != null) {
            mRealm.beginTransaction();
            try {
                mRealm.copyToRealm(data);
            } catch (RuntimeException e) {
                mRealm.cancelTransaction();
                throw e;
            }
            mRealm.commitTransaction();
        }
    }

    /**
     * Each item is written in its own async transaction; the listener gets onError for each failed
     * write and one onSuccess once every write has succeeded.
     */
    public void insertAsync(final List<Data> list, final OnRealmListener listener) {
        if (list != null && !list.isEmpty()) {
            // A one-element array lets every anonymous listener decrement one shared counter. For
            // 3 items it goes 3 to 2 to 1 to 0, and onSuccess fires only on the third success; if
            // any write fails, the counter never reaches 0.
            final int[] left = {list.size()};
            for (Data data : list) {
                insertAsync(data, new OnRealmListener() {
                    @Override
                    public void onSuccess() {
                        assert listener != null;
                        if (--left[0] == 0) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        assert listener != null;
                        listener.onError(message);
                    }
                });
            }
        } else {
            // A null or empty list writes nothing and reports "data null"; here the listener must
            // not be null.
            listener.onError("data null");
        }
    }

    public Data first() {
        Data data = mRealm.where(mClass).findFirst();
        // Returns a detached copy, so changes to it are not persisted until written back; null
        // when no row exists.
        return data != null ? mRealm.copyFromRealm(data) : null;
    }

    public List<Data> all() {
        // copyFromRealm detaches every row, so the list does not change with later writes and can
        // be passed to other threads.
        return mRealm.copyFromRealm(mRealm.where(mClass).findAll());
    }

    public List<Data> all(String field, int value) {
        // Unlike all(), this returns live managed results that update automatically and stay
        // confined to the working Realm's thread.
        return mRealm.where(mClass).equalTo(field, value).findAll();
    }

    public boolean isEmpty() {
        // Stops early when the whole Realm holds no data; otherwise it checks whether any row of
        // mClass exists.
        return mRealm.isEmpty() || mRealm.where(mClass).findAll().isEmpty();
    }

    public Data first(String field, int value) {
        // These overloads return the managed object, or null when nothing matches, not a detached
        // copy as first() does.
        return mRealm.where(mClass).equalTo(field, value).findFirst();
    }

    public Data first(String field, String value) {
        return mRealm.where(mClass).equalTo(field, value).findFirst();
    }

    public Data first(String field, long value) {
        return mRealm.where(mClass).equalTo(field, value).findFirst();
    }

    public void delete(final Data data, final OnRealmListener listener) {
        try {
            // The object belongs to the working Realm and its thread, so it is deleted in a
            // transaction there, not in a background one.
            mRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // data must be managed by the working Realm; an unmanaged object makes
                    // deleteFromRealm throw, and that error is routed to onError.
                    data.deleteFromRealm();
                }
            });
        } catch (Throwable error) {
            assert listener != null;
            listener.onError(error.getMessage());
            // Returning here keeps a failed delete from also reporting onSuccess.
            return;
        }
        assert listener != null;
        listener.onSuccess();
    }

    public void delete(final String field, final int value, final OnRealmListener listener) {
        // Deletes every row whose int field equals value, on a background thread. A query with no
        // match still ends in onSuccess.
        mRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<Data> data = realm.where(mClass).equalTo(field, value).findAll();
                if (!data.isEmpty()) {
                    data.deleteAllFromRealm();
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                assert listener != null;
                listener.onSuccess();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                assert listener != null;
                listener.onError(error.getMessage());
            }
        });
    }

    /**
     * Same flow as the int overload, matching a String field instead.
     */
    public void delete(final String field, final String value, final OnRealmListener listener) {
        mRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<Data> data = realm.where(mClass).equalTo(field, value).findAll();
                if (!data.isEmpty()) {
                    data.deleteAllFromRealm();
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                assert listener != null;
                listener.onSuccess();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                assert listener != null;
                listener.onError(error.getMessage());
            }
        });
    }

    public void clear() {
        // This checks the whole Realm, not just mClass; delete(mClass) then removes every row of
        // the class in one synchronous transaction.
        if (!mRealm.isEmpty()) {
            mRealm.beginTransaction();
            mRealm.delete(mClass);
            mRealm.commitTransaction();
        }
    }

    /**
     * Callback contract for the async writes and deletes; an error carries only a message string.
     */
    public interface OnRealmListener {
        void onSuccess();

        void onError(String message);
    }
}

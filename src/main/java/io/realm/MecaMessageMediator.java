package io.realm;

import io.realm.internal.RealmObjectProxy;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Registers six model classes with the Realm module system. Every dispatch method below repeats
 * the same six branches, so a model class must be added to MODEL_CLASSES and to each chain
 * together.
 */
@io.realm.annotations.RealmModule
class MecaMessageMediator extends io.realm.internal.RealmProxyMediator {

    /**
     * Read-only view over the six model classes. Callers cannot add or remove entries, so the
     * schema set is fixed once this class is loaded.
     */
    private static final java.util.Set<Class<? extends io.realm.RealmModel>> MODEL_CLASSES;
    static {
        java.util.Set<Class<? extends io.realm.RealmModel>> modelClasses = new java.util.HashSet<Class<? extends io.realm.RealmModel>>();
        modelClasses.add(jp.garvibex.call.model.MecaUser.class);
        modelClasses.add(jp.garvibex.message.model.Message.class);
        modelClasses.add(jp.garvibex.call.model.MecaMessage.class);
        modelClasses.add(jp.garvibex.message.model.User.class);
        modelClasses.add(jp.garvibex.message.model.Room.class);
        modelClasses.add(jp.garvibex.call.model.MecaRoom.class);
        // The wrapped set is kept only through this unmodifiable view, so no code path can change
        // it after static initialisation.
        MODEL_CLASSES = java.util.Collections.unmodifiableSet(modelClasses);
    }

    @Override
    public RealmObjectSchema createRealmObjectSchema(Class<? extends io.realm.RealmModel> clazz, io.realm.RealmSchema realmSchema) {
        // Rejects an unregistered class before any branch runs. A class that passes this check but
        // matches no branch reaches the throw at the end.
        checkClass(clazz);

        if (clazz.equals(jp.garvibex.call.model.MecaUser.class)) {
            return io.realm.MecaUserRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(jp.garvibex.message.model.Message.class)) {
            return io.realm.MessageRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(jp.garvibex.call.model.MecaMessage.class)) {
            return io.realm.MecaMessageRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(jp.garvibex.message.model.User.class)) {
            return io.realm.UserRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(jp.garvibex.message.model.Room.class)) {
            return io.realm.RoomRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(jp.garvibex.call.model.MecaRoom.class)) {
            return io.realm.MecaRoomRealmProxy.createRealmObjectSchema(realmSchema);
        }
        // Reached only when the class matches none of the six branches. A new model class needs a
        // branch here as well as an entry in MODEL_CLASSES.
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public io.realm.internal.ColumnInfo validateTable(Class<? extends io.realm.RealmModel> clazz, io.realm.internal.SharedRealm sharedRealm, boolean allowExtraColumns) {
        checkClass(clazz);

        if (clazz.equals(jp.garvibex.call.model.MecaUser.class)) {
            return io.realm.MecaUserRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(jp.garvibex.message.model.Message.class)) {
            return io.realm.MessageRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(jp.garvibex.call.model.MecaMessage.class)) {
            return io.realm.MecaMessageRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(jp.garvibex.message.model.User.class)) {
            return io.realm.UserRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(jp.garvibex.message.model.Room.class)) {
            return io.realm.RoomRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(jp.garvibex.call.model.MecaRoom.class)) {
            return io.realm.MecaRoomRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public java.util.List<String> getFieldNames(Class<? extends io.realm.RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(jp.garvibex.call.model.MecaUser.class)) {
            return io.realm.MecaUserRealmProxy.getFieldNames();
        } else if (clazz.equals(jp.garvibex.message.model.Message.class)) {
            return io.realm.MessageRealmProxy.getFieldNames();
        } else if (clazz.equals(jp.garvibex.call.model.MecaMessage.class)) {
            return io.realm.MecaMessageRealmProxy.getFieldNames();
        } else if (clazz.equals(jp.garvibex.message.model.User.class)) {
            return io.realm.UserRealmProxy.getFieldNames();
        } else if (clazz.equals(jp.garvibex.message.model.Room.class)) {
            return io.realm.RoomRealmProxy.getFieldNames();
        } else if (clazz.equals(jp.garvibex.call.model.MecaRoom.class)) {
            return io.realm.MecaRoomRealmProxy.getFieldNames();
        }
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public String getTableName(Class<? extends io.realm.RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(jp.garvibex.call.model.MecaUser.class)) {
            return io.realm.MecaUserRealmProxy.getTableName();
        } else if (clazz.equals(jp.garvibex.message.model.Message.class)) {
            return io.realm.MessageRealmProxy.getTableName();
        } else if (clazz.equals(jp.garvibex.call.model.MecaMessage.class)) {
            return io.realm.MecaMessageRealmProxy.getTableName();
        } else if (clazz.equals(jp.garvibex.message.model.User.class)) {
            return io.realm.UserRealmProxy.getTableName();
        } else if (clazz.equals(jp.garvibex.message.model.Room.class)) {
            return io.realm.RoomRealmProxy.getTableName();
        } else if (clazz.equals(jp.garvibex.call.model.MecaRoom.class)) {
            return io.realm.MecaRoomRealmProxy.getTableName();
        }
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public <E extends io.realm.RealmModel> E newInstance(Class<E> clazz, Object baseRealm, io.realm.internal.Row row, io.realm.internal.ColumnInfo columnInfo, boolean acceptDefaultValue, java.util.List<String> excludeFields) {
        final io.realm.BaseRealm.RealmObjectContext objectContext = io.realm.BaseRealm.objectContext.get();
        try {
            // The context is set before checkClass runs. If checkClass throws, the finally block
            // still clears it.
            objectContext.set((io.realm.BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            checkClass(clazz);

            if (clazz.equals(jp.garvibex.call.model.MecaUser.class)) {
                return clazz.cast(new io.realm.MecaUserRealmProxy());
            } else if (clazz.equals(jp.garvibex.message.model.Message.class)) {
                return clazz.cast(new io.realm.MessageRealmProxy());
            } else if (clazz.equals(jp.garvibex.call.model.MecaMessage.class)) {
                return clazz.cast(new io.realm.MecaMessageRealmProxy());
            } else if (clazz.equals(jp.garvibex.message.model.User.class)) {
                return clazz.cast(new io.realm.UserRealmProxy());
            } else if (clazz.equals(jp.garvibex.message.model.Room.class)) {
                return clazz.cast(new io.realm.RoomRealmProxy());
            } else if (clazz.equals(jp.garvibex.call.model.MecaRoom.class)) {
                return clazz.cast(new io.realm.MecaRoomRealmProxy());
            }
            throw getMissingProxyClassException(clazz);
        } finally {
            // Clears the context on every exit path, including a thrown exception. Without this,
            // the next proxy built on the same thread could pick up a stale row.
            objectContext.clear();
        }
    }

    @Override
    public java.util.Set<Class<? extends io.realm.RealmModel>> getModelClasses() {
        // Returns the shared read-only set itself, not a copy.
        return MODEL_CLASSES;
    }

    @Override
    public <E extends io.realm.RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, java.util.Map<RealmModel,io.realm.internal.RealmObjectProxy> cache) {
        // Proxies subclass the model class, so resolve them to the model class itself
        @SuppressWarnings("unchecked")
        Class<E> clazz = (Class<E>) ((obj instanceof io.realm.internal.RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        if (clazz.equals(jp.garvibex.call.model.MecaUser.class)) {
            return clazz.cast(MecaUserRealmProxy.copyOrUpdate(realm, (jp.garvibex.call.model.MecaUser) obj, update, cache));
        } else if (clazz.equals(jp.garvibex.message.model.Message.class)) {
            return clazz.cast(MessageRealmProxy.copyOrUpdate(realm, (jp.garvibex.message.model.Message) obj, update, cache));
        } else if (clazz.equals(jp.garvibex.call.model.MecaMessage.class)) {
            return clazz.cast(MecaMessageRealmProxy.copyOrUpdate(realm, (jp.garvibex.call.model.MecaMessage) obj, update, cache));
        } else if (clazz.equals(jp.garvibex.message.model.User.class)) {
            return clazz.cast(UserRealmProxy.copyOrUpdate(realm, (jp.garvibex.message.model.User) obj, update, cache));
        } else if (clazz.equals(jp.garvibex.message.model.Room.class)) {
            return clazz.cast(RoomRealmProxy.copyOrUpdate(realm, (jp.garvibex.message.model.Room) obj, update, cache));
        } else if (clazz.equals(jp.garvibex.call.model.MecaRoom.class)) {
            return clazz.cast(MecaRoomRealmProxy.copyOrUpdate(realm, (jp.garvibex.call.model.MecaRoom) obj, update, cache));
        }
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public void insert(Realm realm, io.realm.RealmModel object, java.util.Map<RealmModel,Long> cache) {
        @SuppressWarnings("unchecked")
        Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        if (clazz.equals(jp.garvibex.call.model.MecaUser.class)) {
            MecaUserRealmProxy.insert(realm, (jp.garvibex.call.model.MecaUser) object, cache);
        } else if (clazz.equals(jp.garvibex.message.model.Message.class)) {
            MessageRealmProxy.insert(realm, (jp.garvibex.message.model.Message) object, cache);
        } else if (clazz.equals(jp.garvibex.call.model.MecaMessage.class)) {
            MecaMessageRealmProxy.insert(realm, (jp.garvibex.call.model.MecaMessage) object, cache);
        } else if (clazz.equals(jp.garvibex.message.model.User.class)) {
            UserRealmProxy.insert(realm, (jp.garvibex.message.model.User) object, cache);
        } else if (clazz.equals(jp.garvibex.message.model.Room.class)) {
            RoomRealmProxy.insert(realm, (jp.garvibex.message.model.Room) object, cache);
        } else if (clazz.equals(jp.garvibex.call.model.MecaRoom.class)) {
            MecaRoomRealmProxy.insert(realm, (jp.garvibex.call.model.MecaRoom) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // One cache is shared by the single insert and the batch insert that follow, sized to the
        // element count so that, for example, 100 objects do not force early rehashing.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        if (iterator.hasNext()) {
            // The first element is inserted alone. The iterator then resumes at the second element
            // for the batch call.
            object = iterator.next();
            @SuppressWarnings("unchecked")
            Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            if (clazz.equals(jp.garvibex.call.model.MecaUser.class)) {
                MecaUserRealmProxy.insert(realm, (jp.garvibex.call.model.MecaUser) object, cache);
            } else if (clazz.equals(jp.garvibex.message.model.Message.class)) {
                MessageRealmProxy.insert(realm, (jp.garvibex.message.model.Message) object, cache);
            } else if (clazz.equals(jp.garvibex.call.model.MecaMessage.class)) {
                MecaMessageRealmProxy.insert(realm, (jp.garvibex.call.model.MecaMessage) object, cache);
            } else if (clazz.equals(jp.garvibex.message.model.User.class)) {
                UserRealmProxy.insert(realm, (jp.garvibex.message.model.User) object, cache);
            } else if (clazz.equals(jp.garvibex.message.model.Room.class)) {
                RoomRealmProxy.insert(realm, (jp.garvibex.message.model.Room) object, cache);
            } else if (clazz.equals(jp.garvibex.call.model.MecaRoom.class)) {
                MecaRoomRealmProxy.insert(realm, (jp.garvibex.call.model.MecaRoom) object, cache);
            } else {
                // Only the first element's class is checked here. The batch branch below has no
                // else, because the class has already been matched here.
                throw getMissingProxyClassException(clazz);
            }
            // With a single element the batch call is skipped entirely.
            if (iterator.hasNext()) {
                if (clazz.equals(jp.garvibex.call.model.MecaUser.class)) {
                    MecaUserRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(jp.garvibex.message.model.Message.class)) {
                    MessageRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(jp.garvibex.call.model.MecaMessage.class)) {
                    MecaMessageRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(jp.garvibex.message.model.User.class)) {
                    UserRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(jp.garvibex.message.model.Room.class)) {
                    RoomRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(jp.garvibex.call.model.MecaRoom.class)) {
                    MecaRoomRealmProxy.insert(realm, iterator, cache);
                }
            }
        }
    }

    @Override
    public void insertOrUpdate(Realm realm, io.realm.RealmModel obj, java.util.Map<RealmModel,Long> cache) {
        @SuppressWarnings("unchecked")
        Class<RealmModel> clazz = (Class<RealmModel>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        if (clazz.equals(jp.garvibex.call.model.MecaUser.class)) {
            MecaUserRealmProxy.insertOrUpdate(realm, (jp.garvibex.call.model.MecaUser) obj, cache);
        } else if (clazz.equals(jp.garvibex.message.model.Message.class)) {
            MessageRealmProxy.insertOrUpdate(realm, (jp.garvibex.message.model.Message) obj, cache);
        } else if (clazz.equals(jp.garvibex.call.model.MecaMessage.class)) {
            MecaMessageRealmProxy.insertOrUpdate(realm, (jp.garvibex.call.model.MecaMessage) obj, cache);
        } else if (clazz.equals(jp.garvibex.message.model.User.class)) {
            UserRealmProxy.insertOrUpdate(realm, (jp.garvibex.message.model.User) obj, cache);
        } else if (clazz.equals(jp.garvibex.message.model.Room.class)) {
            RoomRealmProxy.insertOrUpdate(realm, (jp.garvibex.message.model.Room) obj, cache);
        } else if (clazz.equals(jp.garvibex.call.model.MecaRoom.class)) {
            MecaRoomRealmProxy.insertOrUpdate(realm, (jp.garvibex.call.model.MecaRoom) obj, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // A single cache is shared across the first object and the rest of the batch.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        if (iterator.hasNext()) {
            // The first object is written alone. The iterator then continues from the second
            // object for the batch call.
            object = iterator.next();
            @SuppressWarnings("unchecked")
            Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            if (clazz.equals(jp.garvibex.call.model.MecaUser.class)) {
                MecaUserRealmProxy.insertOrUpdate(realm, (jp.garvibex.call.model.MecaUser) object, cache);
            } else if (clazz.equals(jp.garvibex.message.model.Message.class)) {
                MessageRealmProxy.insertOrUpdate(realm, (jp.garvibex.message.model.Message) object, cache);
            } else if (clazz.equals(jp.garvibex.call.model.MecaMessage.class)) {
                MecaMessageRealmProxy.insertOrUpdate(realm, (jp.garvibex.call.model.MecaMessage) object, cache);
            } else if (clazz.equals(jp.garvibex.message.model.User.class)) {
                UserRealmProxy.insertOrUpdate(realm, (jp.garvibex.message.model.User) object, cache);
            } else if (clazz.equals(jp.garvibex.message.model.Room.class)) {
                RoomRealmProxy.insertOrUpdate(realm, (jp.garvibex.message.model.Room) object, cache);
            } else if (clazz.equals(jp.garvibex.call.model.MecaRoom.class)) {
                MecaRoomRealmProxy.insertOrUpdate(realm, (jp.garvibex.call.model.MecaRoom) object, cache);
            } else {
                // Unknown classes are rejected here, before the batch step runs.
                throw getMissingProxyClassException(clazz);
            }
            // With a single element the batch call is skipped.
            if (iterator.hasNext()) {
                if (clazz.equals(jp.garvibex.call.model.MecaUser.class)) {
                    MecaUserRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(jp.garvibex.message.model.Message.class)) {
                    MessageRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(jp.garvibex.call.model.MecaMessage.class)) {
                    MecaMessageRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(jp.garvibex.message.model.User.class)) {
                    UserRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(jp.garvibex.message.model.Room.class)) {
                    RoomRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(jp.garvibex.call.model.MecaRoom.class)) {
                    MecaRoomRealmProxy.insertOrUpdate(realm, iterator, cache);
                }
            }
        }
    }

    @Override
    public <E extends io.realm.RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, org.json.JSONObject json, boolean update)
        throws org.json.JSONException {
        checkClass(clazz);

        if (clazz.equals(jp.garvibex.call.model.MecaUser.class)) {
            return clazz.cast(io.realm.MecaUserRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(jp.garvibex.message.model.Message.class)) {
            return clazz.cast(io.realm.MessageRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(jp.garvibex.call.model.MecaMessage.class)) {
            return clazz.cast(io.realm.MecaMessageRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(jp.garvibex.message.model.User.class)) {
            return clazz.cast(io.realm.UserRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(jp.garvibex.message.model.Room.class)) {
            return clazz.cast(io.realm.RoomRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(jp.garvibex.call.model.MecaRoom.class)) {
            return clazz.cast(io.realm.MecaRoomRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public <E extends io.realm.RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, android.util.JsonReader reader)
        throws java.io.IOException {
        checkClass(clazz);

        if (clazz.equals(jp.garvibex.call.model.MecaUser.class)) {
            return clazz.cast(io.realm.MecaUserRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(jp.garvibex.message.model.Message.class)) {
            return clazz.cast(io.realm.MessageRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(jp.garvibex.call.model.MecaMessage.class)) {
            return clazz.cast(io.realm.MecaMessageRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(jp.garvibex.message.model.User.class)) {
            return clazz.cast(io.realm.UserRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(jp.garvibex.message.model.Room.class)) {
            return clazz.cast(io.realm.RoomRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(jp.garvibex.call.model.MecaRoom.class)) {
            return clazz.cast(io.realm.MecaRoomRealmProxy.createUsingJsonStream(realm, reader));
        }
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, io.realm.internal.RealmObjectProxy.CacheData<RealmModel>> cache) {
        @SuppressWarnings("unchecked")
        Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        if (clazz.equals(jp.garvibex.call.model.MecaUser.class)) {
            // Copying starts at depth 0. Links deeper than maxDepth are left to the proxy's depth
            // limit. The cache lets repeated references share a single detached copy.
            return clazz.cast(MecaUserRealmProxy.createDetachedCopy((jp.garvibex.call.model.MecaUser) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(jp.garvibex.message.model.Message.class)) {
            return clazz.cast(MessageRealmProxy.createDetachedCopy((jp.garvibex.message.model.Message) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(jp.garvibex.call.model.MecaMessage.class)) {
            return clazz.cast(MecaMessageRealmProxy.createDetachedCopy((jp.garvibex.call.model.MecaMessage) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(jp.garvibex.message.model.User.class)) {
            return clazz.cast(UserRealmProxy.createDetachedCopy((jp.garvibex.message.model.User) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(jp.garvibex.message.model.Room.class)) {
            return clazz.cast(RoomRealmProxy.createDetachedCopy((jp.garvibex.message.model.Room) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(jp.garvibex.call.model.MecaRoom.class)) {
            return clazz.cast(MecaRoomRealmProxy.createDetachedCopy((jp.garvibex.call.model.MecaRoom) realmObject, 0, maxDepth, cache));
        }
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public boolean transformerApplied() {
        return true;
    }
}

/*
 * Reads and writes chat messages in Realm, linking each stored message to the Room already saved
 * under the same roomId and typeRoom. Most methods open the default Realm, run one query or
 * transaction, and close that instance in finally. The offline, failed and sending helpers work
 * through getRealm() from the base dao instead and mostly return detached copies. Messages are
 * located either by room plus localTimestamp, which lets a locally created message later take its
 * server id, timestamp and status, or by room plus a numeric status.
 */
package jp.garvibex.message.realmObject;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.List;

import jp.garvibex.message.model.Message;
import jp.garvibex.message.model.Room;

/**
 * Message dao
 * extends RealmDao
 *
 * Message
 * methods:  insertMessage, get list, update message, delete message
 *
 */
public class MessageDao extends RealmDao<Message> {

    public MessageDao() {
        super(Message.class);
    }

    public interface OnMessageRealmListener {
        void onSuccess();

        /**
         * Receives the Throwable's getMessage(), which may be null.
         */
        void onError(String message);
    }

    /**
     * Runs the write on Realm's background thread; if no stored Room matches, nothing is written,
     * yet the transaction still ends normally and onSuccess fires.
     */
    public void insertMessageAsync(final Message message, final OnMessageRealmListener listener) {
        Realm mRealm = Realm.getDefaultInstance();
        try {
            mRealm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // The message must carry a non-null room. Matching both roomId and typeRoom
                    // keeps rooms that share an id but differ in type apart.
                    Room room = realm.where(Room.class)
                            .equalTo("roomId", message.getRoom().getId())
                            .equalTo("typeRoom", message.getRoom().getTypeRoom())
                            .findFirst();
                    if (room != null) {
                        // The stored room is detached and set on the message, so the saved message
                        // takes the room's stored fields rather than the caller's copy.
                        // copyToRealmOrUpdate overwrites any message with the same primary key.
                        Room roomData = realm.copyFromRealm(room);
                        message.setRoom(roomData);
                        realm.copyToRealmOrUpdate(message);
                    }
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    if (listener != null) listener.onSuccess();
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {
                    if (listener != null) listener.onError(error.getMessage());
                }
            });
        } finally {
            // Closes only the instance opened here; the async transaction runs on its own
            // background Realm.
            if (mRealm != null) mRealm.close();
        }
    }

    /**
     * Blocking form of insertMessageAsync; an exception inside the transaction cancels it and
     * propagates to the caller.
     */
    public void insertMessage(final Message message) {
        Realm mRealm = Realm.getDefaultInstance();
        try {
            mRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    Room room = realm.where(Room.class)
                            .equalTo("roomId", message.getRoom().getId())
                            .equalTo("typeRoom", message.getRoom().getTypeRoom())
                            .findFirst();
                    if (room != null) {
                        Room roomData = realm.copyFromRealm(room);
                        message.setRoom(roomData);
                        realm.copyToRealmOrUpdate(message);
                    }
                }
            });
        } finally {
            if (mRealm != null) {
                mRealm.close();
            }
        }
    }

    /**
     * close in finally releases only this call's count on the thread's Realm, which the dao's
     * constructor keeps open, so the results stay readable on this thread; on error the method
     * returns null.
     */
    public List<Message> getMessage(Room room) {
        Realm mRealm = Realm.getDefaultInstance();
        RealmResults<Message> messageList = null;
        try {
            // Filters through the message's room link, so only messages whose stored room matches
            // both id and type are returned, ordered oldest serverTimestamp first.
            messageList = mRealm.where(Message.class)
                    .equalTo("room.roomId", room.getId())
                    .equalTo("room.typeRoom", room.getTypeRoom())
                    .findAllSorted("serverTimestamp", Sort.ASCENDING);
            return messageList;
        } catch (Throwable e) {
            return messageList;
        } finally {
            if (mRealm != null) {
                mRealm.close();
            }
        }
    }

    /**
     * All messages are written in a single transaction, so one failure rolls back the whole batch.
     * Messages whose room is not stored are skipped, and an empty list commits nothing.
     */
    public void updateNewMessage(final List<Message> messages) {
        Realm mRealm = Realm.getDefaultInstance();
        try {
            mRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    for (Message message : messages) {
                        Room room = realm.where(Room.class)
                                .equalTo("roomId", message.getRoom().getId())
                                .equalTo("typeRoom", message.getRoom().getTypeRoom())
                                .findFirst();
                        if (room != null) {
                            Room roomData = realm.copyFromRealm(room);
                            message.setRoom(roomData);
                            realm.copyToRealmOrUpdate(message);
                        }
                    }
                }
            });
        } finally {
            if (mRealm != null) {
                mRealm.close();
            }
        }
    }

    public List<Message> getImageMessages(Room room) {
        Realm mRealm = Realm.getDefaultInstance();
        List<Message> messageList = null;
        try {
            // copyFromRealm detaches the results so they stay usable after close. If the query
            // throws, messageList is still null and null is returned.
            messageList = mRealm.copyFromRealm(mRealm.where(Message.class)
                    .equalTo("room.roomId", room.getRoomId())
                    .equalTo("room.typeRoom", room.getTypeRoom())
                    .equalTo("type", Message.Type.IMAGE.getCode())
                    .findAllSorted("serverTimestamp", Sort.ASCENDING));
            return messageList;
        } catch (Throwable e) {
            return messageList;
        } finally {
            if (mRealm != null) {
                mRealm.close();
            }
        }
    }

    /**
     * Finds the stored message by room and localTimestamp, then copies the server-assigned id,
     * serverTimestamp and status onto it. If nothing matches, nothing changes and onSuccess is
     * still reported.
     */
    public void updateMessageAsync(final Message message, final OnRealmListener listener) {
        Realm mRealm = Realm.getDefaultInstance();
        try {
            mRealm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    Message findMessage = realm.where(Message.class)
                            .equalTo("room.roomId", message.getRoom().getId())
                            .equalTo("room.typeRoom", message.getRoom().getTypeRoom())
                            .equalTo("localTimestamp", message.getLocalTimestamp())
                            .findFirst();
                    if (findMessage != null) {
                        findMessage.setId(message.getId());
                        findMessage.setServerTimestamp(message.getServerTimestamp());
                        findMessage.setStatus(message.getStatus());
                    }
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    if (listener != null) listener.onSuccess();
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {
                    if (listener != null) listener.onError(error.getMessage());
                }
            });
        } finally {
            if (mRealm != null) mRealm.close();
        }
    }

    public void updateMessage(final Message message) {
        Realm mRealm = Realm.getDefaultInstance();
        try {
            mRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    Message findMessage = realm.where(Message.class)
                            .equalTo("room.roomId", message.getRoom().getId())
                            .equalTo("room.typeRoom", message.getRoom().getTypeRoom())
                            .equalTo("localTimestamp", message.getLocalTimestamp())
                            .findFirst();
                    if (findMessage != null) {
                        findMessage.setId(message.getId());
                        findMessage.setServerTimestamp(message.getServerTimestamp());
                        findMessage.setStatus(message.getStatus());
                    }
                }
            });
        } finally {
            if (mRealm != null) {
                mRealm.close();
            }
        }
    }

    /**
     * Formats both epoch-millisecond values as yyyyMMdd in the default time zone and compares the
     * strings, so 23:59 and 00:01 on the next day differ. A new formatter per call avoids sharing
     * SimpleDateFormat state between threads.
     */
    public static boolean theSameDay(long firstTime, long secondTime) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
        String fDay = fmt.format(firstTime);
        String sDay = fmt.format(secondTime);
        return fDay.equals(sDay);
    }

    /**
     * Only the stored message's message field is replaced; its id, status and timestamps stay as
     * they were.
     */
    public void updateMessageAfterUpload(final Message message) {
        Realm mRealm = Realm.getDefaultInstance();
        try {
            mRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    Message findMessage = realm.where(Message.class)
                            .equalTo("room.roomId", message.getRoom().getId())
                            .equalTo("room.typeRoom", message.getRoom().getTypeRoom())
                            .equalTo("localTimestamp", message.getLocalTimestamp())
                            .findFirst();
                    if (findMessage != null) {
                        findMessage.setMessage(message.getMessage());
                    }
                }
            });
        } finally {
            if (mRealm != null) {
                mRealm.close();
            }
        }
    }

    // status 0: message kept while offline
    public List<Message> getMessageOffline(int roomId) {
        // Matches on roomId only, not typeRoom, and returns detached copies ordered by
        // localTimestamp.
        RealmResults<Message> realmResults = getRealm().where(Message.class).equalTo("room.roomId", roomId).equalTo("status", 0).findAllSorted("localTimestamp", Sort.ASCENDING);
        return getRealm().copyFromRealm(realmResults);
    }

    // status 1: failed message
    public List<Message> getMessageFailed(int roomId) {
        RealmResults<Message> realmResults = getRealm().where(Message.class).equalTo("room.roomId", roomId).equalTo("status", 1).findAllSorted("localTimestamp", Sort.ASCENDING);
        return getRealm().copyFromRealm(realmResults);
    }

    // status 2: message being sent
    public List<Message> getMessageSending(int roomId) {
        RealmResults<Message> realmResults = getRealm().where(Message.class).equalTo("room.roomId", roomId).equalTo("status", 2).findAllSorted("localTimestamp", Sort.ASCENDING);
        return getRealm().copyFromRealm(realmResults);
    }

    /**
     * Returns a managed object, not a copy, so it is usable only on this dao's thread while its
     * Realm is open; it returns null when nothing matches.
     */
    public Message getSendingByLocalTime(int roomId, long localTime) {
        return getRealm().where(Message.class)
                .equalTo("room.roomId", roomId)
                .equalTo("status", 2)
                .equalTo("localTimestamp", localTime)
                .findFirst();
    }

    public void saveMessageOffline(final List<Message> list) {
        if (list == null || list.isEmpty()) return;
        // The query uses only the first message's roomId, so every entry is assumed to belong to
        // that room. The results are live, and deleting them inside the transaction clears the
        // room's earlier status-0 rows.
        final RealmResults<Message> offMgsResult = getRealm().where(Message.class).equalTo("room.roomId", list.get(0).getRoom().getId()).equalTo("status", 0).findAll();
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                offMgsResult.deleteAllFromRealm();
                // keep only the last 10 messages
                int index = list.size() < 10 ? 0 : list.size() - 10;
                for (int i = index; i < list.size(); i++) {
                    // executeTransaction hands its own instance to execute, so getRealm() here is
                    // the same Realm as the realm parameter and the writes join this transaction.
                    getRealm().copyToRealmOrUpdate(list.get(i));
                }
            }
        });
    }

    public void deleteMessage(int roomId, long localTimestamp, int status) {
        // The stored message must match roomId, localTimestamp and status together; if none does,
        // nothing is deleted.
        Message message = getRealm().where(Message.class).equalTo("room.roomId", roomId).equalTo("localTimestamp", localTimestamp).equalTo("status", status).findFirst();
        if (message != null)
            delete("_id", message.getId(), new OnRealmListener() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(String message) {

                }
            });
    }
}

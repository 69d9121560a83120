package jp.garvibex.message.model;

import io.realm.annotations.RealmModule;

/**
 * lưu tất cả chế tượng của server ở mobile
 */
@RealmModule(library = true, allClasses = true)
public class AllModule {
}

// Stands in for Realm's engine (native code that can't run here): names the in-memory store, by the file Realm
// would keep in the app's files directory.
package io.realm;

import java.io.File;

public class RealmConfiguration {
    final String path;

    private RealmConfiguration(String path) {
        this.path = path;
    }

    public static class Builder {
        private final File directory;
        private String name = "default.realm";

        public Builder() {
            directory = Realm.filesDir();
        }

        public Builder name(String name) {
            if (name == null || name.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            this.name = name;
            return this;
        }

        /** Every RealmObject class is stored, so the modules that list them change nothing here. */
        public Builder modules(Object baseModule, Object... additionalModules) {
            return this;
        }

        /** A store in memory is never opened with an older schema, so there is nothing to migrate. */
        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(directory, name).getPath());
        }
    }
}

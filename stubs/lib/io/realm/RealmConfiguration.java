// Stand-in for the Realm Java 1.x RealmConfiguration (the runtime is not served for the JVM):
// names the in-memory store a Realm opens; nothing is written to disk.
package io.realm;

import android.content.Context;

public class RealmConfiguration {

    final String name;
    final long schemaVersion;

    private RealmConfiguration(Builder builder) {
        this.name = builder.name;
        this.schemaVersion = builder.schemaVersion;
    }

    public static class Builder {

        private String name = "default.realm";
        private long schemaVersion;

        public Builder(Context context) {
            // The store lives in memory, so the context (files dir) is not needed.
        }

        public Builder name(String filename) {
            this.name = filename;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        /**
         * Modules only limit the schema in Realm; a store here takes any RealmObject class.
         */
        public Builder modules(Object baseModule, Object... additionalModules) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}

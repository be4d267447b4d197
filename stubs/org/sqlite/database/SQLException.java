// Stand-in for SQLite's own Android bindings (org.sqlite.database, not served by Maven Central):
// the exception their database calls throw; only what the app catches.
package org.sqlite.database;

public class SQLException extends RuntimeException {

    public SQLException() {
    }

    public SQLException(String error) {
        super(error);
    }

    public SQLException(String error, Throwable cause) {
        super(error, cause);
    }
}

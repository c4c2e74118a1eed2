/*
 * Opens a database by path with the default cursor factory; SuppliersTest passes it to
 * MultiSupplier kind 2, which gives a separate database on each call.
 */
package app.sqlite;

import android.database.sqlite.SQLiteDatabase;

public final class OpenHelperFactory {

    /** Opens, or creates, the database at this path; ":memory:" gives a private in-memory one. */
    public SQLiteDatabase create(String name) {
        return SQLiteDatabase.openOrCreateDatabase(name, null);
    }
}

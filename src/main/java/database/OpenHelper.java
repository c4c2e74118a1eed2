/*
 * Adapts a Callback to SQLiteOpenHelper, using the callback's version as the schema version. When
 * the database is first opened, the framework calls onCreate for a new file or onUpgrade for a
 * lower stored version, and each is passed straight to the callback.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import storage.Callback;

import support.DatabaseHolder;

// Opens the database at the callback's version and hands creation and upgrades to the callback.
public final class OpenHelper extends SQLiteOpenHelper {
    public final DatabaseHolder holder;
    public final Callback callback;
    public final boolean allowDataLoss;

    public OpenHelper(Context context, String name, DatabaseHolder holder, Callback callback, boolean allowDataLoss) {
        // A null name here gives an in-memory database, which the last helper call in
        // SuppliersTest depends on.
        super(context, name, null, callback.version);
        this.holder = holder;
        this.callback = callback;
        this.allowDataLoss = allowDataLoss;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        callback.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        callback.onUpgrade(db, oldVersion, newVersion);
    }
}

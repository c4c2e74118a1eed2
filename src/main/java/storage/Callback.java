/*
 * Fixes a schema version at construction; OpenHelper hands it to SQLiteOpenHelper and forwards
 * create and upgrade events to the two abstract methods.
 */
package storage;

import android.database.sqlite.SQLiteDatabase;

// What the database's owner does when it is created or upgraded to this version.
public abstract class Callback {
    public final int version;

    protected Callback(int version) {
        this.version = version;
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}

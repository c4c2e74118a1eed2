package support;

import android.database.sqlite.SQLiteDatabase;

// Holds the database once its helper has opened it.
public final class DatabaseHolder {
    public SQLiteDatabase database;

    public DatabaseHolder(int kind, byte flags) {
    }
}

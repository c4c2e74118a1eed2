/*
 * Bundles what MultiSupplier kind 4 turns into an OpenHelper. In SuppliersTest,
 * useNoBackupDirectory puts the file in the no-backup files directory instead of the usual
 * database path, and writeAheadLoggingEnabled turns on WAL for the opened database. A null name
 * gives an in-memory database.
 */
package database;

import android.content.Context;

import storage.Callback;

public final class DatabaseConfiguration {
    public final Context context;
    public final String name;
    public final Callback callback;
    public final boolean useNoBackupDirectory;
    public final boolean allowDataLoss;
    public final boolean writeAheadLoggingEnabled;

    public DatabaseConfiguration(Context context, String name, Callback callback, boolean useNoBackupDirectory,
            boolean allowDataLoss, boolean writeAheadLoggingEnabled) {
        this.context = context;
        this.name = name;
        this.callback = callback;
        this.useNoBackupDirectory = useNoBackupDirectory;
        this.allowDataLoss = allowDataLoss;
        this.writeAheadLoggingEnabled = writeAheadLoggingEnabled;
    }
}

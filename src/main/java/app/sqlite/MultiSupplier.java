/*
 * A Supplier whose get() runs one deferred action, chosen by the kind fixed at construction, on
 * the held value cast to the type that kind expects. Depending on kind, get() builds a
 * share-provider authority, runs a nested supplier, creates an in-memory or file-backed SQLite
 * open helper, wraps a holder in a Provider, or runs a worker. Callers must pair kind and value
 * correctly; a mismatch fails with ClassCastException only when get() is called.
 */
package app.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import component.Holder;
import component.Provider;

import kotlin.Unit;

import database.DatabaseConfiguration;
import database.OpenHelper;

import java.util.function.Supplier;

import java.io.File;

import storage.Callback;

import support.DatabaseHolder;

import text.AuthorityBuilder;

import workimpl.WorkerWrapper;

import workutil.WorkerUtils;

// The kind selects which deferred computation get() performs on the held value.
public final class MultiSupplier implements Supplier {
    public final int kind;
    public final Object value;

    public MultiSupplier(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                ShareHelper shareHelper = (ShareHelper) this.value;
                Context packageContext = shareHelper.host;
                // Prefers the host context and falls back to the helper's own context when no host
                // is set.
                if (packageContext == null) {
                    packageContext = (Context) shareHelper.context;
                }
                return AuthorityBuilder.build(packageContext.getPackageName(), ".flutter.share_provider");
            case 1:
                ((Supplier) this.value).get();
                return Unit.INSTANCE;
            case 2:
                return ((OpenHelperFactory) this.value).create(":memory:");
            case 3:
                Holder holder = (Holder) this.value;
                return new Provider(holder);
            case 4:
                DatabaseConfiguration configuration = (DatabaseConfiguration) this.value;
                boolean walEnabled = configuration.writeAheadLoggingEnabled;
                SQLiteOpenHelper frameworkSQLiteOpenHelper;
                // An unnamed database, or one not flagged for the no-backup directory, keeps its
                // configured name unchanged. Only a named database with useNoBackupDirectory set
                // is placed under the no-backup files directory by absolute path.
                if (configuration.name == null || !configuration.useNoBackupDirectory) {
                    String name = configuration.name;
                    DatabaseHolder databaseHolder = new DatabaseHolder(28, (byte) 0);
                    boolean allowDataLoss = configuration.allowDataLoss;
                    Callback callback = configuration.callback;
                    frameworkSQLiteOpenHelper = new OpenHelper(configuration.context, name, databaseHolder, callback, allowDataLoss);
                } else {
                    Context context = configuration.context;
                    File noBackupFilesDir = context.getNoBackupFilesDir();
                    String name = configuration.name;
                    File file = new File(noBackupFilesDir, name);
                    String absolutePath = file.getAbsolutePath();
                    DatabaseHolder databaseHolder = new DatabaseHolder(28, (byte) 0);
                    boolean allowDataLoss = configuration.allowDataLoss;
                    Callback callback = configuration.callback;
                    frameworkSQLiteOpenHelper = new OpenHelper(context, absolutePath, databaseHolder, callback, allowDataLoss);
                }
                // Applied after either branch so both helper variants get the configured
                // write-ahead logging setting.
                frameworkSQLiteOpenHelper.setWriteAheadLoggingEnabled(walEnabled);
                return frameworkSQLiteOpenHelper;
            // Any kind outside 0 to 4, including a negative one, ends here and runs the worker.
            default:
                WorkerWrapper workerWrapper = (WorkerWrapper) this.value;
                WorkerUtils.run(workerWrapper);
                return Unit.INSTANCE;
        }
    }
}

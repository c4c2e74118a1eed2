/*
 * Keeps the reflective SQLiteDatabase lookup behind a Kotlin lazy, so the search runs on the first
 * read and, in the default synchronized mode, only once across threads.
 */
package database;

import app.sqlite.ReflectionSupplier;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class FrameworkSqliteUtils {
    /** SQLiteDatabase's hidden getThreadSession method, looked up once, or null. */
    public static final Lazy<Object> threadSessionMethod = LazyKt.lazy(new ReflectionSupplier(8)::get);
}

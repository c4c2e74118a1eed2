/*
 * Checks the two suppliers that switch on a kind number. MultiSupplier builds or runs something
 * from the object it gets. ReflectionSupplier returns constants, random numbers or framework
 * methods found by reflection. Results come back as Object and are cast to the type each kind is
 * expected to give.
 */
package app.sqlite

import android.app.Activity
import android.content.ContextWrapper
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteTransactionListener
import android.os.CancellationSignal
import component.Holder
import component.Provider
import database.DatabaseConfiguration
import java.io.File
import java.lang.reflect.Method
import java.util.function.Supplier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import storage.Callback
import suppliers.ConstantSupplier
import workimpl.WorkerWrapper

@RunWith(RobolectricTestRunner::class)
class SuppliersTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Counts sqlite_master rows for a table named orders, so 1 means it exists and 0 means it does
     * not; use closes the cursor.
     */
    private fun tables(db: SQLiteDatabase) =
        db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", arrayOf("orders")).use { it.count }

    @Test
    fun multiSupplierDoesEachKind() {
        // A wrapper context that reports a different package, to tell which source kind 0 reads.
        val other = object : ContextWrapper(context) {
            override fun getPackageName() = "other.app"
        }
        val host = Robolectric.buildActivity(Activity::class.java).get()
        // With a host activity set, the authority uses the host's package rather than the
        // wrapper's.
        assertEquals("ir.dorderex.app.flutter.share_provider", MultiSupplier(0, ShareHelper(other, host)).get())
        // With host null, it falls back to the context's package.
        assertEquals("other.app.flutter.share_provider", MultiSupplier(0, ShareHelper(other, null)).get())

        var ran = 0
        // Kinds 1 and 9 each run their task and answer Unit; ran ends at 2 across the two calls.
        assertSame(Unit, MultiSupplier(1, Supplier { ran++ }).get())
        assertSame(Unit, MultiSupplier(9, WorkerWrapper { ran++ }).get())
        assertEquals(2, ran)

        val memory = MultiSupplier(2, OpenHelperFactory()).get() as SQLiteDatabase
        memory.execSQL("CREATE TABLE orders (id INTEGER)")
        assertEquals(1, tables(memory))
        // A second call has no orders table, so each call gives a separate database.
        assertEquals(0, tables(MultiSupplier(2, OpenHelperFactory()).get() as SQLiteDatabase))

        val holder = Holder()
        // Kind 3 wraps the very holder passed in.
        assertSame(holder, (MultiSupplier(3, holder).get() as Provider).holder)
    }

    @Test
    fun multiSupplierMakesOpenHelpers() {
        val callback = object : Callback(1) {
            override fun onCreate(db: SQLiteDatabase) = db.execSQL("CREATE TABLE orders (id INTEGER)")
            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
        }
        // Builds an OpenHelper through kind 4, varying only the name and the no-backup and WAL
        // flags.
        fun helper(name: String?, noBackup: Boolean, wal: Boolean) =
            MultiSupplier(4, DatabaseConfiguration(context, name, callback, noBackup, false, wal)).get() as database.OpenHelper

        // Opening for writing creates the file and runs the callback's onCreate, which the table
        // check confirms.
        val backedUp = helper("orders.db", true, true).writableDatabase
        assertEquals(File(context.noBackupFilesDir, "orders.db").absolutePath, backedUp.path)
        assertTrue(backedUp.isWriteAheadLoggingEnabled)
        assertEquals(1, tables(backedUp))

        val plain = helper("plain.db", false, false).writableDatabase
        assertEquals(context.getDatabasePath("plain.db").absolutePath, plain.path)
        assertFalse(plain.isWriteAheadLoggingEnabled)
        // A null name still runs onCreate, on an in-memory database.
        assertEquals(1, tables(helper(null, true, false).writableDatabase))
    }

    @Test
    fun reflectionSupplierGivesEachKind() {
        assertEquals(33554432, ReflectionSupplier(0).get())
        // Each listed kind maps to a ConstantSupplier, and the expected values line up with kinds
        // 1, 2, 3, 5 and 6 in turn.
        assertEquals(listOf(0, 0, 1, 2, 3), listOf(1, 2, 3, 5, 6).map { ((ReflectionSupplier(it).get()) as ConstantSupplier).get() })
        assertEquals(true, ReflectionSupplier(4).get())
        // Kind 7 is random, so its floor is checked a hundred times rather than once.
        repeat(100) { assertTrue((ReflectionSupplier(7).get() as Int) >= 65536) }

        val session = ReflectionSupplier(8).get() as Method
        assertEquals("getThreadSession", session.name)
        val begin = ReflectionSupplier(9).get() as Method
        // The second method belongs to whatever class the session method returns, so it can be
        // called on a session.
        assertEquals(session.returnType, begin.declaringClass)
        val db = SQLiteDatabase.create(null)
        // Both methods are hidden framework members, so access checks must be lifted before
        // invoking.
        begin.isAccessible = true
        // Invoking begin on this database's thread session opens a transaction, which
        // inTransaction then reports.
        begin.invoke(session.invoke(db), 2, null as SQLiteTransactionListener?, 0, null as CancellationSignal?)
        assertTrue(db.inTransaction())
    }
}

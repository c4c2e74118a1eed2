/*
 * Checks the migration ordering code and BlockRunner's suspend path. Migrations sort by their
 * natural order, and MigrationComparator sorts a different element type in each mode. A block that
 * suspends is resumed through the MigrationContinuation it was handed, and its value reaches the
 * original caller.
 */
package app.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import db.Database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import org.jetbrains.annotations.NotNull;
import org.junit.Test;

import support.BlockRunner;

public class MigrationTest {

    @Test
    public void migrationsSortByOrderThenSubOrder() {
        // The first argument decides and the second breaks ties: (1, 1) comes before (1, 2), and
        // (2, 1) goes last despite its lower second value.
        List<Migration> migrations = new ArrayList<>(Arrays.asList(
                new Migration(2, 1, "b", "c"), new Migration(1, 2, "a2", "b"), new Migration(1, 1, "a", "a2")));
        // A null comparator makes the list sort by Migration's natural ordering.
        migrations.sort(null);
        assertEquals(Arrays.asList("a", "a2", "b"), migrations.stream().map(migration -> migration.from).toList());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void comparatorSortsEachMode() {
        // Modes 0 and 1 both turn (3, c), (1, a) into (1, a), (3, c). A fresh list is built each
        // round because the previous round already sorted the last one in place.
        for (int mode = 0; mode <= 1; mode++) {
            List<Map.Entry<Integer, String>> entries = new ArrayList<>(List.of(Map.entry(3, "c"), Map.entry(1, "a")));
            entries.sort(new MigrationComparator(mode));
            assertEquals(List.of(Map.entry(1, "a"), Map.entry(3, "c")), entries);
        }
        List<OrderedItem> items = new ArrayList<>(Arrays.asList(new OrderedItem(5), new OrderedItem(1)));
        // Modes 2 and 3 order by the order field, lowest first, so 5 and 1 become 1 and 5.
        items.sort(new MigrationComparator(2));
        assertEquals(1, items.get(0).order);
        List<OrderedRecord> records = new ArrayList<>(Arrays.asList(new OrderedRecord(7), new OrderedRecord(2)));
        records.sort(new MigrationComparator(3));
        assertEquals(2, records.get(0).order);
        List<String> names = new ArrayList<>(Arrays.asList("v2", "v1"));
        // Mode 4 compares the strings themselves, putting v1 before v2.
        names.sort(new MigrationComparator(4));
        assertEquals(Arrays.asList("v1", "v2"), names);
    }

    @Test
    public void suspendedBlockResumesThroughMigrationContinuation() {
        Database database = new Database() { };
        // A one-slot array lets the anonymous continuation record its result, since a captured
        // local must be effectively final.
        Object[] outcome = new Object[1];
        Continuation<Object> caller = new Continuation<Object>() {
            @NotNull
            @Override
            public CoroutineContext getContext() {
                // This is the kotlin.coroutines empty context, not the one in coroutine.context.
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(@NotNull Object result) {
                outcome[0] = result;
            }
        };
        List<Continuation<Object>> saved = new ArrayList<>();
        // The block saves the continuation it gets and reports COROUTINE_SUSPENDED, so
        // runSuspending must hand that marker back unchanged.
        Object suspended = BlockRunner.runSuspending(database, true, (db, continuation) -> {
            assertSame(database, db);
            saved.add(continuation);
            return IntrinsicsKt.getCOROUTINE_SUSPENDED();
        }, caller);

        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), suspended);
        assertTrue(saved.get(0) instanceof MigrationContinuation);
        // Resuming the saved state must carry "migrated" through to the caller's resumeWith.
        saved.get(0).resumeWith("migrated");
        assertEquals("migrated", outcome[0]);
        // A block that returns directly, without suspending, gives its value back from the first
        // call.
        assertEquals("at once", BlockRunner.runSuspending(database, false, (db, continuation) -> "at once", caller));
    }
}

/*
 * Drives a Block as a suspend function by hand, keeping a two-step label in a
 * MigrationContinuation.
 */
package support;

import app.migration.MigrationContinuation;

import db.Database;

import functions.Block;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

public final class BlockRunner {

    /**
     * Runs the block against the database, suspending while it does. Its state lives in a
     * MigrationContinuation, made on first entry; a resumed one re-enters here at its label.
     */
    public static Object runSuspending(Database database, boolean flag, Block block, Continuation continuation) {
        MigrationContinuation state;
        // The sign bit of label marks a resume. Without it, even a MigrationContinuation passed in
        // belongs to some caller, so it gets a fresh state wrapped around it.
        if (continuation instanceof MigrationContinuation
                && (((MigrationContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            state = (MigrationContinuation) continuation;
            // Clears the mark: a label of 1 with the sign bit set is -2147483647, and subtracting
            // MIN_VALUE gives 1 back.
            state.label -= Integer.MIN_VALUE;
        } else {
            state = new MigrationContinuation(continuation);
        }
        Object result = state.result;
        switch (state.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                state.database = database;
                state.block = block;
                state.flag = flag;
                // Set before invoking so that a resume lands in case 1. A block that answers at
                // once has its value returned directly, and case 1 never runs.
                state.label = 1;
                // COROUTINE_SUSPENDED when the block suspends; it resumes state later.
                return block.invoke(database, state);
            case 1:
                // A failed result is rethrown; any other value is passed up as the block's result.
                ResultKt.throwOnFailure(result);
                return result;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}

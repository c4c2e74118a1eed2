/*
 * Carries the state of a BlockRunner.runSuspending call across a suspension: database, block,
 * flag, the resumed result and the label.
 */
package app.migration;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

import db.Database;

import functions.Block;

public final class MigrationContinuation extends ContinuationImpl {
    public Database database;
    public Block block;
    public boolean flag;
    public Object result;
    public int label;

    public MigrationContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label while keeping its low bits, then re-enters runSuspending with
        // this object.
        this.label |= Integer.MIN_VALUE;
        return support.BlockRunner.runSuspending(null, false, null, this);
    }
}

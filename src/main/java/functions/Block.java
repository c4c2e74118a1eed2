/*
 * The Java form of a suspending block over a Database; BlockRunner passes its own
 * MigrationContinuation as the continuation.
 */
package functions;

import db.Database;

import kotlin.coroutines.Continuation;

// A suspending block run against a database: it gives its result, or COROUTINE_SUSPENDED and
// later resumes the continuation with it.
public interface Block {
    Object invoke(Database database, Continuation<Object> continuation);
}

/*
 * Runs the wrapper at once, on the calling thread.
 */
package workutil;

import workimpl.WorkerWrapper;

public final class WorkerUtils {

    public static void run(WorkerWrapper workerWrapper) {
        workerWrapper.run();
    }
}

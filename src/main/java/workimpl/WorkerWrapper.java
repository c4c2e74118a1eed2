/*
 * Runs its stored work on the calling thread with nothing added; MultiSupplier kind 9 runs it.
 */
package workimpl;

// Wraps one piece of work; running the wrapper runs the work.
public final class WorkerWrapper implements Runnable {
    public final Runnable work;

    public WorkerWrapper(Runnable work) {
        this.work = work;
    }

    @Override
    public void run() {
        work.run();
    }
}

// Stand-in for a Play-services task: completes once with a result or a failure, then runs its
// queued listeners.
package tasks;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class PendingTask {
    public final Queue<ResultListener> listenerQueue = new ConcurrentLinkedQueue<>();
    private boolean complete;
    private Object result;
    private Exception exception;

    /**
     * A second completion overwrites the first here; Play services' TaskCompletionSource throws
     * once its task is complete.
     */
    public void complete(Object result, Exception exception) {
        synchronized (this) {
            this.result = result;
            this.exception = exception;
            complete = true;
        }
        flush();
    }

    /** Runs each queued listener once, when the task is complete. */
    public void flush() {
        synchronized (this) {
            if (!complete) {
                return;
            }
        }
        for (ResultListener listener; (listener = listenerQueue.poll()) != null; ) {
            listener.onComplete(this);
        }
    }

    public void addCompleteListener(ResultListener listener) {
        listenerQueue.add(listener);
        flush();
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    /**
     * An unfinished task gives null here; Play services' getResult throws IllegalStateException.
     */
    public synchronized Object getResult() {
        if (exception != null) {
            throw new IllegalStateException(exception);
        }
        return result;
    }
}

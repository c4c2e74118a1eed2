// Stand-in for Play-services' default task executor.
package tasks;

import threads.ThreadPool;

public final class ExecutorHolder {
    public static final ThreadPool defaultExecutor = new ThreadPool();
}

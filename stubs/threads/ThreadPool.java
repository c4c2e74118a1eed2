// Stand-in for Play-services' thread pool: runs each command on a background daemon thread.
package threads;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPool implements Executor {
    private final ExecutorService threads = Executors.newCachedThreadPool(command -> {
        Thread thread = new Thread(command);
        thread.setDaemon(true);
        return thread;
    });

    @Override
    public void execute(Runnable command) {
        threads.execute(command);
    }
}

// Stand-in for a Play-services success continuation: once its source completes, runs the topic
// continuation on the executor and completes the result task with what it gives or throws.
package tasks;

import threads.ThreadPool;

import topics.TopicContinuation;

public final class TopicSubscribeTask implements ResultListener {
    private final ThreadPool executor;
    private final TopicContinuation continuation;
    private final PendingTask result;

    public TopicSubscribeTask(ThreadPool executor, TopicContinuation continuation, PendingTask result) {
        this.executor = executor;
        this.continuation = continuation;
        this.result = result;
    }

    @Override
    public void onComplete(PendingTask source) {
        executor.execute(() -> {
            try {
                // getResult throws when the source failed.
                result.complete(continuation.then(source.getResult()), null);
            } catch (Exception e) {
                // A failed source arrives wrapped in IllegalStateException; Play services'
                // onSuccessTask passes on the source's own exception.
                result.complete(null, e);
            }
        });
    }
}

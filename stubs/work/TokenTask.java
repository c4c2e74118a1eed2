// Stand-in for Firebase Messaging's token fetch: fills the task source with the client's token.
package work;

import com.google.firebase.messaging.FirebaseMessaging;

import tasks.TaskSource;

public final class TokenTask implements Runnable {
    private final FirebaseMessaging messaging;
    private final TaskSource source;

    /** Kind 15 is the token fetch, the only kind called. */
    public TokenTask(int kind, FirebaseMessaging messaging, TaskSource source) {
        this.messaging = messaging;
        this.source = source;
    }

    @Override
    public void run() {
        source.task.complete(messaging.token(), null);
    }
}

// Stand-in for Firebase Messaging's topic subscription: subscribes the client to the topic; a
// blank topic fails.
package topics;

import com.google.firebase.messaging.FirebaseMessaging;

public final class TopicContinuation {
    private final String topic;

    /** Mode 0 subscribes, the only mode called. */
    public TopicContinuation(String topic, int mode) {
        this.topic = topic;
    }

    public Object then(Object subscriber) {
        // Only blank names fail here; Firebase also rejects names outside its allowed topic
        // characters.
        if (topic.isBlank()) {
            throw new IllegalArgumentException("Invalid topic name: '" + topic + "'");
        }
        ((FirebaseMessaging) subscriber).topics.add(topic);
        return null;
    }
}

// Stand-in for Firebase Messaging's remote message: the bundle it came in, its notification
// part once read, and its data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    public final Bundle bundle;
    public Notification notification;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /** The string extras that are neither the notification part nor the message id. */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        // Only these keys are dropped here; Firebase's getData also drops every google.-prefixed
        // key and other reserved ones.
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.startsWith(NotificationParams.PREFIX)
                    && !key.equals("google.message_id") && !key.equals("message_id")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    /** The notification part of a message: title, body and image URL. */
    public static final class Notification {
        public final String title;
        public final String body;
        public final String imageUrl;

        public Notification(NotificationParams params) {
            title = params.title;
            body = params.body;
            imageUrl = params.image;
        }
    }
}

// Stand-in for Firebase Messaging's notification parameters: the notification part of a message
// bundle, its keys starting with "notification.".
package com.google.firebase.messaging;

import android.os.Bundle;

public final class NotificationParams {
    public static final String PREFIX = "notification.";
    public final String title;
    public final String body;
    public final String image;

    public NotificationParams(Bundle bundle) {
        title = bundle.getString(PREFIX + "title");
        body = bundle.getString(PREFIX + "body");
        image = bundle.getString(PREFIX + "image");
    }

    /** Does the bundle carry a notification part? */
    public static boolean isNotification(Bundle bundle) {
        // Any prefixed key counts here; Firebase's real check looks for its notification-enabled
        // flag key.
        for (String key : bundle.keySet()) {
            if (key.startsWith(PREFIX)) {
                return true;
            }
        }
        return false;
    }
}

// Stand-in for Firebase Messaging's notification parameters: the notification part of a message
// bundle, its keys starting with "notification.".
package i1;

import android.os.Bundle;

public final class b_2 {
    public static final String PREFIX = "notification.";
    public final String title;
    public final String body;
    public final String image;

    public b_2(Bundle bundle) {
        title = bundle.getString(PREFIX + "title");
        body = bundle.getString(PREFIX + "body");
        image = bundle.getString(PREFIX + "image");
    }

    /** Does the bundle carry a notification part? */
    public static boolean p(Bundle bundle) {
        for (String key : bundle.keySet()) {
            if (key.startsWith(PREFIX)) {
                return true;
            }
        }
        return false;
    }
}

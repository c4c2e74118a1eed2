// Stand-in for Firebase Messaging's remote message: the bundle it came in, its notification
// part once read, and its data.
package k2;

import android.os.Bundle;

import E1.a_2;

import i1.b_2;

import java.util.HashMap;
import java.util.Map;

public final class t_2 {
    public final Bundle a;
    public a_2 c;

    public t_2(Bundle bundle) {
        a = bundle;
    }

    /** The string extras that are neither the notification part nor the message id. */
    public Map<String, String> a() {
        Map<String, String> data = new HashMap<>();
        for (String key : a.keySet()) {
            Object value = a.get(key);
            if (value instanceof String && !key.startsWith(b_2.PREFIX)
                    && !key.equals("google.message_id") && !key.equals("message_id")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }
}

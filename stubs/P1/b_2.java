// Stand-in for Flutter's generated plugin registrant: this app has no plugins.
package P1;

import G2.c_2;

public final class b_2 {
    public static void X(c_2 flutterEngine) {
        flutterEngine.pluginsRegistered = true;
    }
}

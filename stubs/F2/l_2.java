// Stand-in for the Flutter embedding's activity (the engine can't be had here): onCreate makes
// an engine and hands it to d.
package F2;

import android.app.Activity;
import android.os.Bundle;

import G2.c_2;

public class l_2 extends Activity {
    /** The activity's delegate; its d0.g flag says the engine came from the host. */
    public Delegate C;
    /** The engine this activity made, through which the Dart side reaches the app. */
    public c_2 engine;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        C = new Delegate();
        engine = new c_2();
        d(engine);
    }

    /** Configures the engine this activity made. */
    public void d(c_2 flutterEngine) {
    }

    public static final class Delegate {
        public final Host d0 = new Host();
    }

    public static final class Host {
        /** True when the host handed in the engine; this activity always makes its own. */
        public boolean g;
    }
}

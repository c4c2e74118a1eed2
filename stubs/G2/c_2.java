// Stand-in for the Flutter engine (no Dart runs here): it holds the messenger between the app
// and the Dart side.
package G2;

import C0.p_2;

public final class c_2 {
    public final Executor c = new Executor();
    /** Set once plugins are registered with this engine. */
    public boolean pluginsRegistered;

    public static final class Executor {
        public final p_2 l = new p_2();
    }
}

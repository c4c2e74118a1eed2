// Stand-in for the Flutter engine (no Dart runs here): it holds the messenger between the app
// and the Dart side.
package io.flutter.embedding.engine;

import io.flutter.plugin.common.BinaryMessenger;

public final class FlutterEngine {
    public final DartExecutor dartExecutor = new DartExecutor();
    /** Set once plugins are registered with this engine. */
    public boolean pluginsRegistered;

    public static final class DartExecutor {
        public final BinaryMessenger binaryMessenger = new BinaryMessenger();
    }
}

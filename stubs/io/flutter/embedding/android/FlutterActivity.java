// Stand-in for the Flutter embedding's activity (the engine can't be had here): onCreate makes
// an engine and hands it to configureFlutterEngine.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    /** The activity's delegate; its flag says the engine came from the host. */
    public Delegate delegate;
    /** The engine this activity made, through which the Dart side reaches the app. */
    public FlutterEngine engine;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate = new Delegate();
        engine = new FlutterEngine();
        // The base configureFlutterEngine is empty here; Flutter's registers the generated plugins
        // unless the engine came from the host.
        configureFlutterEngine(engine);
    }

    /** Configures the engine this activity made. */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public static final class Delegate {
        /** True when the host handed in the engine; this activity always makes its own. */
        public boolean isFlutterEngineFromHost;
    }
}

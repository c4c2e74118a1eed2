// Stand-in for Flutter's generated plugin registrant: this app has no plugins.
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
        flutterEngine.pluginsRegistered = true;
    }
}

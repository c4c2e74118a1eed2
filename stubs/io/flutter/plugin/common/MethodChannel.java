// Stand-in for the Flutter method channel: a named channel on the messenger.
package io.flutter.plugin.common;

import channel.MethodCall;
import channel.MethodCallHandler;
import channel.MethodResult;

public final class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Sets the handler for calls from the Dart side. */
    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setHandler(name, handler);
    }

    /** Sends a call to the Dart side; no answer comes back here. */
    public void invokeMethod(String method, Object arguments, MethodResult callback) {
        // The callback is dropped here, whereas Flutter's channel hands it Dart's answer.
        messenger.sendToDart(new MethodCall(method, arguments));
    }
}

// Stand-in for the Flutter engine's binary messenger: a caller playing the Dart side sends calls
// to the handler set for a channel name, and calls sent to Dart are kept for it to read.
package io.flutter.plugin.common;

import channel.MethodCall;
import channel.MethodCallHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import replies.Reply;

public final class BinaryMessenger {
    private final Map<String, MethodCallHandler> handlers = new HashMap<>();
    /** Calls sent to the Dart side, oldest first. */
    public final List<MethodCall> toDart = new ArrayList<>();

    public void setHandler(String channel, MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    /** A call from the Dart side: answered by the channel's handler, or not implemented. */
    public void fromDart(String channel, MethodCall call, Reply reply) {
        MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
            return;
        }
        try {
            handler.onMethodCall(call, reply);
        } catch (Exception e) {
            // As an engine does, a handler's exception becomes an error answer.
            reply.error("error", e.getMessage(), null);
        }
    }

    public void sendToDart(MethodCall call) {
        toDart.add(call);
    }
}

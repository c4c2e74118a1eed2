// Stand-in for the Flutter method channel: a named channel on the messenger.
package P2;

import C0.p_2;

import channel.MethodCall;
import channel.MethodCallHandler;
import channel.MethodResult;

public final class o_2 {
    private final p_2 messenger;
    private final String name;

    public o_2(p_2 messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Sets the handler for calls from the Dart side. */
    public void b(MethodCallHandler handler) {
        messenger.setHandler(name, handler);
    }

    /** Sends a call to the Dart side; no answer comes back here. */
    public void a(String method, Object arguments, MethodResult callback) {
        messenger.sendToDart(new MethodCall(method, arguments));
    }
}
